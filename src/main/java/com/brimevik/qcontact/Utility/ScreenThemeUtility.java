/*
 * Maps the stored theme index and other appearance preferences to style, color and drawable
 * resource ids, and applies the chosen style to a Context. Most methods read the theme preference
 * (default "0"), turn it into an int and switch over indexes 0 to 6. Each table must stay in step
 * with the others, so a new theme needs a case in every switch. Cover-frame and star methods read
 * their own preference keys instead. getDefaultContactPhoto combines two of these lookups to pick
 * and shape a bitmap.
 */
package com.brimevik.qcontact.Utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Activity.QuickContactBaseActivity;
import com.brimevik.qcontact.R;

@SuppressLint("Recycle")
public class ScreenThemeUtility {

	/**
	 * Sets the style for the stored theme index. An index outside 0 to 6 leaves the context's
	 * current theme unchanged. Call this before the context inflates views, because the style only
	 * affects views created after it is set.
	 */
	public static void applyTheme(Context context) {
		switch (NumberUtility.toInt(PreferenceUtility.getPreference(context,
				context.getString(R.string.keyPrefTheme), "0"))) {

		case 0:
			context.setTheme(R.style.Black);
			break;

		case 1:
			context.setTheme(R.style.Light);
			break;

		case 2:
			context.setTheme(R.style.Green);
			break;

		case 3:
			context.setTheme(R.style.BLUE);
			break;

		case 4:
			context.setTheme(R.style.ORANGE);
			break;

		case 5:
			context.setTheme(R.style.Purple);
			break;

		case 6:
			context.setTheme(R.style.RED);
			break;
		}

		// Orientation is applied only when the context's class is QuickContactBaseActivity or a
		// subclass of it, which makes the cast below valid.
		if (QuickContactBaseActivity.class.isInstance(context.getClass())
				|| QuickContactBaseActivity.class.isAssignableFrom(context
						.getClass())) {
			((QuickContactBaseActivity) context).applyOrientation();
		}
	}

	/**
	 * Same index-to-style table as applyTheme, but returns the id without applying it. Starting
	 * from Black makes any out-of-range index resolve to Black, for example index 9 gives
	 * R.style.Black.
	 */
	public static int getThemeResId(Context context) {
		int styleId = R.style.Black;

		switch (NumberUtility.toInt(PreferenceUtility.getPreference(context,
						context.getString(R.string.keyPrefTheme), "0"))) {
		case 0:
			styleId = R.style.Black;
			break;
		case 1:
			styleId = R.style.Light;
			break;
		case 2:
			styleId = R.style.Green;
			break;
		case 3:
			styleId = R.style.BLUE;
			break;
		case 4:
			styleId = R.style.ORANGE;
			break;
		case 5:
			styleId = R.style.Purple;
			break;
		case 6:
			styleId = R.style.RED;
			break;
		}

		return styleId;
	}

	/**
	 * Unlike the neighbouring lookups, an unknown index falls back to Crimson rather than to the
	 * theme-0 value.
	 */
	public static int getThemeColorRes(Context context) {
		int retCode;

		switch (NumberUtility.toInt(PreferenceUtility.getPreference(context,
				context.getString(R.string.keyPrefTheme), "0"))) {
		case 0:
			retCode = R.color.White;
			break;
		case 1:
			retCode = R.color.LightBlack;
			break;
		case 2:
			retCode = R.color.Drawer_Green;
			break;
		case 3:
			retCode = R.color.Drawer_Blue;
			break;
		case 4:
			retCode = R.color.Drawer_Orange;
			break;
		case 5:
			retCode = R.color.Drawer_Misty;
			break;
		case 6:
			retCode = R.color.Drawer_Red;
			break;
		default:
			retCode = R.color.Crimson;
			break;
		}

		return retCode;
	}

	/**
	 * Takes the theme index as a parameter instead of reading the preference, so the caller
	 * chooses which theme to resolve. Index 0 and any unknown index both give wg_back_default.
	 */
	public static int getBackgroundDrawable(Context context, int theme) {
		int retCode;

		switch (theme) {
		case 0:
			retCode = R.drawable.wg_back_default;
			break;
		case 1:
			retCode = R.drawable.wg_back_black;
			break;
		case 2:
			retCode = R.drawable.wg_back_green;
			break;
		case 3:
			retCode = R.drawable.wg_back_blue;
			break;
		case 4:
			retCode = R.drawable.wg_back_orange;
			break;
		case 5:
			retCode = R.drawable.wg_back_rose;
			break;
		case 6:
			retCode = R.drawable.wg_back_red;
			break;
		default:
			retCode = R.drawable.wg_back_default;
			break;
		}

		return retCode;
	}

	/**
	 * Drawer icons are numbered to match the theme index one to one, with theme-0's icon as the
	 * fallback.
	 */
	public static int getNavigationDrawerIcon(Context context) {
		int retCode;

		switch (NumberUtility.toInt(PreferenceUtility.getPreference(context,
				context.getString(R.string.keyPrefTheme), "0"))) {
		case 0:
			retCode = R.drawable.ic_navigation_drawer0;
			break;
		case 1:
			retCode = R.drawable.ic_navigation_drawer1;
			break;
		case 2:
			retCode = R.drawable.ic_navigation_drawer2;
			break;
		case 3:
			retCode = R.drawable.ic_navigation_drawer3;
			break;
		case 4:
			retCode = R.drawable.ic_navigation_drawer4;
			break;
		case 5:
			retCode = R.drawable.ic_navigation_drawer5;
			break;
		case 6:
			retCode = R.drawable.ic_navigation_drawer6;
			break;
		default:
			retCode = R.drawable.ic_navigation_drawer0;
			break;
		}

		return retCode;
	}

	public static int getDropdownBackgroundColor(Context context) {
		int retCode;

		switch (NumberUtility.toInt(PreferenceUtility.getPreference(context,
				context.getString(R.string.keyPrefTheme), "0"))) {
		case 0:
			retCode = R.color.White;
			break;
		case 1:
			retCode = R.color.Grey;
			break;
		case 2:
			retCode = R.color.DarkGreen;
			break;
		case 3:
			retCode = R.color.DROPDOWN_VIEW_BG_BLUE_PUSH;
			break;
		case 4:
			retCode = R.color.DROPDOWN_VIEW_BG_ORANGE_PUSH;
			break;
		case 5:
			retCode = R.color.DROPDOWN_VIEW_BG_PURPLE_PUSH;
			break;
		case 6:
			retCode = R.color.DROPDOWN_VIEW_BG_RED_PUSH;
			break;
		default:
			retCode = R.color.White;
			break;
		}

		return retCode;
	}

	/**
	 * Reads the contact cover style preference rather than the theme preference. That preference
	 * supports six frames, 0 to 5, and anything else uses frame_00.
	 */
	public static int getContactCoverFrame(Context context) {
		int retCode;
		switch (NumberUtility.toInt(PreferenceUtility.getPreference(context,
				context.getString(R.string.keyPrefLayoutExtensionContactCoverStyle), "0"))) {
		case 0:
			retCode = R.drawable.frame_00;
			break;
		case 1:
			retCode = R.drawable.frame_01;
			break;
		case 2:
			retCode = R.drawable.frame_02;
			break;
		case 3:
			retCode = R.drawable.frame_03;
			break;
		case 4:
			retCode = R.drawable.frame_04;
			break;
		case 5:
			retCode = R.drawable.frame_05;
			break;
		default:
			retCode = R.drawable.frame_00;
			break;
		}
		return retCode;
	}

	/**
	 * Star styles run from 0 to 10, eleven in all, and an unknown value falls back to star_00.
	 */
	public static int getContactStarIcon(Context context) {
		int retCode;
		switch (NumberUtility.toInt(PreferenceUtility.getPreference(context,
				context.getString(R.string.keyPrefLayoutExtensionContactStarStyle), "0"))) {
		case 0:
			retCode = R.drawable.star_00;
			break;
		case 1:
			retCode = R.drawable.star_01;
			break;
		case 2:
			retCode = R.drawable.star_02;
			break;
		case 3:
			retCode = R.drawable.star_03;
			break;
		case 4:
			retCode = R.drawable.star_04;
			break;
		case 5:
			retCode = R.drawable.star_05;
			break;
		case 6:
			retCode = R.drawable.star_06;
			break;
		case 7:
			retCode = R.drawable.star_07;
			break;
		case 8:
			retCode = R.drawable.star_08;
			break;
		case 9:
			retCode = R.drawable.star_09;
			break;
		case 10:
			retCode = R.drawable.star_10;
			break;
		default:
			retCode = R.drawable.star_00;
			break;
		}
		return retCode;
	}

	public static int getIndexButtonDrawable(Context context) {
		int retCode;

		switch (NumberUtility.toInt(PreferenceUtility.getPreference(context,
				context.getString(R.string.keyPrefTheme), "0"))) {
		case 0:
			retCode = R.drawable.index_button_black;
			break;
		case 1:
			retCode = R.drawable.index_button_white;
			break;
		case 2:
			retCode = R.drawable.index_button_green;
			break;
		case 3:
			retCode = R.drawable.index_button_blue;
			break;
		case 4:
			retCode = R.drawable.index_button_orange;
			break;
		case 5:
			retCode = R.drawable.index_button_purple;
			break;
		case 6:
			retCode = R.drawable.index_button_red;
			break;
		default:
			retCode = R.drawable.index_button_black;
			break;
		}

		return retCode;
	}

	/**
	 * GRAY is kept only when the index matches no case. getColor resolves the resource to an ARGB
	 * int.
	 */
	public static int getThemeAccentColor(Context context) {
		int color = Color.GRAY;
		int theme = NumberUtility.toInt(PreferenceUtility.getPreference(context, context.getString(R.string.keyPrefTheme), "0"));

		switch (theme) {
		case 0: // Black
			color = context.getResources().getColor(R.color.Drawer_Black);
			break;
		case 1: // Light
			color = context.getResources().getColor(R.color.Drawer_White);
			break;
		case 2: // Green
			color = context.getResources().getColor(R.color.Drawer_Green);
			break;
		case 3: // Blue
			color = context.getResources().getColor(R.color.Drawer_Blue);
			break;
		case 4: // Orange
			color = context.getResources().getColor(R.color.Drawer_Orange);
			break;
		case 5: // Purple
			color = context.getResources().getColor(R.color.Drawer_Misty);
			break;
		case 6: // Red
			color = context.getResources().getColor(R.color.Drawer_Red);
			break;
		}

		// Rebuilds the color with alpha forced to 255, so a translucent resource becomes opaque.
		// For example, 0x80336699 becomes 0xFF336699.
		return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Works from a plain index rather than a preference. Indexes 0 to 7 give the platform color
	 * constants, and any other value gives black.
	 */
	public static int getColorByIndex(int i) {
		int retCode;

		switch (i) {
		case 0:
			retCode = Color.BLACK;
			break;
		case 1:
			retCode = Color.WHITE;
			break;
		case 2:
			retCode = Color.RED;
			break;
		case 3:
			retCode = Color.BLUE;
			break;
		case 4:
			retCode = Color.GREEN;
			break;
		case 5:
			retCode = Color.YELLOW;
			break;
		case 6:
			retCode = Color.CYAN;
			break;
		case 7:
			retCode = Color.MAGENTA;
			break;
		default:
			retCode = Color.BLACK;
			break;
		}

		return retCode;
	}

	/**
	 * Returns 1 for round cover frames, which are styles 4 and 5, and 0 otherwise. The "-1"
	 * default means an unset preference counts as not round.
	 */
	public static int isContactCoverStyleRound(Context context) {
		int retCode;

		switch (NumberUtility.toInt(PreferenceUtility.getPreference(context,
				context.getString(R.string.keyPrefLayoutExtensionContactCoverStyle), "-1"))) {
		case 4:
		case 5:
			retCode = 1;
			break;
		default:
			retCode = 0;
			break;
		}

		return retCode;
	}

	/**
	 * The variable ret first holds the preference value and is then reused for the drawable id.
	 * Value 1 picks the second default photo, and any other value picks the first.
	 */
	public static Bitmap getDefaultContactPhoto(Context context) {
		int ret = NumberUtility.toInt(PreferenceUtility.getPreference(context,
				context.getString(R.string.keyPrefDefaultContactPhoto), "0"));

		if (ret == 1) {
			ret = R.drawable.ic_contact_photo_default_1;
		} else {
			ret = R.drawable.ic_contact_photo_default_0;
		}

		// The photo is decoded from resources on each call, so every caller receives its own
		// Bitmap.
		Bitmap op = BitmapFactory.decodeResource(context.getResources(),
				ret);

		// A round cover style also rounds the photo so it matches the frame. For example, cover
		// style 5 yields a rounded bitmap, while style 2 returns the decoded bitmap as it is.
		switch (isContactCoverStyleRound(context)) {
			case 1:
				op = ImageUtility.toRoundedBitmap(op);
				break;
		}

		return op;
	}

}

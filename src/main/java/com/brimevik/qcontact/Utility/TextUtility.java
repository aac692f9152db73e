package com.brimevik.qcontact.Utility;

import android.content.Context;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.R;

/**
 * Process-wide cache of three text colours. Once resolved, they are never reread, so resetColors
 * must be called after a theme or colour preference changes.
 */
public class TextUtility {

	private static TextUtility instance = new TextUtility();
	
	// Cached colors; -1 means not resolved yet
	private int textColor = -1;
	/**
	 * Opaque white (0xFFFFFFFF) equals the -1 sentinel, so a white result is never kept as cached
	 * and is resolved again on each call.
	 */
	private int actionBarTextColor = -1;
	private int widgetTextColor = -1;
	// Widget theme index that widgetTextColor was resolved for
	private int widgetTheme;
	
	private TextUtility() {
	}
	
	public static TextUtility getInstance() {
		if (instance == null) {
			instance = new TextUtility();
		}
		return instance;
	}
	
	/**
	 * Returns the Color used for the Text, adapted to the current Theme
	 *
	 * @param context      Context
	 * @return int Text Color
	 */
	public static int getTextColor(Context context) {
		TextUtility tu = getInstance();
		
		if (tu.textColor != -1) {
			return tu.textColor;
		}
		
		int currentTheme = ScreenThemeUtility.getThemeResId(context);
		boolean isActive = PreferenceUtility.getPreferenceBoolean(context,
				context.getString(R.string.keyPrefLETextColorEnabled), false);

		if (isActive) {
			// The custom colour is stored as text and parsed as a packed ARGB int.
			tu.textColor = NumberUtility.toInt(PreferenceUtility
					.getPreferenceByResId(context, R.string.keyPrefLETextColor));
		} else {

			// getThemeResId always returns one of these seven styles, so some case always assigns
			// a colour.
			switch (currentTheme) {
			case R.style.Black:
				tu.textColor = context.getResources().getColor(R.color.White);
				break;
			case R.style.Light:
				tu.textColor = context.getResources().getColor(R.color.Black);
				break;
			case R.style.Green:
				tu.textColor = context.getResources().getColor(R.color.Black);
				break;
			case R.style.BLUE:
				tu.textColor = context.getResources().getColor(R.color.Black);
				break;
			case R.style.ORANGE:
				tu.textColor = context.getResources().getColor(R.color.Black);
				break;
			case R.style.Purple:
				tu.textColor = context.getResources().getColor(R.color.Black);
				break;
			case R.style.RED:
				tu.textColor = context.getResources().getColor(R.color.Black);
				break;
			}

		}

		return tu.textColor;
	}

	/**
	 * Returns the Color used for the Widget Text, adapted to the given Theme
	 *
	 * @param context      Context
	 * @param currentTheme widget theme index
	 * @return int Text Color or -1 if the Theme is unknown
	 */
	public static int getWidgetTextColor(Context context, int currentTheme) {
		// The cached colour is only returned for the theme it was resolved for.
		TextUtility tu = getInstance();
		
		if (tu.widgetTextColor != -1 && tu.widgetTheme == currentTheme) {
			return tu.widgetTextColor;
		}
		tu.widgetTextColor = -1;
		tu.widgetTheme = currentTheme;
		
		boolean isActive = PreferenceUtility.getPreferenceBoolean(context,
				context.getString(R.string.keyPrefLEWidgetTextColorEnabled), false);

		if (isActive) {
			tu.widgetTextColor = NumberUtility.toInt(PreferenceUtility
					.getPreferenceByResId(context, R.string.keyPrefLEWidgetTextColor));
		} else {

			// Here, 0 to 6 are widget theme indexes, not style ids. An unknown index leaves the
			// field at -1, which is returned.
			switch (currentTheme) {
			case 0:
				tu.widgetTextColor = context.getResources().getColor(R.color.Black);
				break;
			case 1:
				tu.widgetTextColor = context.getResources().getColor(R.color.White);
				break;
			case 2:
				tu.widgetTextColor = context.getResources().getColor(R.color.Black);
				break;
			case 3:
				tu.widgetTextColor = context.getResources().getColor(R.color.Black);
				break;
			case 4:
				tu.widgetTextColor = context.getResources().getColor(R.color.Black);
				break;
			case 5:
				tu.widgetTextColor = context.getResources().getColor(R.color.Black);
				break;
			case 6:
				tu.widgetTextColor = context.getResources().getColor(R.color.Black);
				break;
			}

		}

		return tu.widgetTextColor;
	}

	/**
	 * Returns the Color used for the ActionBar Text, adapted to the current Theme
	 *
	 * @param context      Context
	 * @return int Text Color
	 */
	public static int getActionBarTextColor(Context context) {
		TextUtility tu = getInstance();
		
		if (tu.actionBarTextColor != -1) {
			return tu.actionBarTextColor;
		}
		
		int currentTheme = ScreenThemeUtility.getThemeResId(context);
		boolean isActive = PreferenceUtility.getPreferenceBoolean(context,
				context.getString(R.string.keyPrefLEActionBarTextColorEnabled), false);

		if (isActive) {
			tu.actionBarTextColor = NumberUtility.toInt(PreferenceUtility
					.getPreferenceByResId(context, R.string.keyPrefLEActionBarTextColor));
		} else {

			switch (currentTheme) {
			case R.style.Black:
				tu.actionBarTextColor = context.getResources().getColor(R.color.White);
				break;
			case R.style.Light:
				tu.actionBarTextColor = context.getResources().getColor(R.color.Black);
				break;
			case R.style.Green:
				tu.actionBarTextColor = context.getResources().getColor(R.color.Black);
				break;
			case R.style.BLUE:
				tu.actionBarTextColor = context.getResources().getColor(R.color.White);
				break;
			case R.style.ORANGE:
				tu.actionBarTextColor = context.getResources().getColor(R.color.Black);
				break;
			case R.style.Purple:
				tu.actionBarTextColor = context.getResources().getColor(R.color.Black);
				break;
			case R.style.RED:
				tu.actionBarTextColor = context.getResources().getColor(R.color.White);
				break;
			}

		}

		return tu.actionBarTextColor;
	}

	/**
	 * Clears all three caches, so the next call of each getter rereads preferences and the theme.
	 */
	public static void resetColors() {
		TextUtility tu = getInstance();
		tu.textColor = -1;
		tu.actionBarTextColor = -1;
		tu.widgetTextColor = -1;
	}
}

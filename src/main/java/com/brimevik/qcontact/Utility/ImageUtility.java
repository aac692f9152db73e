package com.brimevik.qcontact.Utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.brimevik.brimevikLibv4.Utility.ImageUtilityBase;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Bitmap helpers of the older generation: stored bytes to bitmaps and back, round photos, text
 * drawn into a bitmap, and icons of other installed apps.
 */
public class ImageUtility extends ImageUtilityBase {

    /** Stored image bytes as a bitmap; null or unreadable bytes give null. */
    public static Bitmap toBitmap(Context context, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A bitmap as compressed bytes; null gives null. */
    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** The largest centred circle of a bitmap, transparent around it; null gives null. */
    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Text centred in a width x height bitmap, within padding, at textPx size, in the colour of
     * ScreenThemeUtility.getColorByIndex(fontColorNo); text too wide for the space is scaled down.
     */
    public static Bitmap createTextBitmap(int width, int height, int padding, int textPx, String text, int fontColorNo) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ScreenThemeUtility.getColorByIndex(fontColorNo));
        paint.setTextSize(textPx);
        paint.setTextAlign(Paint.Align.CENTER);
        String value = text == null ? "" : text;
        float room = width - 2f * padding;
        float measured = paint.measureText(value);
        if (measured > room && measured > 0) {
            paint.setTextSize(textPx * room / measured);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
        new Canvas(bitmap).drawText(value, width / 2f, baseline, paint);
        return bitmap;
    }

    /** The launcher icon of an installed app, or null when it is not installed. */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A drawable of another installed app by its resource name, or null. */
    public static Drawable getAppResourceDrawable(Context context, String packageName, String drawableName) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
            int id = resources.getIdentifier(drawableName, "drawable", packageName);
            return id == 0 ? null : resources.getDrawable(id, null);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

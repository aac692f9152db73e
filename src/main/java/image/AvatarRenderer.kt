package image

import android.content.ContentResolver
import avatar.AvatarShape
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.IOException

/** Contact photos as the lists draw them: round. */
object AvatarRenderer {
    /** The photo cut to a circle; slotNumber (the device's SIM slot count) leaves the drawing unchanged. */
    fun render(context: Context, bitmap: Bitmap, slotNumber: Int): Bitmap {
        val size = minOf(bitmap.width, bitmap.height)
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return out
    }

    /** The photo cut to [shape]; null when no shape is given. */
    fun createShapedBitmap(context: Context, bitmap: Bitmap, shape: AvatarShape?): Bitmap? = when (shape) {
        AvatarShape.CIRCLE -> render(context, bitmap, 1)
        AvatarShape.SQUARE -> bitmap
        null -> null
    }

    /** The default contact picture: [bitmap] drawn on a round background of [color]. */
    fun createAvatar(context: Context, bitmap: Bitmap, color: Int): Bitmap {
        val size = minOf(bitmap.width, bitmap.height)
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        Canvas(out).apply {
            drawCircle(size / 2f, size / 2f, size / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
            drawBitmap(render(context, bitmap, 1), 0f, 0f, null)
        }
        return out
    }

    /** The picture behind a content URI; IOException when it can't be read as an image. */
    fun loadBitmap(contentResolver: ContentResolver, uri: Uri): Bitmap =
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: throw IOException("no image at $uri")

    /** The picture as PNG bytes (quality is the encoder's hint). */
    fun compress(bitmap: Bitmap, quality: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, quality, it) }.toByteArray()
}

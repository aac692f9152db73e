package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Pictures read from files, kept until the file changes (clear). */
class ImageCache private constructor() {
    private val bitmaps = HashMap<String, Bitmap?>()

    /** The picture of the file, read once. */
    fun get(file: File): Bitmap? = bitmaps.getOrPut(file.path) { BitmapFactory.decodeFile(file.path) }

    fun clear() {
        bitmaps.clear()
    }

    companion object {
        private val instance = ImageCache()

        fun getInstance(): ImageCache = instance
    }
}

package extension

import android.os.VibrationEffect
import android.os.Vibrator

/** One vibration of the given length at the default strength. */
fun Vibrator.vibrateCompat(milliseconds: Long) {
    vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
}

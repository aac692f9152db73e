package util

import com.google.i18n.phonenumbers.PhoneNumberUtil
import component.PhoneEntry
import model.Prefix

/** A number as the screens show it: without a dialling prefix it was called with. */
fun formatNumber(prefixes: List<Prefix>, number: String): String =
    prefixes.firstOrNull { it.number.isNotEmpty() && number.startsWith(it.number) }?.let { number.removePrefix(it.number) } ?: number

/** A number sheet's title: the number with the label of the entry it is, when it is one. */
fun formatNumberTitle(entries: List<PhoneEntry>, number: String): String =
    entries.firstOrNull { it.number == number && it.label.isNotEmpty() }?.let { "${it.label} $number" } ?: number

object NumberUtil {
    /** The number with only the characters it is dialled with (digits, +, * and #). */
    fun normalize(number: String): String = PhoneNumberUtil.normalizeDiallableCharsOnly(number)
}

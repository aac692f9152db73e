package helper

import model.Prefix

object PrefixUtil {
    /** The number as dialled with the default prefix, or as it is when no prefix is the default. */
    fun applyPrefix(prefixes: List<Prefix>, number: String): String = prefixes.firstOrNull { it.def }?.applyTo(number) ?: number
}

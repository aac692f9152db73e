package common

/**
 * The in-app products that make the app licensed (ads removed); the first is the one offered.
 */
object LicenseSkus {
    fun ids(): List<String> = listOf("remove_ads")
}

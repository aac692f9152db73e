package model

/** A dialling prefix as the screens use it. */
data class Prefix(
    val id: Long = 0,
    val name: String = "",
    val number: String = "",
    /** Drop the number's first digit (its trunk 0) before prefixing. */
    val firstDispose: Boolean = false,
    /** The prefix used when none is chosen. */
    val def: Boolean = false
) {
    /** The number as dialled with this prefix: "0037" + "0312345678" gives "0037312345678" with firstDispose. */
    fun applyTo(number: String): String = this.number + if (firstDispose && number.isNotEmpty()) number.substring(1) else number
}

/** A number never dialled with a prefix; with wildcard, every number that starts with it. */
data class PrefixExcludeItem(
    val id: Long = 0,
    val number: String = "",
    val wildcard: Boolean = false,
    val label: String = ""
) {
    fun matches(phoneNumber: String): Boolean = if (wildcard) phoneNumber.startsWith(number) else phoneNumber == number
}

object PrefixMapper {
    fun toPrefix(row: com.brimevik.qcontact.room.Prefix): Prefix =
        Prefix(row.id, row.name.orEmpty(), row.number.orEmpty(), row.firstDispose, row.def)
}

object PrefixPresetMapper {
    fun toPrefix(preset: com.brimevik.qcontact.firebasestorage.model.PrefixPreset): Prefix =
        Prefix(name = preset.label, number = preset.number, firstDispose = preset.firstDispose)
}

object PrefixExcludeMapper {
    fun toItem(row: com.brimevik.qcontact.room.PrefixExclude): PrefixExcludeItem =
        PrefixExcludeItem(row.id, row.number.orEmpty(), row.wildcard, row.label.orEmpty())
}

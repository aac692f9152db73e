package preference

/** A row of the general settings, under the string resource whose text is its stored key. */
sealed class PreferenceItem(val key: Int)

/** The rows as the settings screen draws them. */
object GeneralPreferenceData {
    /** A category's title. */
    open class Section(title: Int) : PreferenceItem(title)

    /** An on/off setting. */
    open class SwitchItem(key: Int, val title: Int, val summary: Int, var value: Boolean) : PreferenceItem(key)

    /** A fixed text (the app's build). */
    open class TextItem(key: Int, val title: Int, val summary: Int, val text: String) : PreferenceItem(key)

    /** A choice among the entries of the string array [entries], stored as its index. */
    open class NumberItem(key: Int, val title: Int, val entries: Int, var value: Int) : PreferenceItem(key) {
        fun updateValue(value: Int) {
            this.value = value
        }
    }

    /** A picture setting: whether the picture (the settings' background) is shown. */
    open class ImageItem(key: Int, val title: Int, val summary: Int, var value: Boolean) : PreferenceItem(key)

    /** A colour, or the default one while [auto] (stored under [autoKey]). */
    open class ColorItem(key: Int, val title: Int, val autoKey: Int, var value: Int, var auto: Boolean) : PreferenceItem(key)
}

class CategoryPreference(title: Int) : GeneralPreferenceData.Section(title)

class SwitchPreference(key: Int, title: Int, summary: Int, value: Boolean) : GeneralPreferenceData.SwitchItem(key, title, summary, value)

/** The background picture's row: ticked while a picture is shown. */
class CheckPreference(key: Int, title: Int, summary: Int, value: Boolean) : GeneralPreferenceData.ImageItem(key, title, summary, value)

/**
 * A choice among [choices]' entries, handed on as an on/off row's change is: the settings screen
 * restyles itself when its style or size row changes.
 */
class ListPreference(key: Int, title: Int, entries: Int, value: Int) : GeneralPreferenceData.SwitchItem(key, title, 0, false) {
    val choices = GeneralPreferenceData.NumberItem(key, title, entries, value)
}

/** The colour's row. */
class SliderPreference(key: Int, title: Int, autoKey: Int, value: Int, auto: Boolean) : GeneralPreferenceData.ColorItem(key, title, autoKey, value, auto)

class InfoPreference(key: Int, title: Int, summary: Int, text: String) : GeneralPreferenceData.TextItem(key, title, summary, text)

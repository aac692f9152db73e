package textutil

import java.text.Normalizer

/** Folds text so that a search matches whatever width, kana script or small kana it was typed in. */
object TextConverter {
    private const val SMALL_KANA = "ぁぃぅぇぉっゃゅょゎゕゖ"
    private const val LARGE_KANA = "あいうえおつやゆよわかけ"

    /** Full-width Latin and digits to plain ones, half-width katakana to full-width (NFKC). */
    fun normalize(text: String): String = Normalizer.normalize(text, Normalizer.Form.NFKC)

    /** Katakana to hiragana. */
    fun unify(text: String): String =
        text.map { if (it in 'ァ'..'ヶ') it - 0x60 else it }.joinToString("")

    /** Voiced marks dropped and small kana made large: "ぎゃ" becomes "きや". */
    fun simplify(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD).filterNot { it == '\u3099' || it == '\u309A' }
            .map { c -> SMALL_KANA.indexOf(c).let { if (it < 0) c else LARGE_KANA[it] } }.joinToString("")
            .let { Normalizer.normalize(it, Normalizer.Form.NFC) }
}

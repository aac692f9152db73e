package com.brimevik.brimevikLibv4.Utility;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Null-safe string helpers, and the reading rules behind the contact lists: index initials,
 * kana rows and the keypad labels that the dialer search matches against.
 */
public class StringUtility {

    /** Heads of the ten kana rows, in keypad order (あ = 1 … わ = 0). */
    private static final String ROW_HEADS = "あかさたなはまやらわ";
    /** Every kana of each row, after normalize and convertChars. */
    private static final String[] ROWS = {"あいうえお", "かきくけこ", "さしすせそ", "たちつてと", "なにぬねの",
            "はひふへほ", "まみむめも", "やゆよ", "らりるれろ", "わをん"};
    /** The keypad's letter groups, keys 2 to 9. */
    private static final String[] LATIN_GROUPS = {"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
    private static final String KANA_SMALL = "ぁぃぅぇぉっゃゅょゎ";
    private static final String KANA_LARGE = "あいうえおつやゆよわ";

    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** Both null, or the same text: "1" equals 1. */
    public static boolean isEqual(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }

    /** The text of a value; null gives "". */
    public static String toSafeString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean isSameLocale(Locale a, Locale b) {
        return isEqual(a, b);
    }

    /**
     * Width and case folded for comparing readings: full-width Latin and digits become half-width,
     * half-width kana full-width, katakana hiragana, letters upper case. null stays null.
     */
    public static String normalize(String value) {
        if (value == null) {
            return null;
        }
        String folded = Normalizer.normalize(value, Normalizer.Form.NFKC).toUpperCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder(folded.length());
        for (int i = 0; i < folded.length(); i++) {
            char c = folded.charAt(i);
            sb.append(c >= 'ァ' && c <= 'ヶ' ? (char) (c - 0x60) : c);
        }
        return sb.toString();
    }

    /** Kana reduced to their plain form for sorting: voiced marks dropped, small kana made large. */
    public static String convertChars(String value) {
        if (value == null) {
            return null;
        }
        String plain = Normalizer.normalize(value, Normalizer.Form.NFD).replace("\u3099", "").replace("\u309A", "");
        StringBuilder sb = new StringBuilder(plain.length());
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            int small = KANA_SMALL.indexOf(c);
            sb.append(small >= 0 ? KANA_LARGE.charAt(small) : c);
        }
        return Normalizer.normalize(sb, Normalizer.Form.NFC);
    }

    /**
     * The characters of a reading that can be indexed: Latin letters and kana (and digits unless
     * lettersOnly). A name written in kanji alone gives "".
     */
    public static String normalizeKey(String value, boolean lettersOnly) {
        String key = convertChars(normalize(value));
        if (key == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(key.length());
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'ぁ' && c <= 'ん') || (!lettersOnly && c >= '0' && c <= '9')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The initial a name is listed under: its first kana ("さ" for "さとう") or Latin letter, or ""
     * for any other first character. katakana gives kana initials in katakana.
     */
    public static String getInitial(String name, boolean katakana) {
        String key = convertChars(normalize(name));
        if (isEmpty(key)) {
            return "";
        }
        char c = key.charAt(0);
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        if (rowOf(c) < 0) {
            return "";
        }
        return String.valueOf(katakana ? (char) (c + 0x60) : c);
    }

    /**
     * The index row a name is listed under: its kana row head ("か" for "ごとう") or its keypad
     * letter group ("ABC" for "Brown"), or "" for any other first character.
     */
    public static String getRowInitial(String name, boolean katakana) {
        String initial = getInitial(name, false);
        if (initial.length() == 0) {
            return "";
        }
        char c = initial.charAt(0);
        if (c >= 'A' && c <= 'Z') {
            return LATIN_GROUPS[keyOfLetter(c) - 2];
        }
        char head = ROW_HEADS.charAt(rowOf(c));
        return String.valueOf(katakana ? (char) (head + 0x60) : head);
    }

    /** Whether a name belongs under an index key: a row or group ("か", "ABC") or one initial. */
    public static boolean matchesInitial(String initial, String name, boolean katakana) {
        return isEqual(initial, getRowInitial(name, katakana)) || isEqual(initial, getInitial(name, katakana));
    }

    /** Names that belong to no kana row or letter group, the "#" index. */
    public static boolean isOtherInitial(String name) {
        return getRowInitial(name, false).length() == 0;
    }

    /**
     * A name spelt in keypad digits, as the dialer search types it: Latin letters by their
     * letter groups (ABC = 2 … WXYZ = 9), kana by their rows (あ = 1 … わ = 0), digits as they are;
     * other characters are left out. "Brown" gives "27696", "さとう" gives "341".
     */
    public static String getIndexLabel(String name, boolean katakana) {
        String key = convertChars(normalize(name));
        if (key == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(key.length());
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            int row = rowOf(c);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (c >= 'A' && c <= 'Z') {
                sb.append(keyOfLetter(c));
            } else if (row >= 0) {
                sb.append((row + 1) % 10);
            }
        }
        return sb.toString();
    }

    /** What the dialer has typed, as a key to match getIndexLabel with: its digits. */
    public static String toSearchKey(String typed) {
        return toSafeString(typed).replaceAll("[^0-9]", "");
    }

    private static int keyOfLetter(char c) {
        for (int i = 0; i < LATIN_GROUPS.length; i++) {
            if (LATIN_GROUPS[i].indexOf(c) >= 0) {
                return i + 2;
            }
        }
        return -1;
    }

    private static int rowOf(char c) {
        for (int i = 0; i < ROWS.length; i++) {
            if (ROWS[i].indexOf(c) >= 0) {
                return i;
            }
        }
        return -1;
    }
}

package avatar

/** How a contact's picture is cut, by its stored number: 0 square, 1 round. */
enum class AvatarShape(val value: Int) {
    SQUARE(0),
    CIRCLE(1);

    companion object {
        /** Null for a number that names no shape. */
        fun fromValue(value: Int): AvatarShape? = entries.firstOrNull { it.value == value }
    }
}

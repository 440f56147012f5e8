package text.tokens

import parser.CharIterator

open class CharCursor(val input: CharIterator, var pos: Int = 0) {
    open fun hasRemaining(): Boolean {
        return pos < input.limit
    }

    // Whether the position is still inside the limit, depending on the input's mode
    open fun canRead(): Boolean {
        return when (input.mode) {
            is CharIterator.Mode.Exclusive -> pos < input.limit
            is CharIterator.Mode.Inclusive -> pos <= input.limit || input.limit == 0 && pos == 0
        }
    }

    open fun next(): Char? {
        // Bounded by text length, not limit, so next() can read past what canRead() allows;
        // returns null at end.
        if (pos >= input.text.length) return null
        return input.text.toCharArray()[pos++]
    }
}

/*
 * MixedKey over DrawableUtils-converted segments; resolve runs the parent on transformed input,
 * then re-transforms the returned input and trims the value, keeping count and completion, while
 * cursors are OrderRatingScreen instances.
 */
package text.tokens

import java.util.HashMap
import parser.CharIterator
import parser.ThisPart
import util.DrawableUtils

class TrimmedKey(segments: String, parts: List<ThisPart>) : MixedKey(
    DrawableUtils.convert(segments), parts
) {

    override fun resolve(input: CharIterator): Result {
        val base = super.resolve(input.transformed())
        return Result(base.input.transformed(), base.value.trim(), base.count, base.complete)
    }

    override fun openCursor(input: CharIterator): CharCursor {
        return OrderRatingScreen(input)
    }

    companion object {
        val instances: MutableMap<String, TrimmedKey> = HashMap()
    }
}

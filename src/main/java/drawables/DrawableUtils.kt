package drawables

import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import app.support.ImageTintMode

object DrawableUtils {
    /** Tints [drawable] with [color]; the drawable is mutated first so views sharing it keep their colour. */
    @JvmStatic
    fun applyColorFilter(drawable: Drawable?, color: Int, mode: ImageTintMode) {
        drawable?.mutate()?.colorFilter = PorterDuffColorFilter(color, mode.mode)
    }
}

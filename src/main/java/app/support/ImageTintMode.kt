package app.support

import android.graphics.PorterDuff

/** How a tint colour is laid over a drawable. */
enum class ImageTintMode(val mode: PorterDuff.Mode) {
    SRC_ATOP(PorterDuff.Mode.SRC_ATOP)
}

/*
 * Sets size and font on both the measuring and the drawing paint, so line layout matches the drawn
 * text, while colour goes only on the drawing paint.
 */
package xf

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.core.content.res.ResourcesCompat
import caltanor.fgl.com.mercantildahora.R
import core.AppContext

/** Promotion label text: the heading font (lato_black) in [color] at [sizeSp]. */
class HeadingSpan(private val color: Int, private val sizeSp: Float) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.color = color
        apply(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        apply(paint)
    }

    private fun apply(paint: TextPaint) {
        val context = AppContext.getContext()
        // sp to px by the scaled density: 14 sp at 2.0 gives 28 px.
        paint.textSize = sizeSp * context.resources.displayMetrics.scaledDensity
        paint.typeface = ResourcesCompat.getFont(context, R.font.lato_black) ?: Typeface.DEFAULT_BOLD
    }
}

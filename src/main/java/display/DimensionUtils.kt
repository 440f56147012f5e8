package display

import android.app.Activity
import android.content.Context
import android.util.TypedValue

object DimensionUtils {
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /** A text size in sp, in pixels. */
    @JvmStatic
    fun toPixels(sp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).toInt()

    /** Width and height of the activity's display, in pixels. */
    @JvmStatic
    fun getScreenSize(activity: Activity): Pair<Int, Int> {
        val metrics = activity.resources.displayMetrics
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }
}

package theme

import androidx.core.content.ContextCompat
import caltanor.fgl.com.mercantildahora.R
import core.AppContext

/** The app's colours as the code applies them to text. */
object AppTheme {
    @JvmStatic
    fun highlightColor(): Int = ContextCompat.getColor(AppContext.getContext(), R.color.app_color)
}

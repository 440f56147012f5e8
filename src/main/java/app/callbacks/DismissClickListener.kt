package app.callbacks

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import caltanor.fgl.com.mercantildahora.R

/**
 * A tap that closes what is on screen: a sheet, a dialog, or a screen (the products screen's
 * drawer header: its drawer closes and the screen goes back, through its leave confirmation, to
 * change market or delivery method).
 */
class DismissClickListener private constructor(private val target: Any?) : View.OnClickListener {

    constructor(sheet: DialogFragment) : this(sheet as Any)

    constructor(dialog: Dialog?) : this(dialog as Any?)

    constructor(activity: Activity) : this(activity as Any)

    override fun onClick(view: View) {
        when (val target = target) {
            is DialogFragment -> target.dismiss()
            is Dialog -> target.dismiss()
            is Activity -> {
                target.findViewById<DrawerLayout>(R.id.drawerLayout)?.closeDrawer(GravityCompat.START)
                target.onBackPressed()
            }
        }
    }
}

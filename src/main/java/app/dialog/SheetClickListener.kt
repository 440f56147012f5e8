package app.dialog

import android.content.Intent
import android.view.View
import com.caltanor.core.activities.CartActivity

/** The recommended products sheet's buttons: 0 closes it, 1 (the cart total) closes it and shows the cart. */
class SheetClickListener(private val sheet: RecommendedProductsBottomSheet, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val host = sheet.activity
        sheet.dismiss()
        sheet.closeCallback()
        if (kind == 1 && host != null && host !is CartActivity) {
            host.startActivity(Intent(host, CartActivity::class.java))
        }
    }
}

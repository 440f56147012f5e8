package helpers

import com.caltanor.core.activities.OrderFinalizationActivity
import com.caltanor.core.model.Coupon

/** The coupons open to the customer, counted in the coupon row of the payment step. */
class CouponsCallback(private val activity: OrderFinalizationActivity) : (List<Coupon>?, String?) -> Unit {
    override fun invoke(coupons: List<Coupon>?, error: String?) {
        if (error != null || coupons == null) return
        activity.coupons.clear()
        activity.coupons.addAll(coupons)
        activity.updateTotals()
    }
}

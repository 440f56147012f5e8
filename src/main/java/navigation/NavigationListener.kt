package navigation

import android.content.Intent
import android.view.MenuItem
import androidx.core.view.GravityCompat
import app.impulse.ImpulseRecommendations
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.MarketMenuActivity
import com.caltanor.core.chat.activities.ChatActivity
import com.caltanor.core.products.activities.ProductsActivity
import com.caltanor.core.products.model.Category
import com.google.android.material.navigation.NavigationView

/**
 * The drawer of the products screen: "more" opens the market menu, "talk with us" the chat with the
 * market (no order), the offers item shows the offers,
 * "for you" the customer's recommendations, a category item that category's sections. The drawer
 * closes after a choice.
 */
class NavigationListener(private val activity: ProductsActivity) : NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val viewModel = activity.viewModel
        when (item.itemId) {
            MORE -> activity.startActivity(Intent(activity, MarketMenuActivity::class.java))
            TALK_WITH_US -> activity.startActivity(Intent(activity, ChatActivity::class.java))
            OFFERS -> viewModel.rootCategory.value = viewModel.offersCategory()
            FOR_YOU -> viewModel.rootCategory.value = Category(-2, activity.getString(R.string.for_you))
            else -> ImpulseRecommendations.categories.firstOrNull { it.id == item.itemId }?.let {
                viewModel.rootCategory.value = it
            }
        }
        activity.rootBinding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    private companion object {
        const val MORE = 1112233
        const val TALK_WITH_US = 999999
        const val OFFERS = 4445566
        const val FOR_YOU = 666777555
    }
}

/*
 * Builds the market's menu screen by wiring buttons to OrdersActivity, ProductListActivity, the
 * rating screen and EditProfileActivity. When a current market exists, it also wires
 * BrandInfoActivity with that market's id and requests the market's published reviews. The rating
 * button's visibility follows the AVALIACAO_PENDENTE_KEY preference through showPendingRating. The
 * reviews reply fills a plain list of text rows.
 */
package com.caltanor.core.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import app.dialog.OrderRatingScreen
import app.impulse.SessionState
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.Review
import com.caltanor.core.orders.activities.OrdersActivity
import core.AppContext

/**
 * The "more" menu of the current market: the customer's orders, lists and profile, the market's
 * information, the reviews other customers published and, while the last order waits for it, its rating.
 */
class MarketMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.market_menu)
        title = getString(R.string.sessao_mais)
        findViewById<Button>(R.id.menu_orders_button).setOnClickListener {
            startActivity(Intent(this, OrdersActivity::class.java))
        }
        findViewById<Button>(R.id.menu_lists_button).setOnClickListener {
            startActivity(Intent(this, ProductListActivity::class.java))
        }
        findViewById<Button>(R.id.menu_rate_button).setOnClickListener { OrderRatingScreen(this).show() }
        showPendingRating()
        findViewById<Button>(R.id.menu_profile_button).setOnClickListener {
            startActivity(Intent(this, EditProfileActivity::class.java))
        }
        // Without a current market the info button gets no listener and no reviews are requested;
        // the buttons above are already wired.
        val marketId = SessionState.getCurrentMarket()?.id ?: return
        findViewById<Button>(R.id.menu_info_button).setOnClickListener {
            startActivity(Intent(this, BrandInfoActivity::class.java).putExtra(BrandInfoActivity.MARKET_ID, marketId))
        }
        // Reviews are drawn only without an error and while the screen is alive; a null list draws
        // as empty.
        ApiClient.service.getVisibleReviews(marketId) { reviews, error ->
            if (error == null && !isFinishing) showReviews(reviews.orEmpty())
        }
    }

    /** The rating button shows while the last order waits for its rating. */
    fun showPendingRating() {
        // The flag is read on each call, so calling this again after a rating changes updates the
        // button.
        findViewById<Button>(R.id.menu_rate_button).visibility =
            if (AppContext.getPreferences().getBoolean("AVALIACAO_PENDENTE_KEY")) View.VISIBLE else View.GONE
    }

    private fun showReviews(reviews: List<Review>) {
        val list = findViewById<LinearLayout>(R.id.menu_reviews_list)
        // Old rows are cleared first, so a repeated call does not duplicate them.
        list.removeAllViews()
        for (review in reviews) {
            val row = TextView(this)
            // Stars are the plain mean of three scores: 5, 4 and 3 give 4.0. They are formatted
            // with one decimal in the device locale, so the value may read 4,0.
            val stars = (review.deliveryTime + review.itemsQuality + review.itemsVariety) / 3.0
            row.text = "${review.customerName ?: ""} (${String.format("%.1f", stars)}★)\n${review.review ?: ""}"
            // setPadding takes pixels, not dp.
            row.setPadding(0, 8, 0, 8)
            list.addView(row)
        }
    }
}

package com.caltanor.core.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import app.impulse.SessionState
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.Review
import com.caltanor.core.orders.activities.OrdersActivity

/** The "more" menu of the current market: the customer's orders, lists and profile, and the reviews other customers published. */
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
        findViewById<Button>(R.id.menu_profile_button).setOnClickListener {
            startActivity(Intent(this, EditProfileActivity::class.java))
        }
        val marketId = SessionState.getCurrentMarket()?.id ?: return
        ApiClient.service.getVisibleReviews(marketId) { reviews, error ->
            if (error == null && !isFinishing) showReviews(reviews.orEmpty())
        }
    }

    private fun showReviews(reviews: List<Review>) {
        val list = findViewById<LinearLayout>(R.id.menu_reviews_list)
        list.removeAllViews()
        for (review in reviews) {
            val row = TextView(this)
            val stars = (review.deliveryTime + review.itemsQuality + review.itemsVariety) / 3.0
            row.text = "${review.customerName ?: ""} (${String.format("%.1f", stars)}★)\n${review.review ?: ""}"
            row.setPadding(0, 8, 0, 8)
            list.addView(row)
        }
    }
}

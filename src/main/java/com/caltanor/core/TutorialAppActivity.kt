/*
 * Shows a three-page onboarding pager with a single button that advances or closes. onCreate sets
 * SHOW_TUTORIAL in preferences, builds the pager from the pages list and listens for page changes
 * to relabel the button. next, which has the View parameter of a click handler, moves one page
 * forward or finishes on the last page. The adapter and both methods read the same pages list, so
 * its size sets the page count and the last index.
 */
package com.caltanor.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import caltanor.fgl.com.mercantildahora.R
import core.AppContext

/**
 * The onboarding pages, shown once over the products screen (pref SHOW_TUTORIAL records that it
 * was shown). The button goes to the next page; on the last one it closes the tutorial.
 */
class TutorialAppActivity : AppCompatActivity() {
    private lateinit var pager: ViewPager2
    private lateinit var button: Button

    /**
     * Each Triple holds the image, title and text resources, in that order, destructured the same
     * way in onBindViewHolder. Adding an entry adds a page and moves the start label to it.
     */
    private val pages = listOf(
        Triple(R.drawable.menu_icon, R.string.tutorial_title_1, R.string.tutorial_text_1),
        Triple(R.drawable.ic_cart, R.string.tutorial_title_2, R.string.tutorial_text_2),
        Triple(R.drawable.ic_fire, R.string.tutorial_title_3, R.string.tutorial_text_3)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Written when the screen is created, before any page is seen, so leaving early still
        // counts as shown.
        AppContext.getPreferences().putBoolean("SHOW_TUTORIAL", true)
        setContentView(R.layout.tutorial_activity)
        button = findViewById(R.id.tutorialButton)
        pager = findViewById(R.id.tutorialViewPager)
        pager.adapter = PageAdapter()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With 3 pages the last index is 2: page 2 shows tutorial_start, and pages 0 and 1
                // show tutorial_next.
                button.setText(if (position == pages.size - 1) R.string.tutorial_start else R.string.tutorial_next)
            }
        })
    }

    /**
     * From page 0 or 1 it advances by one; on page 2 it finishes the activity.
     */
    fun next(view: View) {
        if (pager.currentItem < pages.size - 1) {
            pager.currentItem = pager.currentItem + 1
        } else {
            finish()
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The holder keeps no references; views are looked up by ID on each bind instead.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tutorial_page, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (image, title, text) = pages[position]
            holder.itemView.findViewById<ImageView>(R.id.tutorialImageView).setImageResource(image)
            holder.itemView.findViewById<TextView>(R.id.tutorialTitleTextView).setText(title)
            holder.itemView.findViewById<TextView>(R.id.tutorialTextView).setText(text)
        }

        override fun getItemCount(): Int = pages.size
    }
}

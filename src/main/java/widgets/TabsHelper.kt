/*
 * Builds the bottom tab bar and turns a tap into opening that tab's screen, after which the bar
 * goes back to the tab of the screen showing. A tab's tag picks the action: a Target maps to an
 * activity, a list of MarketAppInfo opens a dialog. selectTab raises the shared selecting flag, so
 * the listener only records the position instead of navigating. addInfoTab appends after the tabs
 * setupTabs added.
 */
package widgets

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.impulse.SessionState
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.AddressActivity
import com.caltanor.core.activities.crm.ClubOffersActivity
import com.caltanor.core.activities.crm.LoginCRMActivity
import com.caltanor.core.model.MarketAppInfo
import com.google.android.material.tabs.TabLayout
import core.AppContext

/**
 * The app's bottom tabs. "Comprar" (the entry screen) comes first, or fourth after the club's three
 * tabs when the brand has a CRM module; "Informações" follows once the brand's information arrives.
 */
object TabsHelper {
    /** Set while a screen selects its own tab, so that the selection opens nothing. */
    private var selecting = false

    @JvmStatic
    fun setupTabs(activity: Activity, tabs: TabLayout) {
        // Clearing first lets setupTabs run again on the same bar without doubled tabs or
        // listeners; it also drops an info tab added before.
        tabs.clearOnTabSelectedListeners()
        tabs.removeAllTabs()
        if (SessionState.hasCrmModule()) {
            tabs.addTab(tabs.newTab().setText(R.string.tab_club).setTag(Target.CLUB))
            tabs.addTab(tabs.newTab().setText(R.string.tab_club_offers).setTag(Target.CLUB_OFFERS))
            tabs.addTab(tabs.newTab().setText(R.string.tab_club_account).setTag(Target.CLUB_LOGIN))
        }
        tabs.addTab(tabs.newTab().setText(R.string.tab_shop).setTag(Target.SHOP))
        tabs.addOnTabSelectedListener(Listener(activity, tabs))
    }

    /** Selects the tab of the screen showing, without opening anything. */
    @JvmStatic
    fun selectTab(context: Context, position: Int, tabs: TabLayout) {
        // The flag is shared by every listener; finally resets it even if select throws, so later
        // taps still navigate.
        selecting = true
        try {
            tabs.getTabAt(position)?.select()
        } finally {
            selecting = false
        }
    }

    /** Adds the "Informações" tab, which lists [infos]. */
    @JvmStatic
    fun addInfoTab(activity: Activity, tabs: TabLayout, infos: List<MarketAppInfo>) {
        // Added without being selected, so adding it does not fire the listener and open the
        // dialog.
        tabs.addTab(tabs.newTab().setText(R.string.tab_info).setTag(infos), false)
    }

    private enum class Target { CLUB, CLUB_OFFERS, CLUB_LOGIN, SHOP }

    private class Listener(private val activity: Activity, private val tabs: TabLayout) : TabLayout.OnTabSelectedListener {
        /**
         * The tab to return to after a tap opened a dialog or another screen; starts at the bar's
         * selection when the listener is made.
         */
        private var current = tabs.selectedTabPosition

        override fun onTabSelected(tab: TabLayout.Tab) {
            if (selecting) {
                current = tab.position
                return
            }
            val target = tab.tag
            if (target is List<*>) {
                showInfos(target.filterIsInstance<MarketAppInfo>())
                // Runs with selecting set, so the nested onTabSelected only stores current and
                // returns.
                selectTab(activity, current, tabs)
                return
            }
            val screen = when (target) {
                // The club tab opens the session's CRM screen once the login flag is stored,
                // otherwise the login screen.
                Target.CLUB -> if (AppContext.getPreferences().hasFlag("IS_CRM_LOGGED")) SessionState.getCrmActivityClass() else LoginCRMActivity::class.java
                Target.CLUB_OFFERS -> ClubOffersActivity::class.java
                Target.CLUB_LOGIN -> LoginCRMActivity::class.java
                else -> AddressActivity::class.java
            }
            // Tapping the tab of the screen already showing opens nothing and makes that tab the
            // one to return to.
            if (screen == activity.javaClass) {
                current = tab.position
                return
            }
            // REORDER_TO_FRONT brings a running instance of the screen forward instead of stacking
            // a new one; the bar then goes back to current.
            activity.startActivity(Intent(activity, screen).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
            selectTab(activity, current, tabs)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}

        private fun showInfos(infos: List<MarketAppInfo>) {
            AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.tab_info)
                .setMessage(infos.joinToString("\n\n") { "${it.title.orEmpty()}\n${it.description.orEmpty()}" })
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }
}

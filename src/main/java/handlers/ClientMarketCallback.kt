package handlers

import com.caltanor.core.model.Market
import com.caltanor.core.model.UserProfile

/**
 * Answer of the customer check for [phone]: the customer found becomes the current user; with none,
 * a new user with that phone does, unless the current one already has it.
 */
class ClientMarketCallback(market: Market?, private val phone: String) : (UserProfile?, String?) -> Unit {
    override fun invoke(profile: UserProfile?, error: String?) {
        if (error != null || phone.isEmpty()) return
        when {
            profile != null -> profile.createOrUpdateStorage()
            UserProfile.getCurrentUser().telephone != phone -> UserProfile().apply { telephone = phone }.createOrUpdateStorage()
        }
    }
}

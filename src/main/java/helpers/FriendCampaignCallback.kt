package helpers

import com.caltanor.core.activities.OrderFinalizationActivity
import com.caltanor.core.model.FriendCampaignInfo

/** The friend campaign and the customer's credit in it; without a campaign the credit block stays hidden. */
class FriendCampaignCallback(private val activity: OrderFinalizationActivity) : (FriendCampaignInfo?, String?) -> Unit {
    override fun invoke(info: FriendCampaignInfo?, error: String?) {
        if (error != null) return
        activity.friendCampaignInfo = info
        activity.updateTotals()
    }
}

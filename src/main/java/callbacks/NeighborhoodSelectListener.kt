package callbacks

import com.caltanor.core.activities.AddressActivity
import com.caltanor.core.model.Neighborhood
import com.caltanor.core.singletons.ClientAddresss
import formatters.CepFormatter

/** The neighbourhood picked for a postal code no market served as such: markets are searched for it. */
class NeighborhoodSelectListener(private val activity: AddressActivity) : (Neighborhood) -> Unit {
    override fun invoke(neighborhood: Neighborhood) {
        val address = ClientAddresss.getInstance()
        address.neighborhood = neighborhood.name
        address.neighborhoodId = neighborhood.id
        address.save()
        activity.searchMarkets(CepFormatter.format(address.cep.orEmpty()), neighborhood.id)
    }
}

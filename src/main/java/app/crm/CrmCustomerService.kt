package app.crm

import app.callbacks.ServiceLocator
import app.impulse.SessionState
import app.offer.ApiError
import app.offer.OfferSource
import app.support.RequestBuilder
import com.caltanor.core.model.crm.IzioCRMCustomer
import com.caltanor.core.model.crm.OfferCRM
import network.RequestExecutor

/**
 * The Izio CRM, at the base URL of the brand's CRM module. It keeps the customer record only: the
 * club offers themselves come from the app's backend.
 */
object CrmCustomerService : OfferSource {
    @JvmField
    val instance: CrmCustomerService = this

    override val isEnabled: Boolean
        get() = false

    override fun fetchOffers(customerId: String?, page: Int?, callback: (List<OfferCRM>?, ApiError?, String?) -> Unit) =
        fetchCustomer(customerId) { customer, error -> callback(null, customer, error) }

    /** The customer with the document (CPF) [document], or the error message. */
    fun fetchCustomer(document: String?, callback: (IzioCRMCustomer?, String?) -> Unit) {
        val module = SessionState.getCrmModule()
        val request = RequestBuilder.request("${module?.baseURL ?: ""}/PessoaRest/api/Pessoa/ConsultarPessoa/$document", module?.token)
        RequestExecutor.execute(request) { _, _, result ->
            result.fold(
                { callback(ServiceLocator.getGson().fromJson(it.content, IzioCRMCustomer::class.java), null) },
                { callback(null, it.localizedMessage) }
            )
        }
    }
}

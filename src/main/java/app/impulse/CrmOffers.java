package app.impulse;

import com.caltanor.core.enums.CRMCompany;
import com.caltanor.core.model.crm.CRMModule;
import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import com.caltanor.core.model.Market;
import app.crm.CrmClient;
import app.crm.CrmCustomerService;
import app.crm.ExtrabomClient;
import app.crm.MercafacilSalesClient;
import app.crm.ZoomboxClient;
import app.offer.ApiError;
import app.offer.OfferSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Callers reach the loader through INSTANCE; the other state here is held in static fields.
 */
public final class CrmOffers {
    /**
     * Every loadOffers call overwrites this with the market it was given. It is shared static
     * state, so the most recent call wins.
     */
    public static String cpf;

    /**
     * Each successful load of a provider's own offer list replaces the whole map rather than
     * merging into it. A failed load leaves the previous contents in place.
     */
    public static Map<String, OfferCRM> offersByBarcode = new LinkedHashMap<>();
    public static final CrmOffers INSTANCE = new CrmOffers();

    /**
     * Loads the offers of the active CRM provider.
     *
     * Unless [force] is set, when there is no provider or the provider does not
     * supply its own offer list, the offer mixes are requested directly from the
     * API. Otherwise the provider is queried: with its own offer list, the offers
     * are indexed by barcode in [offersByBarcode]; without one, the CRM data it
     * returns is used to request the offer mixes.
     *
     * @param market   Market id passed to the provider.
     * @param force    Query the provider even when it does not supply its own
     *                 offer list.
     * @param page     Optional page of offers; for Propz the direct API request
     *                 asks for the next page.
     * @param callBack Callback invoked with the offers, the mixes, the CRM data
     *                 and an optional error message.
     */
    public final void loadOffers(String market, boolean force, Integer page, Function4<? super List<OfferCRM>, ? super List<Mix>, ? super ApiError, ? super String, Unit> callBack) {
        cpf = market;
        OfferSource activeProvider = resolveProvider();
        if ((activeProvider == null || !activeProvider.isEnabled()) && !force) {
            CRMModule module = SessionState.getCrmModule();
            // For the PROPZ company the direct request asks for page + 1, so page 0 fetches page
            // 1. Other companies pass the page unchanged, and a null page becomes 1 below.
            Integer pageToRequest = (module == null ? null : module.getCompany()) == CRMCompany.PROPZ && page != null ? Integer.valueOf(page.intValue() + 1) : page;
            Market config = SessionState.getCurrentMarket();
            ApiClient.INSTANCE.getService().getClubOffers(String.valueOf(config.getId()), pageToRequest != null ? pageToRequest.intValue() : 1, new MixesCallback(callBack));
            return;
        }
        // Reached when force is set or the provider supplies offers. The provider is looked up
        // again, and if none is found the method returns without calling callBack.
        OfferSource crmOffers = resolveProvider();
        if (!(crmOffers != null && crmOffers.isEnabled())) {
            OfferSource crmOffers2 = resolveProvider();
            if (crmOffers2 == null) {
                return;
            }
            crmOffers2.fetchOffers(market, page, new MixFetchCallback(page, callBack));
            return;
        }
        OfferSource crmOffers3 = resolveProvider();
        if (crmOffers3 == null) {
            return;
        }
        crmOffers3.fetchOffers(market, page, new BarcodeIndexCallback(callBack));
    }

    /**
     * Maps the session's CRM company to that company's client singleton. Returns null when there
     * is no module, no company, or a company not listed here.
     */
    public final OfferSource resolveProvider() {
        CRMCompany company;
        CRMModule module = SessionState.getCrmModule();
        if (module == null) {
            company = null;
        } else {
            company = module.getCompany();
        }
        if (company == null) {
            return null;
        }
        if (company == CRMCompany.MERCAFACIL) {
            return MercafacilSalesClient.instance;
        }
        if (company == CRMCompany.PROPZ) {
            return CrmClient.instance;
        }
        if (company == CRMCompany.IZIO) {
            return CrmCustomerService.instance;
        }
        if (company == CRMCompany.ZOOMBOX) {
            return ZoomboxClient.instance;
        }
        if (company != CRMCompany.EXTRABOM) {
            return null;
        }
        return ExtrabomClient.instance;
    }
}

package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;

import java.util.List;

import app.api.ApiClient;
import app.core.AppState;
import app.core.StoreInfo;
import app.crmapi.CrmInfo;

public final class MixFetchCallback extends ke.j_2 implements je.q_2 {
    public final Integer page;
    public final je.r_2<List<OfferCRM>, List<Mix>, CrmInfo, String, zd.m_2> callback;

    public MixFetchCallback(Integer page, je.r_2<? super List<OfferCRM>, ? super List<Mix>, ? super CrmInfo, ? super String, zd.m_2> callBack) {
        super(3);
        this.page = page;
        this.callback = (je.r_2<List<OfferCRM>, List<Mix>, CrmInfo, String, zd.m_2>) (je.r_2) callBack;
    }

    @Override
    public Object c(Object offers, Object info, Object message) {
        CrmInfo instance = (CrmInfo) info;
        String error = (String) message;
        // Mixes are requested only when the provider reported no error and returned CRM data.
        // Otherwise callback gets just the error, which is null when only the data is missing.
        if (error == null && instance != null) {
            StoreInfo config = AppState.Companion.getInstance().store;
            // A null page requests page 1. Unlike the direct path in CrmOffers, no page offset is
            // applied here.
            ApiClient.INSTANCE.getService().fetchCrmOfferMixes(String.valueOf(config.id), this.page == null ? 1 : this.page.intValue(), new ForwardingCallback(this.callback, instance, error));
        } else {
            this.callback.h(null, null, null, error);
        }
        return zd.m_2.a;
    }
}

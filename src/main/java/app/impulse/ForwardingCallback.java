package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;

import java.util.List;

import app.crmapi.CrmInfo;

/**
 * Forwards fetched mixes together with the CRM data and error captured when the request was made.
 * Offers are always null, and the received message is ignored.
 */
public final class ForwardingCallback extends ke.j_2 implements je.p {
    public final je.r_2<List<OfferCRM>, List<Mix>, CrmInfo, String, zd.m_2> callback;
    public final CrmInfo crmInfo;
    public final String error;

    public ForwardingCallback(je.r_2<? super List<OfferCRM>, ? super List<Mix>, ? super CrmInfo, ? super String, zd.m_2> callback, CrmInfo crmInfo, String error) {
        super(2);
        this.callback = (je.r_2<List<OfferCRM>, List<Mix>, CrmInfo, String, zd.m_2>) (je.r_2) callback;
        this.crmInfo = crmInfo;
        this.error = error;
    }

    @Override
    public Object d(Object list, Object message) {
        List<Mix> mixes = (List<Mix>) list;
        this.callback.h(null, mixes, this.crmInfo, this.error);
        return zd.m_2.a;
    }
}

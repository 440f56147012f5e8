package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;

import java.util.List;

import app.crmapi.CrmInfo;

/**
 * Adapts a two-argument mix result to the four-argument callBack. Offers and CRM data are always
 * null; the mixes and the error pass through unchanged.
 */
public final class MixesCallback extends ke.j_2 implements je.p {
    public final je.r_2<List<OfferCRM>, List<Mix>, CrmInfo, String, zd.m_2> callBack;

    public MixesCallback(je.r_2<? super List<OfferCRM>, ? super List<Mix>, ? super CrmInfo, ? super String, zd.m_2> callBack) {
        super(2);
        this.callBack = (je.r_2<List<OfferCRM>, List<Mix>, CrmInfo, String, zd.m_2>) (je.r_2) callBack;
    }

    @Override
    public Object d(Object list, Object message) {
        List<Mix> mixes = (List<Mix>) list;
        String error = (String) message;
        this.callBack.h(null, mixes, null, error);
        return zd.m_2.a;
    }
}

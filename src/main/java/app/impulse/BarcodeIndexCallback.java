package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;

import java.util.ArrayList;
import java.util.List;

import app.crmapi.CrmInfo;

public final class BarcodeIndexCallback extends ke.j_2 implements je.q_2 {
    public final je.r_2<List<OfferCRM>, List<Mix>, CrmInfo, String, zd.m_2> callback;

    public BarcodeIndexCallback(je.r_2<? super List<OfferCRM>, ? super List<Mix>, ? super CrmInfo, ? super String, zd.m_2> callBack) {
        super(3);
        this.callback = (je.r_2<List<OfferCRM>, List<Mix>, CrmInfo, String, zd.m_2>) (je.r_2) callBack;
    }

    @Override
    public Object c(Object list, Object info, Object message) {
        List<OfferCRM> offers = (List<OfferCRM>) list;
        CrmInfo crmInfo = (CrmInfo) info;
        String error = (String) message;
        // On success, offers without a barcode are still passed to callback but are left out of
        // the barcode index.
        if (error == null && offers != null) {
            // Index the offers that carry a barcode by that barcode.
            ArrayList<OfferCRM> withBarcode = new ArrayList<>();
            for (OfferCRM offer : offers) {
                if (offer.getBarcode() != null) {
                    withBarcode.add(offer);
                }
            }
            ArrayList pairs = new ArrayList<>(ae.e_2.D(withBarcode, 10));
            for (OfferCRM offerCRM : withBarcode) {
                String barcode = offerCRM.getBarcode();
                if (barcode == null) {
                    barcode = "";
                }
                pairs.add(new zd.f(barcode, offerCRM));
            }
            // This replaces the whole index. Because map keys are unique, duplicate barcodes keep
            // only one offer each.
            CrmOffers.offersByBarcode = ae.o_2.B(ae.o_2.y(pairs));
            this.callback.h(offers, null, crmInfo, null);
        } else {
            // A null offer list with no error also lands here, so callback can receive four nulls.
            this.callback.h(null, null, null, error);
        }
        return zd.m_2.a;
    }
}

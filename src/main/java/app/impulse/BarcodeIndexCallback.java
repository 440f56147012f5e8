/*
 * Turns a CRM provider's offer list into the shared CrmOffers.offersByBarcode index and hands the
 * offers and CRM data to the loadOffers caller. On failure only the error message is passed on,
 * and the index keeps its old contents.
 */
package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;

import java.util.ArrayList;
import java.util.List;

import app.offer.ApiError;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class BarcodeIndexCallback extends Lambda implements Function3 {
    public final Function4<List<OfferCRM>, List<Mix>, ApiError, String, Unit> callback;

    public BarcodeIndexCallback(Function4<? super List<OfferCRM>, ? super List<Mix>, ? super ApiError, ? super String, Unit> callBack) {
        super(3);
        this.callback = (Function4<List<OfferCRM>, List<Mix>, ApiError, String, Unit>) (Function4) callBack;
    }

    @Override
    public Object invoke(Object list, Object info, Object message) {
        List<OfferCRM> offers = (List<OfferCRM>) list;
        ApiError crmInfo = (ApiError) info;
        String error = (String) message;
        // A null error with a null offer list also takes the failure path, so the caller then gets
        // four nulls.
        if (error == null && offers != null) {
            // Index the offers that carry a barcode by that barcode.
            ArrayList<OfferCRM> withBarcode = new ArrayList<>();
            for (OfferCRM offer : offers) {
                if (offer.getBarcode() != null) {
                    withBarcode.add(offer);
                }
            }
            ArrayList pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(withBarcode, 10));
            for (OfferCRM offerCRM : withBarcode) {
                String barcode = offerCRM.getBarcode();
                if (barcode == null) {
                    barcode = "";
                }
                pairs.add(new Pair(barcode, offerCRM));
            }
            // The index is replaced, not merged. When offers share a barcode the later one wins,
            // so offers A and B both under "789" leave only B.
            CrmOffers.offersByBarcode = MapsKt.toMutableMap(MapsKt.toMap(pairs));
            // Offers without a barcode still reach the caller, and the mixes argument is null.
            this.callback.invoke(offers, null, crmInfo, null);
        } else {
            this.callback.invoke(null, null, null, error);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Success handler that reads the "items" array of a JSON response through ResponseJson.getArray.
 * It converts the array with OfferCRMPropz.fromJsonArray and passes the list to the callback with
 * a null error. OfferItemsErrorHandler is its failure counterpart.
 */
package app.crm;

import com.caltanor.core.model.crm.OfferCRMPropz;

import java.util.List;

import org.json.JSONArray;

import app.api.mock.ResponseJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OfferItemsParser extends Lambda implements Function1 {
    public final Function2<List<OfferCRMPropz>, String, Unit> callback;

    public OfferItemsParser(Function2<? super List<OfferCRMPropz>, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function2<List<OfferCRMPropz>, String, Unit>) (Function2) callback;
    }

    @Override
    public Object invoke(Object r) {
        JSONArray jSONArray = ResponseJson.getArray((com.github.kittinunf.fuel.json.FuelJson) r, "it", "items");
        OfferCRMPropz.Companion companion = OfferCRMPropz.Companion;
        // If getArray returns null, this check throws, and the callback is never reached.
        Intrinsics.checkNotNullExpressionValue(jSONArray, "itemsJson");
        List<OfferCRMPropz> offers = companion.fromJsonArray(jSONArray);
        callback.invoke(offers, null);
        return Unit.INSTANCE;
    }
}

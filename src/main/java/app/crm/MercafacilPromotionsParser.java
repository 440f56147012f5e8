/*
 * Success handler for MercafacilSalesClient.fetchOffers, reached through UserSalesCallback. It
 * maps the whole JSON body to CustomerCRMMercafacil with the shared Gson, then turns each of its
 * promotions into an OfferCRM. The resulting list goes to the three-argument callback with no
 * error text.
 */
package app.crm;

import com.caltanor.core.model.crm.CustomerCRMMercafacil;
import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.model.crm.OfferCRMMercafacil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.offer.ApiError;
import app.callbacks.ServiceLocator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MercafacilPromotionsParser extends Lambda implements Function1 {
    public final Function3<List<OfferCRM>, ApiError, String, Unit> callback;

    public MercafacilPromotionsParser(Function3<? super List<OfferCRM>, ? super ApiError, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function3<List<OfferCRM>, ApiError, String, Unit>) (Function3) callback;
    }

    @Override
    public Object invoke(Object r) {
        com.github.kittinunf.fuel.json.FuelJson it = (com.github.kittinunf.fuel.json.FuelJson) r;
        Intrinsics.checkNotNullParameter(it, "it");
        // obj() reads the body as a JSON object; a body that is not an object fails here, before
        // the callback is called.
        JSONObject json = it.obj();
        Intrinsics.checkNotNullParameter(json, "json");
        Object parsed = ServiceLocator.getGson().fromJson(json.toString(), CustomerCRMMercafacil.class);
        Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(json.toString(), CustomerCRMMercafacil::class.java)");
        CustomerCRMMercafacil customer = (CustomerCRMMercafacil) parsed;
        Iterable promotions = customer.getPromotions();
        ArrayList<OfferCRM> offers;
        // A missing promotions field gives a null list rather than an empty one. Callers therefore
        // see null when there is no promotions key and an empty list for an empty array.
        if (promotions == null) {
            offers = null;
        } else {
            // collectionSizeOrDefault presizes the list to the iterable's size when it is a
            // Collection, and to 10 otherwise.
            offers = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(promotions, 10));
            for (OfferCRMMercafacil promotion : (Iterable<OfferCRMMercafacil>) promotions) {
                offers.add(new OfferCRM(promotion));
            }
        }
        // The third argument, the error text, is null on this path; PromotionsErrorHandler fills
        // it on the failure path.
        callback.invoke(offers, customer, null);
        return Unit.INSTANCE;
    }
}

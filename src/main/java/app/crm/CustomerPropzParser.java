/*
 * Success handler for CrmClient.fetchLoyaltyState, run when LoyaltyStateCallback sees a successful
 * Result. It takes the "customer" object out of the JSON response body and maps it to
 * CustomerCRMPropz with the shared Gson instance. It then passes the result to the callback with a
 * null error. CustomerErrorHandler handles the failure side.
 */
package app.crm;

import com.caltanor.core.model.crm.CustomerCRMPropz;


import org.json.JSONObject;

import app.callbacks.ServiceLocator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CustomerPropzParser extends Lambda implements Function1 {
    public final Function2<CustomerCRMPropz, String, Unit> callback;

    public CustomerPropzParser(Function2<? super CustomerCRMPropz, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function2<CustomerCRMPropz, String, Unit>) callback;
    }

    @Override
    public Object invoke(Object r) {
        try {
            com.github.kittinunf.fuel.json.FuelJson it = (com.github.kittinunf.fuel.json.FuelJson) r;
            Intrinsics.checkNotNullParameter(it, "it");
            JSONObject json = it.obj();
            // getJSONObject throws JSONException when "customer" is absent or is not an object.
            // That exception is rethrown out of invoke instead of being reported, so callback is
            // not called in that case.
            JSONObject customerJson = json.getJSONObject("customer");
            Intrinsics.checkNotNullExpressionValue(customerJson, "responseJson.getJSONObject(\"customer\")");
            Intrinsics.checkNotNullParameter(customerJson, "jsonCRMPropz");
            // The object is serialized back to a string so Gson can map it to the model class.
            Object parsed = ServiceLocator.getGson().fromJson(customerJson.toString(), CustomerCRMPropz.class);
            Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(jsonCRMPropz.toString(), CustomerCRMPropz::class.java)");
            CustomerCRMPropz propz = (CustomerCRMPropz) parsed;
            callback.invoke(propz, null);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // The catch only rethrows; nothing is logged or passed to callback here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

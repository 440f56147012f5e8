/*
 * Reads a product list's items and ownership details from a Fuel JSON response and passes them to
 * a four-argument callback. The arguments are the items, whether the caller owns the list, the
 * owner's name and an error message. The public invoke casts Fuel's arguments and delegates to the
 * private one, where only the branch matching the result's outcome runs.
 */
package app.responses;

import com.caltanor.core.model.ProductListItem;

import java.util.List;
import org.json.JSONObject;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.json.FuelJson;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import util.JsonExtensions;

public final class GetProductListItemsResponseHandler extends Lambda implements Function3 {
    public final Function4<? super List<ProductListItem>, ? super Boolean, ? super String, ? super String, Unit> callBack;

    public GetProductListItemsResponseHandler(Function4<? super List<ProductListItem>, ? super Boolean, ? super String, ? super String, Unit> callBack) {
        this.callBack = callBack;
        super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        invoke((Request) request, (Response) response, (Result<FuelJson, FuelError>) result);
        return Unit.INSTANCE;
    }

    private void invoke(Request request, Response response, Result<FuelJson, FuelError> result) {
        ResultKt.success(result, (Function1<FuelJson, Unit>) json -> {
            JSONObject list = json.obj();
            List<ProductListItem> items = ProductListItem.Companion.fromJson(JsonExtensions.getJsonArray(list, "items"));
            // optBoolean gives false when "is_owner" is absent or not a boolean. The isNull check
            // is true for a missing key or a JSON null, and turns both into a Kotlin null instead
            // of whatever optString would return.
            this.callBack.invoke(items, list.optBoolean("is_owner"), list.isNull("owner_name") ? null : list.optString("owner_name"), null);
            return Unit.INSTANCE;
        });
        ResultKt.failure(result, (Function1<FuelError, Unit>) error -> {
            // On failure the ownership flag is false, the items and owner name are null, and only
            // the message carries information.
            this.callBack.invoke(null, false, null, error.getLocalizedMessage());
            return Unit.INSTANCE;
        });
    }
}

/*
 * Parses a product-details response into the product itself and its related products, delivered
 * through a three-argument callback. Fuel calls the public invoke, which casts its arguments for
 * the private invoke. A success is routed to parsing, and a failure goes to the callback with both
 * product arguments null and the error's localized message.
 */
package app.responses;

import com.caltanor.core.products.model.Product;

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
import kotlin.jvm.internal.Lambda;
import util.JsonExtensions;

public final class GetProductDetailsResponseHandler extends Lambda implements Function3 {
    public final Function3<? super Product, ? super List<Product>, ? super String, Unit> callBack;

    public GetProductDetailsResponseHandler(Function3<? super Product, ? super List<Product>, ? super String, Unit> callBack) {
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
            JSONObject details = json.obj();
            // The product is optional: without a "product" object it stays null, but the related
            // products are still parsed from "related_products" and passed on.
            JSONObject productJson = JsonExtensions.getJsonObject(details, "product");
            Product product = productJson != null ? Product.Companion.fromJson(productJson) : null;
            this.callBack.invoke(product, Product.Companion.fromJson(JsonExtensions.getJsonArray(details, "related_products")), null);
            return Unit.INSTANCE;
        });
        ResultKt.failure(result, (Function1<FuelError, Unit>) error -> {
            // Both data arguments are null here, so a non-null third argument is what marks the
            // failure case.
            this.callBack.invoke(null, null, error.getLocalizedMessage());
            return Unit.INSTANCE;
        });
    }
}

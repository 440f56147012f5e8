/*
 * Fuel response handler that takes a request, response and result, checks that each is non-null
 * and returns Unit, so the outcome is dropped.
 */
package app.cart;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function3;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import com.github.kittinunf.result.Result;

import kotlin.jvm.internal.Lambda;

/** Response handler that ignores the outcome of the request. */
final public class ExtraTrackingCallback extends Lambda implements Function3 {
    /**
     * Stateless shared instance that can serve any number of requests.
     */
    public static final ExtraTrackingCallback INSTANCE = new ExtraTrackingCallback();

    public ExtraTrackingCallback() {
        super(3);
    }

    @Override
    public Object invoke(Object apiRequest, Object apiResponse, Object resultCallback) {
        // Each cast throws if an argument has the wrong type, and each check throws on null.
        Intrinsics.checkNotNullParameter((Request) apiRequest, "$noName_0"); Intrinsics.checkNotNullParameter((Response) apiResponse, "$noName_1"); Intrinsics.checkNotNullParameter((Result) resultCallback, "$noName_2");
        return Unit.INSTANCE;
    }
}

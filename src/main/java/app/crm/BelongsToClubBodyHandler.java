/*
 * Passes a successful club-membership response body on to the string-and-flag callback with true.
 * ClubMembershipFlagHandler reads that callback. A JSONException that reaches the handler is
 * logged under the "JsonError" tag. It is then reported as an empty string with false, the same
 * value BelongsToClubFailureHandler sends.
 */
package app.crm;

import android.util.Log;

import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BelongsToClubBodyHandler extends Lambda implements Function1 {
    public final Function2<String, Boolean, Unit> callback;

    public BelongsToClubBodyHandler(Function2<? super String, ? super Boolean, Unit> callback) {
        super(1);
        this.callback = (Function2<String, Boolean, Unit>) callback;
    }

    @Override
    public Object invoke(Object r) {
        com.github.kittinunf.fuel.json.FuelJson it = (com.github.kittinunf.fuel.json.FuelJson) r;
        Intrinsics.checkNotNullParameter(it, "it");
        try {
            // never taken; keeps the JSONException handler below legal
            if (false) {
                throw (JSONException) null;
            }
            // getContent gives the raw body text, so the flag handler has to match on substrings
            // rather than on parsed fields.
            callback.invoke(it.getContent(), Boolean.TRUE);
        } catch (JSONException e) {
            String message = e.getMessage();
            if (message == null) {
                // A JSONException may carry no message, so Log.e is given "" instead of null.
                message = "";
            }
            Log.e("JsonError", message);
            callback.invoke("", Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}

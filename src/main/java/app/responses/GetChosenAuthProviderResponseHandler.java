/*
 * Learns which sign-in provider the account chose and reports it as a non-null AuthProvider. Gson
 * maps the reply's "auth_provider" string to the enum. AuthProvider.NONE is used when the value
 * names no constant or the request failed, so the callback cannot tell a failure from an account
 * with no provider.
 */
package app.responses;

import com.caltanor.core.enums.AuthProvider;

import org.json.JSONObject;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.json.FuelJson;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import com.google.gson.Gson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class GetChosenAuthProviderResponseHandler extends Lambda implements Function3 {
    public final Function1<? super AuthProvider, Unit> callBack;

    public GetChosenAuthProviderResponseHandler(Function1<? super AuthProvider, Unit> callBack) {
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
            // JSONObject.quote turns the text into a JSON string literal, so Gson reads it as a
            // string and matches it to an enum constant by its serialized name. Gson yields null
            // when no constant matches.
            AuthProvider provider = new Gson().fromJson(JSONObject.quote(json.obj().optString("auth_provider")), AuthProvider.class);
            // A null from Gson falls back to NONE, which keeps the callback's argument non-null.
            this.callBack.invoke(provider != null ? provider : AuthProvider.NONE);
            return Unit.INSTANCE;
        });
        ResultKt.failure(result, (Function1<FuelError, Unit>) error -> {
            // The error's message is dropped here, and the callback receives only NONE.
            this.callBack.invoke(AuthProvider.NONE);
            return Unit.INSTANCE;
        });
    }
}

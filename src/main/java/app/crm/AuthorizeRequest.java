/*
 * Posts a JSON body to the configured payment URL plus "/api/v1/authorizations/authorize" and
 * passes the outcome to a two-string callback. The Auth-Token header value is a Base64 constant,
 * decoded once when the class loads. RequestExecutor runs the request and hands request, response
 * and result to AuthorizeResultHandler. That handler gives the callback to TrackingUrlTrigger for
 * a success and to AdsTrackingUrlTrigger for a failure.
 */
package app.crm;

import android.util.Base64;

import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import common.AppConfigManager;
import network.RequestExecutor;
import network.RequestFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthorizeRequest {
    public static final AuthorizeRequest INSTANCE = null;
    public static final String authToken;

    static {
        // Flag 0 is Base64.DEFAULT; the decoded bytes are read as UTF-8.
        byte[] decode = Base64.decode("UlVzeWNqUm5VMUJMVG5ka2JsSXlUbkYxVDNGdk1HbG5VREpLVld4NE5rOTVlQzlJTDBSYU1VODBkejB0TFZsM2RsQnFVakpuSzFwMmFtZGhlVzlXUlZsV00wRTlQUQ", 0);
        Intrinsics.checkNotNullExpressionValue(decode, "decode(AUTH_TOKEN_B64, Base64.DEFAULT)");
        authToken = new String(decode, kotlin.text.Charsets.UTF_8);
    }

    private static final class AuthorizeResultHandler extends Lambda implements Function3 {
        final Function2<String, String, Unit> callback;

        AuthorizeResultHandler(Function2<? super String, ? super String, Unit> callback) {
            super(3);
            this.callback = (Function2<String, String, Unit>) callback;
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3) {
            invoke((Request) p1, (Response) p2, (Result) p3);
            return Unit.INSTANCE;
        }

        /**
         * Result's success and failure helpers each run only for their own outcome, so exactly one
         * of the two wrappers is invoked per response.
         */
        public final void invoke(Request request, Response response, Result result) {
            Intrinsics.checkNotNullParameter(request, "request");
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(result, "result");
            ResultKt.success(result, new TrackingUrlTrigger(this.callback));
            ResultKt.failure(result, new AdsTrackingUrlTrigger(this.callback));
        }
    }

    /**
     * The URL is read from AppConfigManager's config on every call. The body is sent as UTF-8 with
     * JSON Content-Type and Accept headers.
     */
    public static final void authorize(String body, Function2<? super String, ? super String, Unit> callback) {
        Request request = RequestFactory.createEventRequest(AppConfigManager.Companion.getInstance().config.paymentUrl + "/api/v1/authorizations/authorize", Method.POST).header("Content-Type", "application/json").header("Accept", "application/json");
        String token = authToken;
        // authToken is always assigned a new String in the static block, so the header is always
        // added.
        if (token != null) {
            request.header("Auth-Token", token);
        }
        request.body(body, kotlin.text.Charsets.UTF_8);
        RequestExecutor.execute(request, new AuthorizeResultHandler(callback));
    }
}

package app.crm;

import android.util.Base64;

import app.support.Extensions;
import app.support.Responses;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthorizeRequest {
    public static final AuthorizeRequest INSTANCE = null;
    public static final String authToken;

    static {
        // Decoded once at class load with flag 0 (Base64.DEFAULT). Malformed input would throw
        // here and fail class initialization.
        byte[] decode = Base64.decode("UlVzeWNqUm5VMUJMVG5ka2JsSXlUbkYxVDNGdk1HbG5VREpLVld4NE5rOTVlQzlJTDBSYU1VODBkejB0TFZsM2RsQnFVakpuSzFwMmFtZGhlVzlXUlZsV00wRTlQUQ", 0);
        Intrinsics.checkNotNullExpressionValue(decode, "decode(AUTH_TOKEN_B64, Base64.DEFAULT)");
        authToken = new String(decode, se.a.a);
    }

    private static final class AuthorizeResultHandler extends Lambda implements Function3 {
        final Function2<String, String, Unit> $callback;

        AuthorizeResultHandler(Function2<? super String, ? super String, Unit> $callback2) {
            super(3);
            this.$callback = (Function2<String, String, Unit>) $callback2;
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3) {
            invoke((p4.x_2) p1, (p4.b0_2) p2, (w4.a) p3);
            return Unit.INSTANCE;
        }

        /**
         * All three arguments must be non-null; only the result is used.
         */
        public final void invoke(p4.x_2 $noName_0, p4.b0_2 $noName_1, w4.a result) {
            Intrinsics.checkNotNullParameter($noName_0, "$noName_0");
            Intrinsics.checkNotNullParameter($noName_1, "$noName_1");
            Intrinsics.checkNotNullParameter(result, "result");
            i.b.j(result, new TrackingUrlTrigger(this.$callback));
            i.b.e(result, new AdsTrackingUrlTrigger(this.$callback));
        }
    }

    public static final void authorize(String body, Function2<? super String, ? super String, Unit> callback) {
        // POST with JSON Content-Type and Accept headers, set before the token header and the
        // body.
        p4.x_2 request = Extensions.request("https://pay.example/api/v1/authorizations/authorize", p4.v_2.POST, null).i("Content-Type", "application/json").i("Accept", "application/json");
        String str = authToken;
        if (str != null) {
            request.i("Auth-Token", str);
        }
        p4.x_2.a.a(request, body, null, 2, null);
        // The response goes to AuthorizeResultHandler, which gives the caller's callback to both
        // TrackingUrlTrigger and AdsTrackingUrlTrigger.
        Responses.handle(request, new AuthorizeResultHandler(callback));
    }
}

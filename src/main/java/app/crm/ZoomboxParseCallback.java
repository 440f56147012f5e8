/*
 * Success handler for the Zoombox form request. It turns the response's JSON object into
 * ZoomboxRegisterFormOptions with Gson, then calls the callback with the options and a null
 * message. A StackOverflowError during parsing is logged under "ZoomboxRegister" and reported as
 * null options. A JSONException escapes as a NotImplementedError, and the callback is not called.
 */
package app.crm;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.caltanor.core.model.crm.zoombox.ZoomboxRegisterFormOptions;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZoomboxParseCallback extends Lambda implements Function1 {
    public final Function2<ZoomboxRegisterFormOptions, String, Unit> callback;

    public ZoomboxParseCallback(Function2<? super ZoomboxRegisterFormOptions, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function2<ZoomboxRegisterFormOptions, String, Unit>) callback;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((com.github.kittinunf.fuel.json.FuelJson) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(com.github.kittinunf.fuel.json.FuelJson it) {
        Intrinsics.checkNotNullParameter(it, "it");
        try {
            // lets the JSONException handler below compile
            if (false) {
                throw (JSONException) null;
            }
            // The object is written back to a string with toString and reparsed by Gson into the
            // model class.
            JSONObject jsonObject = it.obj();
            Function2<ZoomboxRegisterFormOptions, String, Unit> callback = this.callback;
            Objects.requireNonNull(ZoomboxRegisterFormOptions.Companion);
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            ZoomboxRegisterFormOptions options;
            try {
                options = new GsonBuilder().create().fromJson(jsonObject.toString(), ZoomboxRegisterFormOptions.class);
            } catch (StackOverflowError e) {
                Log.e("ZoomboxRegister", e.toString());
                options = null;
            }
            // The message argument is always null on this path.
            callback.invoke(options, null);
        } catch (JSONException e) {
            throw new kotlin.NotImplementedError();
        }
    }
}

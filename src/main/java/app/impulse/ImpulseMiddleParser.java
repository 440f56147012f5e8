/*
 * Turns the JSON body of a successful recommendations response into the middle section's data for
 * a three-argument callback. It reads the "middle" array into widgets, then derives two lists from
 * them in array order: one impression URL per widget, and all widgets' recommendations
 * concatenated.
 */
package app.impulse;

import android.util.Log;

import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.model.impulse.ImpulseWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonExtensions;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImpulseMiddleParser extends Lambda implements Function1 {
    public final Function3<List<ImpulseRecommendation>, List<String>, String, Unit> callback;
    public ImpulseMiddleParser(Function3<? super List<ImpulseRecommendation>, ? super List<String>, ? super String, Unit> callback) { 
    super(1);
    this.callback=(Function3<List<ImpulseRecommendation>, List<String>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object it) {
        List<ImpulseRecommendation> recommendations;
        FuelJson payload = (FuelJson)it;
        Intrinsics.checkNotNullParameter(payload, "it");
        try {
            // The Kotlin calls below may throw JSONException without declaring it.
            if (false) {
                throw (JSONException) null;
            }
            JSONObject object = payload.obj();
            JSONArray array = JsonExtensions.getJsonArray(object, "middle");
            ImpulseWidget.Companion companion = ImpulseWidget.Companion;
            List<ImpulseWidget> widgets = companion.fromJsonArray(array);
            // The list is pre-sized to the widget count and gets exactly one entry per widget, in
            // the same order.
            ArrayList impressionUrls = new ArrayList(CollectionsKt.collectionSizeOrDefault(widgets, 10));
            for (Object widget : widgets) {
                String impUrl = ((ImpulseWidget)widget).getImpressionUrl();
                impressionUrls.add(impUrl);
            }
            List<String> urls = impressionUrls;
            List<ImpulseWidget> widgetList = widgets;
            recommendations = new ArrayList();
            // Flattens in widget order: widgets holding 2 and 3 recommendations give one list of
            // 5, while urls holds 2 entries.
            for (Object next : widgetList) {
                Iterable iterable = ((ImpulseWidget)next).getRecommendations();
                CollectionsKt.addAll(recommendations, iterable);
            }
            // A null third argument marks success for the caller.
            callback.invoke(recommendations, urls, null);
        } catch (JSONException e) {
            String localizedMessage = e.getMessage();
            String message = localizedMessage == null ? "" : localizedMessage;
            Log.e("JsonError", message);
            // The exception text is only logged. The callback gets null lists and an empty,
            // non-null message, so it still sees a failure.
            callback.invoke(null, null, "");
        }
        return Unit.INSTANCE;
    }
}

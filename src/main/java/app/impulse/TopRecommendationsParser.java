/*
 * Parses a successful recommendations payload into the top section and reports it through a
 * three-argument callback of recommendations, impression URLs and error message. The "top" array
 * becomes widgets. One pass collects a URL per widget, and a second pass appends each widget's
 * recommendations, both in array order.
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

public final class TopRecommendationsParser extends Lambda implements Function1 {
    public final Function3<List<ImpulseRecommendation>, List<String>, String, Unit> callback;
    public TopRecommendationsParser(Function3<? super List<ImpulseRecommendation>, ? super List<String>, ? super String, Unit> callback) { 
    super(1);
    this.callback=(Function3<List<ImpulseRecommendation>, List<String>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object it) {
        List<String> impressionUrls;
        FuelJson payload = (FuelJson)it;
        Intrinsics.checkNotNullParameter(payload, "it");
        try {
            // The Kotlin calls below may throw JSONException without declaring it.
            if (false) {
                throw (JSONException) null;
            }
            JSONObject object = payload.obj();
            JSONArray array = JsonExtensions.getJsonArray(object, "top");
            // Declared as Iterable yet walked twice. fromJsonArray returns a List, so the second
            // loop sees the same widgets.
            Iterable widgets = ImpulseWidget.Companion.fromJsonArray(array);
            // With 4 widgets the list starts with capacity 4 and ends with 4 URLs.
            List<String> urls = new ArrayList(CollectionsKt.collectionSizeOrDefault(widgets, 10));
            for (Object obj : widgets) {
                String impUrl = ((ImpulseWidget)obj).getImpressionUrl();
                urls.add(impUrl);
            }
            impressionUrls = urls;
            List<ImpulseRecommendation> list = new ArrayList();
            for (Object widget : widgets) {
                Iterable recommendations = ((ImpulseWidget)widget).getRecommendations();
                CollectionsKt.addAll(list, recommendations);
            }
            // For example, widgets with 2 and 2 recommendations give 4 recommendations, 2 URLs and
            // a null message, which signals success.
            callback.invoke(list, impressionUrls, null);
        } catch (JSONException e) {
            String localizedMessage = e.getMessage();
            String message = localizedMessage == null ? "" : localizedMessage;
            Log.e("JsonError", message);
            callback.invoke(null, null, "");
        }
        return Unit.INSTANCE;
    }
}

/*
 * Parses a successful payload carrying both "top" and "middle" arrays and reports it through a
 * four-argument callback: top recommendations, middle recommendations, impression URLs, then error
 * message. Each array becomes widgets whose recommendations are concatenated in widget order.
 * Impression URLs come from both sets of widgets. Both arrays must parse before anything is
 * delivered.
 */
package app.impulse;

import android.util.Log;

import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.model.impulse.ImpulseWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonExtensions;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImpulseTopMiddleParser extends Lambda implements Function1 {
    public final Function4<List<ImpulseRecommendation>, List<ImpulseRecommendation>, List<String>, String, Unit> callback;
    public ImpulseTopMiddleParser(Function4<? super List<ImpulseRecommendation>, ? super List<ImpulseRecommendation>, ? super List<String>, ? super String, Unit> callback) { 
    super(1);
    this.callback=(Function4<List<ImpulseRecommendation>, List<ImpulseRecommendation>, List<String>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object it) {
        List<ImpulseRecommendation> topRecommendations;
        FuelJson payload = (FuelJson)it;
        Intrinsics.checkNotNullParameter(payload, "it");
        try {
            // The Kotlin calls below may throw JSONException without declaring it.
            if (false) {
                throw (JSONException) null;
            }
            JSONObject object = payload.obj();
            JSONArray array = JsonExtensions.getJsonArray(object, "top");
            ImpulseWidget.Companion companion = ImpulseWidget.Companion;

            // list holds the top widgets and is needed again below for the impression URLs.
            List<ImpulseWidget> list = companion.fromJsonArray(array);
            topRecommendations = new ArrayList();
            for (Object next : list) {
                Iterable iterable = ((ImpulseWidget)next).getRecommendations();
                CollectionsKt.addAll(topRecommendations, iterable);
            }
            List<ImpulseRecommendation> collection = topRecommendations;
            // This array is read after the top section is built, so a JSONException here discards
            // the top recommendations and the callback gets only the failure.
            JSONArray middleArray = JsonExtensions.getJsonArray(object, "middle");
            List<ImpulseWidget> middleWidgets = companion.fromJsonArray(middleArray);
            List<ImpulseRecommendation> middleRecommendations = new ArrayList<>();
            for (Object obj : middleWidgets) {
                List<ImpulseRecommendation> recommendations = ((ImpulseWidget)obj).getRecommendations();
                CollectionsKt.addAll(middleRecommendations, recommendations);
            }
            // Middle widgets come first. With top widgets [t1] and middle widgets [m1, m2], the
            // URLs are [m1, m2, t1], one per widget, which is the reverse of the order of the two
            // recommendation arguments.
            List<ImpulseWidget> allWidgets = CollectionsKt.plus(middleWidgets, list);
            ArrayList impressionUrls = new ArrayList(CollectionsKt.collectionSizeOrDefault(allWidgets, 10));
            Iterator iterator = allWidgets.iterator();
            while (iterator.hasNext()) {
                String impUrl = ((ImpulseWidget)iterator.next()).getImpressionUrl();
                impressionUrls.add(impUrl);
            }
            // The null fourth argument marks success.
            callback.invoke(collection, middleRecommendations, impressionUrls, null);
        } catch (JSONException e) {
            String localizedMessage = e.getMessage();
            String message = localizedMessage == null ? "" : localizedMessage;
            Log.e("JsonError", message);
            // Every JSONException ends here. The message is only logged, and the caller receives
            // three nulls and an empty, non-null message. Other exception types are not caught and
            // skip the callback.
            callback.invoke(null, null, null, "");
        }
        return Unit.INSTANCE;
    }
}

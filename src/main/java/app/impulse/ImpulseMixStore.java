/*
 * When a section's mix request completes, stores the received mixes under the section id in
 * ImpulseRecommendations.mixesBySection and appends them to the caller's list. It then calls back
 * with that list and the incoming message.
 */
package app.impulse;

import com.caltanor.core.products.model.Mix;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ImpulseMixStore extends Lambda implements Function2 {
    public final String error;
    public final int sectionId;
    public final List<Mix> mixes;
    public final Function2<List<Mix>, String, Unit> callback;

    public ImpulseMixStore(String error, int sectionId, List<Mix> mixes, Function2<? super List<Mix>, ? super String, Unit> callback) {
        super(2);
        this.error = error;
        this.sectionId = sectionId;
        this.mixes = mixes;
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
    }

    @Override
    public Object invoke(Object list, Object message) {
        List<Mix> impulseMixes = (List<Mix>) list;
        String result = (String) message;
        // The branch tests the error captured at construction, not the incoming message; with a
        // stored error nothing is stored or appended.
        if (this.error == null) {
            ImpulseRecommendations.mixesBySection.put(this.sectionId, impulseMixes);
            // this.mixes must be mutable, and addAll throws NullPointerException if the incoming
            // list is null.
            this.mixes.addAll(impulseMixes);
        } else {
            this.mixes.addAll(CollectionsKt.emptyList());
        }
        this.callback.invoke(this.mixes, result);
        return Unit.INSTANCE;
    }
}

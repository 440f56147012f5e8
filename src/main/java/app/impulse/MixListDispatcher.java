/*
 * Handles the result of loading one section's mixes. On success it stores them in
 * ImpulseRecommendations.mixesBySection under index and replies with the current mixes. On error
 * it replies with an empty list and the message.
 */
package app.impulse;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MixListDispatcher extends Lambda implements Function2 {
    public final int index;
    public final Function2<List<Mix>, String, Unit> callback;
    public MixListDispatcher(int index, Function2<? super List<Mix>, ? super String, Unit> callback) { 
    super(2);
    this.index=index;
    this.callback=(Function2<List<Mix>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object mixesArg, Object errorArg) {
        List<Mix> mixes = (List)mixesArg;
        String error = (String)errorArg;
        // Throws on a null list even when error is set.
        Intrinsics.checkNotNullParameter(mixes, "mixes");
        if (error == null) {
            ImpulseRecommendations instance = ImpulseRecommendations.INSTANCE;
            ImpulseRecommendations.mixesBySection.put(index, mixes);
            // Replies with getCurrentMixes() rather than only the mixes just stored.
            callback.invoke(instance.getCurrentMixes(), null);
        } else {
            // mixesBySection keeps whatever it already held for index.
            callback.invoke(CollectionsKt.emptyList(), error);
        }
        return Unit.INSTANCE;
    }
}

/*
 * One step of loading mixes section by section. It records the section just loaded and appends it
 * to the running list. It then starts loadRecommendations for title, with an ImpulseMixStore that
 * carries the error, index, list and final callback forward.
 */
package app.impulse;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MixListContinuation extends Lambda implements Function2 {
    public final int mixIndex;
    /**
     * Shared accumulator that this step appends to, so it must be mutable.
     */
    public final List<Mix> mixes;
    public final String title;
    public final Function2<List<Mix>, String, Unit> callback;
    public MixListContinuation(int mixIndex, List<Mix> mixes, String title, Function2<? super List<Mix>, ? super String, Unit> callback) { 
    super(2);
    this.mixIndex=mixIndex;
    this.mixes=mixes;
    this.title=title;
    this.callback=(Function2<List<Mix>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object mixesArg, Object errorArg) {
        List<Mix> loadedMixes = (List)mixesArg;
        String error = (String)errorArg;
        // Throws if a null list arrives, even on the error path.
        Intrinsics.checkNotNullParameter(loadedMixes, "mixes");
        if (error == null) {
            ImpulseRecommendations instance = ImpulseRecommendations.INSTANCE;
            ImpulseRecommendations.mixesBySection.put(mixIndex, loadedMixes);
            mixes.addAll(loadedMixes);
        } else {
            // Adds nothing. On error the next step still runs and receives the error through
            // ImpulseMixStore.
            mixes.addAll(CollectionsKt.emptyList());
        }
        ImpulseRecommendations.INSTANCE.loadRecommendations(title, new ImpulseMixStore(error, mixIndex, mixes, callback));
        return Unit.INSTANCE;
    }
}

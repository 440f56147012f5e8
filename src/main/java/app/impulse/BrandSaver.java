/*
 * Callback that takes a brand and an error message. On success it makes the brand the session's
 * current brand, persisted through SessionState, and then runs the onSaved action.
 */
package app.impulse;

import com.caltanor.core.model.brand.Brand;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BrandSaver extends Lambda implements Function2 {
    public final Function0<Unit> onSaved;

    public BrandSaver(Function0<Unit> onSaved) {
        super(2);
        this.onSaved = onSaved;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Brand it = (Brand)p1;
        // Any error message ends the call silently: nothing is stored and onSaved does not run.
        if ((String)p2 != null) return Unit.INSTANCE;
        SessionState.setCurrentBrand(it);
        this.onSaved.invoke();
        return Unit.INSTANCE;
    }
}

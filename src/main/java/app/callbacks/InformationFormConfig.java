package app.callbacks;

import com.caltanor.core.activities.InformationActivity;

import je.ProductAction;
import ke.Lambda;
import u1.InputConfig;
import u2.Intrinsics;
import v1.TextInputConfig;
import zd.Unit;

/** Adds the form check and the error handler to the input. */
public final class InformationFormConfig extends Lambda implements ProductAction {
    public final InformationActivity activity;

    public InformationFormConfig(InformationActivity activity) { super(1); this.activity = activity; }

    @Override public Object invoke(Object _v) {
        InputConfig $this$input = (TextInputConfig) _v;
        Intrinsics.checkNotNullParameter($this$input, "$this$input");
        // The condition is built for this activity on each call; its config is a shared singleton.
        $this$input.addCondition(new InformationFormCheck(activity), InformationFormCheckConfig.INSTANCE);
        // Replaces any error handler already on this input.
        $this$input.onError = new ErrorScrollHandler(activity);
        return Unit.INSTANCE;
    }
}

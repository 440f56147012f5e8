package app.callbacks;

import com.caltanor.core.activities.InformationActivity;
import inputdsl.InputScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sets up the information screen's input with the shared setup and action singletons, plus a
 * listener bound to this activity.
 */
public final class InputConfigurator extends Lambda<Unit> implements Function1<InputScope, Unit> {
    public final InformationActivity activity;

    public InputConfigurator(InformationActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(InputScope input) {
        input.configure(InformationInputSetup.INSTANCE, InformationInputAction.INSTANCE);
        input.listener = new InformationInputListener(activity);

        return Unit.INSTANCE;
    }
}

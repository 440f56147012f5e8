/*
 * Records the missing-items option the user picked in the shared CurrentOrder singleton, keeping
 * both its id and its description. It then tells the missing-items list's adapter that its data
 * changed, so the rows redraw with the new choice. If the list has no adapter yet, only the order
 * is updated.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.core.activities.InformationActivity;
import com.caltanor.core.model.MissingItemOption;
import com.caltanor.core.singletons.CurrentOrder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MissingItemSelectedCallback extends Lambda<Unit> implements Function1<MissingItemOption, Unit> {
    public final InformationActivity activity;

    public MissingItemSelectedCallback(InformationActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(MissingItemOption option) {
        CurrentOrder.Companion.getInstance().setMissingItemsOptionId(option.getId());
        CurrentOrder.Companion.getInstance().setMissingItemsOption(option.getDescription());

        RecyclerView.Adapter adapter = activity.binding.missingItemsList.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();

        return Unit.INSTANCE;
    }
}

/*
 * Fills the delivery schedule screen from a list of operating days, plus an optional warning and
 * error. It closes the shared loading dialog, then on success replaces the activity's days and
 * items lists. It builds one DayItem per day into a new ScheduleAdapter, shown in a three-column
 * grid whose span sizes come from SpanLookupCallback. It then checks whether any time slot is
 * still usable and shows an error string if none is. A warning appears in an InfoDialog even when
 * the day list is null, while an error goes to a long toast instead.
 */
package app.callbacks;

import android.app.Dialog;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ScheduleAdapter;
import app.crm.ToastHolder;
import app.product.list.DayItem;
import com.caltanor.core.activities.ScheduleActivity;
import com.caltanor.core.enums.DialogType;
import com.caltanor.core.model.OperatingDay;
import com.caltanor.core.model.OperatingTime;
import dialogs.InfoDialog;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import caltanor.fgl.com.mercantildahora.R;
import app.loading.LoadingDialogHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ScheduleLoadCallback extends Lambda<Unit> implements Function3<List<? extends OperatingDay>, String, String, Unit> {
    public final ScheduleActivity activity;

    public ScheduleLoadCallback(ScheduleActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public Unit invoke(List<? extends OperatingDay> operatingDays, String warning, String error) {
        // The dialog closes first, so every outcome below runs with the spinner gone.
        Dialog dialog = LoadingDialogHolder.dialog;
        if (dialog != null && dialog.isShowing()) {
            Dialog current = LoadingDialogHolder.dialog;
            if (current != null) {
                current.dismiss();
            }
        }

        if (error == null) {
            // A null list leaves days, items and the grid as they were, but the warning check
            // below still runs.
            if (operatingDays != null) {
                // Both lists are cleared before refilling, so a repeated load doesn't duplicate
                // entries; each DayItem gets its own ItemSelectedCallback and the activity's
                // defaultTime.
                activity.days.clear();
                activity.days.addAll(operatingDays);

                activity.items.clear();

                ScheduleAdapter adapter = new ScheduleAdapter();
                for (OperatingDay day : activity.days) {
                    DayItem item = new DayItem(day, activity, activity.defaultTime, new ItemSelectedCallback(activity));
                    activity.items.add(item);

                    adapter.add(item);
                }

                GridLayoutManager lm = new GridLayoutManager(activity, 3);
                lm.setSpanSizeLookup(new SpanLookupCallback(adapter));

                activity.binding.recyclerView.setLayoutManager(lm);
                activity.binding.recyclerView.setHasFixedSize(true);
                activity.binding.recyclerView.setAdapter(adapter);

                // atLast starts as true, so an empty day list, or a last day with no times, shows
                // the unavailable-hour error. With no times, size() - 1 is -1, getOrNull returns
                // null and the flag keeps its default.
                boolean atLast = true;
                Date now = Calendar.getInstance().getTime();

                OperatingDay lastDay = CollectionsKt.lastOrNull(activity.days);
                if (lastDay != null) {
                    OperatingTime time = CollectionsKt.getOrNull(lastDay.getOperatingTimes(), lastDay.getOperatingTimes().size() - 1);

                    if (time != null) {
                        // Only the last slot of the last day in list order is compared. Example: a
                        // slot ending at 18:00 checked at 18:05 gives atLast true.
                        atLast = now.after(time.getEndTime());
                    }
                }

                if (atLast)
                    ScheduleActivity.showError(activity, R.string.unavailable_hour);
                else {
                    // Otherwise slots are counted across all days. Example: 5 slots with all 5
                    // disabled shows the expired-hour error, while 4 of 5 disabled shows nothing.
                    List<OperatingTime> allTimes = new ArrayList<>();

                    for (OperatingDay day : operatingDays)
                        allTimes.addAll(day.getOperatingTimes());

                    int totalTimes = allTimes.size();
                    int expiredTimes = CollectionsKt.filterNot(allTimes, OperatingTime::getEnabled).size();

                    if (totalTimes == expiredTimes)
                        ScheduleActivity.showError(activity, R.string.expirated_hour);
                }
            }

            // The warning dialog is checked after the hour checks, so it can appear on top of an
            // error they raised.
            if (warning != null) {
                String title = activity.getString(R.string.aviso);
                new InfoDialog(activity, title, DialogType.WARNING, warning, null, null, null, 112).show();
            }
        } else {
            // On failure the day lists and grid stay as they were; only the error text is shown,
            // replacing any toast in ToastHolder.
            Toast previous = ToastHolder.toast;
            if (previous != null) {
                previous.cancel();
            }
            ToastHolder.toast = null;
            Toast toast = Toast.makeText(activity, error, Toast.LENGTH_LONG);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        }

        return Unit.INSTANCE;
    }
}

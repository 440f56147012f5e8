/*
 * Runs as the error callback of a validated input on the information screen. When validation
 * reports errors, it puts the first error's description on the activity's inputField and smoothly
 * scrolls the scroll view to that field.
 */
package app.callbacks;

import android.widget.EditText;

import com.caltanor.core.activities.InformationActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import com.afollestad.vvalidator.field.FieldError;
import kotlin.jvm.internal.Intrinsics;
import databinding.InformationActivityBinding;
import kotlin.Unit;

import java.util.List;

/** Shows the first validation error on the form field and scrolls to it. */
public final class ErrorScrollHandler extends Lambda implements Function2 {
    public final InformationActivity activity;

    public ErrorScrollHandler(InformationActivity activity) { super(2); this.activity = activity; }

    @Override public Object invoke(Object _v, Object _v2) {
        EditText noName_0 = (EditText) _v;
        List errors = (List) _v2;
        Intrinsics.checkNotNullParameter(noName_0, "$noName_0");
        Intrinsics.checkNotNullParameter(errors, "errors");
        // An empty list changes nothing, so an error shown by an earlier run is not cleared here.
        if (!errors.isEmpty()) {
            InformationActivityBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.inputField.setError(((FieldError) CollectionsKt.first(errors)).getDescription());
            InformationActivityBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The scroll is only vertical, to the field's top coordinate within its parent; x
            // stays 0.
            binding2.scrollView.smoothScrollTo(0, binding2.inputField.getTop());
        }
        return Unit.INSTANCE;
    }
}

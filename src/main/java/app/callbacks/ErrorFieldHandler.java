/*
 * Handles errors on the date input. Given the field and its list of validation errors, it puts the
 * first error's description on the activity's date field and scrolls the activity's scroll view to
 * that field's top offset. Nothing happens when the list is empty.
 */
package app.callbacks;

import android.widget.EditText;

import com.caltanor.core.activities.InformationActivity;

import databinding.InformationActivityBinding;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import com.afollestad.vvalidator.field.FieldError;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Shows the message of the first validation error on the date field and scrolls to it.
 */
public final class ErrorFieldHandler extends Lambda implements Function2 {
    public final InformationActivity activity;

    @Override
    public Object invoke(Object noName_0, Object errors) {
        EditText noName0 = (EditText) noName_0;
        List errors2 = (List) errors;
        // The field argument is only null-checked; the error is always shown on
        // binding.dateEditText of the activity instead.
        Intrinsics.checkNotNullParameter(noName0, "$noName_0");
        Intrinsics.checkNotNullParameter(errors2, "errors");
        if (!errors2.isEmpty()) {
            InformationActivityBinding binding = this.activity.binding;
            // The binding is a late-initialized property of the activity; if it is still null this
            // throws, so the handler must run only after the activity has set it up.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.dateEditText.setError(((FieldError) CollectionsKt.first(errors2)).getDescription());
            InformationActivityBinding binding2 = this.activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding2.scrollView.smoothScrollTo(0, binding2.dateEditText.getTop());
        }
        return Unit.INSTANCE;
    }

    public ErrorFieldHandler(InformationActivity informationActivity) {
        super(2);
        this.activity = informationActivity;
    }
}

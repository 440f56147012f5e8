/*
 * Returns a boxed Boolean that is true when isDeliveryDriveThru() returns false; the activity is
 * queried on every call, so later changes on it are seen.
 */
package app.callbacks;

import com.caltanor.core.activities.InformationActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the negation of {@link InformationActivity#isDeliveryDriveThru()}.
 */
public final class NotValidatedCheck extends Lambda implements Function0 {
    public final InformationActivity activity;

    @Override
    public Object invoke() {
        InformationActivity informationActivity = this.activity;
        return !informationActivity.isDeliveryDriveThru();
    }

    public NotValidatedCheck(InformationActivity informationActivity) {
        super(0);
        this.activity = informationActivity;
    }
}

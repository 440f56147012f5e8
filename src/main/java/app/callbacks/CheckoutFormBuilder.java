/*
 * Declares the checkout form. Each of five text fields is registered by view id with a display
 * name and a shared rule object, and the confirm button is bound to a payment action built for
 * this same activity. That action later reads the same five fields back through the activity's
 * binding instead of taking them from the form result.
 */
package app.callbacks;

import com.caltanor.core.activities.PicPayCheckoutActivity;

import kotlin.Unit;
import com.afollestad.vvalidator.form.Form;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Declares the PicPay checkout form fields and the confirm button action.
 */
public final class CheckoutFormBuilder extends Lambda implements Function1 {
    public final PicPayCheckoutActivity activity;

    @Override
    public Object invoke(Object receiver) {
        Form form = (Form) receiver;
        Intrinsics.checkNotNullParameter(form, "receiver");
        form.input(caltanor.fgl.com.mercantildahora.R.id.cpfEditText, "CPF", false, CpfInputRules.INSTANCE);
        form.input(caltanor.fgl.com.mercantildahora.R.id.phoneEditText, "Telefone", false, PhoneFieldConfig.INSTANCE);
        form.input(caltanor.fgl.com.mercantildahora.R.id.emailEditText, "Email", false, EmailFieldConfig.INSTANCE);
        form.input(caltanor.fgl.com.mercantildahora.R.id.nameEditText, "Nome", false, NameFieldConfig.INSTANCE);
        form.input(caltanor.fgl.com.mercantildahora.R.id.lastNameEditText, "Sobrenome", false, SurnameFieldConfig.INSTANCE);
        // A new action is created for each form, holding this activity for its binding, its
        // loading dialog and the authorization callback.
        form.submitWith(caltanor.fgl.com.mercantildahora.R.id.confirmButton, new PicPayPaymentAction(this.activity));
        return Unit.INSTANCE;
    }

    public CheckoutFormBuilder(PicPayCheckoutActivity picPayCheckoutActivity) {
        super(1);
        this.activity = picPayCheckoutActivity;
    }
}

package app.callbacks;

import com.caltanor.core.activities.PicPayCheckoutActivity;

import base.Unit;
import forms.FormBuilder;
import functions.Function1;
import lambdas.Lambda;
import runtime.Intrinsics;

/**
 * Declares the PicPay checkout form fields and the confirm button action.
 */
public final class CheckoutFormBuilder extends Lambda implements Function1 {
    public final PicPayCheckoutActivity activity;

    @Override
    public Object invoke(Object $this$form) {
        FormBuilder form = (FormBuilder) $this$form;
        Intrinsics.checkNotNullParameter(form, "$this$form");
        // These ids must match the binding fields PicPayPaymentAction reads. The form order here
        // differs from the payment map's order.
        FormBuilder.input(form, caltanor.fgl.com.mercantildahora.R.id.cpfEditText, "CPF", false, CpfFieldConfig.INSTANCE, 4);
        FormBuilder.input(form, caltanor.fgl.com.mercantildahora.R.id.phoneEditText, "Telefone", false, PhoneFieldConfig.INSTANCE, 4);
        FormBuilder.input(form, caltanor.fgl.com.mercantildahora.R.id.emailEditText, "Email", false, EmailFieldConfig.INSTANCE, 4);
        FormBuilder.input(form, caltanor.fgl.com.mercantildahora.R.id.nameEditText, "Nome", false, NameFieldConfig.INSTANCE, 4);
        FormBuilder.input(form, caltanor.fgl.com.mercantildahora.R.id.lastNameEditText, "Sobrenome", false, SurnameFieldConfig.INSTANCE, 4);
        // PicPayPaymentAction reads the values from the activity binding, not from the form state
        // it receives.
        form.onSubmit(caltanor.fgl.com.mercantildahora.R.id.confirmButton, new PicPayPaymentAction(this.activity));
        return Unit.INSTANCE;
    }

    public CheckoutFormBuilder(PicPayCheckoutActivity picPayCheckoutActivity) {
        super(1);
        this.activity = picPayCheckoutActivity;
    }
}

package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caltanor.core.singletons.CurrentOrder;

import checks.Checks;

import functions.Action;
import functions.ArgAction;

import lang.VoidValue;

import caltanor.fgl.com.mercantildahora.R;

import app.crm.ToastHolder;

import viewbinding.CashPaymentBinding;

/**
 * kind selects the action. 0 and any unknown value dismiss, 1 checks a cash amount, 2 confirms
 * then dismisses, and 3 checks a phone number.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final CashPaymentDialog dialog;

    public ClickHandler(CashPaymentDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        CashPaymentDialog dialog;
        Toast toast;
        switch (this.kind) {
            case 0:
                dialog = this.dialog;
                Checks.checkParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            case 1: {
                dialog = this.dialog;
                Checks.checkParameter(dialog, "this$0");
                CashPaymentBinding binding = dialog.binding;
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                // Accept the cash amount only if it is positive and covers the order total
                if (!Checks.areEqual((((EditText) binding.inputEditText).getText().toString()), "")
                        && Double.parseDouble((((EditText) binding.inputEditText).getText().toString())) > 0.0) {
                    // Text is read with Double.parseDouble, where '.' is the decimal separator, so
                    // "12.50" gives 12.5.
                    double cash = Double.parseDouble((((EditText) binding.inputEditText).getText().toString()));
                    CurrentOrder.Companion companion = CurrentOrder.Companion;
                    // An amount equal to the total is accepted: a total of 50.0 and an input of
                    // "50" pass. The success path calls onConfirm but does not dismiss the dialog.
                    if (cash >= companion.getInstance().getTotalPrice()) {
                        companion.getInstance().setCash(Double.parseDouble((((EditText) binding.inputEditText).getText().toString())));
                        Action<VoidValue> onConfirm = dialog.onConfirm;
                        if (onConfirm != null) {
                            onConfirm.invoke();
                        }
                        return;
                    }
                    // On a rejected amount the dialog stays open and only a toast is shown.
                    Context context = dialog.context;
                    Checks.checkParameter(context, "context");
                    // Any earlier toast is cancelled first, so repeated taps replace the message
                    // instead of queueing it. Duration 1 is the long length.
                    Toast t = ToastHolder.toast;
                    if (t != null) {
                        t.cancel();
                    }

                    ToastHolder.toast = null;
                    toast = Toast.makeText(context, context.getString(R.string.valorMenorCarrinho), 1);
                    ToastHolder.toast = toast;
                    if (toast != null) {
                        toast.show();
                    }
                    return;
                }
                Context context = dialog.context;
                Checks.checkParameter(context, "context");
                Toast t = ToastHolder.toast;
                if (t != null) {
                    t.cancel();
                }

                ToastHolder.toast = null;
                toast = Toast.makeText(context, context.getString(R.string.valorInvalido), 1);
                ToastHolder.toast = toast;
                if (toast != null) {
                    toast.show();
                }
                return;
            }
            case 2: {
                dialog = this.dialog;
                Checks.checkParameter(dialog, "this$0");
                // onConfirm runs before the dialog is dismissed.
                Action<VoidValue> onConfirm = dialog.onConfirm;
                if (onConfirm != null) {
                    onConfirm.invoke();
                }

                dialog.dismiss();
                return;
            }
            case 3: {
                dialog = this.dialog;
                Checks.checkParameter(dialog, "this$0");
                CashPaymentBinding binding = dialog.binding;
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                } else if (((EditText) binding.inputEditText).getText().toString().length() < 11) {
                    ArgAction<String, VoidValue> onInvalidPhone = dialog.onInvalidPhone;
                    if (onInvalidPhone != null) {
                        onInvalidPhone.invoke("Por favor, digite um telefone válido");
                    }
                } else {
                    ArgAction<String, VoidValue> onPhoneEntered = dialog.onPhoneEntered;
                    if (onPhoneEntered != null) {
                        onPhoneEntered.invoke((((EditText) binding.inputEditText).getText().toString()));
                    }
                }

                dialog.dismiss();
                return;
            }
            default:
                dialog = this.dialog;
                Checks.checkParameter(dialog, "this$0");
                dialog.dismiss();
        }
    }
}

/*
 * Routes clicks from the cash-payment dialog's buttons to one of several behaviours, chosen by the
 * integer kind fixed at construction. Kind 0 and any unknown kind only dismiss the dialog, and
 * kind 2 runs the dialog's confirm callback and then dismisses. Kind 1 checks the typed cash
 * amount against the shared CurrentOrder total. If it is enough, it stores the amount and
 * confirms; otherwise it shows an error toast through the single ToastHolder slot. Kind 3 reads
 * the same input field as a phone number and passes it to one of two dialog callbacks before
 * dismissing.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caltanor.core.singletons.CurrentOrder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import caltanor.fgl.com.mercantildahora.R;

import app.crm.ToastHolder;

import viewbinding.CashPaymentBinding;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Values 0 to 3 each have their own behaviour, and any other
     * value falls to the default branch, which dismisses.
     */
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
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            case 1: {
                dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                CashPaymentBinding binding = dialog.binding;
                // If the dialog's binding field has not been assigned yet, this throws an
                // uninitialized-property exception naming binding. The following throw null is
                // never reached.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Accept the cash amount only if it is a number, positive and covers the order total
                if (StringsKt.toDoubleOrNull(binding.inputEditText.getText().toString()) != null
                        && Double.parseDouble(binding.inputEditText.getText().toString()) > 0.0) {
                    double cash = Double.parseDouble(binding.inputEditText.getText().toString());
                    CurrentOrder.Companion companion = CurrentOrder.Companion;
                    // Equality passes. With a total of 80.0, typing 80 stores 80.0 as the cash and
                    // confirms, while typing 50 falls through to the valorMenorCarrinho toast. On
                    // success this branch leaves the dialog open, unlike kind 2.
                    if (cash >= companion.getInstance().getTotalPrice()) {
                        companion.getInstance().setCash(Double.parseDouble(binding.inputEditText.getText().toString()));
                        Function0<Unit> onConfirm = dialog.onConfirm;
                        if (onConfirm != null) {
                            onConfirm.invoke();
                        }
                        return;
                    }
                    Context context = dialog.context;
                    Intrinsics.checkNotNullParameter(context, "context");
                    // ToastHolder.toast is one shared slot. Cancelling whatever toast it holds
                    // before showing the new one stops repeated taps from queuing a stack of
                    // messages.
                    Toast t = ToastHolder.toast;
                    if (t != null) {
                        t.cancel();
                    }

                    ToastHolder.toast = null;
                    toast = Toast.makeText(context, context.getString(R.string.valorMenorCarrinho), Toast.LENGTH_LONG);
                    ToastHolder.toast = toast;
                    if (toast != null) {
                        toast.show();
                    }
                    return;
                }
                // Reached when the text does not parse as a number or parses to zero or below, for
                // example "abc", empty text or "-5". The same single-toast replacement as above is
                // used.
                Context context = dialog.context;
                Intrinsics.checkNotNullParameter(context, "context");
                Toast t = ToastHolder.toast;
                if (t != null) {
                    t.cancel();
                }

                ToastHolder.toast = null;
                toast = Toast.makeText(context, context.getString(R.string.valorInvalido), Toast.LENGTH_LONG);
                ToastHolder.toast = toast;
                if (toast != null) {
                    toast.show();
                }
                return;
            }
            case 2: {
                dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Function0<Unit> onConfirm = dialog.onConfirm;
                if (onConfirm != null) {
                    onConfirm.invoke();
                }

                dialog.dismiss();
                return;
            }
            case 3: {
                dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                CashPaymentBinding binding = dialog.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (binding.inputEditText.getText().toString().length() < 11) {
                    Function1<String, Unit> onInvalidPhone = dialog.onInvalidPhone;
                    if (onInvalidPhone != null) {
                        onInvalidPhone.invoke("Por favor, digite um telefone válido");
                    }
                } else {
                    Function1<String, Unit> onPhoneEntered = dialog.onPhoneEntered;
                    if (onPhoneEntered != null) {
                        onPhoneEntered.invoke(binding.inputEditText.getText().toString());
                    }
                }

                // Dismisses on both outcomes, so an invalid entry still closes the dialog after
                // the message callback has run.
                dialog.dismiss();
                return;
            }
            default:
                dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
        }
    }
}

/*
 * Handles the result of looking up a user by phone number for a product list. It first dismisses
 * the shared loading dialog and then asks whether to invite. A found profile gives a confirmation
 * that names the user, and its yes button runs InviteSender with the activity and phone. A lookup
 * error or a null profile gives a not-found prompt showing the formatted phone, and its yes button
 * runs ShareListAction instead.
 */
package app.callbacks;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import app.core.AppUtils;
import kotlin.jvm.functions.Function2;
import app.impulse.CallbackClickListener;
import app.impulse.PhoneFormatter;
import kotlin.jvm.internal.Lambda;
import app.loading.LoadingDialogHolder;

import com.caltanor.core.activities.ProductListDetailActivity;
import com.caltanor.core.model.UserProfile;

import caltanor.fgl.com.mercantildahora.R;

public final class InviteUserCallback extends Lambda implements Function2 {
   public final ProductListDetailActivity activity;
   public final String phone;

   public InviteUserCallback(ProductListDetailActivity activity, String phone) {
      super(2);
      this.activity = activity;
      this.phone = phone;
   }

   @Override
   public Object invoke(Object o, Object o1) {
      UserProfile profile = (UserProfile) o;
      String error = (String) o1;
      Dialog dialog = LoadingDialogHolder.dialog;
      if (dialog != null && dialog.isShowing()) {
         Dialog current = LoadingDialogHolder.dialog;
         if (current != null) {
            current.dismiss();
         }
      }

      // Both an error and a missing profile lead to the not-found branch, so a null profile with
      // no error counts as not found.
      if (error == null && profile != null) {
         ProductListDetailActivity activity = this.activity;
         String name = profile.getName();
         // A null name is shown as an empty string in the message.
         String displayName = name == null ? "" : name;
         String phone = this.phone;
         String title = activity.getString(R.string.usuarioEncontrado);
         String message = activity.getString(R.string.desejaConvidarPessoa, displayName);
         InviteSender callback = new InviteSender(activity, phone);
         // Showing a dialog from a finishing activity can fail on Android, so in that case the
         // result is dropped.
         if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.yes, new CallbackClickListener(callback, 4));
            // The null listener still lets No dismiss the dialog, and nothing else happens.
            builder.setNegativeButton(R.string.no, null);
            builder.create().show();

            try {
               // The message is also passed to AppUtils.announce; an exception there is only
               // printed, so the dialog stays up.
               AppUtils.announce(activity, message);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         ProductListDetailActivity activity = this.activity;
         String phone = this.phone;
         String title = activity.getString(R.string.usuarioNaoEncontrado);
         // The unknown user is identified only by the phone number, formatted by PhoneFormatter.
         String message = activity.getString(R.string.desejaConvidarPessoaNaoEncontrada, PhoneFormatter.formatPhone(phone));
         ShareListAction callback = new ShareListAction(activity);
         if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.yes, new CallbackClickListener(callback, 4));
            builder.setNegativeButton(R.string.no, null);
            builder.create().show();

            try {
               AppUtils.announce(activity, message);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      return Unit.INSTANCE;
   }
}

package app.callbacks;

import kotlin.Unit;
import com.afollestad.vvalidator.form.Form;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.caltanor.core.activities.EditProfileActivity;

import caltanor.fgl.com.mercantildahora.R;

public final class EditProfileFormBuilder extends Lambda implements Function1 {
   public final EditProfileActivity activity;

   public EditProfileFormBuilder(EditProfileActivity activity) {
      super(1);
      this.activity = activity;
   }

   /**
    * Registers five profile fields on the form and binds the save button. Every field passes false
    * (required) alike; only the id, label and config object differ.
    */
   @Override
   public Object invoke(Object o) {
      Form form = (Form) o;
      form.input(R.id.cpfEditText, "CPF", false, CpfInputRules.INSTANCE);
      form.input(R.id.phoneEditText, "Telefone", false, PhoneFieldConfig.INSTANCE);
      form.input(R.id.emailEditText, "Email", false, EmailFieldConfig.INSTANCE);
      form.input(R.id.userNameEditText, "Nome", false, NameInputRules.INSTANCE);
      form.input(R.id.birthDateEditText, "Data de nascimento", false, BirthDateFieldConfig.INSTANCE);
      form.submitWith(R.id.saveButton, new SaveProfileAction(this.activity));
      return Unit.INSTANCE;
   }
}

package app.callbacks;

import app.common.NoResult;
import app.forms.FormBuilder;
import app.functions.ProductAction;
import app.lambdas.LambdaBase;

import com.caltanor.core.activities.EditProfileActivity;

import caltanor.fgl.com.mercantildahora.R;

public final class EditProfileFormBuilder extends LambdaBase implements ProductAction {
   public final EditProfileActivity activity;

   public EditProfileFormBuilder(EditProfileActivity activity) {
      super(1);
      this.activity = activity;
   }

   /**
    * Registers five profile fields on the form and binds the save button. Every field passes false
    * and 4 alike; only the id, label and config object differ.
    */
   @Override
   public Object invoke(Object o) {
      FormBuilder form = (FormBuilder) o;
      FormBuilder.addField(form, R.id.cpfEditText, "CPF", false, TrackingUrlTrigger.INSTANCE, 4);
      FormBuilder.addField(form, R.id.phoneEditText, "Telefone", false, PhoneFieldConfig.INSTANCE, 4);
      FormBuilder.addField(form, R.id.emailEditText, "Email", false, EmailFieldConfig.INSTANCE, 4);
      FormBuilder.addField(form, R.id.userNameEditText, "Nome", false, NameInputRules.INSTANCE, 4);
      FormBuilder.addField(form, R.id.birthDateEditText, "Data de nascimento", false, BirthDateFieldConfig.INSTANCE, 4);
      form.onSubmit(R.id.saveButton, new SaveProfileAction(this.activity));
      return NoResult.INSTANCE;
   }
}

/*
 * Shows the signed-in user's profile in an edit form and sends it to the configured CRM. onCreate
 * logs three analytics events and binds the form views, then calls loadCrmProfile. loadCrmProfile
 * looks the customer up by the phone stored under TELEFONE1 and, depending on the CRM company,
 * fetches a customer record, fills the form, or pushes the profile back with saveProfile(true).
 * saveProfile posts the user to the CRM. When the address was included and a profile comes back,
 * finishToCrm records the CRM login in preferences and replaces the task with the CRM screen.
 * loadCrmProfile puts a loading dialog in the shared LoadingDialogHolder, and the callbacks close
 * it through that holder; ToastHolder keeps the last toast so it can be cancelled before a new one
 * appears.
 */
package com.caltanor.core.activities;

import kotlin.collections.MapsKt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.caltanor.core.enums.CRMCompany;
import com.caltanor.core.enums.Gender;
import com.caltanor.core.model.Address;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.UserProfile;
import com.caltanor.core.model.crm.CRMModule;
import com.caltanor.core.model.crm.IzioCRMCustomer;
import com.caltanor.core.singletons.ClientAddresss;

import app.impulse.SessionState;
import app.impulse.PreferencesStore;

import app.crm.AnalyticsTracker;
import app.crm.CrmCustomerService;
import app.crm.CrmUserCallback;
import app.crm.ToastHolder;

import app.cart.Client;

import dialogs.LoadingDialog;

import app.callbacks.EditProfileFormBuilder;
import callbacks.FocusChangeHandler;
import callbacks.IzioCustomerCallback;
import callbacks.PasswordDialogListener;
import app.callbacks.TextCleaner;

import network.RequestExecutor;
import app.support.RequestBuilder;
import app.support.TextHelper;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import caltanor.fgl.com.mercantildahora.R;

import org.json.JSONObject;

import com.github.kittinunf.fuel.core.Method;

import base.BaseActivity;

import databinding.ActivityEditProfileBinding;

import core.AppContext;
import kotlin.collections.CollectionsKt;

import com.google.gson.GsonBuilder;

import app.loading.LoadingDialogHolder;

import com.afollestad.vvalidator.FormsKt;

import com.redmadrobot.inputmask.MaskedTextChangedListener;

import androidx.viewbinding.ViewBindings;

import display.DimensionUtils;

import app.api.ApiClient;

public final class EditProfileActivity extends BaseActivity {
    /**
     * Public constant equal to 0; finishToCrm reports resultCode instead, so a caller waiting on
     * this screen's result sees 1 after a CRM hand-off, not this value.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Result code passed to setResult just before finish in finishToCrm; the constructor fixes it
     * at 1.
     */
    public final int resultCode;

    /**
     * Shared key-value store taken from AppContext. Through this field the screen reads TELEFONE1
     * and CRM_USER_NAME and writes IS_CRM_LOGGED and CRM_USER_ID.
     */
    public final PreferencesStore preferences;

    /**
     * Profile shown in the form and read by saveProfile. It starts as the current stored profile.
     * loadCrmProfile overwrites its telephone and document before the lookup, and the load and
     * save callbacks replace the whole object when the server returns one.
     */
    public UserProfile userProfile;

    /**
     * Spinner choices in display order. fillFields selects the spinner row by the gender's index
     * in this list, so the adapter built from it in onCreate and that lookup agree only while both
     * use this same list.
     */
    public final List<Gender> genders;

    public IzioCRMCustomer izioCustomer;

    /**
     * Views of the edit form. It is null until onCreate has found every view, and each access
     * below throws UninitializedPropertyAccessException naming binding when it is null, so
     * fillFields and saveProfile must not run before onCreate binds.
     */
    public ActivityEditProfileBinding binding;

    public EditProfileActivity() {
        Gender gender = Gender.UNKNOWN;
        Gender gender2 = Gender.MALE;
        this.resultCode = 1;
        // The store and the starting profile are both taken when the activity object is built,
        // before onCreate runs.
        this.preferences = AppContext.getPreferencesStore();
        this.userProfile = UserProfile.Companion.getCurrent();
        // UNKNOWN comes first, so it sits at position 0 and is the spinner's first row until
        // fillFields selects the profile's gender.
        this.genders = CollectionsKt.listOf(new Gender[]{gender, gender2, Gender.FEMALE, Gender.OTHER});
    }

    /**
     * Static, taking the activity as an argument. It closes the loading dialog if it is on screen,
     * records that the CRM login is done, starts the CRM activity with the document's digits, and
     * finishes this screen.
     */
    public static final void finishToCrm(EditProfileActivity editProfileActivity) {
        // The shared dialog may be absent or already closed; it is dismissed only when it exists
        // and is showing, so calling this after another callback has already dismissed it does
        // nothing more.
        if (LoadingDialogHolder.dialog != null) {
            Dialog dialog = LoadingDialogHolder.dialog;
            boolean showing = false;
            if (dialog != null && dialog.isShowing()) {
                showing = true;
            }
            if (showing) {
                Dialog dialog2 = LoadingDialogHolder.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        }
        // These two keys are written before the CRM activity starts, so they are in the store by
        // the time that activity is launched.
        editProfileActivity.preferences.putBoolean("IS_CRM_LOGGED", Boolean.TRUE);
        editProfileActivity.preferences.putString("CRM_USER_ID", TextHelper.onlyDigits(editProfileActivity.userProfile.getDocument()));
        // The target class comes from SessionState, so this screen never names the CRM activity
        // itself.
        Intent intent = new Intent(editProfileActivity, SessionState.getCrmActivityClass());
        // The CRM screen starts a fresh task and every activity of the old task is removed, this
        // one included, so back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // USER_CPF is the same extra key that loadCrmProfile and its IZIO branch read from this
        // screen's own launching intent.
        intent.putExtra("USER_CPF", TextHelper.onlyDigits(editProfileActivity.userProfile.getDocument()));
        editProfileActivity.startActivity(intent);
        // setResult comes before finish, so the code 1 is delivered to whichever activity started
        // this one for a result.
        editProfileActivity.setResult(editProfileActivity.resultCode);
        editProfileActivity.finish();
    }

    /**
     * Copies userProfile into the form. Name, phone, email, CPF, birth date and gender are always
     * written. The address fields are written only when the profile has an address.
     */
    public static final void fillFields(EditProfileActivity editProfileActivity) {
        ActivityEditProfileBinding activityEditProfileBinding = editProfileActivity.binding;
        if (activityEditProfileBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityEditProfileBinding.userName.setText(editProfileActivity.userProfile.getName());
        ActivityEditProfileBinding activityEditProfileBinding2 = editProfileActivity.binding;
        if (activityEditProfileBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityEditProfileBinding2.phone.setText(editProfileActivity.userProfile.getTelephone());
        ActivityEditProfileBinding activityEditProfileBinding3 = editProfileActivity.binding;
        if (activityEditProfileBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityEditProfileBinding3.email.setText(editProfileActivity.userProfile.getEmail());
        ActivityEditProfileBinding activityEditProfileBinding4 = editProfileActivity.binding;
        if (activityEditProfileBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityEditProfileBinding4.cpf.setText(editProfileActivity.userProfile.getDocument());
        ActivityEditProfileBinding activityEditProfileBinding5 = editProfileActivity.binding;
        if (activityEditProfileBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityEditProfileBinding5.birthDate.setText(editProfileActivity.userProfile.getBirthDate());
        ActivityEditProfileBinding activityEditProfileBinding6 = editProfileActivity.binding;
        if (activityEditProfileBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The row is the gender's index in genders; a gender missing from that list makes indexOf
        // return -1.
        activityEditProfileBinding6.genderSpinner.setSelection(editProfileActivity.genders.indexOf(editProfileActivity.userProfile.getGender()));
        Address address = editProfileActivity.userProfile.getAddress();
        // With no address, the street, postal code and other address fields keep what they already
        // hold, such as the CEP prefilled in onCreate.
        if (address != null) {
            ActivityEditProfileBinding activityEditProfileBinding7 = editProfileActivity.binding;
            if (activityEditProfileBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding7.street.setText(address.getStreet());
            ActivityEditProfileBinding activityEditProfileBinding8 = editProfileActivity.binding;
            if (activityEditProfileBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding8.neighborhood.setText(address.getNeighborhood());
            ActivityEditProfileBinding activityEditProfileBinding9 = editProfileActivity.binding;
            if (activityEditProfileBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding9.postalCode.setText(address.getZip());
            ActivityEditProfileBinding activityEditProfileBinding10 = editProfileActivity.binding;
            if (activityEditProfileBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding10.complement.setText(address.getComplement());
            ActivityEditProfileBinding activityEditProfileBinding11 = editProfileActivity.binding;
            if (activityEditProfileBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding11.number.setText(address.getNumber());
            ActivityEditProfileBinding activityEditProfileBinding12 = editProfileActivity.binding;
            if (activityEditProfileBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding12.city.setText(address.getCity());
            ActivityEditProfileBinding activityEditProfileBinding13 = editProfileActivity.binding;
            if (activityEditProfileBinding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding13.state.setText(address.getState());
        }
    }

    /**
     * Reloads the CRM profile. loadCrmProfile takes the phone from the TELEFONE1 preference, not
     * from this argument, so the lookup uses whatever that preference holds at this moment.
     */
    @Override
    public void onPhoneNumberEntered(String phoneNumber) {
        loadCrmProfile();
    }

    /**
     * Asks for a club password when the CRM module requires one. Without a module, or with one
     * that does not use passwords, function1 is invoked at once with null and no dialog appears.
     */
    public final void checkPassword(Function1<? super String, Unit> function1) {
        CRMModule crmModule = SessionState.getCrmModule();
        if (!(crmModule != null && crmModule.getUsesPassword())) {
            function1.invoke(null);
            return;
        }
        // The password case builds the dialog in code: two numeric password fields stacked
        // vertically, with a Continue and a Cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        EditText passwordInput = new EditText(this);
        passwordInput.setHint(getString(R.string.password_6_digits_hint));
        // Each field takes at most 6 characters, on a masked numeric keypad.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        EditText confirmationInput = new EditText(this);
        confirmationInput.setHint(getString(R.string.password_confirm));
        confirmationInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        confirmationInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        LinearLayout linearLayout = new LinearLayout(this);
        // The confirm field sits under the password field.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(passwordInput);
        linearLayout.addView(confirmationInput);
        builder.setTitle(R.string.club_password_hint);
        // The Continue listener receives both inputs, this activity and function1; on this path
        // function1 is not called from this method itself.
        builder.setPositiveButton(R.string.continue_label, new PasswordDialogListener(passwordInput, confirmationInput, this, function1));
        // A null listener lets Cancel just close the dialog, and nothing here invokes function1
        // when the user cancels.
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog create = builder.create();
        // 8 dp is converted to pixels for the current screen density and used as the padding on
        // all four sides of the custom view.
        int padding = DimensionUtils.dpToPx(8, this);
        create.setView(linearLayout, padding, padding, padding, padding);
        create.show();
    }

    /**
     * Looks the customer up by the stored phone and chooses how the form gets filled. When
     * TELEFONE1 is empty nothing happens: there is no dialog and no request, and the form keeps
     * what onCreate set.
     */
    public final void loadCrmProfile() {
        if (this.preferences.getString("TELEFONE1").length() > 0) {
            Bundle extras = getIntent().getExtras();
            // The document comes from the USER_CPF extra of the launching intent; a missing extra
            // or a missing extras bundle becomes an empty string.
            String cpf = (String) (extras != null ? extras.get("USER_CPF") : null);
            if (cpf == null) {
                cpf = "";
            }
            String digitsOnly = TextHelper.onlyDigits(this.preferences.getString("TELEFONE1"));
            // The profile gets the phone digits and the document before the request, so if the
            // lookup returns nothing, the failure branch still shows these two values in the form.
            this.userProfile.setTelephone(digitsOnly);
            this.userProfile.setDocument(cpf);
            (LoadingDialogHolder.dialog = new LoadingDialog(this, null, 2)).setCancelable(false);
            // A new non-cancelable dialog has just replaced whatever LoadingDialogHolder held. It
            // is shown only while the activity is not finishing, but it is stored either way so
            // later dismiss calls find it.
            if (!isFinishing()) {
                Dialog loadingDialog = LoadingDialogHolder.dialog;
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }
            // Receives the lookup result; only the first argument, the profile or null, is read,
            // and the return value is always Unit.
            final class LoadProfileCallback extends Lambda implements Function2 {
                LoadProfileCallback() {
                    super(2);
                }

                @Override
                public Object invoke(Object profile, Object unused) {
                    Unit result;
                    UserProfile userProfile2 = (UserProfile) profile;
                    if (userProfile2 != null) {
                        EditProfileActivity editProfileActivity = EditProfileActivity.this;
                        // A returned profile replaces userProfile and is written to storage before
                        // any branch runs.
                        editProfileActivity.userProfile = userProfile2;
                        userProfile2.createOrUpdateStorage();
                        boolean showing = false;
                        // A non-empty profile with a CRM module goes down a per-company path; an
                        // empty profile, or no module, just closes the dialog and fills the form.
                        if (!editProfileActivity.userProfile.isEmpty() && SessionState.hasCrmModule()) {
                            CRMModule crmModule = SessionState.getCrmModule();
                            CRMCompany company = crmModule != null ? crmModule.getCompany() : null;
                            // IZIO: the customer record is fetched by document and
                            // IzioCustomerCallback continues the flow; this branch does not close
                            // the loading dialog.
                            if (company == CRMCompany.IZIO) {
                                Bundle extras2 = editProfileActivity.getIntent().getExtras();
                                // The USER_CPF extra takes priority; the returned profile's
                                // document is used only when the extra is absent.
                                String document = (String) (extras2 != null ? extras2.get("USER_CPF") : null);
                                if (document == null) {
                                    document = editProfileActivity.userProfile.getDocument();
                                }
                                CrmCustomerService.INSTANCE.fetchCustomer(document, new IzioCustomerCallback(editProfileActivity));
                            } else if (company == CRMCompany.ZOOMBOX) {
                                // ZOOMBOX: the returned profile is shown directly, with no further
                                // request.
                                if (LoadingDialogHolder.dialog != null) {
                                    Dialog dialog = LoadingDialogHolder.dialog;
                                    if (dialog != null && dialog.isShowing()) {
                                        showing = true;
                                    }
                                    if (showing) {
                                        Dialog dialog2 = LoadingDialogHolder.dialog;
                                        if (dialog2 != null) {
                                            dialog2.dismiss();
                                        }
                                    }
                                }
                                EditProfileActivity.fillFields(editProfileActivity);
                            } else {
                                // Any other company: the profile is pushed back with
                                // saveProfile(true), identity fields only. SaveProfileCallback
                                // then closes the dialog and refills the form without leaving this
                                // screen.
                                editProfileActivity.saveProfile(true);
                            }
                        } else {
                            if (LoadingDialogHolder.dialog != null) {
                                Dialog dialog3 = LoadingDialogHolder.dialog;
                                if (dialog3 != null && dialog3.isShowing()) {
                                    showing = true;
                                }
                                if (showing) {
                                    Dialog dialog4 = LoadingDialogHolder.dialog;
                                    if (dialog4 != null) {
                                        dialog4.dismiss();
                                    }
                                }
                            }
                            EditProfileActivity.fillFields(editProfileActivity);
                        }
                        result = Unit.INSTANCE;
                    } else {
                        // result stays null only when the server returned no profile, which is the
                        // one case the block below handles.
                        result = null;
                    }
                    if (result == null) {
                        EditProfileActivity editProfileActivity2 = EditProfileActivity.this;
                        if (LoadingDialogHolder.dialog != null) {
                            Dialog dialog5 = LoadingDialogHolder.dialog;
                            boolean showing = false;
                            if (dialog5 != null && dialog5.isShowing()) {
                                showing = true;
                            }
                            if (showing) {
                                Dialog dialog6 = LoadingDialogHolder.dialog;
                                if (dialog6 != null) {
                                    dialog6.dismiss();
                                }
                            }
                        }
                        // Any earlier toast held in ToastHolder is cancelled and replaced, so the
                        // new error is not queued behind an old message.
                        Toast toast = ToastHolder.toast;
                        if (toast != null) {
                            toast.cancel();
                        }
                        ToastHolder.toast = null;
                        Toast makeText = Toast.makeText(editProfileActivity2,
                                editProfileActivity2.getString(R.string.cannot_recover_userinfo_message), Toast.LENGTH_LONG);
                        ToastHolder.toast = makeText;
                        if (makeText != null) {
                            makeText.show();
                        }
                        // For ZOOMBOX the form is rebuilt from stored values: name from
                        // CRM_USER_NAME, an empty email, and the document set before the request.
                        CRMModule crmModule2 = SessionState.getCrmModule();
                        if ((crmModule2 != null ? crmModule2.getCompany() : null) == CRMCompany.ZOOMBOX) {
                            editProfileActivity2.userProfile.setName(editProfileActivity2.preferences.getString("CRM_USER_NAME"));
                            // The phone is taken from TELEFONE1 as stored, not reduced to digits
                            // as it was before the request.
                            editProfileActivity2.userProfile.setTelephone(editProfileActivity2.preferences.getString("TELEFONE1"));
                            editProfileActivity2.userProfile.setEmail("");
                            EditProfileActivity.fillFields(editProfileActivity2);
                        }
                        // Runs for every company, so ZOOMBOX fills twice. For the others, the form
                        // shows the phone and document set before the request plus whatever else
                        // the current profile already had.
                        EditProfileActivity.fillFields(editProfileActivity2);
                    }
                    return Unit.INSTANCE;
                }
            }
            // The lookup is keyed by the phone digits; everything after it happens in
            // LoadProfileCallback.
            ApiClient.INSTANCE.getService().getCustomerByPhone(digitsOnly, false, new LoadProfileCallback());
        }
    }

    /**
     * Logs the content-view analytics, binds every form view, sets masks and listeners, then
     * starts the CRM lookup and the form validation setup. If any required view is missing, a
     * NullPointerException names it and nothing after the binding runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        String marketName;
        String phoneDigits;
        super.onCreate(bundle);
        AnalyticsTracker companion = AnalyticsTracker.INSTANCE;
        Market current = SessionState.currentMarket;
        Market market = null;
        marketLookup:
        {
            // When SessionState holds no market, one is rebuilt from the JSON stored under
            // CURRENT_MARKET_V7 and cached in SessionState.currentMarket.
            if (current == null) {
                try {
                    PreferencesStore store = AppContext.getPreferencesStore();
                    // An empty stored value leaves market null and skips both the parse and the
                    // read after the try.
                    if (store.getString("CURRENT_MARKET_V7").length() == 0) {
                        break marketLookup;
                    }
                    String json = store.getString("CURRENT_MARKET_V7");
                    // On a successful parse the same object becomes both the cached market and the
                    // local value used for the event name.
                    market = SessionState.currentMarket = new GsonBuilder().create().fromJson(json, Market.class);
                    break marketLookup;
                } catch (Exception e) {
                    // A parse failure clears the cached market; execution then falls through to
                    // the read below, which yields null.
                    SessionState.currentMarket = null;
                }
            }
            // Reached when a market was already cached, or after a failed parse.
            market = SessionState.currentMarket;
        }
        phoneDigits = "";
        // A missing market, or one without a name, is logged as an empty string.
        if (market == null || (marketName = market.getName()) == null) {
            marketName = "";
        }
        Client.Companion clientCompanion = Client.Companion;
        // The phone digits come from the Client singleton and stay an empty string when it has no
        // phone.
        String phoneNumber = clientCompanion.getInstance().phoneNumber;
        if (phoneNumber != null) {
            phoneDigits = TextHelper.onlyDigits(phoneNumber);
        }
        clientCompanion.getInstance();

        // The three payloads carry the same market name and phone digits under each analytics
        // service's own key names; the currency is the fixed string BRL and the item id is always
        // 0.
        Map mesv2 = MapsKt.mapOf(new Pair<>("Mercado", marketName), new Pair<>("fb_content", phoneDigits), new Pair<>("fb_currency", "BRL"), new Pair<>("fb_content_type", "InformaçõesDoCliente"), new Pair<>("fb_content_id", 0L));
        Map m1v2 = MapsKt.mapOf(new Pair<>("Mercado", marketName), new Pair<>("content", phoneDigits), new Pair<>("currency", "BRL"), new Pair<>("content_type", "product"), new Pair<>("item_id", 0L));
        Map m2v2 = MapsKt.mapOf(new Pair<>("Mercado", marketName), new Pair<>("af_content", phoneDigits), new Pair<>("af_currency", "BRL"), new Pair<>("af_content_type", "product"), new Pair<>("af_content_id", 0L));
        companion.logFacebookEvent(this, "fb_mobile_content_view", null, mesv2);
        companion.logFirebaseEvent("select_content", m1v2);
        companion.logAppsFlyerEvent(this, "af_content_view", m2v2);

        // The layout is inflated without a parent, and each required child is then looked up in
        // turn. missingId is set before each lookup, so when one comes back null the exception
        // after this block names exactly that view.
        View view = getLayoutInflater().inflate(R.layout.edit_profile_activity, null, false);
        int missingId;
        bindViews:
        {
            missingId = R.id.addressInfoLayout;
            LinearLayout addressInfoLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.addressInfoLayout);
            if (addressInfoLayout == null) {
                break bindViews;
            }
            missingId = R.id.birthDateEditText;
            EditText birthDateEditText = (EditText) ViewBindings.findChildViewById(view, R.id.birthDateEditText);
            if (birthDateEditText == null) {
                break bindViews;
            }
            missingId = R.id.cityEditText;
            EditText cityEditText = (EditText) ViewBindings.findChildViewById(view, R.id.cityEditText);
            if (cityEditText == null) {
                break bindViews;
            }
            missingId = R.id.complementEditText;
            EditText complementEditText = (EditText) ViewBindings.findChildViewById(view, R.id.complementEditText);
            if (complementEditText == null) {
                break bindViews;
            }
            missingId = R.id.cpfEditText;
            EditText cpfEditText = (EditText) ViewBindings.findChildViewById(view, R.id.cpfEditText);
            if (cpfEditText == null) {
                break bindViews;
            }
            missingId = R.id.emailEditText;
            EditText emailEditText = (EditText) ViewBindings.findChildViewById(view, R.id.emailEditText);
            if (emailEditText == null) {
                break bindViews;
            }
            missingId = R.id.genderSpinner;
            Spinner genderSpinner = (Spinner) ViewBindings.findChildViewById(view, R.id.genderSpinner);
            if (genderSpinner == null) {
                break bindViews;
            }
            missingId = R.id.neighborhoodEditText;
            EditText neighborhoodEditText = (EditText) ViewBindings.findChildViewById(view, R.id.neighborhoodEditText);
            if (neighborhoodEditText == null) {
                break bindViews;
            }
            missingId = R.id.numberEditText;
            EditText numberEditText = (EditText) ViewBindings.findChildViewById(view, R.id.numberEditText);
            if (numberEditText == null) {
                break bindViews;
            }
            missingId = R.id.phoneEditText;
            EditText phoneEditText = (EditText) ViewBindings.findChildViewById(view, R.id.phoneEditText);
            if (phoneEditText == null) {
                break bindViews;
            }
            missingId = R.id.postalCodeEditText;
            EditText postalCodeEditText = (EditText) ViewBindings.findChildViewById(view, R.id.postalCodeEditText);
            if (postalCodeEditText == null) {
                break bindViews;
            }
            missingId = R.id.saveButton;
            Button saveButton = (Button) ViewBindings.findChildViewById(view, R.id.saveButton);
            if (saveButton == null) {
                break bindViews;
            }
            missingId = R.id.stateEditText;
            EditText stateEditText = (EditText) ViewBindings.findChildViewById(view, R.id.stateEditText);
            if (stateEditText == null) {
                break bindViews;
            }
            missingId = R.id.streetEditText;
            EditText streetEditText = (EditText) ViewBindings.findChildViewById(view, R.id.streetEditText);
            if (streetEditText == null) {
                break bindViews;
            }
            missingId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
            if (toolbar == null) {
                break bindViews;
            }
            missingId = R.id.toolbarLayout;
            AppBarLayout toolbarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.toolbarLayout);
            if (toolbarLayout == null) {
                break bindViews;
            }
            missingId = R.id.userAvatarImageView;
            ImageView userAvatarImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.userAvatarImageView);
            if (userAvatarImageView == null) {
                break bindViews;
            }
            missingId = R.id.userNameEditText;
            EditText userNameEditText = (EditText) ViewBindings.findChildViewById(view, R.id.userNameEditText);
            if (userNameEditText == null) {
                break bindViews;
            }
            // The layout's root must be a RelativeLayout; any other root type fails this cast.
            RelativeLayout root = (RelativeLayout) view;
            // binding is assigned inside the setContentView call, before any code below reads it.
            setContentView((this.binding = new ActivityEditProfileBinding(root, addressInfoLayout, birthDateEditText,
                    cityEditText, complementEditText, cpfEditText, emailEditText, genderSpinner, neighborhoodEditText,
                    numberEditText, phoneEditText, postalCodeEditText, saveButton, stateEditText, streetEditText,
                    toolbar, toolbarLayout, userAvatarImageView, userNameEditText)).getRoot());
            List<Gender> list = this.genders;
            // The adapter shows each Gender by its toString, in genders order, which matches the
            // index fillFields selects.
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ActivityEditProfileBinding activityEditProfileBinding = this.binding;
            if (activityEditProfileBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding.genderSpinner.setAdapter(arrayAdapter);
            ActivityEditProfileBinding activityEditProfileBinding2 = this.binding;
            if (activityEditProfileBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            EditText editText = activityEditProfileBinding2.birthDate;
            // Input-mask listeners: the birth date groups 8 digits as 2/2/4, the CPF as 3.3.3-2,
            // the phone as 2 then 5-4, and the postal code as 5-3. For example, typing 12345678 in
            // the postal code shows 12345-678.
            editText.addTextChangedListener(new MaskedTextChangedListener("[00]/[00]/[0000]", editText));
            ActivityEditProfileBinding activityEditProfileBinding3 = this.binding;
            if (activityEditProfileBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            EditText editText2 = activityEditProfileBinding3.cpf;
            editText2.addTextChangedListener(new MaskedTextChangedListener("[000].[000].[000]-[00]", editText2));
            ActivityEditProfileBinding activityEditProfileBinding4 = this.binding;
            if (activityEditProfileBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            EditText editText3 = activityEditProfileBinding4.phone;
            editText3.addTextChangedListener(new MaskedTextChangedListener("([00])[00000]-[0000]", editText3));
            ActivityEditProfileBinding activityEditProfileBinding5 = this.binding;
            if (activityEditProfileBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            EditText editText4 = activityEditProfileBinding5.postalCode;
            editText4.addTextChangedListener(new MaskedTextChangedListener("[00000]-[000]", editText4));
            ActivityEditProfileBinding activityEditProfileBinding6 = this.binding;
            if (activityEditProfileBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding6.phone.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
            ClientAddresss.Companion addressCompanion = ClientAddresss.Companion;
            // A postal code the ClientAddresss singleton already holds is prefilled. The mask
            // listener is attached by now, so the value is formatted like typed input, and
            // fillFields overwrites it only if the profile has an address.
            String cep = addressCompanion.getInstance().getCep();
            if (cep != null && cep.length() > 0) {
                ActivityEditProfileBinding activityEditProfileBinding7 = this.binding;
                if (activityEditProfileBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityEditProfileBinding7.postalCode.setText(addressCompanion.getInstance().getCep());
            }
            ActivityEditProfileBinding activityEditProfileBinding8 = this.binding;
            if (activityEditProfileBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityEditProfileBinding8.postalCode.setOnFocusChangeListener(new FocusChangeHandler(this, 0));
            // The address section shows only when a CRM module is configured.
            if (SessionState.hasCrmModule()) {
                ActivityEditProfileBinding activityEditProfileBinding9 = this.binding;
                if (activityEditProfileBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityEditProfileBinding9.addressInfoLayout.setVisibility(View.VISIBLE);
            }
            // The lookup starts only after all views and listeners are set, since its callbacks
            // call fillFields on binding.
            loadCrmProfile();
            // Form validation is set up through EditProfileFormBuilder after the lookup has
            // started.
            FormsKt.form(this, new EditProfileFormBuilder(this));
            return;
        }
        // Reached only when a required view was not found; getResourceName turns missingId into
        // that view's resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Sends the profile to the CRM as a POST to the module's V1 base URL plus "/user", with body
     * {"user": {...}}. With withoutAddress true only identity fields are sent and the activity
     * stays open.
     * With false the form's address is added and, on success, the user is handed off to the CRM
     * screen. Name, gender, birth date, email and phone come from userProfile, not from the form
     * fields.
     */
    public final void saveProfile(final boolean withoutAddress) {
        // Everything up to sending the request runs inside the try, so a checked exception raised
        // here can be passed on by sneakyThrow.
        try {
            ActivityEditProfileBinding activityEditProfileBinding = this.binding;
            if (activityEditProfileBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The address is read from the form as typed. Only the postal code goes through
            // TextCleaner; the other address fields are sent exactly as their text.
            String cleanText = TextCleaner.cleanText(activityEditProfileBinding.postalCode);
            ActivityEditProfileBinding activityEditProfileBinding2 = this.binding;
            if (activityEditProfileBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String street = activityEditProfileBinding2.street.getText().toString();
            ActivityEditProfileBinding activityEditProfileBinding3 = this.binding;
            if (activityEditProfileBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String neighborhood = activityEditProfileBinding3.neighborhood.getText().toString();
            ActivityEditProfileBinding activityEditProfileBinding4 = this.binding;
            if (activityEditProfileBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String number = activityEditProfileBinding4.number.getText().toString();
            ActivityEditProfileBinding activityEditProfileBinding5 = this.binding;
            if (activityEditProfileBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String complement = activityEditProfileBinding5.complement.getText().toString();
            ActivityEditProfileBinding activityEditProfileBinding6 = this.binding;
            if (activityEditProfileBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String city = activityEditProfileBinding6.city.getText().toString();
            ActivityEditProfileBinding activityEditProfileBinding7 = this.binding;
            if (activityEditProfileBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String state = activityEditProfileBinding7.state.getText().toString();
            String genderShortName;
            // The seven identity fields go into a mutable map so the address can be added
            // afterwards.
            Pair[] fields = new Pair[7];
            // client_id is the document passed through TextHelper.onlyDigits, the same value
            // finishToCrm stores as CRM_USER_ID.
            fields[0] = new Pair<>("client_id", TextHelper.onlyDigits(this.userProfile.getDocument()));
            Gender gender = this.userProfile.getGender();
            // A missing gender, or one without a short name, is sent as UNKNOWN's short name.
            if (gender == null || (genderShortName = gender.getShortName()) == null) {
                genderShortName = Gender.UNKNOWN.getShortName();
            }
            fields[1] = new Pair<>("gender", genderShortName);
            // person_type is always the constant N.
            fields[2] = new Pair<>("person_type", "N");
            String name = this.userProfile.getName();
            if (name == null) {
                name = "";
            }
            fields[3] = new Pair<>("name", name);
            // birth_date comes from parseBirthDate on the profile, not from the masked text in the
            // form.
            fields[4] = new Pair<>("birth_date", this.userProfile.parseBirthDate());
            fields[5] = new Pair<>("email", this.userProfile.getEmail());
            fields[6] = new Pair<>("phone", TextHelper.onlyDigits(this.userProfile.getTelephone()));
            Map user = MapsKt.mutableMapOf(fields);
            // When withoutAddress is false, a nested address object with seven keys is added, with
            // the state sent under federative_unit.
            if (!withoutAddress) {
                user.put("address", MapsKt.mapOf(new Pair<>("postal_code", cleanText), new Pair<>("street", street), new Pair<>("neighborhood", neighborhood), new Pair<>("number", number), new Pair<>("complement", complement), new Pair<>("city", city), new Pair<>("federative_unit", state)));
            }
            // Handles the CRM reply; its profile argument is null when the save produced no
            // profile.
            final class SaveProfileCallback extends Lambda implements Function1 {
                SaveProfileCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object profile) {
                    UserProfile userProfile = (UserProfile) profile;
                    // The loading dialog is closed first on every reply, success or not.
                    if (LoadingDialogHolder.dialog != null) {
                        Dialog dialog = LoadingDialogHolder.dialog;
                        if (dialog != null && dialog.isShowing()) {
                            Dialog dialog2 = LoadingDialogHolder.dialog;
                            if (dialog2 != null) {
                                dialog2.dismiss();
                            }
                        }
                    }
                    if (userProfile != null) {
                        EditProfileActivity editProfileActivity = EditProfileActivity.this;
                        // A returned profile replaces userProfile and is shown at once.
                        editProfileActivity.userProfile = userProfile;
                        EditProfileActivity.fillFields(editProfileActivity);
                        // Only a save that included the address hands off to the CRM screen; an
                        // identity-only save, such as the one from loadCrmProfile, leaves the user
                        // here.
                        if (!withoutAddress) {
                            EditProfileActivity.finishToCrm(editProfileActivity);
                        }
                    }
                    EditProfileActivity editProfileActivity2 = EditProfileActivity.this;
                    // A null profile shows the save-error toast, replacing any earlier toast kept
                    // in ToastHolder.
                    if (userProfile == null) {
                        Toast toast = ToastHolder.toast;
                        if (toast != null) {
                            toast.cancel();
                        }
                        ToastHolder.toast = null;
                        Toast makeText = Toast.makeText(editProfileActivity2,
                                "Ocorreram erros ao salvar suas informa\u00e7\u00f5es, por favor tente novamente", Toast.LENGTH_LONG);
                        ToastHolder.toast = makeText;
                        if (makeText != null) {
                            makeText.show();
                        }
                    }
                    // The form is refilled on every reply. A success is filled twice, and a
                    // failure shows userProfile as it was before the save.
                    EditProfileActivity.fillFields(EditProfileActivity.this);
                    return Unit.INSTANCE;
                }
            }
            SaveProfileCallback saveCallback = new SaveProfileCallback();
            // With no CRM module, or a module with no V1 URL, the base stays empty and the request
            // goes to the bare path /user; with no module the token is null too.
            String crmBaseUrl = "";
            CRMModule crmModule2 = SessionState.getCrmModule();
            if (crmModule2 != null) {
                String mercafacilV1Url = crmModule2.getMercafacilV1Url();
                if (mercafacilV1Url != null) {
                    crmBaseUrl = mercafacilV1Url;
                }
            }
            String path = crmBaseUrl + "/user";
            JSONObject body = new JSONObject();
            // The user map is wrapped as a JSONObject under the single key user, giving a body of
            // the form {"user": {...}}.
            body.put("user", new JSONObject(user));
            CRMModule crmModule3 = SessionState.getCrmModule();
            // saveCallback is handed to CrmUserCallback, which is the object passed to the
            // executor with the built POST request.
            RequestExecutor.execute(RequestBuilder.build(path, crmModule3 == null ? null : crmModule3.getToken(), Method.POST, body.toString(), null, 8),
                    new CrmUserCallback(saveCallback));
        } catch (Throwable throwable) {
            // Any throwable raised while building or sending the request, such as a JSONException
            // from body.put, leaves this method as is, not wrapped.
            throw EditProfileActivity.<RuntimeException>sneakyThrow(throwable);
        }
    }

    /**
     * Returns to MarketMenuActivity and closes this screen; nothing from the form is saved on this
     * path.
     */
    public final void voltarEditarPerfil(View view) {
        // An existing MarketMenuActivity is brought forward and the activities above it are closed.
        startActivity(new Intent(this, MarketMenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // This screen is finished whether or not MarketMenuActivity was already in the task.
        finish();
    }

    // Rethrows any throwable (including checked ones such as JSONException) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The method's RuntimeException return type lets callers write throw sneakyThrow(t) with
        // no return after it, and the method never returns normally. T is erased, so this cast is
        // not checked at run time and the original throwable is thrown without wrapping.
        throw (T) thrown;
    }
}

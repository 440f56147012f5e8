/*
 * Runs a checkout screen that collects the client's identity, contact and delivery-address data.
 * onCreate inflates the binding and fills every field from the Client, ClientAddresss and
 * CartManager singletons and from the stored market. It adapts the layout for business clients and
 * drive-thru orders, starts the phone, market-info and missing-item requests, and then builds the
 * validation form. A valid submit from continueButton reaches informationToPayment, which writes
 * the fields back into the singletons, saves them and opens OrderFinalizationActivity. The market
 * is taken from SessionState.currentMarket, or else parsed from the "CURRENT_MARKET_V7" preference
 * and cached back into SessionState.
 */
package com.caltanor.core.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.GsonBuilder;
import com.caltanor.core.enums.DeliveryType;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.Market;
import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import datasource.MarketDataSource;
import base.BaseActivity;

import app.cart.CartManager;
import app.cart.Client;

import core.AppContext;
import databinding.InformationActivityBinding;
import dialogs.LoadingDialog;

import app.callbacks.ActivityLauncher;
import handlers.ClientLookupCallback;
import handlers.ClientLookupHandler;
import handlers.ClientMarketCallback;
import handlers.InformationCheckedChangeListener;
import handlers.InformationEventListener;
import handlers.InformationScrollListener;
import handlers.MarketInfoCallback;
import handlers.MissingItemsOptionsCallback;
import handlers.PhoneFocusChangeListener;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.loading.LoadingDialogHolder;
import app.api.ApiClient;
import observers.ActivityObservers;

import app.impulse.PreferencesStore;
import app.impulse.SessionState;

import app.impulse.PhoneFormatter;

import app.callbacks.DateInputBuilder;
import app.callbacks.EmailFieldConfig;
import app.callbacks.InformationFormConfig;
import app.callbacks.InputConfigurator;
import app.callbacks.NameInputRules;
import app.callbacks.NotValidatedCheck;
import app.callbacks.PostalCodeFieldConfig;
import app.callbacks.TextCleaner;

import com.afollestad.vvalidator.FormsKt;
import com.afollestad.vvalidator.form.Form;

import kotlin.Unit;

public final class InformationActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    /**
     * Null until onCreate assigns it. Nearly every access in onCreate checks for null first and
     * throws an UninitializedPropertyAccessException, while informationToPayment dereferences it
     * directly, so that method must not run before onCreate.
     */
    public InformationActivityBinding binding;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Static initializers run in text order, so the block above sets DEFAULT_VALUE to 0 before
     * this copy is taken; both constants are 0.
     */
    public static final int REQUEST_CODE = DEFAULT_VALUE;

    /**
     * Static, and the activity argument is only null-checked; the result depends solely on
     * CartManager's businessClient flag. buildForm uses it as the document field's label, and
     * onCreate applies the same two texts as the field's hint.
     */
    public static final String getDocumentHint(InformationActivity activity) {
        Objects.requireNonNull(activity);
        return CartManager.Companion.getInstance().businessClient ? "CNPJ*" : "CPF*";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding has to be stored before anything else in onCreate runs, because every later
        // step reads views through this.binding.
        InformationActivityBinding inflate = InformationActivityBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        Client.Companion clientCompanion = Client.Companion;
        // The stored "TELEFONE1" preference overwrites the singleton's number on every creation.
        // As a result, the recreate() in onPhoneNumberEntered shows whatever number is stored now.
        clientCompanion.getInstance().phoneNumber = AppContext.getPreferences().getString("TELEFONE1");
        String phoneNumber = clientCompanion.getInstance().phoneNumber;
        // A blocking, non-cancelable dialog is kept in the static LoadingDialogHolder rather than
        // in this activity. It is shown only while the activity is not finishing, because showing
        // a dialog on a finishing activity can fail on Android.
        if (phoneNumber != null) {
            (LoadingDialogHolder.dialog = new LoadingDialog(this, null, 2)).setCancelable(false);
            if (!isFinishing()) {
                LoadingDialog loadingDialog = LoadingDialogHolder.dialog;
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }
            // The handler holds this activity and the raw stored number, while the request itself
            // gets the number after PhoneFormatter.stripFormatting.
            ClientLookupHandler lookupHandler = new ClientLookupHandler(this, phoneNumber);
            ApiClient.INSTANCE.getService().getCustomerByPhone(PhoneFormatter.stripFormatting(phoneNumber), false,
                    new ClientLookupCallback(lookupHandler));
        }
        // Reads the current market from the preferences when it is not cached yet
        Market currentMarket;
        if (SessionState.currentMarket == null) {
            try {
                PreferencesStore preferences = AppContext.getPreferences();
                // An empty stored string means that no market is chosen. A parse failure or any
                // other exception clears SessionState.currentMarket and also leaves the local
                // market null.
                if (preferences.getString("CURRENT_MARKET_V7").length() == 0) {
                    currentMarket = null;
                } else {
                    String json = preferences.getString("CURRENT_MARKET_V7");
                    currentMarket = new GsonBuilder().create().fromJson(json, Market.class);
                    SessionState.currentMarket = currentMarket;
                }
            } catch (Exception exception) {
                SessionState.currentMarket = null;
                currentMarket = SessionState.currentMarket;
            }
        } else {
            currentMarket = SessionState.currentMarket;
        }
        // True only when a market exists and getHasMeliuz() returns true. For example, with no
        // stored market the flag is false and the checkbox is set to GONE.
        boolean hasMeliuz = ((currentMarket == null || !currentMarket.getHasMeliuz()) ? null : 1) != null;
        if (hasMeliuz) {
            InformationActivityBinding informationActivityBinding = this.binding;
            if (informationActivityBinding != null) {
                informationActivityBinding.hasMeliuzCheckBox.setVisibility(View.VISIBLE);
            } else {
                // The Kotlin helper always throws, so the following throw null is never reached.
                // The same pair guards each binding read below.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else if (!hasMeliuz) {
            InformationActivityBinding informationActivityBinding2 = this.binding;
            if (informationActivityBinding2 != null) {
                informationActivityBinding2.hasMeliuzCheckBox.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        DeliveryMethod deliveryMethod = CurrentOrder.Companion.getInstance().getDeliveryMethod();
        // A null delivery method counts as not needing a full address, so the number field keeps
        // its layout state.
        if (deliveryMethod != null ? deliveryMethod.getNeedsFullAdress() : false) {
            InformationActivityBinding informationActivityBinding3 = this.binding;
            if (informationActivityBinding3 != null) {
                informationActivityBinding3.numberEditText.setEnabled(false);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        InformationActivityBinding informationActivityBinding4 = this.binding;
        if (informationActivityBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The same listener class is reused for exemptedSwitch with the argument 1 instead of 0.
        informationActivityBinding4.hasMeliuzCheckBox.setOnCheckedChangeListener(new InformationCheckedChangeListener(this, 0));
        InformationActivityBinding informationActivityBinding5 = this.binding;
        if (informationActivityBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding5.cepEditText.setText(ClientAddresss.Companion.getInstance().getCep());
        InformationActivityBinding informationActivityBinding6 = this.binding;
        if (informationActivityBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding6.streetEditText.setText(ClientAddresss.Companion.getInstance().getStreet());
        InformationActivityBinding informationActivityBinding7 = this.binding;
        if (informationActivityBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding7.neighborhoodEditText.setText(ClientAddresss.Companion.getInstance().getNeighborhood());
        // The street field is enabled and given a hint only when the address allows it; otherwise
        // it keeps whatever enabled state the layout gives it.
        if (ClientAddresss.Companion.getInstance().getCanEditStreet()) {
            InformationActivityBinding informationActivityBinding8 = this.binding;
            if (informationActivityBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding8.streetEditText.setEnabled(true);
            InformationActivityBinding informationActivityBinding9 = this.binding;
            if (informationActivityBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding9.streetEditText.setHint(caltanor.fgl.com.mercantildahora.R.string.dicaDigiteRua);
        }
        String number = ClientAddresss.Companion.getInstance().getNumber();
        if (number != null) {
            // A stored number equal to "Drivethru" is cleared for every non-drive-thru order
            // before the number field is filled, so that text does not show up as a house number.
            if (Intrinsics.areEqual(ClientAddresss.Companion.getInstance().getNumber(), "Drivethru") && !this.isDriveThru()) {
                ClientAddresss.Companion.getInstance().setNumber("");
            }
        }

        InformationActivityBinding informationActivityBinding10 = this.binding;
        if (informationActivityBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding10.numberEditText.setText(ClientAddresss.Companion.getInstance().getNumber());
        InformationActivityBinding informationActivityBinding11 = this.binding;
        if (informationActivityBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding11.complementEditText.setText(ClientAddresss.Companion.getInstance().getComplement());
        InformationActivityBinding informationActivityBinding12 = this.binding;
        if (informationActivityBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding12.referenceEditText.setText(ClientAddresss.Companion.getInstance().getReferenceSpot());
        InformationActivityBinding informationActivityBinding13 = this.binding;
        if (informationActivityBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding13.nameEditText.setText(clientCompanion.getInstance().name);
        InformationActivityBinding informationActivityBinding14 = this.binding;
        if (informationActivityBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding14.documentEditText.setText(clientCompanion.getInstance().cpf);
        InformationActivityBinding informationActivityBinding15 = this.binding;
        if (informationActivityBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding15.emailEditText.setText(clientCompanion.getInstance().email);
        // The state-registration text and the exemption switch are filled only for business
        // clients, and the layout shows their container only in that case.
        if (CartManager.Companion.getInstance().businessClient) {
            InformationActivityBinding informationActivityBinding16 = this.binding;
            if (informationActivityBinding16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding16.stateRegistrationEditText.setText(clientCompanion.getInstance().stateRegistration);
            InformationActivityBinding informationActivityBinding17 = this.binding;
            if (informationActivityBinding17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding17.exemptedSwitch.setChecked(clientCompanion.getInstance().exemptedFromStateRegistration);
        }
        InformationActivityBinding informationActivityBinding18 = this.binding;
        if (informationActivityBinding18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        String clientPhoneNumber = clientCompanion.getInstance().phoneNumber;
        // The "+55" text is removed, so "+5511987654321" becomes "11987654321"; a null number
        // gives an empty field. The mask listener is attached only after this call, so this
        // prefilled text is not reformatted.
        informationActivityBinding18.phoneNumberEditText.setText(clientPhoneNumber == null ? null : StringsKt.replace(clientPhoneNumber, "+55", "", false));
        String secondPhoneNumber = clientCompanion.getInstance().secondPhoneNumber;
        // Both checks must pass. A value of "   " is non-empty but blank, so it is not copied into
        // the field.
        if (secondPhoneNumber != null && secondPhoneNumber.length() > 0) {
            String currentSecondPhoneNumber = clientCompanion.getInstance().secondPhoneNumber;
            if (currentSecondPhoneNumber != null && !StringsKt.isBlank(currentSecondPhoneNumber)) {
                InformationActivityBinding informationActivityBinding19 = this.binding;
                if (informationActivityBinding19 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                informationActivityBinding19.secondPhoneNumberEditText.setText(clientCompanion.getInstance().secondPhoneNumber);
            }
        }
        InformationActivityBinding informationActivityBinding20 = this.binding;
        if (informationActivityBinding20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding20.additionalInfoEditText.setText(clientCompanion.getInstance().preferences);
        // Persists the singleton right after prefilling, including the phone number just read from
        // preferences.
        clientCompanion.getInstance().save();
        InformationActivityBinding informationActivityBinding21 = this.binding;
        if (informationActivityBinding21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // LinearLayoutManager orientation 1 is vertical, not reversed.
        informationActivityBinding21.missingItemsOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        InformationActivityBinding informationActivityBinding22 = this.binding;
        if (informationActivityBinding22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        EditText birthDateInput = informationActivityBinding22.birthDateEditText;
        Intrinsics.checkNotNullExpressionValue(birthDateInput, "binding.birthDateEditText");
        // The mask reshapes typed digits, so "01021990" becomes "01/02/1990". It is attached after
        // the field was filled, so only later edits are masked.
        birthDateInput.addTextChangedListener(new MaskedTextChangedListener("[00]/[00]/[0000]", birthDateInput));
        if (CartManager.Companion.getInstance().businessClient) {
            InformationActivityBinding informationActivityBinding23 = this.binding;
            if (informationActivityBinding23 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            EditText documentInput = informationActivityBinding23.documentEditText;
            Intrinsics.checkNotNullExpressionValue(documentInput, "binding.documentEditText");
            // The business mask takes 14 digits, so "12345678000190" becomes "12.345.678/0001-90".
            documentInput.addTextChangedListener(new MaskedTextChangedListener("[00].[000].[000]/[0000]-[00]", documentInput));
        } else {
            InformationActivityBinding informationActivityBinding24 = this.binding;
            if (informationActivityBinding24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            EditText documentInput = informationActivityBinding24.documentEditText;
            Intrinsics.checkNotNullExpressionValue(documentInput, "binding.documentEditText");
            // The mask for other clients takes 11 digits, so "12345678901" becomes
            // "123.456.789-01". The document text filled earlier is not reformatted.
            documentInput.addTextChangedListener(new MaskedTextChangedListener("[000].[000].[000]-[00]", documentInput));
        }
        InformationActivityBinding informationActivityBinding25 = this.binding;
        if (informationActivityBinding25 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding25.documentTextInpuLayout.setHint(CartManager.Companion.getInstance().businessClient ? "CNPJ*" : "CPF*");
        InformationActivityBinding informationActivityBinding26 = this.binding;
        if (informationActivityBinding26 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        EditText phoneInput = informationActivityBinding26.phoneNumberEditText;
        Intrinsics.checkNotNullExpressionValue(phoneInput, "binding.phoneNumberEditText");
        // The phone mask turns "11987654321" into "(11) 9 8765-4321".
        phoneInput.addTextChangedListener(new MaskedTextChangedListener("([00]) [0] [0000]-[0000]", phoneInput));
        InformationActivityBinding informationActivityBinding27 = this.binding;
        if (informationActivityBinding27 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Editable text = informationActivityBinding27.secondPhoneNumberEditText.getText();
        // A null or blank second number is replaced by an empty string before its mask is
        // attached, so the field starts truly empty instead of holding whitespace.
        if (text == null || StringsKt.isBlank(text)) {
            InformationActivityBinding informationActivityBinding28 = this.binding;
            if (informationActivityBinding28 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding28.secondPhoneNumberEditText.setText("");
        }

        InformationActivityBinding informationActivityBinding29 = this.binding;
        if (informationActivityBinding29 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        EditText secondPhoneInput = informationActivityBinding29.secondPhoneNumberEditText;
        Intrinsics.checkNotNullExpressionValue(secondPhoneInput, "binding.secondPhoneNumberEditText");
        secondPhoneInput.addTextChangedListener(new MaskedTextChangedListener("([00]) [0] [0000]-[0000]", secondPhoneInput));
        InformationActivityBinding informationActivityBinding30 = this.binding;
        if (informationActivityBinding30 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // TYPE_NULL opens no keyboard. The number changes only through
        // PhoneFocusChangeListener, and onPhoneNumberChanged then rebuilds the screen.
        informationActivityBinding30.phoneNumberEditText.setInputType(InputType.TYPE_NULL);
        InformationActivityBinding informationActivityBinding31 = this.binding;
        if (informationActivityBinding31 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding31.phoneNumberEditText.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
        InformationActivityBinding informationActivityBinding32 = this.binding;
        if (informationActivityBinding32 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding32.exemptedSwitch.setOnCheckedChangeListener(new InformationCheckedChangeListener(this, 1));
        InformationActivityBinding informationActivityBinding33 = this.binding;
        if (informationActivityBinding33 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // This replaces the whole input type of the street field.
        informationActivityBinding33.streetEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The drive-thru layout hides every address input and moves e-mail's next focus to
        // additionalInfoEditText so that focus skips the hidden fields. It also nulls street and
        // number in the singleton and in the fields, which overrides the "Drivethru" handling
        // above.
        if (isDriveThru()) {
            InformationActivityBinding informationActivityBinding34 = this.binding;
            if (informationActivityBinding34 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding34.emailEditText.setNextFocusDownId(caltanor.fgl.com.mercantildahora.R.id.additionalInfoEditText);
            InformationActivityBinding informationActivityBinding35 = this.binding;
            if (informationActivityBinding35 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding35.cepTextInputLayout.setVisibility(View.GONE);
            InformationActivityBinding informationActivityBinding36 = this.binding;
            if (informationActivityBinding36 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding36.streetTextInputLayout.setVisibility(View.GONE);
            InformationActivityBinding informationActivityBinding37 = this.binding;
            if (informationActivityBinding37 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding37.referenceTextInputLayout.setVisibility(View.GONE);
            InformationActivityBinding informationActivityBinding38 = this.binding;
            if (informationActivityBinding38 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding38.neighborhoodTextInputLayout.setVisibility(View.GONE);
            InformationActivityBinding informationActivityBinding39 = this.binding;
            if (informationActivityBinding39 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding39.numberTextInputLayout.setVisibility(View.GONE);
            InformationActivityBinding informationActivityBinding40 = this.binding;
            if (informationActivityBinding40 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding40.districtAndComplementEditText.setVisibility(View.GONE);
            ClientAddresss.Companion.getInstance().setNumber(null);
            ClientAddresss.Companion.getInstance().setStreet(null);
            InformationActivityBinding informationActivityBinding41 = this.binding;
            if (informationActivityBinding41 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding41.numberEditText.setText(null);
            InformationActivityBinding informationActivityBinding42 = this.binding;
            if (informationActivityBinding42 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding42.streetEditText.setText(null);
        }
        // A business client sees the optional-email note and the state-registration block, and the
        // birth date is cleared and hidden. The birth-date form rule, which the buildForm comment
        // says applies only to other clients, is then not applied to this hidden field.
        if (CartManager.Companion.getInstance().businessClient) {
            InformationActivityBinding informationActivityBinding43 = this.binding;
            if (informationActivityBinding43 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding43.optionalEmailTextView.setVisibility(View.VISIBLE);
            InformationActivityBinding informationActivityBinding44 = this.binding;
            if (informationActivityBinding44 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding44.stateRegistrationContainer.setVisibility(View.VISIBLE);
            InformationActivityBinding informationActivityBinding45 = this.binding;
            if (informationActivityBinding45 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding45.birthDateEditText.setText(null);
            InformationActivityBinding informationActivityBinding46 = this.binding;
            if (informationActivityBinding46 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            informationActivityBinding46.birthDateTextInputLayout.setVisibility(View.GONE);
        }
        ActivityObservers.register(this, new InformationEventListener(this));
        Market market;
        if (SessionState.currentMarket == null) {
            try {
                AppContext appContext2 = AppContext.INSTANCE;
                PreferencesStore preferences = AppContext.getPreferences();
                if (preferences.getString("CURRENT_MARKET_V7").length() == 0) {
                    market = null;
                } else {
                    String json = preferences.getString("CURRENT_MARKET_V7");
                    market = new GsonBuilder().create().fromJson(json, Market.class);
                    SessionState.currentMarket = market;
                }
            } catch (Exception exception) {
                SessionState.currentMarket = null;
                market = SessionState.currentMarket;
            }
        } else {
            market = SessionState.currentMarket;
        }
        AppContext appContext3 = AppContext.INSTANCE;
        // A second lookup by phone reads the number from preferences again and passes the resolved
        // market and the stripped number to ClientMarketCallback.
        String phone = PhoneFormatter.stripFormatting(AppContext.getPreferences().getString("TELEFONE1"));
        MarketDataSource apiService = ApiClient.INSTANCE.getService();
        String marketId;
        if (market == null || (marketId = market.getId()) == null) {
            marketId = "";
        }
        apiService.getCustomerByPhone(phone, false, new ClientMarketCallback(market, phone));
        Market appInfosMarket;
        if (SessionState.currentMarket == null) {
            try {
                PreferencesStore preferences = AppContext.getPreferences();
                if (preferences.getString("CURRENT_MARKET_V7").length() == 0) {
                    appInfosMarket = null;
                } else {
                    String json = preferences.getString("CURRENT_MARKET_V7");
                    appInfosMarket = new GsonBuilder().create().fromJson(json, Market.class);
                    SessionState.currentMarket = appInfosMarket;
                }
            } catch (Exception exception) {
                SessionState.currentMarket = null;
                appInfosMarket = SessionState.currentMarket;
            }
        } else {
            appInfosMarket = SessionState.currentMarket;
        }
        // Market app infos are requested only when both a market and its id exist.
        if (appInfosMarket != null) {
            String appInfosMarketId = appInfosMarket.getId();
            if (appInfosMarketId != null) {
                ApiClient.INSTANCE.getService().getMarketAppInfos(appInfosMarketId, new MarketInfoCallback(this));
            }
        }
        Market optionsMarket;
        if (SessionState.currentMarket == null) {
            try {
                AppContext appContext4 = AppContext.INSTANCE;
                PreferencesStore preferences = AppContext.getPreferences();
                if (preferences.getString("CURRENT_MARKET_V7").length() == 0) {
                    optionsMarket = null;
                } else {
                    String json = preferences.getString("CURRENT_MARKET_V7");
                    optionsMarket = new GsonBuilder().create().fromJson(json, Market.class);
                    SessionState.currentMarket = optionsMarket;
                }
            } catch (Exception exception) {
                SessionState.currentMarket = null;
                optionsMarket = SessionState.currentMarket;
            }
        } else {
            optionsMarket = SessionState.currentMarket;
        }
        // The options request is always sent, with an empty id when there is no market or the
        // market has no id.
        String optionsMarketId = "";
        if (optionsMarket != null) {
            String id = optionsMarket.getId();
            if (id != null) {
                optionsMarketId = id;
            }
        }
        InformationActivityBinding informationActivityBinding47 = this.binding;
        if (informationActivityBinding47 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // continueButton starts GONE, and nothing in this class makes it visible again.
        informationActivityBinding47.continueButton.setVisibility(View.GONE);
        ApiClient.INSTANCE.getService().getMissingItemOptions(optionsMarketId, new MissingItemsOptionsCallback(this));
        final Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        String action = intent.getAction();
        Uri data = intent.getData();
        // A VIEW intent carrying data restarts the app at SplashActivity in a new task, and the
        // existing task is cleared. This activity does not finish itself here.
        if (Intrinsics.areEqual(Intent.ACTION_VIEW, action) && data != null) {
            ActivityLauncher.startActivityWithFlags(applicationContext, SplashActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        InformationActivityBinding informationActivityBinding48 = this.binding;
        if (informationActivityBinding48 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        informationActivityBinding48.informationsScrollView.getViewTreeObserver().addOnScrollChangedListener(new InformationScrollListener(this));
        // The form is built last, after every field is filled and the layout is set; its return
        // value is not kept.
        buildForm();
    }

    /**
     * Repeats the VIEW-with-data check from onCreate, on the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Only the parameter is checked, because super.onNewIntent does not call setIntent and
        // getIntent() still returns the launch intent.
        Intrinsics.checkNotNullExpressionValue(intent, "getIntent()");
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intrinsics.checkNotNullParameter(applicationContext, "context");
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intrinsics.areEqual(Intent.ACTION_VIEW, action) && data != null) {
            ActivityLauncher.startActivityWithFlags(applicationContext, SplashActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    @Override
    public void onPhoneNumberEntered(String phoneNumber) {
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        // Recreating reruns onCreate, which reloads the number from the "TELEFONE1" preference and
        // repeats every request. The parameter is only null-checked.
        recreate();
    }

    /**
     * A null delivery method gives null, which is not DRIVETHRU, so the result is false.
     */
    public final boolean isDriveThru() {
        DeliveryMethod deliveryMethod = CurrentOrder.Companion.getInstance().getDeliveryMethod();
        return (deliveryMethod == null ? null : deliveryMethod.getType()) == DeliveryType.DRIVETHRU;
    }

    public final boolean isDeliveryDriveThru() {
        return isDriveThru();
    }

    /**
     * The checkout form over this screen's fields. continueButton checks it; a valid form goes on
     * to informationToPayment. A business client's e-mail may stay empty, and the CPF and birth
     * date rules apply only to other clients; the address rules are off for drive-thru.
     */
    public final Form buildForm() {
        return FormsKt.form(this, form -> {
            form.input(caltanor.fgl.com.mercantildahora.R.id.nameEditText, "Nome", false, NameInputRules.INSTANCE);
            // The label comes from getDocumentHint, so it reads "CNPJ*" or "CPF*" to match the
            // field's hint.
            form.input(caltanor.fgl.com.mercantildahora.R.id.documentEditText, getDocumentHint(this), false, new InputConfigurator(this));
            form.input(caltanor.fgl.com.mercantildahora.R.id.birthDateEditText, "Data de nascimento", false, new DateInputBuilder(this));
            // The third argument is the business-client flag, which makes e-mail optional only for
            // business clients.
            form.input(caltanor.fgl.com.mercantildahora.R.id.emailEditText, "Email", CartManager.Companion.getInstance().businessClient, EmailFieldConfig.INSTANCE);
            form.input(caltanor.fgl.com.mercantildahora.R.id.phoneNumberEditText, "Telefone", false, phone -> {
                phone.isNotEmpty().description("Digite seu telefone");
                // The field holds the stored digits or the masked number: an area code and 8 or 9 digits.
                phone.assertThat("O telefone inserido \u00e9 inv\u00e1lido", field -> {
                    // For example, "(11) 9 8765-4321" cleans to 11 digits and passes, "(11)
                    // 8765-4321" cleans to 10 and passes, and "8765-4321" cleans to 8 and fails.
                    int digits = TextCleaner.cleanText(field).length();
                    return digits >= 10 && digits <= 11;
                });
                return Unit.INSTANCE;
            });
            form.input(caltanor.fgl.com.mercantildahora.R.id.cepEditText, "CEP", false, cep -> {
                // The postal-code rules from PostalCodeFieldConfig run only when
                // NotValidatedCheck, built with this activity, allows them.
                cep.conditional(new NotValidatedCheck(this), PostalCodeFieldConfig.INSTANCE);
                return Unit.INSTANCE;
            });
            form.input(caltanor.fgl.com.mercantildahora.R.id.numberEditText, "N\u00famero", false, new InformationFormConfig(this));
            // The callback runs from continueButton, so submitting depends on that button being
            // visible.
            form.submitWith(caltanor.fgl.com.mercantildahora.R.id.continueButton, result -> {
                informationToPayment();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * The continue step of a valid form: the fields go into the Client singleton (the state
     * registration only for a business client) and, unless it is a drive-thru, into the
     * ClientAddresss one; both are stored and the payment screen opens.
     */
    public final void informationToPayment() {
        InformationActivityBinding fields = this.binding;
        Client client = Client.Companion.getInstance();
        // Only name and e-mail are trimmed. The document keeps its mask punctuation, as in
        // "123.456.789-01", and the phone is stored as the field shows it, without the "+55"
        // removed in onCreate.
        client.name = fields.nameEditText.getText().toString().trim();
        client.cpf = fields.documentEditText.getText().toString();
        client.email = fields.emailEditText.getText().toString().trim();
        client.phoneNumber = fields.phoneNumberEditText.getText().toString();
        client.secondPhoneNumber = fields.secondPhoneNumberEditText.getText().toString();
        client.preferences = fields.additionalInfoEditText.getText().toString();
        // For other clients, the stored state registration and exemption values are left as they
        // were.
        if (CartManager.Companion.getInstance().businessClient) {
            client.stateRegistration = fields.stateRegistrationEditText.getText().toString();
            client.exemptedFromStateRegistration = fields.exemptedSwitch.isChecked();
        }
        // The client is saved on every path, while the address is saved only for non-drive-thru
        // orders, so a drive-thru order leaves the stored address untouched.
        client.save();
        if (!isDriveThru()) {
            ClientAddresss address = ClientAddresss.Companion.getInstance();
            address.setCep(fields.cepEditText.getText().toString());
            address.setStreet(fields.streetEditText.getText().toString());
            address.setNumber(fields.numberEditText.getText().toString());
            address.setNeighborhood(fields.neighborhoodEditText.getText().toString());
            address.setComplement(fields.complementEditText.getText().toString());
            address.setReferenceSpot(fields.referenceEditText.getText().toString());
            address.save();
        }
        // The next screen opens without finishing this one, so Back returns to the filled form.
        startActivity(new Intent(this, OrderFinalizationActivity.class));
    }

    public final void informationToCart(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intent intent = new Intent(this, CartActivity.class);
        // CLEAR_TOP brings an existing CartActivity forward and removes the activities above it,
        // and this activity then finishes itself as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public final void informationToScheduling(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        DeliveryMethod deliveryMethod = CurrentOrder.Companion.getInstance().getDeliveryMethod();
        // The activity finishes only when there is no delivery method or its preparation time is
        // null. With a method whose preparation time is set, the tap does nothing.
        if ((deliveryMethod == null ? null : deliveryMethod.getPreparationTime()) == null) {
            finish();
        }
    }
}

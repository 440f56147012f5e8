package com.caltanor.core.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewKt;

import com.afollestad.vvalidator.FormsKt;
import com.caltanor.core.model.PaymentType;
import com.github.kittinunf.fuel.FuelKt;
import com.github.kittinunf.fuel.json.FuelJson;

import app.callbacks.AddressFormFiller;
import app.callbacks.ExclusiveFlagCondition;
import app.callbacks.HouseNumberRules;
import app.callbacks.OnlinePaymentConfigurator;
import app.callbacks.PostalCodeFieldConfig;
import app.loading.LoadingDialogHolder;
import app.support.TextHelper;
import caltanor.fgl.com.mercantildahora.R;
import common.AppConfigManager;
import databinding.OnlinePaymentBinding;
import dialogs.LoadingDialog;
import kotlin.Unit;
import network.RequestExecutor;

/**
 * The online payment of the order about to be placed, opened by the payment step for its online
 * payment type ("payment_type"): by card or by PIX. Paying by card asks for the card number (its
 * rules are the provider's, the payment type's company) and the billing address, filled in from its
 * postal code. A valid form answers the payment step, which then places the order.
 */
public final class OnlinePaymentActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 2;

    public OnlinePaymentBinding binding;
    public String provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OnlinePaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        PaymentType paymentType = (PaymentType) getIntent().getSerializableExtra("payment_type");
        provider = paymentType == null ? null : paymentType.getCompany();
        binding.cardRadioButton.setOnClickListener(view -> buildForm());
        binding.pixRadioButton.setOnClickListener(view -> buildForm());
        TextViewKt.doAfterTextChanged(binding.cepInput, text -> {
            String cep = TextHelper.onlyDigits(String.valueOf(text));
            if (cep.length() == 8) {
                lookUpAddress(cep);
            }
            return Unit.INSTANCE;
        });
        buildForm();
    }

    /**
     * The form of the choice made. Its conditions keep the choice they were built with, so each
     * choice builds the form again: the card rules hold when paying by card and not by PIX.
     */
    private void buildForm() {
        boolean pix = binding.pixRadioButton.isChecked();
        boolean card = binding.cardRadioButton.isChecked();
        binding.cardFields.setVisibility(card ? View.VISIBLE : View.GONE);
        FormsKt.form(this, form -> {
            form.input(R.id.cardNumberInput, "Cartão", false, new OnlinePaymentConfigurator(pix, card, this));
            form.input(R.id.cepInput, "CEP", false, cep -> {
                cep.conditional(new ExclusiveFlagCondition(pix, card), PostalCodeFieldConfig.INSTANCE);
                return Unit.INSTANCE;
            });
            form.input(R.id.numberInput, "N\u00famero", false, number -> {
                number.conditional(new ExclusiveFlagCondition(pix, card), HouseNumberRules.INSTANCE);
                return Unit.INSTANCE;
            });
            form.submitWith(R.id.confirmButton, result -> {
                setResult(RESULT_OK);
                finish();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /** Looks the postal code up; AddressFormFiller closes the loading dialog and fills the address (empties it on a failure). */
    private void lookUpAddress(String cep) {
        LoadingDialogHolder.dialog = new LoadingDialog(this, null, 2);
        LoadingDialogHolder.dialog.show();
        AddressFormFiller filler = new AddressFormFiller(this);
        String url = AppConfigManager.Companion.getInstance().config.cepUrl + "/" + cep + "/json/";
        RequestExecutor.execute(FuelKt.httpGet(url, null), (request, response, result) -> {
            FuelJson json = result.component1();
            filler.invoke(json == null ? null : json.obj());
            return Unit.INSTANCE;
        });
    }
}

package com.caltanor.core.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.vvalidator.FormsKt;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import app.callbacks.CheckoutFormBuilder;
import app.databinding.ActivityPicPayCheckoutBinding;

/**
 * The PicPay checkout of the order just placed: the buyer's name, surname, phone, e-mail and CPF.
 * A valid form (CheckoutFormBuilder) sends them, encrypted with the market's public key, for the
 * authorization of the payment (PicPayPaymentAction); the confirmation then offers its payment link.
 */
public final class PicPayCheckoutActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 3;

    public ActivityPicPayCheckoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPicPayCheckoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The form's rules count the masked lengths: "(00)00000-0000" and "000.000.000-00".
        binding.phoneEditText.addTextChangedListener(new MaskedTextChangedListener("([00])[00000]-[0000]", binding.phoneEditText));
        binding.cpfEditText.addTextChangedListener(new MaskedTextChangedListener("[000].[000].[000]-[00]", binding.cpfEditText));
        FormsKt.form(this, new CheckoutFormBuilder(this));
    }
}

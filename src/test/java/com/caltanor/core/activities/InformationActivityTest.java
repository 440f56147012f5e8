/*
 * Opens InformationActivity with a market already chosen from a CEP and checks the form's
 * validation, its phone prompt, a link that arrives while it is open, and what a valid form
 * stores. Before each test the phone is put in preferences and the delivery method, client and
 * address singletons are cleared, so no test sees data left by another. Most tests call open, fill
 * every field with Orders.fillForm, change one field, and then click continue, expecting either an
 * error on that field with no new activity, or the payment screen.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;


import app.cart.CartManager;
import app.cart.Client;
import app.loading.LoadingDialogHolder;
import caltanor.fgl.com.mercantildahora.R;
import core.AppContext;
import support.Await;
import support.Orders;
import support.Session;
import support.BackendRule;
import support.Settle;
import support.Screens;

/** The checkout form of market 3 (Curitiba, Batel), opened from the cart for a home delivery. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    /**
     * Stored as plain digits; the field shows it with a mask, so comparisons strip non-digits
     * first.
     */
    private static final String PHONE = "41999990000";

    @Rule
    public final Settle settle = new Settle();

    @Before
    public void chooseMarket() {
        Session.chooseMarket("80420090");
        AppContext.getPreferences().putString("TELEFONE1", PHONE);
        // Reset to a non-business client, matching the CPF that the tests enter.
        CartManager.Companion.getInstance().businessClient = false;
        CurrentOrder.Companion.getInstance().setDeliveryMethod(null);
        // Cleared so that a client stored by the valid-form test does not carry over to the next
        // test.
        Client.instance = null;
        ClientAddresss address = ClientAddresss.Companion.getInstance();
        address.setCep(null);
        address.setStreet(null);
        address.setNumber(null);
        address.setNeighborhood(null);
        address.setComplement(null);
        address.setReferenceSpot(null);
    }

    /** The screen as the cart starts it, once the customer lookup and the missing-item options are in. */
    private static InformationActivity open() {
        // Waits for the loading dialog to be gone or never made, then for the continue button,
        // which is only shown once the form is ready.
        InformationActivity activity = (InformationActivity) Screens.start(
                new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class));
        Await.until(() -> LoadingDialogHolder.dialog == null || !LoadingDialogHolder.dialog.isShowing());
        Await.until(() -> activity.binding.continueButton.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String error(EditText field) {
        // getError returns a CharSequence or null; it is turned into a String so assertEquals can
        // compare it with the expected message, and null means no error.
        return field.getError() == null ? null : field.getError().toString();
    }

    /**
     * A blocked form must both put the message on the field and start no activity.
     */
    private static void assertBlocked(InformationActivity activity, EditText field, String message) {
        activity.binding.continueButton.performClick();

        assertEquals(message, error(field));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anInvalidCpfShowsItsMessageAndBlocksContinuing() {
        InformationActivity activity = open();
        Orders.fillForm(activity.binding);
        activity.binding.documentEditText.setText("11122233344");

        // The digits are masked as they are typed: "11122233344" is shown as "111.222.333-44".
        assertEquals("111.222.333-44", activity.binding.documentEditText.getText().toString());
        assertBlocked(activity, activity.binding.documentEditText, "Esse CPF n\u00e3o \u00e9 v\u00e1lido");
    }

    @Test
    public void aShortPhoneShowsItsMessageAndBlocksContinuing() {
        InformationActivity activity = open();
        Orders.fillForm(activity.binding);
        // Four digits are too few for a phone number.
        activity.binding.phoneNumberEditText.setText("4199");

        assertBlocked(activity, activity.binding.phoneNumberEditText, "O telefone inserido \u00e9 inv\u00e1lido");
    }

    @Test
    public void anEmptyNameShowsItsMessageAndBlocksContinuing() {
        InformationActivity activity = open();
        Orders.fillForm(activity.binding);
        activity.binding.nameEditText.setText("");

        assertBlocked(activity, activity.binding.nameEditText, "Digite seu nome");
    }

    @Test
    public void thePhoneGivenAtThePromptFillsTheFieldAndTheFormContinues() {
        // With no stored phone, focusing the phone field opens a prompt for it.
        AppContext.getPreferences().putString("TELEFONE1", "");
        // A controller is used so the activity that replaces this one can be read later.
        ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)).setup();
        Await.until(() -> LoadingDialogHolder.dialog == null || !LoadingDialogHolder.dialog.isShowing());
        InformationActivity asking = controller.get();
        asking.binding.phoneNumberEditText.requestFocus();
        AlertDialog prompt = (AlertDialog) Screens.nextDialog(null);
        ((EditText) prompt.findViewById(R.id.phoneAreaCodeEditText)).setText("41");
        ((EditText) prompt.findViewById(R.id.phoneNumberEditText)).setText("999990000");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper carries out the work posted by the prompt, after which
        // controller.get() returns a new activity.
        ShadowLooper.idleMainLooper();

        InformationActivity activity = controller.get();
        assertNotSame(asking, activity);
        Await.until(() -> activity.binding.continueButton.getVisibility() == View.VISIBLE);
        // Area code 41 and number 999990000 join to 41999990000, which equals PHONE once the mask
        // characters are removed.
        assertEquals(PHONE, activity.binding.phoneNumberEditText.getText().toString().replaceAll("\\D", ""));
        Orders.fillForm(activity.binding);
        activity.binding.continueButton.performClick();
        assertEquals(OrderFinalizationActivity.class.getName(), Screens.nextIntent(activity).getComponent().getClassName());
    }

    @Test
    public void aLinkThatReachesTheOpenFormRestartsTheAppFromTheSplash() {
        ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)).setup();

        // newIntent hands an ACTION_VIEW link to the form that is already open.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://loja.example/produto?loja=3&produto=3008")));

        assertEquals(SplashActivity.class.getName(), Screens.nextIntent(controller.get()).getComponent().getClassName());
    }

    @Test
    public void aValidFormStoresTheClientsDataAndContinuesToThePaymentScreen() {
        InformationActivity activity = open();
        Orders.fillForm(activity.binding);

        activity.binding.continueButton.performClick();

        assertEquals(OrderFinalizationActivity.class.getName(), Screens.nextIntent(activity).getComponent().getClassName());
        // The CPF from fillForm passes validation, so no error is set on the field.
        assertNull(error(activity.binding.documentEditText));
        Client client = Client.getInstance();
        assertEquals("Maria Silva", client.name);
        assertEquals("529.982.247-25", client.cpf);
        assertEquals("maria@example.com", client.email);
        // The client and the address are also saved as strings in preferences under the V7 keys;
        // only the presence of a name or street is checked.
        assertTrue(AppContext.getPreferences().getString("CURRENT_CLIENT_V7").contains("Maria Silva"));
        ClientAddresss address = ClientAddresss.Companion.getInstance();
        assertEquals("80420090", address.getCep());
        assertEquals("100", address.getNumber());
        assertTrue(AppContext.getPreferences().getString("CURRENT_CLIENT_ADDRESS_V7").contains("Bento Viana"));
    }
}

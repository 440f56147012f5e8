/*
 * Tests EditProfileActivity, opened from the market menu's profile button. Saving a filled form
 * sends a fixed JSON payload to the backend's CRM and opens ClubOffersActivity with the CPF. A
 * reopened profile loads the saved customer, and changes to its address reach the backend's
 * customer record. When the chosen club brand needs one, a password prompt runs first and turns
 * away passwords that differ. An invalid email or a single-word name puts an error on its field
 * and saves nothing. A birth date the backend holds as ISO shows as dd/MM/yyyy in the form, and
 * the entry screen then moves on to the person-type question. Before each test, the market is
 * chosen, the club brand is cleared, and an empty profile is stored.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.caltanor.core.activities.crm.ClubOffersActivity;
import com.caltanor.core.enums.CRMCompany;
import com.caltanor.core.model.UserProfile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import caltanor.fgl.com.mercantildahora.R;
import core.AppContext;
import kotlin.Unit;
import support.Await;
import support.BackendRule;
import support.Club;
import support.Screens;
import support.Session;
import support.Settle;

/** Issues 23 and 28: the profile screen, opened from the market's menu, against the stub backend and its CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Rule
    public final Settle settle = new Settle();

    @Before
    public void session() {
        Session.chooseMarket("80420090");
        Club.brand(null);
        // Storing a new, empty profile clears whatever customer an earlier test left, so the form
        // starts blank.
        new UserProfile().createOrUpdateStorage();
    }

    /**
     * Goes through the menu, not by starting the profile screen directly, so the test covers the
     * menu button's navigation.
     */
    private static EditProfileActivity profileScreen() {
        MarketMenuActivity menu = Robolectric.buildActivity(MarketMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketMenuActivity.class)).setup().get();
        menu.findViewById(R.id.menu_profile_button).performClick();
        return (EditProfileActivity) Screens.follow(menu);
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static void fill(EditProfileActivity profile, String name, String email) {
        field(profile, R.id.userNameEditText).setText(name);
        field(profile, R.id.phoneEditText).setText("41966665555");
        field(profile, R.id.emailEditText).setText(email);
        field(profile, R.id.cpfEditText).setText("39053344705");
        // The birth date is typed as day, month and year digits only. The CRM payload expects
        // "21071990" to become "1990-07-21".
        field(profile, R.id.birthDateEditText).setText("21071990");
        ((Spinner) profile.findViewById(R.id.genderSpinner)).setSelection(2);
        field(profile, R.id.postalCodeEditText).setText("80420090");
        field(profile, R.id.streetEditText).setText("Rua Coronel Dulcídio");
        field(profile, R.id.numberEditText).setText("120");
        field(profile, R.id.neighborhoodEditText).setText("Batel");
        field(profile, R.id.cityEditText).setText("Curitiba");
        field(profile, R.id.stateEditText).setText("PR");
    }

    @Test
    public void savingSendsTheFormToTheCrmAndOpensTheClubScreen() {
        EditProfileActivity profile = profileScreen();
        fill(profile, "Ana Costa", "ana.costa@example.com");
        profile.findViewById(R.id.saveButton).performClick();

        Intent club = Screens.nextIntent(profile);
        assertEquals(ClubOffersActivity.class.getName(), club.getComponent().getClassName());
        assertEquals("39053344705", club.getStringExtra("USER_CPF"));
        List<JsonObject> saved = BACKEND.backend.getCrm().getSavedUsers();
        // Parsing the expected text and comparing JsonElements makes key order and spacing
        // irrelevant. Complement is "" because fill never sets it.
        assertEquals(JsonParser.parseString("{\"client_id\": \"39053344705\", \"gender\": \"F\", \"person_type\": \"N\","
                + " \"name\": \"Ana Costa\", \"birth_date\": \"1990-07-21\", \"email\": \"ana.costa@example.com\","
                + " \"phone\": \"41966665555\", \"address\": {\"postal_code\": \"80420090\", \"street\": \"Rua Coronel Dulcídio\","
                + " \"neighborhood\": \"Batel\", \"number\": \"120\", \"complement\": \"\", \"city\": \"Curitiba\","
                + " \"federative_unit\": \"PR\"}}"), saved.get(saved.size() - 1));
    }

    @Test
    public void aChangedAddressIsSavedOnTheBackendToo() {
        EditProfileActivity first = profileScreen();
        fill(first, "Rita Alves", "rita.alves@example.com");
        first.findViewById(R.id.saveButton).performClick();
        Screens.nextIntent(first);
        // Storing the phone makes the second profile screen load the customer just saved; the test
        // waits until the number field shows "120".
        AppContext.getPreferences().putString("TELEFONE1", "41966665555");

        EditProfileActivity profile = profileScreen();
        Await.until(() -> "120".equals(field(profile, R.id.numberEditText).getText().toString()));
        field(profile, R.id.numberEditText).setText("1544");
        field(profile, R.id.complementEditText).setText("Casa 2");
        profile.findViewById(R.id.saveButton).performClick();
        Screens.nextIntent(profile);
        // The address update reaches the backend after the club screen opens. The test polls until
        // some customer's address has number 1544 before reading the record.
        Await.until(() -> BACKEND.backend.getCustomers().stream().anyMatch(kept -> kept.has("address") && kept.get("address").isJsonObject()
                && "1544".equals(kept.getAsJsonObject("address").get("number").getAsString())));
        JsonObject address = BACKEND.backend.getCustomers().stream().filter(kept -> "41966665555".equals(kept.get("telephone").getAsString()))
                .findFirst().get().getAsJsonObject("address");
        assertEquals("Casa 2", address.get("complement").getAsString());
        assertEquals("80420090", address.get("zip").getAsString());
    }

    @Test
    public void anIzioTypeClubRegistersTheCustomerWithTheClubPassword() {
        // Chooses the club brand that needs a password on registration.
        Club.brand(CRMCompany.IZIO, true);
        EditProfileActivity profile = profileScreen();
        fill(profile, "Ana Costa", "ana.costa@example.com");
        profile.findViewById(R.id.saveButton).performClick();

        AlertDialog prompt = (AlertDialog) Screens.nextDialog(null);
        List<EditText> passwords = Screens.views(prompt.getWindow().getDecorView(), EditText.class);
        passwords.get(0).setText("123456");
        passwords.get(1).setText("654321");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The mismatch toast is posted to the main looper, so the looper is run before the toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("As senhas não conferem", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.saveButton).performClick();
        // A second save opens a new prompt, the next dialog after the first one.
        prompt = (AlertDialog) Screens.nextDialog(prompt);
        passwords = Screens.views(prompt.getWindow().getDecorView(), EditText.class);
        passwords.get(0).setText("123456");
        passwords.get(1).setText("123456");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent club = Screens.nextIntent(profile);
        assertEquals(ClubOffersActivity.class.getName(), club.getComponent().getClassName());
        List<JsonObject> saved = BACKEND.backend.getCrm().getSavedUsers();
        JsonObject person = saved.get(saved.size() - 1);
        // The club password is sent to the CRM under the "nom_senha" field.
        assertEquals("123456", person.get("nom_senha").getAsString());
        assertEquals("Ana Costa", person.get("name").getAsString());
        assertEquals("1990-07-21", person.get("birth_date").getAsString());
    }

    @Test
    public void anInvalidEmailOrASingleNameIsRefusedWithItsMessage() {
        int before = BACKEND.backend.getCrm().getSavedUsers().size();
        EditProfileActivity profile = profileScreen();
        fill(profile, "Ana Costa", "ana.costa@");
        profile.findViewById(R.id.saveButton).performClick();
        assertEquals("O email não é válido", String.valueOf(field(profile, R.id.emailEditText).getError()));

        fill(profile, "Ana", "ana.costa@example.com");
        profile.findViewById(R.id.saveButton).performClick();
        // Refilling fixes the email, so the email error is cleared, and the one-word name now gets
        // its own error.
        assertEquals("É necessario nome e sobrenome", String.valueOf(field(profile, R.id.userNameEditText).getError()));
        assertNull(field(profile, R.id.emailEditText).getError());

        // Neither refused save reached the CRM or started a screen.
        assertEquals(before, BACKEND.backend.getCrm().getSavedUsers().size());
        assertNull(shadowOf(profile).peekNextStartedActivity());
    }

    @Test
    public void aBirthDateTheBackendKeepsAsIsoShowsInTheFormAndPassesTheEntryScreensAgeGate() {
        UserProfile customer = UserProfile.Companion.fromJsonString("{\"name\": \"Rita Alves\", \"telephone\": \"41955554444\","
                + " \"document\": \"12345678909\", \"birth_date\": \"1990-07-21\"}");
        // The profile to send is stored first because saveCustomer reads the stored profile.
        customer.createOrUpdateStorage();
        AtomicReference<UserProfile> saved = new AtomicReference<>();
        ApiClient.INSTANCE.getService().saveCustomer((profile, error) -> {
            saved.set(profile);
            return Unit.INSTANCE;
        });
        Await.value(saved);
        // The local profile is cleared after saving, so the form below must load the birth date
        // from the backend, found by the stored phone.
        new UserProfile().createOrUpdateStorage();
        AppContext.getPreferences().putString("TELEFONE1", "41955554444");

        EditProfileActivity profile = profileScreen();
        Await.until(() -> "21/07/1990".equals(field(profile, R.id.birthDateEditText).getText().toString()));
        for (JsonObject kept : BACKEND.backend.getCustomers()) {
            if ("41955554444".equals(kept.get("telephone").getAsString())) {
                assertEquals("1990-07-21", kept.get("birth_date").getAsString());
            }
        }

        // Launches the app's entry screen and follows it to the postal-code screen.
        Activity entry = Screens.follow(Screens.launch());
        Await.until(() -> entry.findViewById(R.id.editTextCEP).isShown());
        field(entry, R.id.editTextCEP).setText("80420090");
        entry.findViewById(R.id.findMarketsButton).performClick();
        Dialog next = Screens.nextDialog(null);
        // Reaching the person-type question is what the test takes as passing the entry screen's
        // age check.
        assertEquals("O pedido será feito por pessoa física ou jurídica?", Screens.title(next));
    }
}

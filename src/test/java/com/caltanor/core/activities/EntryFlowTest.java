/*
 * Drives the app under Robolectric from the launcher through the CEP search on the entry screen,
 * against the class-wide stub backend. It covers a served CEP with its person-type question, a
 * screen recreated while the delivery-method sheet is open, an unserved CEP, a full-address method
 * with its fee, a CEP that needs a market choice, the age gate, and the drive-thru list with its
 * document prompt. Most tests call entryScreen, then searchCep, then chooseDeliveryMethod, and
 * read the result from the session singletons SessionState and CurrentOrder. The stored user
 * profile is overwritten after every test.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Adapter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.core.model.UserProfile;
import com.caltanor.core.products.activities.ProductsActivity;
import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dialog.DeliveryMethodsBottomSheet;
import app.impulse.SessionState;
import caltanor.fgl.com.mercantildahora.R;
import support.Await;
import support.BackendRule;
import support.Screens;

/** Issue 5: from the entry screen to the products screen, against the stub backend's data. */
@RunWith(RobolectricTestRunner.class)
public class EntryFlowTest {
    /**
     * As a JUnit class rule, one backend serves every test in this class instead of a new one per
     * test.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @After
    public void forgetTheUser() {
        // Saving a fresh UserProfile replaces whatever profile a test stored, such as the minor
        // from the age-gate test, so the next test does not start with it.
        new UserProfile().createOrUpdateStorage();
    }

    /** The entry screen, reached from the launcher, with its controls shown. */
    private static Activity entryScreen() {
        // Screens.follow goes from the launched splash to the screen it starts; the wait is there
        // because the CEP field may not be shown yet when that screen is returned.
        Activity entry = Screens.follow(Screens.launch());
        Await.until(() -> entry.findViewById(R.id.editTextCEP).isShown());
        return entry;
    }

    /**
     * Types the eight digits with no hyphen, then clicks the search button, which starts the flow
     * each test then checks.
     */
    private static void searchCep(Activity entry, String digits) {
        ((EditText) entry.findViewById(R.id.editTextCEP)).setText(digits);
        entry.findViewById(R.id.findMarketsButton).performClick();
    }

    /** Taps the row named [name] in the delivery-method sheet. */
    private static void chooseDeliveryMethod(Activity entry, String name) {
        // Only the rows the RecyclerView has laid out as children are searched.
        RecyclerView rows = Screens.deliveryMethods(entry);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The check tests whether one visible text equals the name, so "Entrega" does not pick
            // a row whose text is "Entrega agendada".
            if (Screens.visibleTexts(rows.getChildAt(i)).contains(name)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no row matched; the message lists the texts that were shown, to make
        // the failure readable.
        throw new AssertionError(name + " not among " + Screens.visibleTexts(rows));
    }

    @Test
    public void aServedCepReachesTheProductsScreenThroughMarketAndDeliveryMethod() {
        Activity entry = entryScreen();
        searchCep(entry, "80420090");

        // Batel's market restricts its delivery methods by person type.
        Dialog personType = Screens.nextDialog(null);
        // The person-type question appears before any delivery method, and its negative button is
        // the one taken here.
        assertEquals("O pedido será feito por pessoa física ou jurídica?", Screens.title(personType));
        ((AlertDialog) personType).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        chooseDeliveryMethod(entry, "Entrega agendada");
        // Choosing the method starts the products screen at once, and the session then holds
        // market "3" and delivery method 31.
        assertEquals(ProductsActivity.class.getName(), Screens.nextIntent(entry).getComponent().getClassName());
        assertEquals("3", SessionState.getCurrentMarket().getId());
        assertEquals(31, CurrentOrder.getInstance().getDeliveryMethod().getId());
    }

    @Test
    public void turningTheScreenWhileTheDeliveryMethodsShowClosesThem() {
        // Built through an ActivityController rather than Screens.follow, so the test can recreate
        // it; the intent is the one the launched splash starts.
        ActivityController<AddressActivity> screen = Robolectric.buildActivity(AddressActivity.class, Screens.nextIntent(Screens.launch())).setup();
        Activity entry = screen.get();
        Await.until(() -> entry.findViewById(R.id.editTextCEP).isShown());
        searchCep(entry, "80420090");
        ((AlertDialog) Screens.nextDialog(null)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Called for its lookup of the sheet's list, so the sheet is open before the recreation.
        Screens.deliveryMethods(entry);

        // The restored sheet has lost its methods and its choice: it closes, and the screen stays.
        screen.recreate();
        // After recreate, screen.get() returns the new activity, so both checks look at it and not
        // at entry.
        Await.until(() -> screen.get().getSupportFragmentManager().findFragmentByTag(DeliveryMethodsBottomSheet.TAG) == null);
        assertTrue(screen.get().findViewById(R.id.editTextCEP).isShown());
    }

    @Test
    public void anUnservedCepShowsTheNoMarketMessage() {
        // The address singleton keeps its neighbourhoods between tests, so the list is emptied
        // before this search.
        ClientAddresss.Companion.getInstance().setNeighborhoods(Collections.emptyList());
        Activity entry = entryScreen();
        searchCep(entry, "86010000");

        // This outcome is a toast, not a dialog, so the test waits until the shadow has recorded
        // one.
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Ainda não temos um mercado que atenda o seu endereço.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullAddressMethodShowsTheFeeTheBackendComputed() {
        Activity entry = entryScreen();
        searchCep(entry, "81670000");
        chooseDeliveryMethod(entry, "Entrega");

        // The address dialog comes with the street already filled from the CEP; its EditTexts are
        // read in view order, street first and number second.
        Dialog address = Screens.nextDialog(null);
        assertEquals("Informações adicionais", Screens.title(address));
        List<EditText> fields = Screens.views(address.getWindow().getDecorView(), EditText.class);
        assertEquals("Rua Maria Lúcia Locher", fields.get(0).getText().toString());
        // Only the number is filled in; the other fields are left as the dialog shows them.
        fields.get(1).setText("100");
        ((AlertDialog) address).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Boqueirão's fee (6,90) plus the street's surcharge (2,50); the round trip adds 2,00.
        Dialog fee = Screens.nextDialog(address);
        assertEquals("taxa de entrega", Screens.title(fee));
        assertEquals("A taxa de entrega para o seu endereço é de R$ 9,40 (ida e volta: R$ 11,40). Deseja continuar?", Screens.message(fee));
        ((AlertDialog) fee).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ProductsActivity.class.getName(), Screens.nextIntent(entry).getComponent().getClassName());
        // The stored tax is the one-way fee of 9,40, not the round-trip 11,40 shown in the
        // message.
        assertEquals(9.4, CurrentOrder.getInstance().getDeliveryMethod().getTax(), 0.001);
    }

    @Test
    public void aCepOfNoKnownNeighbourhoodReachesTheDeliveryMethodsOfTheMarketPicked() {
        Activity entry = entryScreen();
        searchCep(entry, "81200000");

        // With no known neighbourhood for the CEP, a list of markets is shown before any delivery
        // method.
        Dialog markets = Screens.nextDialog(null);
        assertEquals("Selecione um mercado para fazer seu pedido:", Screens.title(markets));
        Adapter rows = ((AlertDialog) markets).getListView().getAdapter();
        int boqueirao = 0;
        // Each adapter item is a map with a "name" key; the position is found by name, so the
        // order of markets in the stub data does not matter.
        while (!"Mercantil da Hora Boqueirão".equals(((Map<?, ?>) rows.getItem(boqueirao)).get("name"))) {
            boqueirao++;
        }
        ((AlertDialog) markets).getListView().performItemClick(null, boqueirao, boqueirao);

        chooseDeliveryMethod(entry, "Entrega");
        // As with the full-address method, the address dialog follows the choice, here after the
        // market list, and method 51 is already set.
        assertEquals("Informações adicionais", Screens.title(Screens.nextDialog(markets)));
        assertEquals(51, CurrentOrder.getInstance().getDeliveryMethod().getId());
    }

    @Test
    public void theAgeGateRefusesAMinor() {
        UserProfile minor = new UserProfile();
        minor.setId(1);
        Calendar birth = Calendar.getInstance();
        // The birth date is set fourteen years before today, so the age the app works out is 14 on
        // whatever day the test runs.
        birth.add(Calendar.YEAR, -14);
        // Formatted as dd/MM/yyyy with Locale.US, so the digits do not depend on the default
        // locale.
        minor.setBirthDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(birth.getTime()));
        minor.createOrUpdateStorage();

        Activity entry = entryScreen();
        searchCep(entry, "80420090");

        Dialog alert = Screens.nextDialog(null);
        assertEquals("Atenção!", Screens.title(alert));
        assertTrue(Screens.message(alert).contains("você possui 14"));
        // The field is read directly and is still null: the gate stops the flow before a market is
        // chosen.
        assertNull(SessionState.currentMarket);
    }

    @Test
    public void driveThruListsTheDriveThruMarkets() {
        Activity entry = entryScreen();
        // The drive-thru button opens its list without any CEP being typed.
        entry.findViewById(R.id.drivethruSelect).performClick();

        Dialog list = Screens.nextDialog(null);
        assertEquals("Selecione o drive-thru:", Screens.title(list));
        Adapter rows = ((AlertDialog) list).getListView().getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((Map<?, ?>) rows.getItem(i)).get("name"));
        }
        // Exactly these two markets, in this order; the next test relies on the second one sitting
        // at position 1.
        assertEquals(List.of("Mercantil da Hora Batel", "Mercantil da Hora Santa Felicidade"), names);
    }

    @Test
    public void aDriveThruThatServesOnlyRegisteredDocumentsAsksForTheDocument() {
        Activity entry = entryScreen();
        entry.findViewById(R.id.drivethruSelect).performClick();
        Dialog list = Screens.nextDialog(null);
        ((AlertDialog) list).getListView().performItemClick(null, 1, 1);

        Dialog restricted = Screens.nextDialog(list);
        assertEquals("Entrega restrita", Screens.title(restricted));
        // The CPF is typed already formatted.
        Screens.views(restricted.getWindow().getDecorView(), EditText.class).get(0).setText("123.456.789-09");
        ((AlertDialog) restricted).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        chooseDeliveryMethod(entry, "Drive-thru Santa Felicidade");
        assertEquals(ProductsActivity.class.getName(), Screens.nextIntent(entry).getComponent().getClassName());
        // Passing the document prompt leads to the delivery methods of market "7", and method 72
        // is stored on the order.
        assertEquals("7", SessionState.getCurrentMarket().getId());
        assertEquals(72, CurrentOrder.getInstance().getDeliveryMethod().getId());
    }
}

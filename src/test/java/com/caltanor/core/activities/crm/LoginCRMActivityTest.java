/*
 * Tests the club sign-in screen. enter types the CPF and phone into the first two text fields and
 * presses the first button; the test then checks where the screen leads. A member goes on to
 * ClubOffersActivity with the CPF, sees a points toast, and leaves the phone stored as digits with
 * IS_CRM_LOGGED set. An outsider gets a dialog offering registration, whose positive button opens
 * EditProfileActivity with the CPF. The screen is reached either through tab 0 of the entry screen
 * or by building it directly.
 */
package com.caltanor.core.activities.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.caltanor.core.activities.EditProfileActivity;
import com.caltanor.core.enums.CRMCompany;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.crm.PreferencesHolder;
import core.AppContext;
import support.BackendRule;
import support.Club;
import support.Screens;
import support.Settle;

/** Issue 23: the club's sign-in, reached from the entry screen's club tab, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginCRMActivityTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Rule
    public final Settle settle = new Settle();

    /**
     * The backend treats MEMBER as inside the club and OUTSIDER as outside it, as the assertions
     * below show.
     */
    private static final String MEMBER = "52998224725";
    private static final String OUTSIDER = "11144477735";

    /** The phone store TelephoneHandler keeps is the one of this test's application. */
    @Before
    public void freshPreferences() {
        PreferencesHolder.preferences = null;
    }

    /** The sign-in, opened by the entry screen's "Clube" tab. */
    private static Activity signIn() {
        return Screens.fromEntryTab(0);
    }

    private static Activity signInDirectly() {
        return Robolectric.buildActivity(LoginCRMActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginCRMActivity.class)).setup().get();
    }

    private static void enter(Activity screen, String cpf, String phone) {
        // Relies on the screen's order: the CPF field first, the phone field second, and the
        // submit button as the first button.
        List<EditText> fields = Screens.views(screen.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(cpf);
        fields.get(1).setText(phone);
        Screens.views(screen.getWindow().getDecorView(), Button.class).get(0).performClick();
    }

    @Test
    public void aMemberIsToldSoAndGoesOnToTheClubScreen() {
        Activity screen = signIn();
        // The phone is typed formatted; the assertions below find it stored under TELEFONE1 as
        // digits only.
        enter(screen, MEMBER, "(41) 98888-7777");

        Intent club = Screens.nextIntent(screen);
        assertEquals(ClubOffersActivity.class.getName(), club.getComponent().getClassName());
        assertEquals(MEMBER, club.getStringExtra("USER_CPF"));
        // The toast text includes the member's points, 320, as the backend reports them.
        assertEquals("Você faz parte do clube! Seus pontos: 320.", ShadowToast.getTextOfLatestToast());
        assertEquals("41988887777", AppContext.getPreferences().getString("TELEFONE1"));
        assertTrue(AppContext.getPreferences().getBoolean("IS_CRM_LOGGED"));
    }

    @Test
    public void aCpfOutsideTheClubIsNotToldSoAndIsOfferedTheRegistration() {
        Activity screen = signIn();
        enter(screen, OUTSIDER, "41977776666");

        Dialog offer = Screens.nextDialog(null);
        assertEquals("Este CPF ainda não faz parte do clube. Cadastre-se para aproveitar as ofertas.", Screens.message(offer));
        // Neither membership toast appears, with or without a points figure.
        assertFalse(ShadowToast.showedToast("Você faz parte do clube!"));
        assertFalse(ShadowToast.showedToast("Você faz parte do clube! Seus pontos: 0."));
        ((AlertDialog) offer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the offer starts the registration screen, carrying over the CPF that was typed
        // in.
        Intent registration = Screens.nextIntent(screen);
        assertEquals(EditProfileActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(OUTSIDER, registration.getStringExtra("USER_CPF"));
    }

    @Test
    public void aMercafacilTypeClubAnswersThroughItsLoyaltyState() {
        // Built directly rather than through the entry tab. Under this CRM type, the same two CPFs
        // lead to the same toast and dialog as on the default path.
        Club.brand(CRMCompany.MERCAFACIL);
        Activity member = signInDirectly();
        enter(member, MEMBER, "41988887777");
        assertEquals(ClubOffersActivity.class.getName(), Screens.nextIntent(member).getComponent().getClassName());
        assertEquals("Você faz parte do clube! Seus pontos: 320.", ShadowToast.getTextOfLatestToast());

        Activity outsider = signInDirectly();
        enter(outsider, OUTSIDER, "41977776666");
        assertEquals("Este CPF ainda não faz parte do clube. Cadastre-se para aproveitar as ofertas.",
                Screens.message(Screens.nextDialog(null)));
    }
}

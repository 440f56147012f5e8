/*
 * Launches the app and follows the splash to the address screen, checking the CEP field and the
 * drive-thru button. A second test starts the splash with a logout extra and checks that its
 * prompt's button leads to the address screen. Both tests share one stub backend for the whole
 * class.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import caltanor.fgl.com.mercantildahora.R;
import support.Await;
import support.BackendRule;
import support.Screens;

/** Issue 4: the app from its launcher to the entry screen, and the splash's two prompts. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void launcherReachesTheEntryScreenWithItsControls() {
        Activity splash = Screens.launch();
        // The launcher's first screen is the splash, not the address screen.
        assertTrue(splash instanceof SplashActivity);

        Activity entry = Screens.follow(splash);
        assertTrue(entry instanceof AddressActivity);
        EditText cep = entry.findViewById(R.id.editTextCEP);
        Button driveThru = entry.findViewById(R.id.drivethruSelect);
        // Both controls are checked only after the CEP field is shown.
        Await.until(cep::isShown);
        assertEquals("Digite seu CEP", cep.getHint().toString());
        assertTrue(driveThru.isShown() && driveThru.isEnabled());
        assertEquals("Retirar no drive-thru", driveThru.getText().toString());
    }

    @Test
    public void theLogoutExtraShowsTheLogoutPromptWhichGoesOnToTheEntryScreen() {
        // The extra "logout" set to true is what makes the splash show its logout prompt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("logout", true);
        Activity splash = Screens.start(intent);

        Dialog prompt = Screens.nextDialog(null);
        assertEquals("Você saiu da sua conta", Screens.title(prompt));
        ((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the prompt starts the address screen.
        assertEquals(AddressActivity.class.getName(), Screens.nextIntent(splash).getComponent().getClassName());
    }
}

/*
 * Starts its own stub backend from a copy of the default data in which the first app version is
 * marked force_update, launches the app, and checks that the splash shows the update dialog
 * instead of moving on, and that the dialog's button sends a store intent for the app's package.
 * The backend is started before each test and stopped after it.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.backend.BackendStub;
import support.Screens;

/** Issue 4: a backend that says this version must be updated gets the update dialog, whose button opens the store. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {
    private BackendStub backend;

    @Before
    public void startBackendThatForcesUpdates() throws IOException {
        // The default data file is read as JSON and the first entry of app_versions is changed in
        // memory.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(BackendStub.DEFAULT_DATA), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonArray("app_versions").get(0).getAsJsonObject().addProperty("force_update", true);
        // Written to a temporary file, so the default data file stays as it was for the other
        // tests.
        Path file = Files.createTempFile("backend-force-update", ".json");
        Files.writeString(file, data.toString(), StandardCharsets.UTF_8);
        backend = BackendStub.start(file, BackendStub.PORT);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialog() {
        Activity splash = Screens.launch();

        Dialog dialog = Screens.nextDialog(null);
        assertEquals("Atualização necessária", Screens.title(dialog));
        // No activity has been started yet: the dialog holds the splash where it is.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = Screens.nextIntent(splash);
        assertEquals("market://details?id=caltanor.fgl.com.mercantildahora", store.getDataString());
    }
}

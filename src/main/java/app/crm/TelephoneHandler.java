/*
 * Runs once a telephone number is confirmed at login. It stores the LOGGED flag and the number
 * without "+55" in the shared PreferencesStore, then calls LoginFlow.onLoggedIn. The store in
 * PreferencesHolder is created from AppContext's context if it does not exist yet.
 */
package app.crm;

import app.impulse.PreferencesStore;

import app.impulse.PhoneFormatter;

import core.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import login.LoginFlow;

import kotlin.text.StringsKt;

public final class TelephoneHandler extends Lambda implements Function1 {
    public final LoginFlow handler;

    public TelephoneHandler(LoginFlow handler) {
        super(1);
        this.handler = handler;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((String) p1);
        return Unit.INSTANCE;
    }

    /**
     * For example, if the normalized form is "+5511987654321", "11987654321" is stored under
     * "TELEFONE1". The replace is case-sensitive and removes every "+55", not just a leading one.
     */
    public final void invoke(String telephone) {
        Intrinsics.checkNotNullParameter(telephone, "telephone");
        // The stored form is normalized twice, then passed to StringsKt.replace with "+55" and ""; onLoggedIn
        // below gets the once-normalized phone.
        String justDigitsTelephone = StringsKt.replace(PhoneFormatter.stripFormatting(PhoneFormatter.stripFormatting(telephone)), "+55", "", false);
        // The holder is checked and filled again before each write, so both writes go to the same
        // lazily created store.
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = new PreferencesStore(AppContext.getContext());
        }
        PreferencesStore preferencesStore = PreferencesHolder.preferences;
        if (preferencesStore != null) {
            // Both preferences are written before onLoggedIn runs, so the flow sees the saved
            // login state.
            preferencesStore.putBoolean("LOGGED", Boolean.TRUE);
        }
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = new PreferencesStore(AppContext.getContext());
        }
        PreferencesStore preferencesStore2 = PreferencesHolder.preferences;
        if (preferencesStore2 != null) {
            preferencesStore2.putString("TELEFONE1", justDigitsTelephone);
        }
        this.handler.onLoggedIn(PhoneFormatter.stripFormatting(telephone));
    }
}

/*
 * Sends a new-person registration to the CRM service. When a password is given it first writes it
 * into the user map under "nom_senha". It then opens a non-cancelable loading dialog stored in
 * LoadingDialogHolder and posts the map as JSON to the CRM insert endpoint. The response goes
 * through CrmResponseCallback to a RegistrationCallback that also holds the password.
 */
package app.callbacks;

import app.crm.CrmResponseCallback;
import app.impulse.SessionState;
import app.support.RequestBuilder;
import network.RequestExecutor;
import com.caltanor.core.activities.EditProfileActivity;
import com.caltanor.core.model.crm.CRMModule;
import dialogs.LoadingDialog;
import com.github.kittinunf.fuel.core.Method;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.loading.LoadingDialogHolder;

import java.util.Map;

public final class UserRegistrationCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final EditProfileActivity activity;
    public final Map<String, ?> user;

    public UserRegistrationCallback(EditProfileActivity activity, Map<String, ?> user) {
        super(1);
        this.activity = activity;
        this.user = user;
    }

    @Override
    public Unit invoke(String password) {
        // A null password leaves the map as it is. Otherwise the map is changed in place, and the
        // raw cast is needed because a Map<String, ?> accepts no puts.
        if (password != null) {
            ((Map) user).put("nom_senha", password);
        }

        (LoadingDialogHolder.dialog = new LoadingDialog(activity, null, 2)).setCancelable(false);
        // The dialog is created and stored even when the activity is finishing, but it is only
        // shown otherwise.
        if (!activity.isFinishing()) {
            LoadingDialog dialog = LoadingDialogHolder.dialog;
            if (dialog != null) {
                dialog.show();
            }
        }

        RegistrationCallback callback = new RegistrationCallback(activity, password);
        CRMModule module = SessionState.getCrmModule();
        String baseURL;
        // Without a CRM module or base URL, the URL is the path alone.
        if (module == null || (baseURL = module.getBaseURL()) == null) {
            baseURL = "";
        }
        String url = baseURL + "/PessoaRest/api/Pessoa/InserirPessoa/{tokenAutenticacao}";
        // The JSON is built after the password put, so the body includes it when one was given.
        String body = new org.json.JSONObject(user).toString();
        CRMModule tokenModule = SessionState.getCrmModule();
        RequestExecutor.execute(
                RequestBuilder.build(url, tokenModule != null ? tokenModule.getToken() : null, Method.POST, body, null, 8),
                new CrmResponseCallback(callback));

        return Unit.INSTANCE;
    }
}

/*
 * Submits a payment using the validated form result. It reads the current order, resolves the
 * market from the cache or from stored JSON, and collects the buyer fields from the activity's
 * binding. It encrypts each value with the market's public key, wraps everything in a JSON
 * request, shows a non-cancelable loading dialog and calls AuthorizeRequest.authorize, whose
 * answer goes to PaymentAuthorizationHandler together with the order id. Any exception, including
 * checked ones from key parsing or encryption, is rethrown unchanged.
 */
package app.callbacks;

import com.caltanor.core.activities.PicPayCheckoutActivity;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.PaymentType;
import com.caltanor.core.singletons.CurrentOrder;

import common.AppConfig;
import core.AppContext;
import common.AppConfigManager;
import app.crm.AuthorizeRequest;
import app.crm.RsaEncryption;
import app.databinding.ActivityPicPayCheckoutBinding;
import dialogs.LoadingDialog;
import app.impulse.PreferencesStore;
import app.impulse.SessionState;
import com.google.gson.GsonBuilder;
import app.loading.LoadingDialogHolder;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import com.afollestad.vvalidator.form.FormResult;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * Builds the PicPay payment request from the current order and the form fields, encrypts the
 * buyer data with the market's public key and sends it for authorization.
 */
public final class PicPayPaymentAction extends Lambda implements Function1 {
    public final PicPayCheckoutActivity activity;

    @Override
    public Object invoke(Object formResult) {
        try {
            // The form result is only null-checked; every value is read again from the binding
            // below.
            Intrinsics.checkNotNullParameter((FormResult) formResult, "it");
            PicPayCheckoutActivity activity = this.activity;
            Objects.requireNonNull(activity);
            CurrentOrder.Companion currentOrder = CurrentOrder.Companion;
            int orderId = currentOrder.getInstance().getId();
            String orderNumber = currentOrder.getInstance().getOrderNumber();
            String publicKeyText = "";
            // A missing order number is sent as empty text.
            if (orderNumber == null) {
                orderNumber = "";
            }
            PaymentType subPaymentConfig = currentOrder.getInstance().getPaymentType();
            // When there is no payment type, the company is null and goes into the request as
            // null.
            String lastCompany = subPaymentConfig == null ? null : subPaymentConfig.getCompany();
            Market mercado;
            // Uses the cached market, loading it from the stored JSON when not cached yet
            loadMarket: {
                // This is the first market lookup. A cached market is used as is; otherwise the
                // JSON under CURRENT_MARKET_V7 is parsed and cached. An empty stored string gives
                // null, and a parse error clears the cache and falls through to read it, which
                // also gives null.
                if (SessionState.currentMarket == null) {
                    try {
                        AppContext appContext = AppContext.instance;
                        PreferencesStore storeSupportPreferences = AppContext.preferences();
                        if (storeSupportPreferences.getString("CURRENT_MARKET_V7").length() == 0) {
                            mercado = null;
                            break loadMarket;
                        }
                        String marketJson = storeSupportPreferences.getString("CURRENT_MARKET_V7");
                        Intrinsics.checkNotNullParameter(marketJson, "marketJson");
                        mercado = new GsonBuilder().create().fromJson(marketJson, Market.class);
                        SessionState.currentMarket = mercado;
                        break loadMarket;
                    } catch (Exception e) {
                        SessionState.currentMarket = null;
                    }
                }
                mercado = SessionState.currentMarket;
            }
            String marketId;
            // Only the id is kept from this lookup; it becomes empty text when the market or its
            // id is missing.
            if (mercado == null || (marketId = mercado.getId()) == null) {
                marketId = "";
            }
            // These are the seven plain values to be encrypted: the order total and the order
            // number, then name, last name, phone, email and CPF.
            Pair[] buyerFields = new Pair[7];
            // The total is sent as text produced by String.valueOf, not as a number.
            String totalPrice = String.valueOf(currentOrder.getInstance().getTotalPrice());
            buyerFields[0] = new Pair<>("value_to_authorize", totalPrice);
            buyerFields[1] = new Pair<>("order_number", orderNumber);
            ActivityPicPayCheckoutBinding binding = activity.binding;
            // Each read checks the late-initialized binding again; a null binding throws before
            // any request is made.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // String.valueOf turns a null text into "null" instead of failing.
            String firstName = String.valueOf(binding.nameEditText.getText());
            buyerFields[2] = new Pair<>("buyer_first_name", firstName);
            ActivityPicPayCheckoutBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String lastName = String.valueOf(binding2.lastNameEditText.getText());
            buyerFields[3] = new Pair<>("buyer_last_name", lastName);
            ActivityPicPayCheckoutBinding binding3 = activity.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String phone = String.valueOf(binding3.phoneEditText.getText());
            buyerFields[4] = new Pair<>("buyer_phone_number", phone);
            ActivityPicPayCheckoutBinding binding4 = activity.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String email = String.valueOf(binding4.emailEditText.getText());
            buyerFields[5] = new Pair<>("buyer_email", email);
            ActivityPicPayCheckoutBinding binding5 = activity.binding;
            if (binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String document = String.valueOf(binding5.cpfEditText.getText());
            buyerFields[6] = new Pair<>("buyer_document", document);
            // mapOf keeps the pairs in the order given.
            Map mapOfAuth = MapsKt.mapOf(buyerFields);
            Intrinsics.checkNotNullParameter(mapOfAuth, "<this>");
            Market market1;
            loadMarketAgain: {
                // This second lookup of the same market is used only for its public key; once the
                // first lookup has cached a market, the cached one is returned directly.
                if (SessionState.currentMarket == null) {
                    try {
                        AppContext appContext = AppContext.instance;
                        PreferencesStore storeSupportPreferences = AppContext.preferences();
                        if (storeSupportPreferences.getString("CURRENT_MARKET_V7").length() == 0) {
                            market1 = null;
                            break loadMarketAgain;
                        }
                        String marketJson = storeSupportPreferences.getString("CURRENT_MARKET_V7");
                        Intrinsics.checkNotNullParameter(marketJson, "marketJson");
                        market1 = new GsonBuilder().create().fromJson(marketJson, Market.class);
                        SessionState.currentMarket = market1;
                        break loadMarketAgain;
                    } catch (Exception e) {
                        SessionState.currentMarket = null;
                    }
                }
                market1 = SessionState.currentMarket;
            }
            // Without a market or a key, the key text stays empty, and parsePublicKey receives
            // that empty text.
            if (market1 != null) {
                String mpayPublicKey = market1.getMpayPublicKey();
                if (mpayPublicKey != null) {
                    publicKeyText = mpayPublicKey;
                }
            }
            PublicKey publicKey = RsaEncryption.parsePublicKey(publicKeyText);
            ArrayList linkedList = new ArrayList<>(mapOfAuth.size());
            // Only the values are encrypted, one call per field with the same key; the field names
            // are kept as they are.
            for (Map.Entry entry : (Set<Map.Entry>) mapOfAuth.entrySet()) {
                Object key = entry.getKey();
                String encrypted = RsaEncryption.encrypt((String) entry.getValue(), publicKey);
                linkedList.add(new Pair(key, encrypted));
            }
            Map mapOfEncryptAuth = MapsKt.toMap(linkedList);
            // The outer request holds the market id, the company, the order id, the test mode flag
            // and the encrypted buyer map nested under payment.
            Pair[] paymentFields = new Pair[5];
            paymentFields[0] = new Pair<>("market_id", marketId);
            paymentFields[1] = new Pair<>("company", lastCompany);
            paymentFields[2] = new Pair<>("order_id", orderId);
            AppConfig config = AppConfigManager.Companion.getInstance().config;
            // The app config must already be loaded; a null config throws here, before the dialog
            // is shown.
            Intrinsics.checkNotNull(config);
            Boolean testEnabled = config.testMode;
            paymentFields[3] = new Pair<>("test_mode", testEnabled);
            paymentFields[4] = new Pair<>("payment", mapOfEncryptAuth);
            Map parameters = MapsKt.mapOf(paymentFields);
            // JSONObject turns the map, including the nested encrypted map, into a single JSON
            // text.
            String json = new JSONObject(parameters).toString();
            Intrinsics.checkNotNullExpressionValue(json, "JSONObject(parameters).toString()");
            Intrinsics.checkNotNullParameter(activity, "context");
            (LoadingDialogHolder.dialog = new LoadingDialog(activity, null, 2)).setCancelable(false);
            if (!activity.isFinishing()) {
                LoadingDialog loadingDialog = LoadingDialogHolder.dialog;
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }
            AuthorizeRequest authorizeRequest = AuthorizeRequest.INSTANCE;
            // The order id read at the start is passed to the handler along with the activity.
            AuthorizeRequest.authorize(json, new PaymentAuthorizationHandler(activity, orderId));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow itself throws, so this throw statement is never reached; the caller
            // receives the original exception type unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    public PicPayPaymentAction(PicPayCheckoutActivity picPayCheckoutActivity) {
        super(1);
        this.activity = picPayCheckoutActivity;
    }

    /** Rethrows the throwable unchanged without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T a no-op at run time, so the original object is thrown
        // as it is.
        throw (T) thrown;
    }
}

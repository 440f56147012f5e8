/*
 * Drives the screen where the customer picks where and how to shop. It resolves a market from a
 * typed or stored CEP, or from drive-thru locations, then loads that market's delivery methods and
 * hands the result to DeliveryMethodsCallback. onCreate binds the layout, clears any earlier
 * market and delivery method, and requests the brand through AppStartCallback, while
 * setupBottomMenu builds the bottom tabs. Market search, drive-thru search and delivery-method
 * fetches each put a new dialog in LoadingDialogHolder and show it, and their callbacks dismiss
 * it. Chosen state lives in singletons: SessionState holds the market, ClientAddresss the address,
 * CartManager the business-client flag and CurrentOrder the delivery method.
 */
package com.caltanor.core.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;
import com.caltanor.core.activities.crm.LoginCRMActivity;
import com.caltanor.core.enums.DeliveryType;
import com.caltanor.core.enums.PersonType;
import com.caltanor.core.model.Address;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.Neighborhood;
import com.caltanor.core.model.UserProfile;
import com.caltanor.core.model.brand.Brand;
import com.caltanor.core.model.crm.CRMModule;
import com.caltanor.core.products.activities.ProductsActivity;
import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;

import datasource.MarketDataSource;

import base.BaseActivity;

import callbacks.AddressDialogListener;
import callbacks.AlertHelper;
import callbacks.AppStartCallback;
import callbacks.DeliveryTypeCallback;
import callbacks.DrivethruCallback;
import callbacks.MarketInfoCallback;
import callbacks.MarketSelectListener;
import callbacks.NeighborhoodSelectListener;

import app.cart.CartManager;

import common.AppConfig;
import core.AppContext;
import common.AppConfigManager;
import app.core.AppUtils;

import databinding.AddressBinding;

import dialogs.LoadingDialog;
import dialogs.RestrictedDeliveryDialog;

import formatters.CepFormatter;

import app.impulse.CallbackClickListener;
import helpers.ListItemClickListener;
import app.impulse.PreferencesStore;
import app.impulse.SessionState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import caltanor.fgl.com.mercantildahora.R;

import app.crm.ToastHolder;

import app.api.ApiClient;

import display.DimensionUtils;

import androidx.viewbinding.ViewBindings;

import app.loading.LoadingDialogHolder;
import widgets.TabsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class AddressActivity extends BaseActivity {

    /**
     * Static, so it outlives a single instance within the process; it is set by the first onCreate
     * that gets past the REORDER_TO_FRONT check, and it makes later instances opened with that
     * flag close at once.
     */
    public static boolean launched;
    /**
     * Assigned in onCreate before any other method reads it; every handler reaches its views
     * through this field.
     */
    public AddressBinding binding;

    /**
     * Shows the bottom tabs, then either redirects once to the CRM flow or requests app
     * information through MarketInfoCallback. The redirect needs all three conditions:
     * DID_PERFORM_FIRST_MARKET_INFO_REQUEST unset, a CRM module present, and that module asking to
     * start on the CRM screen.
     */
    public void setupBottomMenu() {
        TabsHelper.setupTabs(this, binding.bottomTabMenu);
        binding.bottomTabMenu.setVisibility(View.VISIBLE);
        // Position 3 is selected when a CRM module exists, otherwise position 0; onResume applies
        // the same rule.
        int selectedTabPosition = SessionState.getCrmModule() != null ? 3 : 0;
        AppContext appContext = AppContext.instance;
        if (!AppContext.getPreferences().hasFlag("DID_PERFORM_FIRST_MARKET_INFO_REQUEST") && SessionState.hasCrmModule()) {
            CRMModule crmModule = SessionState.getCrmModule();
            if (crmModule != null && crmModule.getShouldStartWithCRMScreen()) {
                PreferencesStore preferences = AppContext.getPreferences();
                Intent intent;
                // A user without the IS_CRM_LOGGED flag goes to LoginCRMActivity; otherwise the
                // activity class supplied by SessionState opens directly.
                if (!preferences.hasFlag("IS_CRM_LOGGED")) {
                    intent = new Intent(this, LoginCRMActivity.class);
                } else {
                    intent = new Intent(this, SessionState.getCrmActivityClass());
                }
                // Setting the flag before leaving makes every later call skip the redirect and
                // fetch app infos instead.
                preferences.putFlag("DID_PERFORM_FIRST_MARKET_INFO_REQUEST", Boolean.TRUE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                startActivity(intent);
                // finish() closes this screen so Back does not return to it; the tab selection
                // below still runs on the finishing instance.
                finish();
            } else {
                // Same request as the outer else branch, taken when a CRM module exists but does
                // not ask to start on the CRM screen.
                MarketDataSource service = ApiClient.INSTANCE.getService();
                Brand account = SessionState.getCurrentBrand();
                service.getAppInfos(new MarketInfoCallback(this));
            }
        } else {
            MarketDataSource service = ApiClient.INSTANCE.getService();
            Brand account = SessionState.getCurrentBrand();
            service.getAppInfos(new MarketInfoCallback(this));
        }
        // Runs after every branch, including the redirect, and hides the progress bar shown in the
        // tab area.
        Context applicationContext = getApplicationContext();
        TabLayout tabLayout = binding.bottomTabMenu;
        TabsHelper.selectTab(applicationContext, selectedTabPosition, tabLayout);
        binding.loadingTabBar.setVisibility(View.GONE);
    }

    /**
     * Shows the blocking loading dialog and asks the service for the current market's delivery
     * methods; DeliveryMethodsCallback dismisses the dialog and presents the result. Only a
     * DELIVERY request sends the stored CEP and neighborhood id; for any other type both are sent
     * as null.
     */
    public final void fetchDeliveryMethods(DeliveryType deliveryType, String orderNote, PersonType personType) {
        DeliveryType delivery = DeliveryType.DELIVERY;
        String noPersonType = null;
        String cep = deliveryType == delivery ? ClientAddresss.Companion.getInstance().getCep() : null;
        Integer neighborhoodId = deliveryType == delivery
                ? Integer.valueOf(ClientAddresss.Companion.getInstance().getNeighborhoodId()) : null;
        Brand brand = SessionState.getCurrentBrand();
        // Stored in LoadingDialogHolder so the callback can dismiss it; making it non-cancelable
        // keeps the user waiting for the response.
        LoadingDialogHolder.dialog = new LoadingDialog(this, null, 2);
        LoadingDialogHolder.dialog.setCancelable(false);
        // Not shown while the activity is finishing, because its window is going away; the dialog
        // is still stored.
        if (!isFinishing()) {
            LoadingDialog dialog = LoadingDialogHolder.dialog;
            if (dialog != null) {
                dialog.show();
            }
        }
        Market currentMarket = SessionState.getCurrentMarket();
        String marketId;
        // With no selected market, or one whose id is null, the request uses market id "0".
        if (currentMarket == null || (marketId = currentMarket.getId()) == null) {
            marketId = "0";
        }
        String personTypeValue = personType != null ? personType.getStringValue() : noPersonType;
        ApiClient.INSTANCE.getService().getDeliveryMethods(marketId, deliveryType, neighborhoodId, cep,
                personTypeValue, orderNote, new DeliveryMethodsCallback(brand, this));
    }

    /**
     * Looks up the current brand's markets for a CEP or neighborhood id under the loading dialog.
     * The callback picks the next step from the result count: one market is selected at once,
     * several open a chooser, and none fall back to a neighborhood picker or a toast.
     */
    public final void searchMarkets(String cep, Integer neighborhoodId) {
        LoadingDialogHolder.dialog = new LoadingDialog(this, null, 2);
        LoadingDialogHolder.dialog.setCancelable(false);
        if (!isFinishing()) {
            LoadingDialog dialog = LoadingDialogHolder.dialog;
            if (dialog != null) {
                dialog.show();
            }
        }
        Brand account = SessionState.getCurrentBrand();
        // Precondition: a current brand must be set, as its id is read here without a null check.
        int accountId = account.id;
        // Receives the markets found for the given CEP, or an error message.
        final class MarketsCallback extends Lambda implements Function2 {
            @Override
            public Object invoke(Object p1, Object p2) {
                List list = (List) p1;
                String error = (String) p2;
                // Dismissed first so neither the toast nor the following dialogs appear beneath
                // the spinner.
                Dialog current = LoadingDialogHolder.dialog;
                if (current != null && current.isShowing()) {
                    Dialog dialog = LoadingDialogHolder.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                // Any error string, whatever its text, produces the same internet-problem toast,
                // and the list is ignored.
                if (error != null) {
                    Context context = AddressActivity.this;
                    // ToastHolder keeps a single toast: cancelling the previous one before showing
                    // the new one stops messages from queueing.
                    Toast toast = ToastHolder.toast;
                    if (toast != null) {
                        toast.cancel();
                    }
                    ToastHolder.toast = null;
                    Toast newToast = Toast.makeText(context, context.getString(R.string.problemasInternet), Toast.LENGTH_LONG);
                    ToastHolder.toast = newToast;
                    if (newToast != null) {
                        newToast.show();
                    }
                } else {
                    AddressActivity addressActivity = AddressActivity.this;
                    if (list != null && !list.isEmpty()) {
                        // Exactly one match skips the chooser; for example, a CEP served by one
                        // market goes straight into selectMarket and on to delivery methods.
                        if (list.size() == 1) {
                            addressActivity.selectMarket((Market) CollectionsKt.first(list));
                        } else {
                            Dialog shown = LoadingDialogHolder.dialog;
                            if (shown != null && shown.isShowing()) {
                                Dialog dialog2 = LoadingDialogHolder.dialog;
                                if (dialog2 != null) {
                                    dialog2.dismiss();
                                }
                            }
                            // Each market becomes a map with id, name and address keys, but only
                            // name and address are bound, to the title and subtitle views; address
                            // is the drive-thru address in its schedule format, or null when the
                            // market has none.
                            ArrayList markets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                            for (Market market : (List<Market>) list) {
                                Pair[] pairArr = new Pair[3];
                                String marketId = market.getId();
                                pairArr[0] = new Pair<>("id", marketId);
                                String marketName = market.getName();
                                pairArr[1] = new Pair<>("name", marketName);
                                Address drivethruAddress = market.getDrivethruAddress();
                                String address = drivethruAddress == null ? null
                                        : drivethruAddress.scheduleFormattedAddress();
                                pairArr[2] = new Pair<>("address", address);
                                markets.add(MapsKt.mapOf(pairArr));
                            }
                            SimpleAdapter simpleAdapter = new SimpleAdapter(addressActivity, markets,
                                    R.layout.custom_hint_spinner_item_layout, new String[]{"name", "address"},
                                    new int[]{R.id.title, R.id.subtitle});
                            // Rows are built in the same order as list, which is also handed to
                            // the click listener.
                            MarketSelectListener marketSelectListener = new MarketSelectListener(addressActivity);
                            if (!addressActivity.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(addressActivity,
                                        R.style.AppCompatAlertDialogStyle);
                                builder.setTitle("Selecione um mercado para fazer seu pedido:");
                                ListItemClickListener clickListener = new ListItemClickListener(marketSelectListener, list, 0);
                                builder.setAdapter(simpleAdapter, clickListener);
                                builder.setCancelable(true);
                                builder.show();
                            }
                        }
                    } else {
                        // No market matched: if ClientAddresss holds neighborhoods the user picks
                        // one, otherwise the mercadoLinkIndisponivel message is shown.
                        Dialog shown = LoadingDialogHolder.dialog;
                        if (shown != null && shown.isShowing()) {
                            Dialog dialog = LoadingDialogHolder.dialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                        ClientAddresss.Companion clientAddresss = ClientAddresss.Companion;
                        if (!clientAddresss.getInstance().getNeighborhoods().isEmpty()) {
                            List<Neighborhood> neighborhoods = clientAddresss.getInstance().getNeighborhoods();
                            String string = addressActivity.getString(R.string.bairros);
                            NeighborhoodSelectListener neighborhoodSelectListener = new NeighborhoodSelectListener(addressActivity);
                            if (!addressActivity.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(addressActivity,
                                        R.style.AppCompatAlertDialogStyle);
                                builder.setTitle(string);
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(addressActivity,
                                        android.R.layout.select_dialog_singlechoice);
                                for (Neighborhood neighborhood : neighborhoods) {
                                    // Each row shows the neighborhood's string form, in the same
                                    // order as the list given to the listener.
                                    adapter.add(String.valueOf(neighborhood));
                                }
                                ListItemClickListener clickListener = new ListItemClickListener(neighborhoodSelectListener, neighborhoods, 2);
                                builder.setAdapter(adapter, clickListener);
                                builder.setCancelable(true);
                                builder.show();
                            }
                        } else {
                            String string2 = addressActivity.getApplicationContext().getString(R.string.mercadoLinkIndisponivel);
                            Toast toast2 = ToastHolder.toast;
                            if (toast2 != null) {
                                toast2.cancel();
                            }
                            ToastHolder.toast = null;
                            Toast newToast = Toast.makeText(addressActivity, string2, Toast.LENGTH_LONG);
                            ToastHolder.toast = newToast;
                            if (newToast != null) {
                                newToast.show();
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            public MarketsCallback() {
                super(2);
            }
        }
        // findMarkets always passes a null neighborhood id here.
        ApiClient.INSTANCE.getService().getMarketsByNeighborhood(cep, neighborhoodId, accountId, new MarketsCallback());
    }

    /**
     * Runs action at once unless the profile shows a user under 15; a profile without id or birth
     * date is let through. For example, a profile with both set and age 14 gets the warning and
     * the action never runs, while age 15 runs it immediately.
     */
    public final void ensureAdult(Function0<Unit> action) {
        UserProfile profile = UserProfile.Companion.getCurrent();
        if (profile.getId() == null || profile.getBirthDate() == null || profile.getAge() >= 15) {
            action.invoke();
            return;
        }
        String message = new StringBuilder("O uso do app é permitido apenas para usuários maiores de 15 anos.De acordo com o seu cadastro, você possui ")
                .append(profile.getAge())
                .append(" e não está permitido a usar o aplicativo.Se você acredita que isso é um erro no seu cadastro, corrija os dados do seu perfil e tente novamente.")
                .toString();
        // While the activity is finishing neither the alert nor the announce call happens, and the
        // action is not run either; a failing announce is only logged, leaving the alert up.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Atenção!");
            builder.setMessage(message);
            AlertHelper.showAlert(null, 3, builder, R.string.ok);
            try {
                AppUtils.announce(this, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes market the session market, saves it and switches the default time zone, then routes to
     * one of three delivery setups. Precondition: market must not be null, since its restriction
     * flags are read after the try block. Failures while saving or switching the zone are
     * swallowed and the session market stays set.
     */
    public final void selectMarket(Market market) {
        SessionState.currentMarket = market;
        try {
            AppContext appContext = AppContext.instance;
            // Saved as JSON under CURRENT_MARKET_V7, the key DeliveryMethodsCallback reads back
            // when SessionState has no market.
            AppContext.getPreferences().putString("CURRENT_MARKET_V7", new GsonBuilder().create().toJson(market));
            if (market != null) {
                String timeZone = market.getTimeZone();
                if (timeZone != null) {
                    // Changes the JVM-wide default zone, so later date handling in the process
                    // uses the market's zone; an id TimeZone does not recognise yields GMT.
                    TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
                }
            }
        } catch (Exception unused) {
        }
        // The document restriction wins when both restrictions are set. With neither, the cart is
        // marked non-business and mask 7 makes the fetch a DELIVERY request with no person type.
        if (market.getRestrictDeliveryMethodsByDocument()) {
            DeliveryType deliveryType = DeliveryType.DELIVERY;
            new RestrictedDeliveryDialog(this, new DeliveryTypeCallback(this, deliveryType)).show();
        } else if (market.getRestrictDeliveryMethodsByPersonType()) {
            askPersonType(DeliveryType.DELIVERY);
        } else {
            CartManager.instance.getCart().businessClient = false;
            fetchDeliveryMethodsWithDefaults(this, null, null, null, 7);
        }
    }

    /**
     * Offers legal entity or individual. Either choice sets businessClient and fetches
     * delivery methods for deliveryType with that person type.
     */
    public final void askPersonType(DeliveryType deliveryType) {
        String string = getString(R.string.person_type_ask_message);
        String string2 = getString(R.string.juridical_person);
        String string3 = getString(R.string.physical_person);
        final class JuridicalPersonAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                CartManager.instance.getCart().businessClient = true;
                // Mask 2 sets neither bit 1 nor bit 4, so the given deliveryType and JURIDICAL
                // reach fetchDeliveryMethods unchanged.
                AddressActivity.fetchDeliveryMethodsWithDefaults(AddressActivity.this, deliveryType, null, PersonType.JURIDICAL, 2);
                return Unit.INSTANCE;
            }

            public JuridicalPersonAction() {
                super(0);
            }
        }
        JuridicalPersonAction juridicalAction = new JuridicalPersonAction();
        final class PhysicalPersonAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                CartManager.instance.getCart().businessClient = false;
                AddressActivity.fetchDeliveryMethodsWithDefaults(AddressActivity.this, deliveryType, null, PersonType.PHYSICAL, 2);
                return Unit.INSTANCE;
            }

            public PhysicalPersonAction() {
                super(0);
            }
        }
        PhysicalPersonAction physicalAction = new PhysicalPersonAction();
        // Nothing is shown on a finishing activity, so neither action can run and no fetch
        // happens.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(string);
        builder.setMessage(null);
        // The positive button is the juridical choice and the negative the physical one;
        // dismissing the dialog any other way leaves businessClient and the fetch untouched.
        builder.setPositiveButton(string2, new CallbackClickListener(juridicalAction, 1));
        builder.setNegativeButton(string3, new CallbackClickListener(physicalAction, 2));
        builder.create().show();
        try {
            AppUtils.announce(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.address_activity, null, false);
        // Id of the first required view that is missing from the layout.
        int missingId = R.id.bottomTabMenu;
        // Each successful lookup moves missingId on to the next id, so when one fails missingId
        // names that view; for example, an absent editTextCEP leaves missingId at R.id.editTextCEP
        // and the code after the nested checks throws with that name.
        TabLayout bottomTabMenu = (TabLayout) ViewBindings.findChildViewById(view, R.id.bottomTabMenu);
        if (bottomTabMenu != null) {
            missingId = R.id.buttonsLinearLayout;
            LinearLayout buttonsLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.buttonsLinearLayout);
            if (buttonsLinearLayout != null) {
                missingId = R.id.cepEditTextContainer;
                FrameLayout cepEditTextContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.cepEditTextContainer);
                if (cepEditTextContainer != null) {
                    missingId = R.id.drivethruSelect;
                    Button drivethruSelect = (Button) ViewBindings.findChildViewById(view, R.id.drivethruSelect);
                    if (drivethruSelect != null) {
                        missingId = R.id.editTextCEP;
                        EditText editTextCEP = (EditText) ViewBindings.findChildViewById(view, R.id.editTextCEP);
                        if (editTextCEP != null) {
                            missingId = R.id.findMarketsButton;
                            Button findMarketsButton = (Button) ViewBindings.findChildViewById(view, R.id.findMarketsButton);
                            if (findMarketsButton != null) {
                                missingId = R.id.loadingTabBar;
                                ProgressBar loadingTabBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loadingTabBar);
                                if (loadingTabBar != null) {
                                    missingId = R.id.logoImageView;
                                    ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.logoImageView);
                                    if (logoImageView != null) {
                                        // The root is the inflated view itself and is passed to
                                        // the binding twice, once as root and once as its layout
                                        // field.
                                        RelativeLayout root = (RelativeLayout) view;
                                        // toolbar and toolbarLayout are checked last; missingId is
                                        // only set for them in their failure branches.
                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                        if (toolbar != null) {
                                            AppBarLayout toolbarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.toolbarLayout);
                                            if (toolbarLayout != null) {
                                                binding = new AddressBinding(root, bottomTabMenu, buttonsLinearLayout,
                                                        cepEditTextContainer, drivethruSelect, editTextCEP, findMarketsButton,
                                                        loadingTabBar, logoImageView, root, toolbar, toolbarLayout);
                                                setContentView(root);
                                                // A second instance started with REORDER_TO_FRONT
                                                // after the first launch closes at once.
                                                if (launched && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                                                    finish();
                                                    return;
                                                }
                                                // Set only once this instance has passed the
                                                // REORDER_TO_FRONT check.
                                                launched = true;
                                                Context applicationContext = getApplicationContext();
                                                applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", 0);
                                                // A logout extra, as sent by onActivityResult,
                                                // closes this fresh instance before any request
                                                // starts.
                                                if (getIntent().getBooleanExtra("logout", false)) {
                                                    finish();
                                                    return;
                                                }
                                                // Search controls start hidden and the drive-thru
                                                // button disabled, with the bottom menu gone;
                                                // setupBottomMenu makes the menu visible again.
                                                binding.drivethruButton.setEnabled(false);
                                                binding.drivethruButton.setVisibility(View.INVISIBLE);
                                                binding.cepEditTextContainer.setVisibility(View.INVISIBLE);
                                                binding.buttonsLayout.setVisibility(View.INVISIBLE);
                                                binding.bottomTabMenu.setVisibility(View.GONE);
                                                MarketDataSource service = ApiClient.INSTANCE.getService();
                                                AppConfig account = AppConfigManager.Companion.getInstance().config;
                                                // Precondition: the AppConfigManager config must be
                                                // loaded, since its brandId is read directly.
                                                service.getBrand(account.brandId, new AppStartCallback(this));
                                                // Each fresh start forgets the previous market and
                                                // delivery method, both in memory and in
                                                // preferences; Gson writes a null value as the text
                                                // null, which reads back as no market.
                                                SessionState.currentMarket = null;
                                                try {
                                                    AppContext appContext = AppContext.instance;
                                                    AppContext.getPreferences().putString("CURRENT_MARKET_V7", new GsonBuilder().create().toJson(null));
                                                } catch (Exception unused) {
                                                }
                                                CurrentOrder.Companion.getInstance().setDeliveryMethod(null);
                                                return;
                                            }
                                            missingId = R.id.toolbarLayout;
                                        } else {
                                            missingId = R.id.toolbar;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required view lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs exist only after setupBottomMenu has run; before that onResume selects nothing.
        if (binding.bottomTabMenu.getTabCount() > 0) {
            int selectedTabPosition = SessionState.getCrmModule() != null ? 3 : 0;
            Context applicationContext = getApplicationContext();
            TabLayout tabLayout = binding.bottomTabMenu;
            TabsHelper.selectTab(applicationContext, selectedTabPosition, tabLayout);
            // After TabsHelper.selectTab, the TabLayout tab at the same position is also selected
            // directly.
            TabLayout.Tab tabAt = binding.bottomTabMenu.getTabAt(selectedTabPosition);
            if (tabAt != null) {
                tabAt.select();
            }
        }
    }

    /**
     * Applies defaults by bit: bit 1 forces DELIVERY and bit 4 clears personType, while bit 2
     * changes nothing here. Mask 7 from selectMarket gives DELIVERY with no person type; mask 2
     * from askPersonType passes both arguments through. fetchDeliveryMethods always receives a
     * null note from this method, whatever orderNote holds.
     */
    public static void fetchDeliveryMethodsWithDefaults(AddressActivity addressActivity, DeliveryType deliveryType, String orderNote, PersonType personType, int mask) {
        if ((mask & 1) != 0) {
            deliveryType = DeliveryType.DELIVERY;
        }
        if ((mask & 4) != 0) {
            personType = null;
        }
        addressActivity.fetchDeliveryMethods(deliveryType, null, personType);
    }

    @Override
    public void onPhoneNumberEntered(String phone) {
        startActivity(null);
    }

    /**
     * Searches markets for a CEP behind the age check in ensureAdult.
     */
    public final void findMarkets(View view) {
        final class FindMarketsAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                AddressBinding currentBinding = AddressActivity.this.binding;
                String cep;
                String formattedCep;
                // When the CEP field is visible the typed text is used;
                // otherwise the CEP already stored in ClientAddresss is searched again.
                if (currentBinding.cepEditTextContainer.getVisibility() == View.VISIBLE) {
                    ClientAddresss.Companion clientAddresss = ClientAddresss.Companion;
                    // The neighborhood is cleared before validation, so even a rejected CEP clears
                    // it.
                    clientAddresss.getInstance().setNeighborhood("");
                    String text = AddressActivity.this.binding.cepEditText.getText().toString();
                    // Any text shorter than 9 characters, such as an empty field, gets a short
                    // toast and no request is sent.
                    if (text.length() < 9) {
                        Context applicationContext = AddressActivity.this.getApplicationContext();
                        Toast toast = ToastHolder.toast;
                        if (toast != null) {
                            toast.cancel();
                        }
                        ToastHolder.toast = null;
                        Toast newToast = Toast.makeText(applicationContext, "CEP Inválido", Toast.LENGTH_SHORT);
                        ToastHolder.toast = newToast;
                        if (newToast != null) {
                            newToast.show();
                        }
                    } else {
                        // The typed text is stored as is, then read back and passed through
                        // CepFormatter before the search; a null stored CEP is searched as null.
                        clientAddresss.getInstance().setCep(text);
                        cep = ClientAddresss.Companion.getInstance().getCep();
                        formattedCep = cep == null ? null : CepFormatter.format(cep);
                        AddressActivity.this.searchMarkets(formattedCep, null);
                    }
                } else {
                    cep = ClientAddresss.Companion.getInstance().getCep();
                    formattedCep = cep == null ? null : CepFormatter.format(cep);
                    AddressActivity.this.searchMarkets(formattedCep, null);
                }
                return Unit.INSTANCE;
            }

            public FindMarketsAction() {
                super(0);
            }
        }
        ensureAdult(new FindMarketsAction());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 returning anything but RESULT_OK restarts this activity with CLEAR_TOP
        // and the logout extra, and the instance created for that intent finishes in onCreate.
        if (requestCode == 123 && resultCode != RESULT_OK) {
            Intent logoutIntent = new Intent(getApplicationContext(), AddressActivity.class);
            logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            logoutIntent.putExtra("logout", true);
            startActivity(logoutIntent);
        }
    }

    /**
     * Starts the drive-thru market search behind ensureAdult; the loading dialog is shown and
     * DrivethruCallback receives the markets. Precondition: a current brand must be set, as its id
     * is read without a null check.
     */
    public final void onDrivethruLocationButtonClick(View view) {
        final class DrivethruAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                AddressActivity addressActivity = AddressActivity.this;
                Brand account = SessionState.getCurrentBrand();
                int accountId = account.id;
                LoadingDialogHolder.dialog = new LoadingDialog(addressActivity, null, 2);
                LoadingDialogHolder.dialog.setCancelable(false);
                if (!addressActivity.isFinishing()) {
                    LoadingDialog dialog = LoadingDialogHolder.dialog;
                    if (dialog != null) {
                        dialog.show();
                    }
                }
                ApiClient.INSTANCE.getService().getDriveThruMarkets(accountId, new DrivethruCallback(addressActivity));
                return Unit.INSTANCE;
            }

            public DrivethruAction() {
                super(0);
            }
        }
        ensureAdult(new DrivethruAction());
    }

    /**
     * Static helper that DeliveryMethodsCallback calls once a delivery method needs no further
     * address data.
     */
    public static final void openProductsActivity(AddressActivity addressActivity) {
        addressActivity.startActivity(new Intent(addressActivity, ProductsActivity.class));
    }

    /**
     * Shows a street and number form for a delivery method that needs the full address. The street
     * is prefilled only when the stored street is non-empty, and only then can getCanEditStreet
     * lock it; an empty stored street leaves the field editable. The number field takes numeric
     * input, and AddressDialogListener receives both fields when Continuar is pressed.
     */
    public static final void showAddressDialog(AddressActivity addressActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(addressActivity, R.style.AppCompatAlertDialogStyle);
        EditText streetInput = new EditText(addressActivity);
        streetInput.setHint(addressActivity.getString(R.string.street));
        EditText numberInput = new EditText(addressActivity);
        numberInput.setHint(addressActivity.getString(R.string.number));
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setTitle("Informações adicionais");
        builder.setMessage("Digite os dados do seu endereço");
        LinearLayout linearLayout = new LinearLayout(addressActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ClientAddresss.Companion clientAddresss = ClientAddresss.Companion;
        String street = clientAddresss.getInstance().getStreet();
        if (street != null && street.length() > 0) {
            streetInput.setText(clientAddresss.getInstance().getStreet());
            streetInput.setEnabled(clientAddresss.getInstance().getCanEditStreet());
        }
        linearLayout.addView(streetInput);
        linearLayout.addView(numberInput);
        AddressDialogListener listener = new AddressDialogListener(streetInput, numberInput, addressActivity);
        builder.setPositiveButton("Continuar", listener);
        AlertDialog create = builder.create();
        // 8 dp is converted to pixels for the density and used as padding on all four sides of the
        // form.
        int dpToPx = DimensionUtils.dpToPx(8, addressActivity);
        create.setView(linearLayout, dpToPx, dpToPx, dpToPx, dpToPx);
        create.show();
    }
}

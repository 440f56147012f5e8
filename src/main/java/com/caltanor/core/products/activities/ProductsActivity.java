/*
 * Runs the product-browsing screen. onCreate binds the drawer, top bar and content views and
 * restores the saved market. It asks the API for the market and checks the saved cart against it,
 * then shows the first category fragment. updateHeader, populateNavigationMenu, updateToolbarColor
 * and updateCartTotal read shared session, order and cart singletons and redraw their parts of the
 * screen. onResume calls the menu and total methods again. A lazily created MixesViewModel holds
 * the root category, layout mode, mixes and layout state, which observers and the toggle and cart
 * callbacks read or write. Back press asks for confirmation, then either clears the session market
 * or restarts at the address screen.
 */
package com.caltanor.core.products.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.GsonBuilder;
import com.caltanor.core.TutorialAppActivity;
import com.caltanor.core.activities.AddressActivity;
import com.caltanor.core.activities.CartActivity;
import com.caltanor.core.activities.ProductsSearchActivity;
import com.caltanor.core.enums.CRMCompany;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.UserProfile;
import com.caltanor.core.model.brand.Brand;
import com.caltanor.core.model.brand.Module;
import com.caltanor.core.model.crm.CRMModule;
import com.caltanor.core.products.model.Category;
import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;

import datasource.MarketDataSource;

import core.AppContext;

import base.BaseActivity;

import callbacks.ProductsCallbacks;

import app.cart.CartManager;
import app.cart.ReplaceCartWithMixesAction;

import app.callbacks.DismissClickListener;

import content.ContentBinding;

import display.DimensionUtils;

import app.product.list.ProductLayoutMode;

import format.CurrencyFormatter;

import fragments.OffersFragment;
import fragments.SectionsFragment;

import header.NavHeaderBinding;

import app.impulse.CallbackClickListener;
import app.impulse.ImpulseRecommendations;
import app.impulse.ImpulseTracker;
import app.impulse.PhoneFormatter;
import app.impulse.PreferencesStore;
import app.impulse.SessionState;
import app.impulse.SortOption;

import java.util.ArrayList;
import java.util.Objects;

import app.core.AppUtils;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import layout.ProductsBinding;

import app.callbacks.DragDropHandler;
import listeners.PhoneDialogListener;

import app.api.ApiClient;

import caltanor.fgl.com.mercantildahora.R;

import navigation.NavigationListener;

import observers.ActivityObserver;
import observers.MarketSelectedCallback;

import progress.ProgressBinding;

import app.orders.ui.MenuItemClickListener;

import topbar.TopBarBinding;

import app.mixes.MixesViewModel;

/**
 * Orquestra a tela base de navegação de produtos.
 */
public final class ProductsActivity extends BaseActivity implements ProductsCallbacks {
    public static final int NONE = 0;

    /**
     * Set once in onCreate, after every required child view has been found; topBar and content are
     * taken from it, so all three are null before onCreate finishes.
     */
    public ProductsBinding rootBinding;
    public ContentBinding content;
    public TopBarBinding topBar;

    /**
     * Loaded from the SHOW_TUTORIAL preference in onCreate; when false, the tutorial activity is
     * started over this screen.
     */
    public boolean tutorialShown = false;
    /**
     * Builds the view model on the first getValue, using the activity's own ViewModelStore and
     * default factory, so the instance survives configuration changes for this activity.
     */
    public final Lazy viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(MixesViewModel.class),
            new StoreProvider(this),
            new FactoryProvider(this));

    /**
     * Every access goes through the lazy delegate, so the first call creates the view model and
     * later calls return the same instance.
     */
    public final MixesViewModel getViewModel() {
        return (MixesViewModel) viewModelDelegate.getValue();
    }

    /**
     * Redraws the drawer header from the current market, the current order's delivery method and
     * the client address singleton; it is called from onCreate and reads fresh state each time.
     */
    public final void updateHeader() {
        View headerView = rootBinding.sideNavigationView.getHeaderView(0);
        NavHeaderBinding navHeaderBinding = NavHeaderBinding.bind(headerView);

        // Glide is given an empty URL when there is no market or logo, rather than null.
        String logoUrl = "";
        Market market = SessionState.getCurrentMarket();
        if (market != null && market.getLogoUrl() != null) {
            logoUrl = market.getLogoUrl();
        }
        Glide.with(AppContext.getContext()).load(logoUrl).into(navHeaderBinding.logoImage);

        // The delivery method decides the layout: with one, the method, market name and address
        // are shown and the action asks to change it; without one, those rows are hidden and the
        // action asks to select a method.
        CurrentOrder currentOrder = CurrentOrder.Companion.getInstance();
        DeliveryMethod deliveryMethod = currentOrder.getDeliveryMethod();

        if (deliveryMethod != null) {
            navHeaderBinding.deliveryMethodText.setVisibility(View.VISIBLE);
            navHeaderBinding.addressText.setVisibility(View.VISIBLE);

            Market currentMarket = SessionState.getCurrentMarket();
            navHeaderBinding.marketNameText.setText(currentMarket != null ? currentMarket.getName() : null);

            String deliveryName = deliveryMethod.getDisplayName();
            navHeaderBinding.deliveryMethodText.setText(deliveryName);

            String displayAddress;
            // Drive-thru orders show a fixed label instead of an address, so the postal code is
            // not read at all.
            if (deliveryMethod.isDrivethru()) {
                displayAddress = getString(R.string.drivethru);
            } else {
                String location = "";
                // Codes shorter than eight characters are shown as an empty value rather than
                // partly formatted, and a null code also leaves the location empty.
                String cep = ClientAddresss.Companion.getInstance().getCep();
                if (cep != null) {
                    String formatCep;
                    if (cep.length() < 8) {
                        formatCep = "";
                    } else {
                        // Insere um hífen antes dos quatro últimos dígitos do CEP
                        String lastFour = StringsKt.substring(cep, RangesKt.until(cep.length() - 4, cep.length()));
                        // For an eight-character code "ABCDEFGH", the range is 4 until 8, so start
                        // is 4 and end is 8, and the result is "ABCD" + "-EFGH" + "" =
                        // "ABCD-EFGH"; longer codes keep any characters after the last four
                        // unchanged, which here is none.
                        IntRange range = RangesKt.until(cep.length() - 4, cep.length());
                        String replacement = "-" + lastFour;
                        int start = range.getFirst();
                        int end = range.getEndInclusive().intValue() + 1;
                        if (end < start) {
                            throw new IndexOutOfBoundsException("End index (" + end
                                    + ") is less than start index (" + start + ").");
                        }
                        formatCep = new StringBuilder().append(cep, 0, start).append((CharSequence) replacement)
                                .append(cep, end, cep.length()).toString();
                    }
                    if (formatCep != null) {
                        location = formatCep;
                    }
                }
                // The formatted code, or an empty string, is inserted into the localized template.
                displayAddress = getString(R.string.cep_with_value, location);
            }
            navHeaderBinding.addressText.setText(displayAddress);
            navHeaderBinding.actionText.setText(getString(R.string.touch_to_change));
        }

        if (deliveryMethod == null) {
            navHeaderBinding.deliveryMethodText.setVisibility(View.GONE);
            navHeaderBinding.addressText.setVisibility(View.GONE);
            navHeaderBinding.actionText.setText(getString(R.string.touch_to_select_delivery_method));
        }
    }

    /**
     * A category whose id is exactly 0 shows the offers fragment; a null category, a null id or
     * any other id shows the sections fragment.
     */
    public final void showCategoryFragment(Category category) {
        Integer sectionId = category != null ? category.getId() : null;
        if (sectionId == null || sectionId != 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment found = fragmentManager.findFragmentByTag("SECTIONS_FRAGMENT");
            SectionsFragment existingFragment = found instanceof SectionsFragment ? (SectionsFragment) found : null;
            // If the sections fragment is already visible, only the toolbar colour changes;
            // replacing it would reset the fragment the user is looking at.
            if (existingFragment != null && existingFragment.isVisible()) {
                updateToolbarColor(category);
                return;
            }

            SectionsFragment fragment = new SectionsFragment();
            // The cart button's drag listener is bound to the new fragment before the transaction,
            // so drops on the cart go to the fragment being shown.
            content.cartButton.setOnDragListener(new DragDropHandler(fragment));
            // Both fragments receive the activity's own intent extras as arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment, "SECTIONS_FRAGMENT");
            transaction.commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment found = fragmentManager.findFragmentByTag("OFFERS_FRAGMENT");
            OffersFragment existingFragment = found instanceof OffersFragment ? (OffersFragment) found : null;
            // A visible offers fragment returns without recolouring, unlike the sections case.
            if (existingFragment != null && existingFragment.isVisible()) {
                return;
            }

            OffersFragment fragment = new OffersFragment();
            content.cartButton.setOnDragListener(new DragDropHandler(fragment));
            fragment.setArguments(getIntent().getExtras());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment, "OFFERS_FRAGMENT");
            transaction.commit();
        }

        // Reached only after a fragment replace has been committed, so the toolbar follows the
        // category just shown.
        updateToolbarColor(category);
    }

    /**
     * Rebuilds the whole drawer menu from scratch, because menu.clear() drops every earlier item;
     * onResume calls it again only when recommendation categories exist.
     */
    public final void populateNavigationMenu() {
        Menu menu = rootBinding.sideNavigationView.getMenu();
        menu.clear();

        SubMenu navMenu = menu.addSubMenu(getString(R.string.opcoes));
        int group = R.id.nav_group;
        int index = 0;
        // Category items use their category id as item id, so these fixed ids share one id space
        // with the category items in the same group.
        navMenu.add(group, 1112233, 0, R.string.sessao_mais);
        navMenu.getItem(0).setIcon(R.drawable.menu_icon);

        Brand currentBrand = SessionState.getCurrentBrand();
        // The chat entry appears when there is no current brand or the brand enables general chat,
        // and it becomes item 1 of the options submenu.
        if (currentBrand == null || currentBrand.getHasGeneralChat()) {
            navMenu.add(group, 999999, 1, R.string.talk_with_us);
            navMenu.getItem(1).setIcon(R.drawable.ic_chat_no_text);
        }

        SubMenu categoryNavMenu = menu.addSubMenu(getString(R.string.categories));
        Market market = SessionState.getCurrentMarket();
        // The offers entry's title comes from the market and is null when no market is set.
        categoryNavMenu.add(group, 4445566, 0,
                market != null ? market.getOffersTitle() : null);
        categoryNavMenu.getItem(0).setIcon(R.drawable.ic_fire);

        boolean crmLogged = AppContext.getPreferences().getBoolean("IS_CRM_LOGGED");
        CRMModule crm = SessionState.getCrmModule();

        // Posição do primeiro item de categoria no submenu
        int offset;
        // Parsed as (specific CRM company and logged in) or CRM module active, so the module alone
        // is enough to add the entry.
        if ((crm == null ? null : crm.getCompany()) == CRMCompany.PROPZ && crmLogged
                || SessionState.hasModule(Module.CRM)) {
            categoryNavMenu.add(group, 666777555, 1, R.string.for_you);
            categoryNavMenu.getItem(1).setIcon(R.drawable.ic_heart);
            // offset counts the fixed items ahead of the categories: with the extra entry, the
            // first category is item 2; without it, item 1.
            offset = 2;
        } else {
            offset = 1;
        }

        ImpulseRecommendations imp = ImpulseRecommendations.INSTANCE;
        for (Object o : ImpulseRecommendations.categories) {
            int next = index + 1;
            // index only becomes negative after int overflow, so this guard matches Kotlin's
            // indexed loop and does not fire for any real list.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Category category = (Category) o;
            categoryNavMenu.add(group, category.getId(), next, category.getDisplayName());
            // The icon is set on the item at position index + offset, the position the category
            // just added is expected to take after the fixed items.
            categoryNavMenu.getItem(index + offset).setIcon(R.drawable.seta15);
            index = next;
        }

        // Both submenus use the same group id and are marked exclusive-checkable, so one item can
        // be shown as checked in each.
        navMenu.setGroupCheckable(group, true, true);
        categoryNavMenu.setGroupCheckable(group, true, true);
    }

    /**
     * Builds a dialog asking the user to identify themselves, with an editable name and a
     * read-only phone field stacked vertically.
     */
    public final void showPhoneDialog(String phoneNumber) {
        UserProfile current = UserProfile.Companion.getCurrent();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        EditText nameView = new EditText(this);
        nameView.setHint("Nome");
        EditText phoneView = new EditText(this);
        phoneView.setHint("Telefone");
        // The field shows the formatted number, but the listener below receives the raw number.
        phoneView.setText(PhoneFormatter.formatPhone(phoneNumber));
        phoneView.setEnabled(false);
        builder.setTitle("Identifique-se");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        // A null profile name is treated as empty, and the name field is filled in only when the
        // name has characters.
        String name = current.getName();
        if (name == null) {
            name = "";
        }
        if (name.length() > 0) {
            nameView.setText(name);
        }

        layout.addView(nameView);
        layout.addView(phoneView);

        // The listener keeps the name field itself, not its text, so it reads whatever the user
        // typed when Continue is pressed.
        PhoneDialogListener phoneListener = new PhoneDialogListener(nameView, current, phoneNumber, this);
        builder.setPositiveButton("Continuar", phoneListener);

        AlertDialog dialog = builder.create();
        // The padding value is 8 dp converted to pixels for this screen's density and applied on
        // all four sides of the layout.
        int dp = DimensionUtils.dpToPx(8, this);
        dialog.setView(layout, dp, dp, dp, dp);
        dialog.show();
    }

    /**
     * Shows a popup with one entry per SortOption label, added before the entries inflated from
     * the product_detail menu; clicks go to MenuItemClickListener.
     */
    public final void filtraItens(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        SortOption[] values = SortOption.values();
        for (SortOption opt : values) {
            popup.getMenu().add(opt.label);
        }
        MenuInflater inflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();
        inflater.inflate(R.menu.product_detail, menu);
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popup.show();
    }

    /**
     * Overrides the default back action: nothing is dispatched until the user confirms in the
     * dialog, and nothing at all happens while the activity is finishing.
     */
    @Override
    public void onBackPressed() {
        // Runs only from the positive button; it wipes the recommendation categories first,
        // whichever branch follows.
        final class LogoutCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                ImpulseRecommendations.INSTANCE.clear();
                boolean rootTask = ProductsActivity.this.isTaskRoot();
                // When not the task root, the stored market is cleared from memory and preferences
                // and the delivery method is reset before the back press is dispatched.
                if (!rootTask) {
                    SessionState.currentMarket = null;
                    try {
                        // Gson serializes null as the text "null", which is non-empty, so onCreate
                        // parses it back into a null market instead of taking the empty-string
                        // path.
                        AppContext.getPreferences().putString("CURRENT_MARKET_V7", new GsonBuilder().create().toJson(null));
                    } catch (Exception e) {
                    }
                    CurrentOrder.Companion.getInstance().setDeliveryMethod(null);
                    // The dispatcher is called after the session is cleared, so the screen going
                    // back sees no market or delivery method.
                    ProductsActivity.this.getOnBackPressedDispatcher().onBackPressed();
                } else {
                    // As the task root there is nothing to go back to, so the address screen is
                    // started in a fresh task that replaces this one.
                    Intent intent = new Intent(ProductsActivity.this, AddressActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ProductsActivity.this.startActivity(intent);
                }
                return Unit.INSTANCE;
            }

            LogoutCallback() {
                super(0);
            }
        }
        LogoutCallback logout = new LogoutCallback();
        if (!isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            dialog.setTitle("Tem certeza que deseja sair?");
            dialog.setMessage("");
            // Only the positive button carries the logout callback; the negative button has no
            // callback.
            dialog.setPositiveButton("Sim", new CallbackClickListener(logout, 1));
            dialog.setNegativeButton("Não", new CallbackClickListener(null, 2));
            dialog.create().show();
            try {
                AppUtils.announce(this, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every required view is looked up by id, and a missing one throws NullPointerException naming
     * the resource, so the layout must contain all of them before any setup runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        tutorialShown = AppContext.getPreferences().getBoolean("SHOW_TUTORIAL");

        View rootView = getLayoutInflater().inflate(R.layout.products_activity, null, false);
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        NavigationView sideNavigationView = (NavigationView) ViewBindings.findChildViewById(rootView, R.id.sideNavigationView);
        if (sideNavigationView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sideNavigationView));
        }
        View viewToBind = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (viewToBind == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.topBar));
        }
        View contentView = ViewBindings.findChildViewById(viewToBind, R.id.content);
        if (contentView == null) {
            throw new NullPointerException("Missing required view with ID: " + viewToBind.getResources().getResourceName(R.id.content));
        }
        Button cartButton = (Button) ViewBindings.findChildViewById(contentView, R.id.cartButton);
        if (cartButton != null) {
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(contentView, R.id.fragmentContainer);
            if (fragmentContainer != null) {
                ConstraintLayout contentLayout = (ConstraintLayout) contentView;
                ContentBinding content = new ContentBinding(contentLayout, cartButton, fragmentContainer);

                View progressView = ViewBindings.findChildViewById(viewToBind, R.id.progress);
                if (progressView != null) {
                    ConstraintLayout progressLayout = (ConstraintLayout) progressView;
                    ProgressBinding progress = new ProgressBinding(progressLayout);

                    ImageButton toggleButton = (ImageButton) ViewBindings.findChildViewById(viewToBind, R.id.toogleAlternaVisualizacao);
                    if (toggleButton != null) {
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(viewToBind, R.id.toolbar);
                        if (toolbar != null) {
                            AppBarLayout toolbarLayout = (AppBarLayout) ViewBindings.findChildViewById(viewToBind, R.id.toolbarLayout);
                            if (toolbarLayout != null) {
                                CoordinatorLayout topBarRoot = (CoordinatorLayout) viewToBind;
                                TopBarBinding topBar = new TopBarBinding(topBarRoot, content, progress, toggleButton, toolbar, toolbarLayout);
                                // The drawer layout is passed twice because it is both the binding
                                // root and the drawer the toggle and listeners use.
                                rootBinding = new ProductsBinding(drawerLayout, drawerLayout, sideNavigationView, topBar);
                                this.topBar = rootBinding.topBar;
                                this.content = this.topBar.content;

                                // The content view is set before the tutorial is started and
                                // before any header, toolbar or fragment work, which needs the
                                // views attached.
                                setContentView(rootBinding.root);
                                if (!tutorialShown) {
                                    startActivity(new Intent(this, TutorialAppActivity.class));
                                }

                                MarketDataSource mkt = ApiClient.INSTANCE.getService();

                                // Carrega o mercado salvo nas preferências quando ainda não está em memória
                                Market market = SessionState.currentMarket;
                                // Only when no market is in memory is the saved JSON read; a parse
                                // failure clears the session market and leaves the local market
                                // null.
                                if (market == null) {
                                    try {
                                        PreferencesStore store = AppContext.getPreferences();
                                        if (store.getString("CURRENT_MARKET_V7").length() == 0) {
                                            market = null;
                                        } else {
                                            String marketJson = store.getString("CURRENT_MARKET_V7");
                                            market = new GsonBuilder().create().fromJson(marketJson, Market.class);
                                            SessionState.currentMarket = market;
                                        }
                                    } catch (Exception ex) {
                                        SessionState.currentMarket = null;
                                    }
                                }

                                // The id is parsed with Integer.parseInt, so a stored id must be a
                                // decimal integer string or this throws NumberFormatException.
                                String marketId = market != null ? market.getId() : null;
                                if (marketId != null) mkt.getMarket(Integer.parseInt(marketId), new MarketSelectedCallback(this));

                                // Read before the observers are attached, so it is whatever value
                                // the view model holds now and may be null, which leaves the
                                // action bar title null.
                                Category rootCategory = getViewModel().getRootCategory().getValue();

                                View navHeader = rootBinding.sideNavigationView
                                        .getHeaderView(0);
                                NavHeaderBinding navHeaderBinding = NavHeaderBinding.bind(navHeader);
                                // updateHeader binds the header view again on its own; the binding
                                // created just above is used only for the delivery click listener.
                                updateHeader();

                                navHeaderBinding.deliveryLayout.setOnClickListener(new DismissClickListener(this));

                                NavigationView sideNav = rootBinding.sideNavigationView;
                                sideNav.setNavigationItemSelectedListener(new NavigationListener(this));

                                Toolbar appBarToolbar = rootBinding.topBar.toolbar;
                                // The toolbar must be the support action bar before
                                // getSupportActionBar() returns it for the title, and before the
                                // drawer toggle is created.
                                getDelegate().setSupportActionBar(appBarToolbar);

                                ActionBar actionBar = getSupportActionBar();
                                if (actionBar != null) {
                                    actionBar.setTitle(rootCategory != null ? rootCategory.getDisplayName() : null);
                                }

                                DrawerLayout drawerLayoutInst = rootBinding.drawerLayout;
                                Toolbar activityToolbar = this.topBar.toolbar;
                                // The toggle draws the drawer icon in the toolbar and receives
                                // drawer events through the listener added next.
                                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayoutInst, activityToolbar,
                                        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                                DrawerLayout drawerManager = rootBinding.drawerLayout;
                                Objects.requireNonNull(drawerManager);
                                drawerManager.addDrawerListener(toggle);

                                // Sincroniza o ícone do drawer com o estado atual da gaveta
                                // The open or closed description comes from the same drawer state
                                // just used to set the icon.
                                // The warning is logged at most once, because the flag it checks
                                // is set right after.
                                toggle.syncState();

                                // ActivityObserver instances 0 and 1 are set up to react to
                                // root-category and market changes for as long as this activity's
                                // lifecycle is active.
                                getViewModel().getRootCategory().observe(this, new ActivityObserver(this, 0));

                                ((MutableLiveData) getViewModel().marketData.getValue()).observe(this, new ActivityObserver(this, 1));

                                CartManager.Companion cartManager = CartManager.Companion;
                                // The cart is initialized before getInstance is read, and the
                                // saved item keys are what decide the next step.
                                cartManager.init(null);
                                CartManager cart = cartManager.getInstance();

                                // Marks the layout state as ready and refreshes the cart total; it
                                // runs either at once or after the cart items have been fetched
                                // again.
                                final class CartReady extends Lambda implements Function0 {
                                    @Override
                                    public Object invoke() {
                                        ((MutableLiveData) ProductsActivity.this.getViewModel().layoutState.getValue()).setValue(Boolean.TRUE);
                                        ProductsActivity.this.updateCartTotal();
                                        return Unit.INSTANCE;
                                    }

                                    CartReady() {
                                        super(0);
                                    }
                                }

                                Function0 callback = new CartReady();

                                // A non-empty cart has its item ids sent to the API for the
                                // current market, and ReplaceCartWithMixesAction gets the cart and
                                // the ready callback.
                                if (!cart.items.isEmpty()) {
                                    Market cartMarket = SessionState.currentMarket;
                                    if (cartMarket == null) {
                                        try {
                                            PreferencesStore store = AppContext.getPreferences();
                                            if (store.getString("CURRENT_MARKET_V7").length() == 0) {
                                                cartMarket = null;
                                            } else {
                                                String marketJson = store.getString("CURRENT_MARKET_V7");
                                                // Same fallback as above: the market saved in
                                                // preferences is loaded into the session, because it
                                                // may still be unset if the earlier read failed.
                                                cartMarket = SessionState.currentMarket = new GsonBuilder().create().fromJson(marketJson, Market.class);
                                            }
                                        } catch (Exception ex) {
                                            SessionState.currentMarket = null;
                                        }
                                    }
                                    String cartMarketId = cartMarket != null ? cartMarket.getId() : null;
                                    int[] keys = CollectionsKt.toIntArray(cart.items.keySet());
                                    ApiClient.INSTANCE.getService().getItemsByIds(cartMarketId != null ? cartMarketId : "", keys, new ReplaceCartWithMixesAction(cart, callback));
                                } else {
                                    // With an empty cart there is nothing to fetch, so the ready
                                    // callback runs right away on this thread.
                                    callback.invoke();
                                }

                                // Reset on every creation, so this flag is false again whenever
                                // the screen is rebuilt.
                                AppContext.getPreferences().putBoolean("SHOWED_RECOMMENDED_CART_PRODUCTS", Boolean.FALSE);

                                Category currentRootCategory = getViewModel().getRootCategory().getValue();
                                // The root category is read again at this point and passed on, so
                                // the first fragment and toolbar colour follow its current value,
                                // including the null case that shows sections.
                                showCategoryFragment(currentRootCategory);

                                // Reached only when every view was found; each missing view throws
                                // in the else branches below instead of reaching this return.
                                ImpulseTracker.sendHomeView();
                                return;
                            }
                            throw new NullPointerException("Missing required view with ID: " + viewToBind.getResources().getResourceName(R.id.toolbarLayout));
                        }
                        throw new NullPointerException("Missing required view with ID: " + viewToBind.getResources().getResourceName(R.id.toolbar));
                    }
                    throw new NullPointerException("Missing required view with ID: " + viewToBind.getResources().getResourceName(R.id.toogleAlternaVisualizacao));
                }
                throw new NullPointerException("Missing required view with ID: " + viewToBind.getResources().getResourceName(R.id.progress));
            }
            throw new NullPointerException("Missing required view with ID: " + contentView.getResources().getResourceName(R.id.fragmentContainer));
        }
        throw new NullPointerException("Missing required view with ID: " + contentView.getResources().getResourceName(R.id.cartButton));
    }

    /**
     * Refreshes state that other screens may have changed while this one was paused: the drawer
     * categories, the product mixes and the cart total.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImpulseRecommendations imp = ImpulseRecommendations.INSTANCE;
        if (!ImpulseRecommendations.categories.isEmpty()) {
            populateNavigationMenu();
        }

        MixesViewModel model = getViewModel();
        // Setting the mixes to their own value makes LiveData send it again to active observers,
        // so lists redraw with state changed elsewhere, such as cart quantities.
        model.getMixes().setValue(model.getMixes().getValue());
        updateCartTotal();
    }

    @Override
    public void onPhoneNumberEntered(String number) {
        showPhoneDialog(number);
    }

    /**
     * Switches between grid and list; the button gets the icon of the mode the user can switch
     * back to, and a null current mode counts as not grid, so it becomes GRID.
     */
    public final void toggleLayout(View view) {
        ProductLayoutMode current = getViewModel().getLayout().getValue();
        MixesViewModel vm = getViewModel();
        ProductLayoutMode target;
        if (current == ProductLayoutMode.GRID) {
            topBar.toggleButton.setImageResource(R.drawable.buttongrid);
            target = ProductLayoutMode.LIST;
        } else {
            topBar.toggleButton.setImageResource(R.drawable.buttonlist);
            target = ProductLayoutMode.GRID;
        }
        Objects.requireNonNull(vm);
        vm.getLayout().setValue(target);
    }

    // Ajusta dinamicamente a cor da ToolBar do App com base na Categoria Exibida ("Ofertas" ganha a cor de destaque)
    public final void updateToolbarColor(Category categoria) {
        // Ids 0 and -2, and a category with no color, use app_color. Any other category's color
        // must be a string Color.parseColor accepts, such as "#FF5722" or "#80FF5722".
        Integer id = categoria != null ? categoria.getId() : null;
        // Example: a category with id 0 gets app_color; one with id 7 and colour "#00AA00" gets
        // that colour parsed.
        if (id != null && id == 0) {
            topBar.toolbar.setBackgroundResource(R.color.app_color);
        } else if (id != null && id == -2 || categoria == null || categoria.getColor() == null) {
            topBar.toolbar.setBackgroundResource(R.color.app_color);
        } else {
            String hex = categoria != null ? categoria.getColor() : null;
            // Color.parseColor throws IllegalArgumentException for a colour string it does not
            // accept, and nothing here catches it.
            topBar.toolbar.setBackgroundColor(Color.parseColor(hex));
        }
    }

    /**
     * Formats the cart singleton's total as currency and writes it on the cart button; onResume,
     * the cart-ready callback and onCartChanged all call it.
     */
    public final void updateCartTotal() {
        CartManager cart = CartManager.Companion.getInstance();
        String total = CurrencyFormatter.format(Double.valueOf(cart.getTotal()));
        content.cartButton.setText(total);
    }

    @Override
    public void onCartChanged() {
        updateCartTotal();
    }

    /**
     * CartActivity starts on top of this screen, and onResume refreshes the total when the user
     * comes back.
     */
    public final void openCart(View view) {
        startActivity(new Intent(this, CartActivity.class));
    }

    public final void openSearchScreen(View view) {
        startActivity(new Intent(this, ProductsSearchActivity.class));
    }

    /**
     * Supplies the factory from activity.getDefaultViewModelProviderFactory() to ProductsActivity's
     * viewModelDelegate.
     */
    public static final class FactoryProvider extends Lambda implements Function0 {
        /**
         * Held for the delegate's lifetime, so the factory comes from this activity when the view
         * model is first created.
         */
        public final ComponentActivity activity;

        @Override
        public Object invoke() {
            return activity.getDefaultViewModelProviderFactory();
        }

        public FactoryProvider(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }
    }

    /**
     * Supplies the store from activity.getViewModelStore() to ProductsActivity's viewModelDelegate.
     */
    public static final class StoreProvider extends Lambda implements Function0 {
        public final ComponentActivity activity;

        @Override
        public Object invoke() {
            // The activity's own store scopes the view model to this activity, not to any
            // fragment.
            return activity.getViewModelStore();
        }

        public StoreProvider(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }
    }
}

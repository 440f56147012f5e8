/*
 * Handles the delivery-methods response requested by AddressActivity.fetchDeliveryMethods: it
 * dismisses the shared loading dialog, then applies a lone method directly, opens a bottom sheet
 * to choose among several, or shows an error toast. A single method is applied automatically only
 * when the brand asks to skip the chooser; it goes into CurrentOrder and leads to the address form
 * or the product list.
 */
package com.caltanor.core.activities;

import android.app.Dialog;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.brand.Brand;
import com.caltanor.core.singletons.CurrentOrder;

import callbacks.DeliveryMethodSelectListener;

import core.AppContext;

import app.dialog.DeliveryMethodsBottomSheet;

import app.impulse.PreferencesStore;
import app.impulse.SessionState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import app.crm.ToastHolder;

import app.loading.LoadingDialogHolder;

import java.util.List;

public final class DeliveryMethodsCallback extends Lambda implements Function2 {
    /**
     * The brand captured when the request started; only its skip-modal flag is read.
     */
    public final Brand brand;
    public final AddressActivity owner;

    public DeliveryMethodsCallback(Brand brand, AddressActivity addressActivity) {
        super(2);
        this.brand = brand;
        this.owner = addressActivity;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        List list = (List) p1;
        String error = (String) p2;
        Dialog current = LoadingDialogHolder.dialog;
        if (current != null && current.isShowing()) {
            Dialog dialog = LoadingDialogHolder.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        Market market = null;
        // An error, a null list or an empty list all lead to the same toast.
        if (error == null && list != null && !list.isEmpty()) {
            if (list.size() == 1 && this.brand.getShouldSkipDeliveryMethodsModal()) {
                DeliveryMethod deliveryMethod = (DeliveryMethod) CollectionsKt.first(list);
                CurrentOrder.Companion.getInstance().setDeliveryMethod(deliveryMethod);
                // A method needing the full address opens the street and number form first;
                // otherwise the products screen opens at once.
                if (deliveryMethod.getNeedsFullAdress()) {
                    AddressActivity.showAddressDialog(this.owner);
                } else {
                    AddressActivity.openProductsActivity(this.owner);
                }
            } else {
                AddressActivity addressActivity = this.owner;
                // Falls back to the market stored in the preferences when none is selected.
                loadMarket:
                {
                    // The session market is used when set; otherwise it is restored from
                    // CURRENT_MARKET_V7. An empty stored string leaves market null, and a parse
                    // failure clears the session market, which is then read back as null.
                    if (SessionState.currentMarket == null) {
                        try {
                            AppContext appContext = AppContext.instance;
                            PreferencesStore preferencesStore = AppContext.getPreferences();
                            if (preferencesStore.getString("CURRENT_MARKET_V7").length() == 0) {
                                break loadMarket;
                            }
                            String marketJson = preferencesStore.getString("CURRENT_MARKET_V7");
                            market = SessionState.currentMarket = new GsonBuilder().create().fromJson(marketJson, Market.class);
                            break loadMarket;
                        } catch (Exception unused) {
                            SessionState.currentMarket = null;
                        }
                    }
                    market = SessionState.currentMarket;
                }
                String marketId;
                // Without a market id the bottom sheet receives "", whereas fetchDeliveryMethods
                // sends "0" in the same case.
                if (market == null || (marketId = market.getId()) == null) {
                    marketId = "";
                }
                DeliveryMethodsBottomSheet deliveryMethodsBottomSheet = new DeliveryMethodsBottomSheet(list, marketId,
                        new DeliveryMethodSelectListener(addressActivity));
                deliveryMethodsBottomSheet.show(addressActivity.getSupportFragmentManager(), deliveryMethodsBottomSheet.TAG);
            }
        } else {
            AddressActivity addressActivity2 = this.owner;
            Toast toast = ToastHolder.toast;
            if (toast != null) {
                toast.cancel();
            }
            ToastHolder.toast = null;
            Toast newToast = Toast.makeText(addressActivity2, "Ocorreram erros ao consultar o valor da entrega.", Toast.LENGTH_LONG);
            ToastHolder.toast = newToast;
            if (newToast != null) {
                newToast.show();
            }
        }
        return Unit.INSTANCE;
    }
}

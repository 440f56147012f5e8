package com.caltanor.core.products.activities;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the store from activity.C() to ProductsActivity's viewModelDelegate.
 */
public final class ProductsActivity$StoreProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        ViewModelStore store = activity.getViewModelStore();
        return store;
    }

    public ProductsActivity$StoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}

package com.caltanor.core.products.activities;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the factory from activity.w() to ProductsActivity's viewModelDelegate.
 */
public final class ProductsActivity$FactoryProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        return factory;
    }

    public ProductsActivity$FactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}

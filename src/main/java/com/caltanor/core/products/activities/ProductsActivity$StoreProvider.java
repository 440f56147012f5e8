package com.caltanor.core.products.activities;

import androidx.activity.ComponentActivity;

import b1.s_2;

import je.a;

import ke.j_2;

/**
 * Supplies the store from activity.C() to ProductsActivity's viewModelDelegate.
 */
public final class ProductsActivity$StoreProvider extends j_2 implements a {
    public final ComponentActivity activity;

    @Override
    public Object a() {
        s_2 store = activity.C();
        return store;
    }

    public ProductsActivity$StoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}

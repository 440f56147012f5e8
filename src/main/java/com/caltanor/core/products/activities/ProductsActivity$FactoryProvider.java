package com.caltanor.core.products.activities;

import androidx.activity.ComponentActivity;

import b1.r_2;

import je.a;

import ke.j_2;

/**
 * Supplies the factory from activity.w() to ProductsActivity's viewModelDelegate.
 */
public final class ProductsActivity$FactoryProvider extends j_2 implements a {
    public final ComponentActivity activity;

    @Override
    public Object a() {
        r_2.b factory = activity.w();
        return factory;
    }

    public ProductsActivity$FactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}

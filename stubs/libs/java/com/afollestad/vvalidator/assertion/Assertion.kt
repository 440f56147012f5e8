// A stand-in for the vvalidator library (com.afollestad.vvalidator), which no registry serves,
// written from the app's calls: one check of a view, with the message shown when it fails.
package com.afollestad.vvalidator.assertion

import android.view.View

abstract class Assertion<V : View, A : Assertion<V, A>> {
    private var description: String? = null

    /** The message of this assertion's error. */
    fun description(description: String): A {
        this.description = description
        @Suppress("UNCHECKED_CAST")
        return this as A
    }

    abstract fun isValid(view: V): Boolean

    /** The message used when none was given, for the field named [name]. */
    protected abstract fun defaultDescription(name: String): String

    fun descriptionOr(name: String): String = description ?: defaultDescription(name)
}

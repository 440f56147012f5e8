// A stand-in for the vvalidator library (com.afollestad.vvalidator), which no registry serves,
// written from the app's calls: a field's assertions, the conditions they hold under and the
// handler that shows its errors.
package com.afollestad.vvalidator.field

import android.view.View
import com.afollestad.vvalidator.assertion.Assertion

abstract class FormField<F : FormField<F, V>, V : View>(
    @JvmField val view: V,
    @JvmField val name: String,
    @JvmField val optional: Boolean
) {
    private class Rule<V : View>(val conditions: List<() -> Boolean>, val assertion: Assertion<V, *>)

    private val rules = mutableListOf<Rule<V>>()
    private val conditions = mutableListOf<() -> Boolean>()
    private var errorHandler: ((V, List<FieldError>) -> Unit)? = null

    /** Adds [assertion]; it is checked only while the conditions it was added under hold. */
    protected fun <A : Assertion<V, A>> add(assertion: A): A {
        rules.add(Rule(conditions.toList(), assertion))
        return assertion
    }

    /** The assertions [builder] adds are checked only when [condition] holds at validation. */
    fun conditional(condition: () -> Boolean, builder: F.() -> Unit) {
        conditions.add(condition)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as F).builder()
        } finally {
            conditions.removeAt(conditions.size - 1)
        }
    }

    /** Replaces the way this field shows its errors (called on every validation, maybe with none). */
    fun onErrors(handler: (V, List<FieldError>) -> Unit) {
        errorHandler = handler
    }

    protected abstract fun isEmpty(): Boolean

    /** Shows the first error on the view, or clears it when there is none. */
    protected abstract fun showErrors(errors: List<FieldError>)

    /** Checks the assertions that apply now, hands the failures to the error handler and returns them. */
    fun validate(): List<FieldError> {
        val errors = if (optional && isEmpty()) emptyList() else rules
            .filter { rule -> rule.conditions.all { it() } }
            .filterNot { it.assertion.isValid(view) }
            .map { FieldError(view.id, name, it.assertion.descriptionOr(name)) }
        val handler = errorHandler
        if (handler != null) handler(view, errors) else showErrors(errors)
        return errors
    }
}

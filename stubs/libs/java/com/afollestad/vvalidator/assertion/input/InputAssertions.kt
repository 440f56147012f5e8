// A stand-in for the vvalidator library (com.afollestad.vvalidator), which no registry serves,
// written from the app's calls: the assertions on a text field's text.
package com.afollestad.vvalidator.assertion.input

import android.util.Patterns
import android.widget.EditText
import com.afollestad.vvalidator.assertion.Assertion

class InputAssertions private constructor() {
    class NotEmptyAssertion : Assertion<EditText, NotEmptyAssertion>() {
        override fun isValid(view: EditText): Boolean = !view.text.isNullOrEmpty()

        override fun defaultDescription(name: String): String = "$name cannot be empty"
    }

    class EmailAssertion : Assertion<EditText, EmailAssertion>() {
        override fun isValid(view: EditText): Boolean = Patterns.EMAIL_ADDRESS.matcher(view.text.toString()).matches()

        override fun defaultDescription(name: String): String = "$name must be a valid email address"
    }

    /** The text's length: exactly one value, or within the bounds given. */
    class LengthAssertion : Assertion<EditText, LengthAssertion>() {
        private var exactly: Int? = null
        private var atLeast: Int? = null
        private var atMost: Int? = null

        fun exactly(length: Int): LengthAssertion = apply { exactly = length }

        fun atLeast(length: Int): LengthAssertion = apply { atLeast = length }

        fun atMost(length: Int): LengthAssertion = apply { atMost = length }

        override fun isValid(view: EditText): Boolean {
            val length = view.text?.length ?: 0
            return exactly.let { it == null || length == it } &&
                atLeast.let { it == null || length >= it } &&
                atMost.let { it == null || length <= it }
        }

        override fun defaultDescription(name: String): String = when {
            exactly != null -> "$name must be exactly $exactly characters"
            atLeast != null && atMost != null -> "$name must be between $atLeast and $atMost characters"
            atLeast != null -> "$name must be at least $atLeast characters"
            else -> "$name must be at most $atMost characters"
        }
    }

    class CustomAssertion(private val matcher: (EditText) -> Boolean) : Assertion<EditText, CustomAssertion>() {
        override fun isValid(view: EditText): Boolean = matcher(view)

        override fun defaultDescription(name: String): String = "$name is not valid"
    }
}

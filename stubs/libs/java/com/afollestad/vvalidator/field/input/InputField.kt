// A stand-in for the vvalidator library (com.afollestad.vvalidator), which no registry serves,
// written from the app's calls: a text field and the assertions on its text.
package com.afollestad.vvalidator.field.input

import android.widget.EditText
import com.afollestad.vvalidator.assertion.input.InputAssertions
import com.afollestad.vvalidator.field.FieldError
import com.afollestad.vvalidator.field.FormField

class InputField(view: EditText, name: String, optional: Boolean) : FormField<InputField, EditText>(view, name, optional) {
    fun isNotEmpty(): InputAssertions.NotEmptyAssertion = add(InputAssertions.NotEmptyAssertion())

    fun isEmail(): InputAssertions.EmailAssertion = add(InputAssertions.EmailAssertion())

    fun length(): InputAssertions.LengthAssertion = add(InputAssertions.LengthAssertion())

    /** The text must satisfy [matcher]; [description] is the error otherwise. */
    @JvmName("assertThat")
    fun assert(description: String, matcher: (EditText) -> Boolean): InputAssertions.CustomAssertion =
        add(InputAssertions.CustomAssertion(matcher)).description(description)

    override fun isEmpty(): Boolean = view.text.isNullOrEmpty()

    override fun showErrors(errors: List<FieldError>) {
        view.error = errors.firstOrNull()?.description
    }
}

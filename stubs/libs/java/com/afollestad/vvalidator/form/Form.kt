// A stand-in for the vvalidator library (com.afollestad.vvalidator), which no registry serves,
// written from the app's calls: a form's fields, validated together when it is submitted.
package com.afollestad.vvalidator.form

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.afollestad.vvalidator.field.FormField
import com.afollestad.vvalidator.field.input.InputField

class Form(private val activity: Activity) {
    private val fields = mutableListOf<FormField<*, *>>()

    /**
     * The text field with id [id], named [name] in its errors. An [optional] field that is empty
     * passes without its assertions being checked.
     */
    fun input(id: Int, name: String? = null, optional: Boolean = false, builder: InputField.() -> Unit): InputField {
        val view = activity.findViewById<View>(id) as? EditText
            ?: throw IllegalArgumentException("No EditText with id $id")
        val field = InputField(view, name ?: activity.resources.getResourceEntryName(id), optional)
        field.builder()
        fields.add(field)
        return field
    }

    /** Checks every field (each one shows its own errors) and returns what failed. */
    fun validate(): FormResult = FormResult(fields.flatMap { it.validate() })

    /** A click on the view [id] validates the form; [onSubmit] runs only when nothing failed. */
    fun submitWith(id: Int, onSubmit: (FormResult) -> Unit) {
        activity.findViewById<View>(id).setOnClickListener {
            val result = validate()
            if (result.success()) onSubmit(result)
        }
    }
}

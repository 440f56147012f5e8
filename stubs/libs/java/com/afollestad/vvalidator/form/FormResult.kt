// A stand-in for the vvalidator library (com.afollestad.vvalidator), which no registry serves,
// written from the app's calls: the outcome of validating a form.
package com.afollestad.vvalidator.form

import com.afollestad.vvalidator.field.FieldError

class FormResult(private val errors: List<FieldError>) {
    fun success(): Boolean = errors.isEmpty()
}

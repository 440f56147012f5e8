// A stand-in for the vvalidator library (com.afollestad.vvalidator), which no registry serves,
// written from the app's calls: one failed assertion of a field.
package com.afollestad.vvalidator.field

data class FieldError(val id: Int, val name: String, val description: String) {
    override fun toString(): String = description
}

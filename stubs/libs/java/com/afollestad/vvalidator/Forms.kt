// A stand-in for the vvalidator library (com.afollestad.vvalidator), which no registry serves,
// written from the app's calls: the form of an activity, built by [builder].
package com.afollestad.vvalidator

import android.app.Activity
import com.afollestad.vvalidator.form.Form

/** A form over [activity]'s views; [builder] declares its fields and its submit button. */
fun form(activity: Activity, builder: Form.() -> Unit): Form = Form(activity).apply(builder)

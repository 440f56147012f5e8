package extensions

import android.text.Spanned
import androidx.core.text.HtmlCompat
import app.impulse.PhoneFormatter

/** The text read as HTML (b, i, br...). */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** The phone number's digits (PhoneFormatter.stripFormatting). */
fun String.toPhoneNumber(): String = PhoneFormatter.stripFormatting(this)

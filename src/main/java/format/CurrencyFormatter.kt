/*
 * Formats amounts as reais with one shared pt-BR DecimalFormat; the member, static and extension
 * entry points all end in format.
 */
package format

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Amounts in reais as the app shows them: "R$ 1.234,50". */
object CurrencyFormatter {
    private val number = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("pt", "BR")))

    /**
     * A null value prints as "R$ 0,00".
     */
    @JvmStatic
    fun format(value: Double?): String = "R$ " + number.format(value ?: 0.0)

    @JvmStatic
    fun toCurrency(value: Double?): String = format(value)
}

fun Double.toCurrency(): String = CurrencyFormatter.format(this)

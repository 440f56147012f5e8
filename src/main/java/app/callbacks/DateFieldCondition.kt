package app.callbacks

import app.cart.CartManager

/**
 * Whether the person's own fields (birth date, CPF) are checked: only for a customer who is not a
 * business client, read on every call. A business client enters a CNPJ and no birth date.
 */
object DateFieldCondition : () -> Boolean {
    override fun invoke(): Boolean = !CartManager.instance.businessClient
}

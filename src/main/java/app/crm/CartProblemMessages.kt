package app.crm

import com.caltanor.core.model.CartCheckingProblem

/** The texts shown for the problems the cart check reports. */
object CartProblemMessages {
    /** True while problems of the last cart check are still to be resolved; an add clears it. */
    @JvmField
    var isProcessing: Boolean = false

    /** One line per problem: the server's message, else the item's description. */
    @JvmStatic
    fun text(problems: List<CartCheckingProblem>): String =
        problems.joinToString("\n") { it.message ?: it.description ?: it.itemId.toString() }
}

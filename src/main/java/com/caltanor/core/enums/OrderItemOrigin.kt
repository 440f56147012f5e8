package com.caltanor.core.enums

/** Where an item was added to the cart from; stringValue is the name sent to analytics. */
enum class OrderItemOrigin(val stringValue: String) {
    SEE_MORE("ver_mais"),
    SEARCHING("busca")
}

package com.caltanor.core.activities

import com.caltanor.core.products.model.Product

/** Answer of the deeplink's product request by barcode: shows that product. */
class RecoveryCallback(private val activity: ProductDetailActivity) : (Product?, String?) -> Unit {
    override fun invoke(product: Product?, error: String?) {
        showDeeplinkProducts(activity, product?.let { listOf(it) }, error)
    }
}

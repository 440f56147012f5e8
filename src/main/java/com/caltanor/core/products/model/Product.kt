package com.caltanor.core.products.model

import app.cart.CartManager
import app.impulse.CrmOffers
import com.caltanor.core.enums.KindForPromotionCalculation
import com.caltanor.core.model.crm.OfferCRM
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * A market item. [id] is the item id (the cart key), [productId] the catalogue product id that
 * recommendations refer to. The cart-facing values are read from the cart and the CRM offer index.
 */
data class Product(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("product_id") val productId: Int = 0,
    @SerializedName("barcode") val barcode: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("original_price") val originalPrice: Double = 0.0,
    @SerializedName("stock") val stock: Double = 0.0,
    @SerializedName("is_offer") val isOffer: Boolean = false,
    @SerializedName("has_free_delivery") val hasFreeDelivery: Boolean = false,
    @SerializedName("highest_priority_offer") val highestPriorityOffer: Offer? = null,
    @SerializedName("amount_in_kilo") val amountInKilo: Double? = null,
    @SerializedName("kilogram_price") val kilogramPrice: Double = 0.0,
    @SerializedName("promotion_id") val promotionId: Int? = null,
    @SerializedName("promotion_kind") val promotionKind: String? = null,
    @SerializedName("kind_for_promotion_calculation") val kindForPromotionCalculation: KindForPromotionCalculation? = null,
    @SerializedName("promotion_labels") val promotionLabels: List<String>? = null,
    @SerializedName("promotion_table") val promotionTable: List<PromotionTableItem>? = null,
    @SerializedName("promotion_full_description") val promotionFullDescription: String? = null,
    @SerializedName("additional_info") val additionalInfo: String? = null,
    @SerializedName("wholesale_pack_amount") val wholesalePackAmount: Int? = null,
    @SerializedName("category_id") val categoryId: Int? = null,
    @SerializedName("section_id") val sectionId: Int = 0,
    @SerializedName("is_publicity") val isPublicity: Boolean = false
) : Serializable {

    /** Units of this item in the cart. */
    val amountInCart: Int
        get() = CartManager.getInstance().items[id]?.second ?: 0

    val totalInCart: Double
        get() = price * amountInCart

    /** The cart amount as shown: kilograms for items sold by weight, otherwise units. */
    val amountInCartText: String
        get() = amountInKilo?.let { formatKilos(amountInCart * it) } ?: amountInCart.toString()

    /** The weight of one unit, for items sold by weight. */
    val amountInKiloString: String
        get() = amountInKilo?.let { formatKilos(it) } ?: ""

    /** The CRM offer loaded for this barcode, if any. */
    val offerCRM: OfferCRM?
        get() = barcode?.let { CrmOffers.offersByBarcode[it] }

    companion object {
        fun parse(json: String): Product = Gson().fromJson(json, Product::class.java)

        fun fromJson(json: JSONObject): Product = parse(json.toString())

        fun fromJson(json: JSONArray): List<Product> =
            Gson().fromJson(json.toString(), object : TypeToken<List<Product>>() {}.type)
    }
}

private fun formatKilos(kilos: Double): String =
    DecimalFormat("#,##0.###", DecimalFormatSymbols(Locale("pt", "BR"))).format(kilos) + " kg"

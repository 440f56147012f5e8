/*
 * Delivery methods; codename repeats the same lowercase name the JSON uses.
 */
package com.caltanor.core.enums

import com.google.gson.annotations.SerializedName

enum class DeliveryType(val codename: String) {
    @SerializedName("delivery")
    DELIVERY("delivery"),

    @SerializedName("drivethru")
    DRIVETHRU("drivethru")
}

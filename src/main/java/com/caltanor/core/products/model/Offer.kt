package com.caltanor.core.products.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An offer on a product; [kind] is e.g. "app_exclusive" or "club_exclusive". */
data class Offer(
    @SerializedName("kind") val kind: String = ""
) : Serializable

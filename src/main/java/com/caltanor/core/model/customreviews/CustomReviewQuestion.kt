package com.caltanor.core.model.customreviews

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A question of a market's custom review. */
class CustomReviewQuestion : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String? = null

    /** "options" (pick one of [options]) or "text". */
    @SerializedName("kind")
    var kind: String? = null

    @SerializedName("options")
    var options: List<String> = emptyList()
}

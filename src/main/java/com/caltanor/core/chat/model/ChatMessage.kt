package com.caltanor.core.chat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One chat message with its display date and time. */
data class ChatMessage(
    @SerializedName("content") val content: String = "",
    @SerializedName("created_at_date") val createdAtDate: String = "",
    @SerializedName("created_at_time") val createdAtTime: String = "",
    @SerializedName("is_from_market") val isFromMarket: Boolean = false
) : Serializable

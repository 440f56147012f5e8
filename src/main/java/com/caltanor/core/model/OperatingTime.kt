package com.caltanor.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class OperatingTime : Serializable {
    @SerializedName("start_time")
    lateinit var startTime: Date

    @SerializedName("end_time")
    lateinit var endTime: Date

    /** False when the slot can no longer be chosen. */
    @SerializedName("enabled")
    var enabled: Boolean = true
}

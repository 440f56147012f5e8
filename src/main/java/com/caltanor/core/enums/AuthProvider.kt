/*
 * Sign-in providers as JSON names them; only "none" is mapped.
 */
package com.caltanor.core.enums

import com.google.gson.annotations.SerializedName

enum class AuthProvider {
    @SerializedName("none")
    NONE
}

/*
 * Kinds of CRM web view configuration read from JSON; only "complement" exists.
 */
package com.caltanor.core.enums

import com.google.gson.annotations.SerializedName

enum class CRMWebViewKind {
    @SerializedName("complement")
    COMPLEMENT
}

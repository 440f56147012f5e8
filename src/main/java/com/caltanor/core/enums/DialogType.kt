/*
 * Two dialog kinds, change and warning, with no serialized names.
 */
package com.caltanor.core.enums

enum class DialogType {
    CHANGE,
    WARNING
}

/*
 * Juridical or physical person; stringValue holds its lowercase name as text.
 */
package com.caltanor.core.enums

enum class PersonType(val stringValue: String) {
    JURIDICAL("juridical"),
    PHYSICAL("physical")
}

/*
 * Three importance levels that print capitalised and parse back from text.
 */
package com.lormevio.notate.model

enum class Importance {
    LOW, NORMAL, HIGH;

    override fun toString(): String {
        return when(this) {
            LOW -> "Low"
            NORMAL -> "Normal"
            HIGH -> "High"
        }
    }

    companion object {
        fun fromString(value: String?): Importance {
            // Matching ignores case, so "HIGH" becomes HIGH, while null, "urgent" or any other
            // text becomes NORMAL.
            return when (value?.lowercase()) {
                "low" -> LOW
                "normal" -> NORMAL
                "high" -> HIGH
                null -> NORMAL
                else -> NORMAL
            }
        }
    }
}

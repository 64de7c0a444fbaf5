/*
 * Holds a boolean result together with a status string; data class equality compares both fields.
 */
package pw.bribenix.stalker.models

data class StalkerAPIPing(
    val results: Boolean,
    val status: String
)

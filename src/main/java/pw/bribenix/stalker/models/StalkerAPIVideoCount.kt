/*
 * Pairs an integer result with a status string; data class equality compares both fields.
 */
package pw.bribenix.stalker.models

data class StalkerAPIVideoCount(
    val results: Int,
    val status: String
)

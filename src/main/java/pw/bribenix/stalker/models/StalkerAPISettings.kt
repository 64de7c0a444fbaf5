/*
 * Pairs a single StalkerSettings result with a status string.
 */
package pw.bribenix.stalker.models

data class StalkerAPISettings(
    val results: StalkerSettings,
    val status: String
)

/*
 * Pairs one StalkerUserResource result with a status string.
 */
package pw.bribenix.stalker.models

data class StalkerAPIUserCurrent(
    val results: StalkerUserResource,
    val status: String
)

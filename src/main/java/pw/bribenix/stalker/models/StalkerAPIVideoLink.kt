/*
 * Pairs a single string result with a separate status string.
 */
package pw.bribenix.stalker.models

data class StalkerAPIVideoLink(
    val results: String,
    val status: String
)

/*
 * Pairs a status string with results, which here is a single string rather than a list.
 */
package pw.bribenix.stalker.models

data class StalkerAPIChannelLink(
    val results: String,
    val status: String
)

/*
 * Pairs a list of StalkerVideoItem results with a status string.
 */
package pw.bribenix.stalker.models

data class StalkerAPIVideo(
    val results: ArrayList<StalkerVideoItem>,
    val status: String
)

/*
 * Pairs a list of StalkerTVGenre results with a status string.
 */
package pw.bribenix.stalker.models

data class StalkerAPITVGenres(
    val results: ArrayList<StalkerTVGenre>,
    val status: String
)

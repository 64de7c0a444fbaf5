/*
 * Pairs a list of StalkerVideoGenre results with a status string.
 */
package pw.bribenix.stalker.models

data class StalkerAPIVideoGenres(
    val results: ArrayList<StalkerVideoGenre>,
    val status: String
)

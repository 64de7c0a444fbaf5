/*
 * Holds one video genre; its list of category ids may be null.
 */
package pw.bribenix.stalker.models

data class StalkerVideoGenre(
    val categories: ArrayList<Int>?,
    val id: String,
    val modified: String,
    val title: String
)

/*
 * Describes a video category; only genres is mutable, and it starts as a new empty list for each
 * instance.
 */
package pw.bribenix.stalker.models

data class StalkerVideoCategory(
    val censored: Boolean,
    val id: String,
    val category_id: String,
    val modified: String,
    val title: String,
    var genres: ArrayList<String> = ArrayList()
)

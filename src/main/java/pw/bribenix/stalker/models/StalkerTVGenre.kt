/*
 * Describes one TV genre; every field is required and has no default.
 */
package pw.bribenix.stalker.models

data class StalkerTVGenre(
    val censored: Boolean,
    val id: String,
    val modified: String,
    val number: String,
    val title: String
)

/*
 * Describes one TV channel; every field defaults to zero or an empty string, so it can be built
 * with no arguments.
 */
package pw.bribenix.stalker.models

data class StalkerTVChannel(
    val archive: Int = 0,
    val archive_range: Int = 0,
    val censored: Int = 0,
    val favorite: Int = 0,
    val genre_id: String = "",
    val id: Int = 0,
    val logo: String = "",
    val monitoring_status: Int = 0,
    val name: String = "",
    val number: Int = 0,
    val pvr: Int = 0,
    val url: String = ""
)

/*
 * Season with episode numbers as Ints; both name fields may be null, number and series may not.
 */
package pw.bribenix.stalker.models

data class StalkerSeason(
    val episodes: ArrayList<Int>,
    val season_name: String?,
    val season_number: String,
    val season_original_name: String?,
    val season_series: String
)

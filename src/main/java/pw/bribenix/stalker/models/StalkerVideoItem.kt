/*
 * Describes one video entry with its metadata, ratings, genre ids and a list of StalkerSeason
 * values.
 */
package pw.bribenix.stalker.models

/**
 * Every field except season, episode and category_id is read-only; those three default to empty
 * strings and can be set after construction.
 */
data class StalkerVideoItem(
    val actors: String,
    val added: Int,
    val censored: String,
    val cover: String,
    val description: String,
    val director: String,
    val downloadable: Int,
    val favorite: Int,
    val genres: String,
    val genres_ids: ArrayList<String>,
    val hd: Int,
    val id: String,
    val name: String,
    val not_ended: Int,
    val original_name: String,
    val rating_imdb: Float,
    val rating_kinopoisk: Float,
    val series: ArrayList<StalkerSeason>,
    val url: String,
    val year: String,
    var season: String = "",
    var episode: String = "",
    var category_id:String = ""
)

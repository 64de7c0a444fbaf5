/*
 * Holds one video entry: text metadata, cover, genre ids, series list, two float ratings, and
 * optional id, url, year and episode.
 */
package pw.bribenix.stalker.models

import java.util.ArrayList

/**
 * Text fields, genres_ids and series have no defaults, so callers must pass them; the int flags
 * default to 0.
 */
data class RVideoMovie(
        var actors: String,
        var added: Int = 0,
        var censored: String? = null,
        var cover: String,
        var description: String,
        var director: String,
        var downloadable: Int = 0,
        var genres: String,
        var genres_ids: ArrayList<String>,
        var hd: Int = 0,
        var id: String? = null,
        var name: String? = null,
        var not_ended: Int = 0,
        var original_name: String,
        var rating_imdb: Float = 0.0f,
        var rating_kinopoisk: Float = 0.0f,
        var series: ArrayList<String>,
        var url: String? = null,
        var year: String? = null,
        var episode: String? = null

)

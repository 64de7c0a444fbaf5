/*
 * Pairs a list of RTVGenre results with status and error strings; every field is required.
 */
package pw.bribenix.stalker.models

data class RTVGenresAnswer (
        var results: ArrayList<RTVGenre>,
        var status: String,
        var error: String
)

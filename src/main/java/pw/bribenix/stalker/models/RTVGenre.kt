/*
 * Mutable data class for a genre in which only id is optional (defaults to null).
 */
package pw.bribenix.stalker.models

data class RTVGenre(
    var id: String? = null,
    var modified: String,
    var number: String,
    var title: String
)

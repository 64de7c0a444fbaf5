/*
 * Mutable data class of three required strings: id, title and modified.
 */
package pw.bribenix.stalker.models

data class RVideoCategory(
        var id: String,
        var title: String,
        var modified: String
)

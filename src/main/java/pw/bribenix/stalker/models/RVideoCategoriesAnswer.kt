/*
 * Pairs a list of RVideoCategory results with status and error strings; no field has a default.
 */
package pw.bribenix.stalker.models

data class RVideoCategoriesAnswer (
    var results: ArrayList<RVideoCategory>,
    var status: String,
    var error: String
)

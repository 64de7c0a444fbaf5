/*
 * Pairs a list of StalkerTVChannel results with a status string; the list stays mutable even
 * though the field is val.
 */
package pw.bribenix.stalker.models

data class StalkerAPITVChannels(
    val results: ArrayList<StalkerTVChannel>,
    val status: String
)

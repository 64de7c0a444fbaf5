/*
 * Pairs a list of StalkerRadioItem results with a status string; the list stays mutable even
 * though the field is val.
 */
package pw.bribenix.stalker.models

data class StalkerAPIRadios(
    val results: ArrayList<StalkerRadioItem>,
    val status: String
)

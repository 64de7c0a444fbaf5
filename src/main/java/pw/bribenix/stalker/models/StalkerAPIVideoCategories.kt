/*
 * Pairs a list of StalkerVideoCategory results with a status string.
 */
package pw.bribenix.stalker.models

data class StalkerAPIVideoCategories(
    val results: ArrayList<StalkerVideoCategory>,
    val status: String
)

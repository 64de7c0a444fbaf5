/*
 * Pairs a status string with a list of StalkerEPGItem entries.
 */
package pw.bribenix.stalker.models

import java.util.ArrayList

data class StalkerAPIEPG(
    var status: String,
    var results: ArrayList<StalkerEPGItem>
)

/*
 * Pairs a StalkerTVChannel with a StalkerEPGItem; both are required and non-null.
 */
package pw.bribenix.stalker.models

data class StalkerLiveInfo(
    val channel: StalkerTVChannel,
    val program: StalkerEPGItem
)

/*
 * Holds logo strings for a portal skin; each defaults to empty, so none is null.
 */
package pw.bribenix.stalker.models

data class PortalSkin (
    val logo : String ="",
    val top_logo : String ="",
    val big_logo: String = "",
    val tv_logo: String = "",
    val movies_logo: String ="",
    val series_logo: String="",
    val support_logo: String="",
    val settings_logo: String="",

    )

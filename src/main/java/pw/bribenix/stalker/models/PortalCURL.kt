/*
 * Portal connection settings, all optional; ministra starts false and skin starts null.
 */
package pw.bribenix.stalker.models

data class PortalCURL(
        var url: String? = null,
        var format: String? = null,
        var show_logo: String? = null,
        var ministra: Boolean? = false,
        val skin: PortalSkin? = null
)

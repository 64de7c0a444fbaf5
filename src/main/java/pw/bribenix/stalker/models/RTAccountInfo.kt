/*
 * Account details; every text field may be null and id defaults to zero, so check before use.
 */
package pw.bribenix.stalker.models

data class RTAccountInfo (
        var account:  String? = null,
        var id: Int = 0 ,
        var background:  String? = null,
        var fname:  String? = null,
        var logo: String? = null,
        var mac: String? = null,
        var phone: String? = null,
        var tariff_plan: String? = null
)

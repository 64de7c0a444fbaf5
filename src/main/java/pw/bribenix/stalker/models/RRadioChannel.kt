/*
 * One radio channel; name and url are required, id and number default to zero.
 */
package pw.bribenix.stalker.models

data class RRadioChannel(
        var id: Int = 0,
        var name: String,
        var number: Int = 0,
        var url: String
)

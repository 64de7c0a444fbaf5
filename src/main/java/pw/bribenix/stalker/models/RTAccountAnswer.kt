/*
 * Account response: one account info result plus status and error strings.
 */
package pw.bribenix.stalker.models

data class RTAccountAnswer(
        var results: RTAccountInfo,
        var status: String,
        var error: String
)

/*
 * Mutable protocol, code, message and url strings, each null by default; code is text, not a
 * number.
 */
package pw.bribenix.stalker.models

data class StalkerResponce(
    var protocol: String? = null,
    var code: String? = null,
    var message: String? = null,
    var url: String? = null
)

/*
 * Holds optional contact details; each field is mutable and nullable, defaulting to null.
 */
package pw.bribenix.stalker.models

data class StalkerSupportInfo(
    var email: String? = null,
    var website: String? = null,
    var phone: String? = null,
    var skype: String? = null,
    var telegram: String? = null,
    var whatsapp: String? = null,
)

/*
 * Radio response: a channel list plus status and error strings, none nullable.
 */
package pw.bribenix.stalker.models

import java.util.ArrayList

data class RRadio(
        var results: ArrayList<RRadioChannel>,
        var status: String,
        var error: String
)

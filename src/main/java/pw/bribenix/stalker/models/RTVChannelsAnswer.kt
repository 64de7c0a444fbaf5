/*
 * Wraps a mutable list of channels with the answer's status and error strings.
 */
package pw.bribenix.stalker.models

data class RTVChannelsAnswer(var results: ArrayList<RTVChannel>, var status: String, var error: String)

/*
 * Pairs settings results, which cannot be null, with the answer's status and error strings.
 */
package pw.bribenix.stalker.models

data class RTAccountSettingsAnswer(var results: RTAccountSettings, var status: String, var error: String)

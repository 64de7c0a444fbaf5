/*
 * Carries only a status string and an error string, with no results.
 */
package pw.bribenix.stalker.models

data class RTAnswer(var status: String, var error: String)

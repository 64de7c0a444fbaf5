/*
 * Holds an answer's status and error strings, with account results that may be null and default to
 * null.
 */
package pw.bribenix.stalker.models

data class RTAccountInfoAnswer(var results: RTAccountInfo? = null, var status: String, var error: String)

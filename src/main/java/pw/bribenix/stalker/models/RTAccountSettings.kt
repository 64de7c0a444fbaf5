/*
 * Holds a required parent password plus optional theme values; themes is typed Any, so it accepts
 * values of any type.
 */
package pw.bribenix.stalker.models

data class RTAccountSettings(var parent_password: String, var theme: String? = null, var themes: Any? = null)

/*
 * Wraps one required, non-null parent_password string.
 */
package pw.bribenix.stalker.models

data class StalkerSettings(
    val parent_password: String
)

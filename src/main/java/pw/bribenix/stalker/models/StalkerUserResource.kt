/*
 * Describes a user record; background and logo are typed Any, so their shape is left unchecked.
 */
package pw.bribenix.stalker.models

data class StalkerUserResource(
    val account: String,
    val background: Any,
    val fname: String,
    val id: Int,
    val logo: Any,
    val mac: String,
    val phone: String
)

/*
 * Immutable radio entry whose four fields are all required and non-null.
 */
package pw.bribenix.stalker.models

data class StalkerRadioItem(
    val id: Int,
    val name: String,
    val number: Int,
    val url: String
)

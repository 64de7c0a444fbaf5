/*
 * Program entry with integer start and end; every field defaults to zero or null.
 */
package pw.bribenix.stalker.models

data class StalkerEPGItem(
    var id: Int = 0,
    var start: Int = 0,
    var end: Int = 0,
    var in_archive: Int = 0,
    var name: String? = null
)

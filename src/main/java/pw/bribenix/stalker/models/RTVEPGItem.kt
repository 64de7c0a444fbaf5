/*
 * Mutable data class with integer id, start, end and in_archive fields, each defaulting to 0, and
 * a required name.
 */
package pw.bribenix.stalker.models

data class RTVEPGItem (
    var id:Int = 0,
    var start: Int = 0,
    var end: Int = 0,
    var in_archive: Int = 0,
    var name: String
)

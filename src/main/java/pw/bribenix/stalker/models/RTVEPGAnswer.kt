/*
 * Pairs a list of RTVEPGItem results with a name, without the status and error fields the other
 * answers carry.
 */
package pw.bribenix.stalker.models

data class RTVEPGAnswer(var results: ArrayList<RTVEPGItem>, var name: String)

/*
 * Carries a nullable results string plus status and error text, all mutable.
 */
package pw.bribenix.stalker.models

data class TVChannelLink(var results: String? = null, var status: String, var error: String)

/*
 * Wraps a list of RVideoMovie results together with status and error strings.
 */
package pw.bribenix.stalker.models

import java.util.ArrayList

data class RVideoMoviesAnswer (
        var results: ArrayList<RVideoMovie>,
        var status: String,
        var error: String
)

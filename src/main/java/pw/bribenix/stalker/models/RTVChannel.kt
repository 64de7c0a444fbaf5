/*
 * Describes one channel: every integer field defaults to zero, genre_id, logo and name must always
 * be given, and url may be null.
 */
package pw.bribenix.stalker.models

data class RTVChannel(var archive: Int = 0,
                      var archive_range: Int = 0,
                      var censored: Int = 0,
                      var favorite: Int = 0,
                      var genre_id: String, var id: Int = 0,
                      var logo: String,
                      var monitoring_status: Int = 0,
                      var name: String,
                      var number: Int = 0,
                      var pvr: Int = 0,
                      var url: String? = null)

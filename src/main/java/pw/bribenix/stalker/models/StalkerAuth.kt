/*
 * Holds token, error, user id and expiry fields; all default to null or zero, giving a no-argument
 * constructor.
 */
package pw.bribenix.stalker.models

data class StalkerAuth(
    var token_type: String? = null,
    var access_token: String?= null,
    var refresh_token: String?= null,
    var error: String?= null,
    var error_description: String?= null,
    var user_id: Int = 0,
    var expires_in: Long = 0,
    var portal_url: String? = null
)

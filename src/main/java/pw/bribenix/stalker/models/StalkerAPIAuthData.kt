/*
 * Bundles access and refresh tokens, token type, expiry, user id and portal URL.
 */
package pw.bribenix.stalker.models

data class StalkerAPIAuthData(
    val access_token: String,
    val expires_in: Int,
    val portal_url: String,
    val refresh_token: String,
    val token_type: String,
    val user_id: Int
)

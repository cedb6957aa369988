package app.core

import java.util.Date

/** The session a sign-in service hands back in its return URL. */
class UserLoginCredential {
    var token: String? = null
    var expiration: Date? = null
    var refreshToken: String? = null
    var deviceId: String? = null
}

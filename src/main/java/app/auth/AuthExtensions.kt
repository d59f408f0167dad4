/*
 * Extension helpers that convert strings, session states and OpenID failures into values used by
 * the auth SDK interface. The two string parsers return a default instead of throwing.
 */
package app.auth

import com.paypal.android.platform.authsdk.authinterface.AuthenticationError
import com.paypal.android.platform.authsdk.authinterface.AuthenticationState
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID
import org.json.JSONObject

fun String.extractBaseUrl(): String {
    try {
        val url = URL(this)
        // Keeps only the scheme and host, so any port, path and query are dropped.
        return "${url.protocol}://${url.host}"
    } catch (e: MalformedURLException) {
        return "https://api.paypal.com"
    }
}

fun SessionState.toAuthenticationState(): AuthenticationState = when (this) {
    // Only LoggedIn maps directly; every other session state is reported as Remembered.
    SessionState.LoggedIn -> AuthenticationState.LoggedIn
    else -> AuthenticationState.Remembered
}

fun com.paypal.openid.AuthorizationException.toAuthenticationError(): AuthenticationError {
    // The exception message fills three of the text fields.
    return AuthenticationError.Auth(
        this.message,
        this.message,
        "",
        this.message,
        AuthenticationError.AuthError.AuthenticationFailure,
        null
    )
}

fun String.extractAppGuid(): String =
    try {
        // A missing key does not reach the catch; only input that is not a JSON object yields a
        // random UUID, which differs on every call.
        JSONObject(this).optString("app_guid")
    } catch (e: Exception) {
        UUID.randomUUID().toString()
    }

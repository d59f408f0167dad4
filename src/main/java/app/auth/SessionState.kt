package app.auth

/**
 * State of the user's session, mapped to the auth SDK's AuthenticationState.
 */
enum class SessionState {
    /**
     * The only state, so a when over this enum needs no other branch.
     */
    LoggedIn
}

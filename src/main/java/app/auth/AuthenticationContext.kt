/*
 * Holds a session state, an optional public credential and a flow name together as one immutable
 * value.
 */
package app.auth

import flow.FlowName

data class AuthenticationContext(
    val authState: SessionState,
    val publicCredential: String?,
    val flowName: FlowName
)

package flow

/**
 * Names the flow an AuthenticationContext belongs to.
 */
enum class FlowName

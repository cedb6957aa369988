package permissions

/** The member's answer about a runtime permission. */
enum class PermissionState {
    GRANTED,
    NOT_GRANTED
}

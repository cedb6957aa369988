package share

/** Which of the member's shares a list shows. */
enum class ShareScheduleType {
    SHARED,
    SCHEDULED,
    APPROVED
}

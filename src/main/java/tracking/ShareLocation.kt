package tracking

/** Where a share was started from. */
enum class ShareLocation {
    Share
}

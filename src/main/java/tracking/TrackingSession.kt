package tracking

/** The analytics session of this run. */
class TrackingSession private constructor() {
    /** When the session was last seen active. */
    var lastActive: Long = System.currentTimeMillis()
        private set

    /** Marks the session active now. */
    fun refresh() {
        lastActive = System.currentTimeMillis()
    }

    companion object {
        private val instance = TrackingSession()

        @JvmStatic
        fun getInstance(): TrackingSession = instance
    }
}

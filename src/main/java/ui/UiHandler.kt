package ui

/** Where view-model results are handed back: the main thread in the app (MainThreadExecutor). */
interface UiHandler {
    fun post(runnable: Runnable)
}

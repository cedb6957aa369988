package app.modules

import api.ApiRequestor
import java.util.concurrent.Executor

/** Provides the executor that enqueued API requests run on. */
object ApiRequestorDependencyFactory {
    @JvmStatic
    fun create(): Executor = ApiRequestor.executor
}

package app.api

/**
 * Either a Success holding any value, possibly null, or a Failure holding a Throwable.
 */
sealed class Result {

    companion object Factory {
        fun success(value: Any?) = Success(value)

        fun failure(exception: Throwable) = Failure(exception)
    }

    data class Success(val value: Any?) : Result()

    data class Failure(val failure: Throwable) : Result()
}

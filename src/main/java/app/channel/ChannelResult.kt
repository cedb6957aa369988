/*
 * Factories return untyped holders; the static checks then classify any holder by its runtime type
 * alone.
 */
package app.channel

// A result is held as a plain value: the value itself on success, a Failed marker, or Closed with its cause.
abstract class ChannelResult private constructor()
{
        open class Failed
{
override fun toString(): String { return "Failed"} }

class Closed(
@JvmField val cause: Throwable?) :
        Failed()
        { override fun equals(other: Any?): Boolean {

            // Closed results compare by cause, so two with null causes are equal.
            return ((other is Closed) && (cause == other.cause)) }

override fun hashCode(): Int { return cause?.hashCode() ?: 0 } public override fun toString(): String { return "Closed(" + cause + ')' } }

companion object ResultFactory
        {

        // One shared instance is returned by every failed() call.
        private val failed = Failed()

@JvmStatic
fun <T : Any?> success(value: T): Any?
        {
            return value
        }

fun failed(): Any? { return success(failed) }

fun closed(cause: Throwable?): Any? { return success(Closed(cause)) }

fun <R : Any?> wrap(value: R): Any? { return success(value) }

        // Closed extends Failed, so a closed holder is not a success either.
        @JvmStatic
        fun isSuccess(holder: Any?): Boolean { return holder !is Failed
        }

        @JvmStatic
        fun isClosed(holder: Any?): Boolean { return holder is Closed
        }

        // Gives null for successes and plain failures alike.
        @JvmStatic
        fun exceptionOrNull(holder: Any?): Throwable? { return (holder as? Closed)?.cause } }
}

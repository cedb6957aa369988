package common

/** Names the log tag of a logger created for a class. */
open class LogTagProvider {
    open fun tagFor(name: String): String = name
}

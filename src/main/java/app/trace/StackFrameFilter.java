/*
 * Single-method predicate deciding whether a stack trace element is accepted.
 */
package app.trace;

public interface StackFrameFilter {
   boolean accept(StackTraceElement element);
}

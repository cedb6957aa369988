/*
 * Extends ByteSink with a copy-out that takes an output offset and length.
 */
package app.io;

public interface OffsetByteSink extends ByteSink {
   int writeOffset(byte[] output, int offset, int length);
}

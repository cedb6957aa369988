/*
 * Declares a named byte sink: single and ranged writes, copying out, and size.
 */
package app.io;

public interface ByteSink {
   String name();

   void writeByte(byte value);

   void writeRange(byte[] buffer, int offset, int length);

   int writeTo(byte[] output, int offset);

   int size();
}

/*
 * Asks each parser in a list, in order, for an image's orientation or type and returns the first
 * definite answer. Orientation can be read from a file descriptor rewinder, an InputStream or a
 * ByteBuffer, and type from the same three sources. Each public method wraps its source in a small
 * callback that runs one parser and then restores the source's read position, so every parser
 * starts from the same place. The private loops d and h feed the parsers to that callback one by
 * one. An orientation of -1 or a type of UNKNOWN means no parser had an answer.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public abstract class a_2 {
  public static int a(final List list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool bytePool) throws IOException {
    return d(list, new g_2() {
      @Override
      public int a(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream bufferedStream = null;
        try {
          // Each parser gets a new buffered stream over a descriptor that has just been rewound,
          // so bytes read by an earlier parser do not shift where this one starts.
          bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), bytePool);
          return imageHeaderParser.getOrientation(bufferedStream, bytePool);
        } finally {
          if (bufferedStream != null) {
            // The buffered stream takes its buffer from bytePool and is released here even when
            // getOrientation throws.
            bufferedStream.release();
          }
          // Rewinding again in finally leaves the descriptor at its start for the next parser or
          // for the caller, whether or not parsing succeeded.
          rewinder.rewindAndGet();
        }
      }
    });
  }

  public static int b(List list, InputStream stream, ArrayPool bytePool) throws IOException {
    // A null stream gives -1 at once and no parser is called.
    if (stream == null) {
      return -1;
    }
    InputStream pushbackStream = stream;
    // Every parser's reads are undone with reset, which needs mark support, so a stream without it
    // is wrapped in a buffered stream that has it.
    if (!stream.markSupported()) {
      pushbackStream = new RecyclableBufferedInputStream(stream, bytePool);
    }
    // 5242880 is 5 * 1024 * 1024 bytes; reset can only return to the mark if a parser reads no
    // further than that.
    pushbackStream.mark(5242880);
    final InputStream markedStream = pushbackStream;
    return d(list, new g_2() {
      @Override
      public int a(ImageHeaderParser imageHeaderParser) throws IOException {
        try {
          return imageHeaderParser.getOrientation(markedStream, bytePool);
        } finally {
          // Going back to the mark in finally means the next parser reads from the same byte as
          // this one, even if this parser threw.
          markedStream.reset();
        }
      }
    });
  }

  public static int c(List list, final ByteBuffer buffer, final ArrayPool bytePool) throws IOException {
    if (buffer == null) {
      return -1;
    }
    return d(list, new g_2() {
      @Override
      public int a(ImageHeaderParser imageHeaderParser) throws IOException {
        try {
          return imageHeaderParser.getOrientation(buffer, bytePool);
        } finally {
          // Rewinding the buffer after each parser lets the next parser see the data from position
          // 0 again.
          ByteBufferUtil.rewind(buffer);
        }
      }
    });
  }

  /**
   * The first result other than -1 is returned and later parsers are never called. For example, if
   * the first parser gives -1 and the second gives 6, the result is 6. An empty list gives -1.
   */
  private static int d(List list, g_2 parserCallback) throws IOException {
    int size = list.size();
    for (int i = 0; i < size; i++) {
      int apply = parserCallback.a((ImageHeaderParser) list.get(i));
      if (apply != -1) {
        return apply;
      }
    }
    return -1;
  }

  public static ImageHeaderParser.ImageType e(List list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool bytePool) throws IOException {
    return h(list, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream bufferedStream = null;
        try {
          bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), bytePool);
          return imageHeaderParser.getType(bufferedStream);
        } finally {
          if (bufferedStream != null) {
            bufferedStream.release();
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }

  public static ImageHeaderParser.ImageType f(List list, InputStream stream, ArrayPool bytePool) throws IOException {
    if (stream == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    InputStream pushbackStream = stream;
    if (!stream.markSupported()) {
      pushbackStream = new RecyclableBufferedInputStream(stream, bytePool);
    }
    pushbackStream.mark(5242880);
    final InputStream markedStream = pushbackStream;
    return h(list, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
        try {
          return imageHeaderParser.getType(markedStream);
        } finally {
          markedStream.reset();
        }
      }
    });
  }

  /**
   * No pool is passed here because getType on a ByteBuffer takes only the buffer.
   */
  public static ImageHeaderParser.ImageType g(List list, final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return h(list, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
        try {
          return imageHeaderParser.getType(buffer);
        } finally {
          ByteBufferUtil.rewind(buffer);
        }
      }
    });
  }

  /**
   * Same first-answer loop as d, with UNKNOWN as the "no answer" value. An empty list also gives
   * UNKNOWN.
   */
  private static ImageHeaderParser.ImageType h(List list, h_2 typeCallback) throws IOException {
    int size = list.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser.ImageType apply = typeCallback.a((ImageHeaderParser) list.get(i));
      if (apply != ImageHeaderParser.ImageType.UNKNOWN) {
        return apply;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * g_2 and h_2 let d and h run one parser against whatever source the public method captured,
   * without knowing what that source is.
   */
  private interface g_2 {
    int a(ImageHeaderParser imageHeaderParser) throws IOException;
  }

  private interface h_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
  }
}

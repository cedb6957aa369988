// Stands for Glide's ByteBufferUtil (served library, com.github.bumptech.glide).
package buffer;

import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

public final class ByteBufferUtils {
    private ByteBufferUtils() {
    }

    /** Moves the buffer's position back to 0. */
    public static ByteBuffer rewind(ByteBuffer buffer) {
        return ByteBufferUtil.rewind(buffer);
    }
}

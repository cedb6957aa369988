// Stands for Glide's ArrayPool (served library, com.github.bumptech.glide).
package pool;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public interface BytePool extends ArrayPool {
}

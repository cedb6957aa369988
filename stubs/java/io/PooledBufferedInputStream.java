// Stands for Glide's RecyclableBufferedInputStream (served library, com.github.bumptech.glide).
package io;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.InputStream;

import pool.BytePool;

public class PooledBufferedInputStream extends RecyclableBufferedInputStream {
    public PooledBufferedInputStream(InputStream in, BytePool pool) {
        super(in, pool);
    }
}

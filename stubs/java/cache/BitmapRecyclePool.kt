// Stands for Glide's BitmapPool (served library, com.github.bumptech.glide).
package cache

typealias BitmapRecyclePool = com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

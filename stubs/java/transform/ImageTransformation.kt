// Stands for Glide's BitmapTransformation (served library, com.github.bumptech.glide).
package transform

typealias ImageTransformation = com.bumptech.glide.load.resource.bitmap.BitmapTransformation

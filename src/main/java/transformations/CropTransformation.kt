package transformations

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/** Scales the image to fill the target and crops what overflows, keeping the centre. */
class CropTransformation : CenterCrop()

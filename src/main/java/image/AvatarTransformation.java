package image;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Crops a member's picture to the round shape avatars are shown in. */
public class AvatarTransformation extends CircleCrop {
}

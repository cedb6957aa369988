package image;

import com.bumptech.glide.request.BaseRequestOptions;

/** The app's Glide request options; every chained option keeps this type. */
public class ImageOptions extends BaseRequestOptions<ImageOptions> {
    /** Options with nothing set: Glide's defaults. */
    public static ImageOptions defaults() {
        return new ImageOptions();
    }
}

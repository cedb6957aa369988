// Stands for Glide's RequestOptions (com.bumptech.glide.request): the options a MediaView image load applies.
package options;

import com.bumptech.glide.request.RequestOptions;

public class LoadOptions extends RequestOptions {
}

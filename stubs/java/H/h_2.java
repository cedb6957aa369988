// Stands for Glide's RequestOptions (obfuscated name); k(id) is placeholder(id).
package H;

import com.bumptech.glide.request.RequestOptions;

public class h_2 extends RequestOptions {
    public RequestOptions k(int placeholderResId) {
        return placeholder(placeholderResId);
    }
}

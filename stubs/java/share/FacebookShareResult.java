// Stands for the Facebook SDK's Sharer.Result (not served): what a finished share hands back.
package share;

public class FacebookShareResult {
    private final String postId;

    public FacebookShareResult(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}

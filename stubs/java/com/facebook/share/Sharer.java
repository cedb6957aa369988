// Stands for the Facebook SDK's Sharer (not served): its Result is what a finished share hands back.
package com.facebook.share;

public interface Sharer {
    class Result {
        final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}

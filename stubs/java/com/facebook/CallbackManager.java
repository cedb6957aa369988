// Stands for the Facebook SDK's CallbackManager (not served): routes activity results to share callbacks; the stand-in's dialogs answer at once, so none come back.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}

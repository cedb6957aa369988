/*
 * Navigation requests emitted by openMedia; both fullscreen cases carry the state's argument
 * bundle.
 */
package app.submit.media

import android.os.Bundle

sealed class NavigationEvent {

    data class OpenFullscreenVideo(val bundle: Bundle): NavigationEvent()
    data class OpenFullscreenImage(val bundle: Bundle): NavigationEvent()
    object OpenImageGallery: NavigationEvent()
}

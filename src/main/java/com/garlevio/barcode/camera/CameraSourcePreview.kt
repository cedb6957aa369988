/*
 * Keeps the camera source that is currently running: start records it, stop clears it, and others
 * may read it but change it only through these two.
 */
package com.garlevio.barcode.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import b2.CameraSource

/** Shows what the camera source sees while it runs. */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var cameraSource: CameraSource? = null
        private set

    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
    }

    /**
     * After stop, cameraSource reads null.
     */
    fun stop() {
        cameraSource = null
    }
}

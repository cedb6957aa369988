package com.garlevio.barcode.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import b2.MediaInfo

/** Shows what the camera source sees while it runs. */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var cameraSource: MediaInfo? = null
        private set

    fun start(cameraSource: MediaInfo) {
        this.cameraSource = cameraSource
    }

    fun stop() {
        cameraSource = null
    }
}

package com.garlevio.android.voicestorm.sharepost

import androidx.appcompat.app.AlertDialog
import app.databinding.ImageSharingTemplateBinding

/**
 * Holds the references needed to display the share dialog
 */
class SharePostDialogState(
    private var wasDismissed: Boolean = true
) {
    /**
     * Both properties must be assigned before first read; reading either one earlier throws.
     */
    lateinit var imageSharingTemplateBinding: ImageSharingTemplateBinding
    lateinit var alertDialog: AlertDialog
}

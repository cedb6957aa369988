/*
 * Three fixed states that a post share moves through: idle, uploading and done.
 */
package com.garlevio.android.voicestorm.sharepost

sealed class SharePostState {
    object IdleState : SharePostState()
    object UploadingState : SharePostState()
    object DoneState : SharePostState()
}

package com.garlevio.android.voicestorm.sharepost

/** How a post goes to Instagram: as a feed post, as a story, or through the app chooser. */
enum class InstagramShareType {
    FeedShareType,
    StoryShareType,
    ChooserShareType
}

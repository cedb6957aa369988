package com.garlevio.android.voicestorm.channel

import app.api.MediaResolver
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiUserChannel
import config.SessionManager2

/** Runs the member's social-channel tasks. */
class ChannelTaskFragment : TaskFragment() {
    companion object {
        /** The position of the channel with this id; -1 when it is not in the list. */
        @JvmStatic
        fun indexOfChannel(channels: List<DsApiUserChannel>?, userChannelId: Long): Int =
            channels?.indexOfFirst { it.userChannelId == userChannelId } ?: -1

        /** Whether a post restricted to named channels may go to this channel type. */
        @JvmStatic
        fun isChannelAllowed(post: DsApiPost, channelType: String?): Boolean =
            !MediaResolver.hasChannelRestrictions(post) ||
                ChannelTypeHelper.hasDirectShareTo(ChannelTypeHelper.toChannelType(channelType), post)

        /** The member's channels the post may be shared to; reacting keeps the post's own network; a type keeps that type. */
        @JvmStatic
        fun getAvailableChannels(post: DsApiPost, reacting: Boolean, channelType: String?): List<DsApiUserChannel> =
            (SessionManager2.getInstance().user?.channels ?: emptyList()).filter {
                ChannelTypeHelper.isSupportedChannel(it.provider) && isChannelAllowed(post, it.provider) &&
                    (!reacting || ChannelTypeHelper.toChannelType(it.provider) == ChannelTypeHelper.toChannelType(post.provider)) &&
                    (channelType == null || it.provider == channelType)
            }

        /** The channels the member shares to by default. */
        @JvmStatic
        fun getDefaultChannels(channels: List<DsApiUserChannel>): List<DsApiUserChannel> = channels.filter { it.sharingDefault }

        @JvmStatic
        fun filterByType(channels: List<DsApiUserChannel>?, type: DsApiEnums.ChannelTypeEnum): List<DsApiUserChannel> =
            channels?.filter { ChannelTypeHelper.toChannelType(it.provider) == type } ?: emptyList()

        /** The channel types the member may add for sharing this post. */
        @JvmStatic
        fun getChannelTypes(post: DsApiPost, reacting: Boolean): ArrayList<String> =
            DsApiEnums.ChannelTypeEnum.values().map { it.name }.filterTo(ArrayList()) {
                ChannelTypeHelper.isDirectShareChannel(it) && isChannelAllowed(post, it) &&
                    (!reacting || ChannelTypeHelper.toChannelType(it) == ChannelTypeHelper.toChannelType(post.provider))
            }

        @JvmStatic
        fun getChannelIds(channels: List<DsApiUserChannel>?): Set<Long> =
            channels?.mapTo(LinkedHashSet()) { it.userChannelId } ?: emptySet()

        /** The post's suggested share text for a channel type. */
        @JvmStatic
        fun getChannelText(post: DsApiPost, channelType: String?): String? = when {
            ChannelTypeHelper.isTwitter(channelType) -> post.shortSuggestedShareText
            ChannelTypeHelper.isInstagramNative(channelType) -> post.instagramSuggestedShareText
            else -> post.suggestedShareText
        }
    }
}

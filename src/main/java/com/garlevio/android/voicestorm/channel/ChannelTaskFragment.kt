package com.garlevio.android.voicestorm.channel

import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.dsapi.v1.type.DsApiUserChannel

/** Runs the member's social-channel tasks. */
class ChannelTaskFragment : TaskFragment() {
    companion object {
        /** The position of the channel with this id; -1 when it is not in the list. */
        @JvmStatic
        fun indexOfChannel(channels: List<DsApiUserChannel>?, userChannelId: Long): Int =
            channels?.indexOfFirst { it.userChannelId == userChannelId } ?: -1
    }
}

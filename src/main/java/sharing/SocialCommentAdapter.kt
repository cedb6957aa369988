package sharing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.locale.DateFormatter
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper
import com.garlevio.dsapi.v1.type.DsApiPostComment
import com.garlevio.dsapi.v1.type.DsApiPostCommentChannel
import com.garlevio.dsapi.v1.type.DsApiScheduledShare
import share.ShareScheduleType
import java.util.Date

/**
 * The channels a post went (or goes) to, one row each inside a ShareAdapter row: the network's
 * icon and the channel's name, with the date for a shared post.
 */
class SocialCommentAdapter(private val context: Context, private val shareType: ShareScheduleType) :
    RecyclerView.Adapter<SocialCommentAdapter.Holder>() {
    private var rows: List<Pair<DsApiPostCommentChannel?, Date?>> = emptyList()

    /** The channels a post was shared to. */
    fun setComments(comments: List<DsApiPostComment>?) {
        rows = comments.orEmpty().map { it.channel to it.shareDate?.firstOrNull() }
    }

    /** The channels of a post's scheduled shares. */
    fun setShares(shares: List<DsApiScheduledShare>?) {
        rows = shares.orEmpty().map { it.channel to null }
    }

    /** Members' shares of an approved post. */
    fun setSocialComments(comments: List<DsApiPostComment>?) = setComments(comments)

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_social_comment, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (channel, date) = rows[position]
        holder.icon.setImageResource(ChannelTypeHelper.getChannelIconResId(context, channel?.provider, true))
        val name = channel?.displayName ?: channel?.provider ?: ""
        holder.text.text = if (date == null || shareType == ShareScheduleType.SCHEDULED) name
            else "$name · ${DateFormatter.DateFormatter3.format(context, date)}"
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.channel_icon)
        val text: TextView = view.findViewById(R.id.channel_text)
    }
}

/*
 * Lists the users who liked a comment below a single header row. setUsers replaces the list of
 * user ids, and appendUsers extends it; both use the ids that ContentCache.storeOverviews returns
 * for the given overviews. setSummary supplies the current user's own like count, reply count and
 * like date. Each of these calls redraws the whole list. Position 0 is the header (type 11110) and
 * position n shows the user at index n-1 (type 999999), whose overview is read back from
 * ContentCache by id. userIds stays null until setUsers runs, and getItemCount dereferences it, so
 * setUsers must come first.
 */
package com.garlevio.android.voicestorm.discussions;

import android.util.TypedValue;
import app.api.ContentCache;
import app.api.EndlessScrollAdapter;
import app.databinding.MentionItemBinding;
import app.locale.DateFormatter;
import app.locale.ViewUtils;
import views.TextViewBuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.Date;
import java.util.List;

public class LikesListAdapter extends EndlessScrollAdapter {
    private static final String TAG = DiscussionCommentsAdapter.class.getSimpleName();
    private Context context;
    private final long currentUserId;
    private int ownLikeCount;
    private int replyCount;
    private List userIds;
    private int totalCount;
    private Date likedDate;

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;

        public HeaderViewHolder(TextView textView) {
            super(textView);
            this.headerText = textView;
            this.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            this.headerText.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.gray_033));
        }

        /**
         * Example: ownLikeCount 0 shows the plain likedThis text. ownLikeCount 2 with totalCount 1
         * uses the youLiked plural for 2. totalCount 5 shows likesThisAndYouLiked filled with 5
         * and 2. Every branch pads 8dp left and 18dp top.
         */
        public void bindHeader(int totalCount, int ownLikeCount) {
            if (ownLikeCount == 0) {
                this.headerText.setText(LikesListAdapter.this.context.getString(R.string.likedThis));
                this.headerText.setPadding(ViewUtils.dpToPx(LikesListAdapter.this.context, 8.0f), ViewUtils.dpToPx(LikesListAdapter.this.context, 18.0f), 0, 0);
                return;
            }
            if (totalCount == 1) {
                this.headerText.setText(LikesListAdapter.this.context.getResources().getQuantityString(R.plurals.youLiked, ownLikeCount, Integer.valueOf(ownLikeCount)));
            } else {
                this.headerText.setText(LikesListAdapter.this.context.getString(R.string.likesThisAndYouLiked, Integer.valueOf(totalCount), Integer.valueOf(ownLikeCount)));
            }
            this.headerText.setPadding(ViewUtils.dpToPx(LikesListAdapter.this.context, 8.0f), ViewUtils.dpToPx(LikesListAdapter.this.context, 18.0f), 0, 0);
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        MentionItemBinding binding;

        public UserViewHolder(MentionItemBinding mentionItemBinding) {
            super(mentionItemBinding.getRoot());
            this.binding = mentionItemBinding;
        }
    }

    void setUsers(List list, int i) {
        this.totalCount = i;
        this.userIds = ContentCache.storeOverviews(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only the two types from getItemViewType are valid; any other value throws.
        if (i != 11110) {
            if (i == 999999) {
                return new UserViewHolder((MentionItemBinding) DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.item_user, viewGroup, false));
            }
            throw new RuntimeException("No match for " + i);
        }
        return new HeaderViewHolder(TextViewBuilder.create(this.context, ""));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).bindHeader(this.totalCount, this.ownLikeCount);
            return;
        }
        if (viewHolder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            // The header takes position 0, so list index i-1 holds this row's user id.
            DsApiUserOverview userOverview = ContentCache.getUserOverview((Long) this.userIds.get(i - 1));
            String displayName = DsApiUtilities.getUserDisplayName(this.context, userOverview);
            // Only the current user's row gets the own-user caption. It also gets a subtitle when
            // replyCount is above 0, which then reads likedDate, so setSummary must have supplied
            // a date by then.
            if (userOverview.userId == this.currentUserId) {
                displayName = displayName + " " + this.context.getString(R.string.ownUserCaption);
                int i2 = this.replyCount;
                if (i2 > 0) {
                    String quantityString = this.context.getResources().getQuantityString(R.plurals.repliesWithCount, i2, Integer.valueOf(i2));
                    String formatDate = DateFormatter.formatDate(this.context, this.likedDate.getTime());
                    userViewHolder.binding.setSubtitle(quantityString + " " + this.context.getString(R.string.likedDate, "", formatDate));
                }
            } else {
                userViewHolder.binding.setSubtitle(null);
            }
            userViewHolder.binding.setName(displayName);
            userViewHolder.binding.setImages(userOverview.profilePictureImages);
            userViewHolder.binding.setUserId(userOverview.userId);
        }
    }

    @Override
    public long getItemId(int i) {
        // The header uses id 0, and user rows use their user id.
        return i == 0 ? 0L : ((Long) this.userIds.get(i - 1)).longValue();
    }

    @Override
    public int getItemViewType(int i) {
        return i == 0 ? 11110 : 999999;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header
        return this.userIds.size() + 1;
    }

    void appendUsers(List list, int i) {
        // totalCount is replaced by the latest total rather than added to, while the new ids are
        // appended after the existing ones.
        this.totalCount = i;
        this.userIds.addAll(ContentCache.storeOverviews(list));
        notifyDataSetChanged();
    }

    void setSummary(int ownLikeCount, int replyCount, Date likedDate) {
        this.ownLikeCount = ownLikeCount;
        this.replyCount = replyCount;
        this.likedDate = likedDate;
        notifyDataSetChanged();
    }

    public LikesListAdapter(long currentUserId, Context context) {
        this.currentUserId = currentUserId;
        this.context = context;
    }
}

/*
 * Backs a RecyclerView of conversation summaries that is filled page by page. setConversations
 * replaces the whole list, appendConversations adds the next page at the end, and the insert,
 * update and remove methods change single rows with matching notify calls so row animations stay
 * in step with the data. onCreateViewHolder inflates a data-bound row, and onBindViewHolder hands
 * the summary at that position to ConversationViewHolder.bind, which fills the preview, unread
 * state, date, title and avatar. Taps and long presses come back to the caller as adapter
 * positions through ItemClickListener, and the caller then reads the summary with getConversation.
 */
package com.garlevio.android.voicestorm.messaging;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.api.EndlessScrollAdapter;
import app.api.SpannableBuilder;

import app.locale.AvatarLoader;
import app.locale.DateFormatter;
import app.locale.ViewUtils;

import config.SessionManager2;

import databinding.ConversationItemBinding;

import image.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists conversation summaries.
 */
class ConversationAdapter extends EndlessScrollAdapter
{
	/**
	 * Backing list. setConversations stores the caller's list itself instead of copying it, so
	 * later inserts and removals here change that list too.
	 */
	private List<DsApiConversationSummary> conversations = new ArrayList<DsApiConversationSummary>();
	private final SpannableBuilder displayOptions;
	private final ItemClickListener clickListener;

	public ConversationAdapter(ItemClickListener clickListener) {
		this.clickListener = clickListener;
		displayOptions = new SpannableBuilder();
		// Row ids come from getItemId, so RecyclerView can match rows to conversations across
		// notifyDataSetChanged instead of relying on position alone.
		setHasStableIds(true);
	}

	@Override
	public int getItemCount() {
		// Covers the case where setConversations was given null; every other method here still
		// expects a list.
		return conversations != null ? conversations.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// The stable id is the hash of the conversation id string, so a conversation keeps its id
		// when updateConversation swaps in a new summary object.
		return getConversation(position).conversationId.hashCode();
	}

	public void insertConversation(int position, DsApiConversationSummary summary) {
		conversations.add(position, summary);
		notifyItemInserted(position);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		((ConversationViewHolder) holder).bind(getConversation(position));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ConversationViewHolder((ConversationItemBinding) DataBindingUtil.inflate(
				LayoutInflater.from(parent.getContext()), R.layout.item_conversation_summary, parent, false));
	}

	public void appendConversations(List<DsApiConversationSummary> additional) {
		int insPos = conversations.size();
		conversations.addAll(additional);
		// The inserted range starts at the old size. For example, 20 rows plus a page of 10
		// notifies only positions 20 to 29.
		notifyItemRangeInserted(insPos, additional.size());
	}

	interface ItemClickListener
	{
		void onItemClick(View view, int position);

		boolean onItemLongClick(View view, int position);
	}

	public DsApiConversationSummary getConversation(int position) {
		return conversations.get(position);
	}

	/**
	 * Removes the conversation from the adapter iff the position passed is accurate.
	 * <p>
	 * If the position isn't matched with the data, then the caller is obliged to consider
	 * refreshing the list.
	 */
	public void removeConversation(int position, DsApiConversationSummary summary) {
		// Positions from the UI can be stale after other rows have moved. The id check turns a
		// stale position into a no-op instead of removing the wrong row; for example, if position
		// 3 now holds another conversation, the list stays unchanged.
		if (position >= 0 && position < conversations.size() &&
				ViewUtils.areEqual(getConversation(position).conversationId, summary.conversationId)) {
			conversations.remove(position);
			notifyItemRemoved(position);
		}
	}

	public void setConversations(List<DsApiConversationSummary> newConversations) {
		conversations = newConversations;
		// A full refresh is used because the new list may share nothing with the old one.
		notifyDataSetChanged();
		resetPosition();
	}

	public void updateConversation(int position, DsApiConversationSummary summary) {
		// Uses the same position-and-id guard as removeConversation, so a mismatch leaves the row
		// untouched.
		if (position >= 0 && position < conversations.size() &&
				ViewUtils.areEqual(getConversation(position).conversationId, summary.conversationId)) {
			conversations.set(position, summary);
			// A null payload makes RecyclerView rebind the whole row.
			notifyItemChanged(position, null);
		}
	}

	class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
	{
		ConversationItemBinding binding;

		public ConversationViewHolder(ConversationItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
			// Only the root gets the long-click listener; plain clicks are wired to the container
			// in bind.
			binding.getRoot().setOnLongClickListener(this);
		}

		/**
		 * Loads the row avatar. Manager conversations get a default image. Otherwise it shows the
		 * sender of the last message, or, in a two-person conversation, whichever participant is
		 * not the signed-in user. With more than two participants a "+N" badge shows the
		 * participant count minus one, so four participants give "+3". It reads the summary field,
		 * so bind must set that field first; bind ignores the true result.
		 */
		private boolean handleLongPress() {
			if (summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
				AvatarLoader.loadDefault(binding.avatar);
			} else {
				long userId = summary.lastMessage.userId;
				String imageUrl = summary.lastMessage.userProfilePictureSquare40Url;
				int participantCount = summary.participants.size();
				// In a two-person conversation, show the other participant
				if (participantCount == 2) {
					if (summary.participants.get(0).userId != SessionManager2.getInstance().getUserId()) {
						userId = summary.participants.get(0).userId;
						imageUrl = summary.participants.get(0).userProfilePictureSquare40Url;
					} else {
						userId = summary.participants.get(1).userId;
						imageUrl = summary.participants.get(1).userProfilePictureSquare40Url;
					}
				}
				AvatarLoader.load(userId, imageUrl, binding.avatar,
						new AvatarTransformation(),
						(participantCount > 2) ? badge.TextBadge.create("+" + (summary.participants.size() - 1)) : null);
			}
			return true;
		}

		DsApiConversationSummary summary;

		public void bind(@NonNull DsApiConversationSummary summary) {
			this.summary = summary;

			binding.getRoot().setVisibility(View.VISIBLE);
			binding.messagePreview.setText(summary.lastMessage.messageTextPreview);
			if (!TextUtils.isEmpty(summary.lastMessage.postId)) {
				// A shared story appends its label after the preview text.
				binding.messagePreview.append(" " + itemView.getContext().getString(R.string.msg_shared_story));
			}
			handleLongPress();
			// Both branches set every style and visibility explicitly because a recycled holder
			// keeps the previous row's state. When there are unread messages, the unread count
			// takes the date's place.
			if (summary.unreadMessageCount > 0) {
				binding.title.getPaint().setFakeBoldText(true);
				binding.messagePreview.getPaint().setFakeBoldText(true);
				binding.unreadCount.setText(String.valueOf(summary.unreadMessageCount));
				binding.unreadCount.setVisibility(View.VISIBLE);
				binding.date.setVisibility(View.GONE);
			} else {
				binding.title.getPaint().setFakeBoldText(false);
				binding.messagePreview.getPaint().setFakeBoldText(false);
				binding.unreadCount.setVisibility(View.GONE);
				binding.date.setVisibility(View.VISIBLE);
				binding.date.setText(DateFormatter.format(itemView.getContext(), summary.lastMessage.createdDate.getTime()));
			}
			binding.container.setOnClickListener(this);
			// The container carries the conversation id as its tag for click handlers.
			binding.container.setTag(summary.conversationId);
			// Manager conversations get a fixed title; all others get the participant names built
			// into the adapter's shared SpannableBuilder.
			binding.title.setText((summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) ?
					itemView.getContext().getString(R.string.conversation_with_your_manager) :
					ConversationListViewModel.appendParticipantNamesLimited(itemView.getContext(), displayOptions, summary.participants).build());
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition can return RecyclerView.NO_POSITION while an update is pending,
			// so listeners must check it before calling getConversation.
			clickListener.onItemClick(v, getAdapterPosition());
		}

		@Override
		public boolean onLongClick(View v) {
			return clickListener.onItemLongClick(v, getAdapterPosition());
		}
	}
}

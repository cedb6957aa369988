/*
 * Holds the state of one open conversation and works through the shared MessagingRelay. The
 * constructor registers for relay responses and event-bus events, and onCleared removes both
 * registrations. Each load, send and mark-read call passes a fixed request id. The relay answers
 * through onResponse or onError, where handleResponse and onError switch on that id to update the
 * cached conversation and notify the ConversationListener. setListener must run before any
 * response arrives, and setParticipants before any participant lookup, since both fields start
 * null; the static helpers turn participant lists into localized titles, subtitles and name lists.
 */
package com.garlevio.android.voicestorm.messaging;

import app.locale.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import core.AppConfig;
import config.SessionManager2;

import app.api.SpannableBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationViewModel extends ViewModel implements ConversationEventBus.Listener, MessagingRelay.Listener
{
	private MessagingRelay repository;
	/**
	 * Starts empty so setConversationId and setConversationType can describe a conversation before
	 * anything is loaded; load responses replace it whole.
	 */
	private DsApiConversation conversation = new DsApiConversation();
	/**
	 * Lookup by user id; null until setParticipants runs.
	 */
	private LongSparseArray participantsById;
	/**
	 * Captured once, when the model is created.
	 */
	private long currentUserId = SessionManager2.getInstance().getUserId();
	private ConversationListener listener;
	private String originLabel;
	/**
	 * User ids for creating a new conversation; stays null unless setParticipantIds receives a
	 * non-empty array.
	 */
	private List participantIds;

	public ConversationViewModel() {
		repository = MessagingRelay.getInstance();
		repository.addListener(this);
		repository.getEventBus().addListener(this);
	}

	private void markConversationRead() {
		// Passes no callback tag; onError uses this as the retry action for a failed mark-read.
		sendMarkRead(null);
	}

	private void cacheParticipant(DsApiConversationParticipant participant) {
		participantsById.append(participant.userId, participant);
	}

	/**
	 * Summarizes a list of participants into a string with at most two names,
	 * supplemented with a quantitative suffix if the conversation has more participants.
	 */
	public static CharSequence describeParticipants(Context context, List participants) {
		// At most two names are shown and the plural quantity counts the rest. For example, five
		// participants give the first two names and a quantity of 3.
		if (participants.size() == 0) {
			return null;
		} else {
			if (participants.size() == 1) {
				return context.getString(R.string.msg_conversation_summary_one,
						DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(0)));
			} else if (participants.size() == 2) {
				return context.getString(R.string.msg_conversation_summary_two,
						DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
						DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(1)));
			} else if (participants.size() > 2) {
				return context.getResources().getQuantityString(R.plurals.msg_conversation_summary_many, participants.size() - 2,
						DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
						DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(1)),
						participants.size() - 2);
			} else {
				return null;
			}
		}
	}

	public static String buildShortTitle(Context context, List participants) {
		// Needs at least two participants and returns null otherwise. Up to three are named in
		// full; beyond that the quantity is the size minus three, so six participants name three
		// people and pass 3.
		if (participants.size() < 2) {
			return null;
		} else if (participants.size() < 3) {
			return context.getString(R.string.msg_participants_just_two,
					DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
					DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(1)));
		} else if (participants.size() < 4) {
			return context.getString(R.string.msg_participants_just_three,
					DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
					DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(1)),
					DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(2)));
		} else {
			return context.getResources().getQuantityString(R.plurals.msg_participants_many, participants.size() - 3,
					DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
					DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(1)),
					DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(2)),
					participants.size() - 3);
		}
	}

	/**
	 * Joins the participants' names into a single sentence.
	 */
	public static String buildParticipantList(Context context, List participants) {
		if (participants.size() == 0) {
			return null;
		} else {
			if (participants.size() == 1) {
				return context.getString(R.string.msg_participants_list_one, DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(0)));
			} else if (participants.size() == 2) {
				return context.getString(R.string.msg_participants_list_two, DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(0)),
						DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(1)));
			} else if (participants.size() > 2) {
				StringBuilder builder = new StringBuilder();
				// Every name except the last is followed by ", " and the two deletes drop the
				// trailing comma and space. For example, A, B, C becomes "A, B", with "C" passed
				// as the final name in the template.
				for (int i = 0; i < participants.size() - 1; i++) {
					builder.append(DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(i)));
					builder.append(", ");
				}
				builder.deleteCharAt(builder.length() - 1);
				builder.deleteCharAt(builder.length() - 1);
				return context.getString(R.string.msg_participants_list_many, builder.toString(),
						DsApiUtilities.getDisplayName(context, (DsApiConversationParticipant) participants.get(participants.size() - 1)));
			} else {
				return null;
			}
		}
	}

	public static CharSequence[] formatParticipantNames(Context context, List participants) {
		CharSequence[] names = new CharSequence[participants.size()];
		for (int i = 0; i < participants.size(); i++) {
			// Each participant gets a fresh SpannableBuilder, and the array keeps the list order.
			names[i] = ConversationListViewModel.appendParticipantName((DsApiConversationParticipant) participants.get(i),
					context, new SpannableBuilder(), true).build();
		}
		return names;
	}

	DsApiConversationParticipant participantById(long id) {
		// Throws NullPointerException if setParticipants has not run yet; returns null for an
		// unknown id.
		return (DsApiConversationParticipant) participantsById.get(id);
	}

	public List getParticipants() {
		return conversation.participants;
	}

	public List getPreregisteredParticipants() {
		List preregisteredParticipants = new ArrayList<DsApiConversationParticipant>(conversation.participants.size());
		for (DsApiConversationParticipant participant : conversation.participants) {
			// buildSubtitle lists these preregistered participants separately under the short
			// title.
			if (participant.getStatus() == DsApiEnums.UserStatusEnum.Preregistered) {
				preregisteredParticipants.add(participant);
			}
		}
		return preregisteredParticipants;
	}

	public boolean isDirectConversation() {
		// Two participants or a manager conversation count as direct; everything else counts as a
		// group.
		return (getParticipants().size() == 2) || isManagerConversation();
	}

	public boolean isGroup() {
		return !isDirectConversation();
	}

	public boolean isCurrentUser(long userId) {
		return userId == currentUserId;
	}

	boolean isManagerConversation() {
		return conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember;
	}

	public boolean isMessageRetentionEnabled() {
		// Any positive retention setting enables it; zero or a negative value disables it.
		return AppConfig.getInstance().getSettings().durationOfMessagesToStoreInDays > 0;
	}

	/**
	 * Loads the latest messages in the conversation and calls back to the listener.
	 *
	 * @return True if we're loading messages from the API.
	 */
	public boolean loadLatestMessages() {
		// Without an id there is nothing to load yet, as with a conversation that sendMessage will
		// create.
		if (TextUtils.isEmpty(conversation.conversationId)) {
			return false;
		} else {
			// The first page covers all unread messages: 20 unread gives a page of 20, while 4
			// unread gives the minimum of 15.
			int pageSize = conversation.unreadMessageCount > 15 ? conversation.unreadMessageCount : 15;
			DsApiConversation cachedConversation = repository.getCachedConversation(conversation.conversationId, 0, pageSize);
			// A cache hit replaces the conversation and calls the listener synchronously, so the
			// false return means no response will follow.
			if (cachedConversation != null) {
				conversation = cachedConversation;
				listener.onConversationLoaded(conversation, conversation.next == -1);
				return false;
			} else {
				// The answer returns to handleResponse as request 534646565, or to onError, which
				// retries this method.
				repository.loadMessages(534646565, conversation.conversationId, 0, pageSize);
				return true;
			}
		}
	}

	/**
	 * Loads the next page of messages if there are any.
	 *
	 * @return True if we're loading.
	 */
	public boolean loadNextMessages() {
		// A next value of -1 marks the end; the same test produces the isEnd flag in the listener
		// calls.
		if (conversation.next == -1) {
			return false;
		} else {
			// Requests 15 older messages starting at offset next; handleResponse appends them
			// after the loaded ones.
			repository.loadMessages(52445415, conversation.conversationId, conversation.next, 15);
			return true;
		}
	}

	public String buildSubtitle(Context context) {
		String subtitle;

		// Manager conversations have no subtitle. Otherwise, with three participants of whom one
		// is preregistered, the result is the three-name title, a blank line, then the one-name
		// list; if only the list is non-empty, it stands alone.
		if (conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
			subtitle = null;
		} else {
			subtitle = buildShortTitle(context, conversation.participants);
			String preregisteredParticipantList = buildParticipantList(context, getPreregisteredParticipants());
			if (!TextUtils.isEmpty(preregisteredParticipantList)) {
				if (subtitle == null) {
					subtitle = preregisteredParticipantList;
				} else {
					subtitle += System.lineSeparator();
					subtitle += System.lineSeparator();
					subtitle += preregisteredParticipantList;
				}
			}
		}

		return subtitle;
	}

	public void sendMarkRead(Object callbackTag) {
		// Sends nothing when no messages are unread, so repeated calls after the conversation is
		// read make no request.
		if (conversation.unreadMessageCount > 0) {
			repository.markRead(541653, conversation.conversationId, callbackTag);
		}
	}

	public void handleResponse(int requestId, int error, DsApiConversation dsApiConversation, Object callbackTag) {
		// Only error codes 0 and 6 are processed; any other code leaves both the state and the
		// listener untouched.
		if (error == 0 || error == 6) {
			switch (requestId) {
				// Incoming message: the newest message goes to index 0, the unread count is taken
				// from the response, and the conversation is marked read right away.
				case -3:
					conversation.messages.add(0, dsApiConversation.messages.get(0));
					conversation.unreadMessageCount = dsApiConversation.unreadMessageCount;
					listener.onMessageReceived(dsApiConversation.messages.get(0));
					sendMarkRead(null);
					break;
				case 52445415:
					// Older page: the messages are appended at the end and next advances, so the
					// following loadNextMessages continues from there.
					conversation.next = dsApiConversation.next;
					conversation.messages.addAll(dsApiConversation.messages);
					listener.onMessagesLoaded(dsApiConversation.messages, conversation.next == -1);
					break;
				case 534646565:
				case 974234809:
					// Initial load or newly created conversation: the response replaces the whole
					// cached conversation, and its type is stored again through
					// setConversationType.
					conversation = dsApiConversation;
					setConversationType(conversation.getConversationType());
					listener.onConversationLoaded(conversation, conversation.next == -1);
					break;
				case 64154343:
					// A sent message is prepended like a received one, but without a mark-read
					// call.
					conversation.messages.add(0, dsApiConversation.messages.get(0));
					listener.onMessageSent(dsApiConversation.messages.get(0));
					break;
			}
		} else return;
	}

	public void sendMessage(String messageText) {
		ensureConversationType();
		// Without an id, the first message creates the conversation with participantIds and a
		// first page of 15. Once the create response replaces the conversation, a returned id
		// routes later messages to sendMessage.
		if (TextUtils.isEmpty(conversation.conversationId)) {
			repository.createConversation(974234809, conversation.getConversationType(), messageText, originLabel, null, 15, participantIds, null, true);
		} else {
			repository.sendMessage(64154343, conversation.conversationId, messageText, originLabel, true);
		}
	}

	private void ensureConversationType() {
		if (TextUtils.isEmpty(conversation.conversationId)) {
			DsApiEnums.ConversationTypeEnum conversationType = conversation.getConversationType();
			if (conversationType == DsApiEnums.ConversationTypeEnum.ManagerToMember) {

			}
		}
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// Removes both registrations made in the constructor; otherwise the relay instance keeps
		// this model and its listener reachable and goes on calling them.
		repository.getEventBus().removeListener(this);
		repository.removeListener(this);
	}

	@Override
	public void onResponse(int requestId, int error, Object data, Object callbackTag) {
		// Casts every payload to DsApiConversation before dispatching on the request id.
		DsApiConversation conversation = (DsApiConversation) data;
		handleResponse(requestId, error, conversation, callbackTag);
	}

	DsApiConversationParticipant addParticipantFromMessage(DsApiConversationMessage message) {
		// A duplicate user id only logs a warning; the map entry is then replaced and the
		// participant is added to the list a second time.
		if (participantById(message.userId) != null) {
			String precis = "addNewParticipantFrom";
			Log.w(precis, message.userDisplayName + " participant already exist.");
		}

		DsApiConversationParticipant newParticipant = new DsApiConversationParticipant();
		newParticipant.userId = message.userId;
		newParticipant.fullName = message.userDisplayName;
		newParticipant.userProfilePictureSquare40Url = message.userProfilePictureSquare40Url;
		newParticipant.isActive = true;

		participantsById.append(newParticipant.userId, newParticipant);
		conversation.participants.add(newParticipant);

		return newParticipant;
	}

	@Override
	public void onError(int requestId, DsApiResponse response, Object callbackTag) {
		// Maps each of this model's request ids to a retry. Mark-read, next-page and latest-page
		// loads can be repeated, while send and create failures are reported with a null retry;
		// ids this model did not issue are not reported at all.
		Runnable retry;
		boolean handled = true;

		switch (requestId) {
			case 541653:
				retry = () -> markConversationRead();
				break;
			case 52445415:
				retry = () -> loadNextMessages();
				break;
			case 64154343:
			case 974234809:
				retry = null;
				break;
			case 534646565:
				retry = () -> loadLatestMessages();
				break;
			default:
				retry = null;
				handled = false;
		}

		if (handled) {
			listener.onRequestFailed(response, retry);
		}
	}

	@Override
	public void onListResult(int requestId, List messages, Object callbackTag) {
	}

	public void setParticipants(List participants) {
		// Rebuilds the lookup from scratch, sized to the list, so earlier entries are dropped; it
		// must run before participantById or addParticipantFromMessage.
		participantsById = new LongSparseArray(participants.size());
		ViewUtils.forEach(participants, (participant) -> {
			cacheParticipant((DsApiConversationParticipant) participant);
		});
	}

	public boolean allParticipantsInactive() {
		// Only member-to-member conversations qualify. The result is true when the inactive count
		// equals the total, which also holds for an empty participant list.
		return conversation.participants != null &&
				conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.MemberToMember &&
				conversation.participants.size() == getInactiveParticipants().size();
	}

	public void setOriginLabel(String originLabel) {
		this.originLabel = originLabel;
	}

	public String getOriginLabel() {
		return originLabel;
	}

	/**
	 * Sets the conversation whose messages are loaded later on.
	 */
	public void setConversationId(String conversationId) {
		this.conversation.conversationId = conversationId;
	}

	public void setConversationType(DsApiEnums.ConversationTypeEnum conversationType) {
		// Stores the enum's string form on the conversation.
		this.conversation.conversationType = conversationType.toString();
	}

	public void setListener(ConversationListener listener) {
		this.listener = listener;
		// A null listener becomes a no-op listener, so after this call the callbacks in
		// handleResponse, loadLatestMessages and onError need no null checks.
		if (this.listener == null) {
			this.listener = new NoOpConversationListener();
		}
	}

	public int getRetentionDays() {
		return AppConfig.getInstance().getSettings().durationOfMessagesToStoreInDays;
	}

	public String getConversationId() {
		return conversation.conversationId;
	}

	/**
	 * To initially populate a new group conversation, set the list of user IDs to send.
	 */
	public void setParticipantIds(Long[] participantIds) {
		// Null or empty arrays are ignored and any earlier list is kept; Arrays.asList wraps the
		// array, so later changes to the array show through.
		if (participantIds != null && participantIds.length >= 1) {
			this.participantIds = Arrays.asList(participantIds);
		}
	}

	public List getInactiveParticipants() {
		List retVal = new ArrayList<DsApiConversationParticipant>(conversation.participants.size());

		for (DsApiConversationParticipant participant : conversation.participants) {
			if (!participant.isActive) {
				retVal.add(participant);
			}
		}

		return retVal;
	}

	public int getUnreadCount() {
		return conversation.unreadMessageCount;
	}

	public boolean isGroupConversation() {
		return conversation.getConversationType() != DsApiEnums.ConversationTypeEnum.ManagerToMember;
	}

	public List getOtherActiveParticipants() {
		// Returns null rather than an empty list when there are no participants.
		if (conversation == null || conversation.participants == null) {
			return null;
		} else {
			List list = new ArrayList(conversation.participants.size());
			for (DsApiConversationParticipant participant : conversation.participants) {
				// Leaves out inactive users and the signed-in user, whose id is read fresh here
				// instead of from currentUserId.
				if (participant.isActive && participant.userId != SessionManager2.getInstance().getUserId()) {
					list.add(participant);
				}
			}
			return list;
		}
	}

	/**
	 * Called from handleResponse, onError and a cache hit in loadLatestMessages; isEnd is true
	 * when no older page remains.
	 */
	public interface ConversationListener
	{
		void onMessageSent(DsApiConversationMessage message);

		void onMessageReceived(DsApiConversationMessage message);

		void onConversationLoaded(DsApiConversation conversation, boolean isEnd);

		void onRequestFailed(DsApiResponse response, Runnable retry);

		void onMessagesLoaded(List messages, boolean isEnd);
	}

	/**
	 * Used when setListener receives null, so events are dropped without effect.
	 */
	public static class NoOpConversationListener implements ConversationListener
	{
		@Override
		public void onMessageSent(DsApiConversationMessage message) {
		}

		@Override
		public void onMessageReceived(DsApiConversationMessage message) {
		}

		@Override
		public void onConversationLoaded(DsApiConversation conversation, boolean isEnd) {
		}

		@Override
		public void onRequestFailed(DsApiResponse response, Runnable retry) {
		}

		@Override
		public void onMessagesLoaded(List messages, boolean isEnd) {
		}
	}
}

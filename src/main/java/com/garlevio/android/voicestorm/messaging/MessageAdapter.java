/*
 * Shows a conversation's messages in a RecyclerView, with optional header and footer text rows.
 * Each message is wrapped in a MessageItem when it is added. The wrap looks up the sender through
 * the shared ConversationViewModel, picks an incoming or outgoing view type, and takes its stable
 * id from the message id. setMessages replaces the list and has to run before addMessages,
 * insertMessage, addHeaderText or addFooterText, since until then items is the empty list set by
 * the constructor. View holders bind items by position, and message rows pass taps to the
 * ItemClickListener.
 */
package com.garlevio.android.voicestorm.messaging;

import com.garlevio.android.voicestorm.R;
import app.locale.ViewUtils;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.EndlessScrollAdapter;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.MessageView;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageAdapter extends EndlessScrollAdapter {

    /**
     * Message rows get incoming or outgoing from their sender; header and footer items have their
     * type set by the method that adds them.
     */
    private static final int VIEW_TYPE_INCOMING = 0;
    private static final int VIEW_TYPE_OUTGOING = 1;
    private static final int VIEW_TYPE_HEADER = 2;
    private static final int VIEW_TYPE_FOOTER = 3;
    private ItemClickListener listener;
    private List<MessageItem> items;
    private ConversationViewModel conversation;

    public MessageAdapter(ConversationViewModel conversation, ItemClickListener listener) {
        this.conversation = conversation;
        this.listener = listener;
        // Placeholder until setMessages swaps in a mutable ArrayList.
        items = Collections.emptyList();
        // Stable ids come from getItemId, which returns each MessageItem's id.
        setHasStableIds(true);
    }

    /**
     * Appends without notifying; addMessages sends one range notification for the whole batch.
     */
    private void appendMessage(DsApiConversationMessage message) {
        items.add(new MessageItem(message));
    }

    /**
     * Same as appendMessage; used by setMessages, which notifies the whole data set at once.
     */
    private void appendNewMessage(DsApiConversationMessage message) {
        items.add(new MessageItem(message));
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Bubbles are capped at three quarters of the list width, so a 1080px wide list gives
        // 810px.
        int maxWidth = (int) (parent.getWidth() * 0.75f);
        View views;
        switch (viewType) {
            // The default branch serves VIEW_TYPE_INCOMING and any unlisted type; the sender name
            // is shown only in group conversations.
            default:
                MessageView messageView = (MessageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_message, parent, false);
                messageView.setMaxWidth(maxWidth);
                messageView.setShowSender(conversation.isGroup());
                return new MessageViewHolder(messageView);
            case VIEW_TYPE_OUTGOING:
                MessageView messageView2 = (MessageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_message_self, parent, false);
                messageView2.setMaxWidth(maxWidth);
                // Outgoing bubbles take the app's accent colour as their background tint.
                messageView2.setBackgroundTintList(ColorStateList.valueOf(VoiceStormApp.instance.getAccentColor()));
                return new MessageViewHolder(messageView2);
            case VIEW_TYPE_HEADER:
                views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_participants, parent, false);
                // The holder is built around the inner TextView found in the inflated layout, and
                // binding sets only its text.
                return new TextViewHolder((TextView) views.findViewById(R.id.conversation_participants_text));
            case VIEW_TYPE_FOOTER:
                views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_retention, parent, false);
                return new TextViewHolder((TextView) views.findViewById(R.id.conversation_retention_text));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The holder's class decides how it binds: message holders read message and participant,
        // text holders read only text.
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bind(items.get(position));
        }
    }

    public void insertMessage(int position, DsApiConversationMessage message) {
        // A message for a different conversation is dropped and nothing is notified.
        if (ViewUtils.areEqual(conversation.getConversationId(), message.conversationId)) {
            items.add(position, new MessageItem(message));
            notifyItemInserted(position);
        }
    }

    public void addMessages(List<DsApiConversationMessage> messages) {
        // The old size is the index of the first new row: 10 items plus 3 messages notify an
        // insert of 3 rows starting at 10.
        int count = items.size();
        ViewUtils.forEach(messages, message -> appendMessage(message));
        notifyItemRangeInserted(count, messages.size());
    }

    public void addHeaderText(CharSequence text) {
        // Header rows use the fixed id -1 and carry text, not a message.
        MessageItem item = new MessageItem(-1, text);
        item.viewType = VIEW_TYPE_HEADER;
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addFooterText(CharSequence text) {
        // Footer rows use the fixed id -2.
        MessageItem item = new MessageItem(-2, text);
        item.viewType = VIEW_TYPE_FOOTER;
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    DsApiConversationMessage getMessage(int position) {
        // Returns null for header and footer rows, whose items have no message.
        return items.get(position).message;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    public void setMessages(List<DsApiConversationMessage> messages, List<DsApiConversationParticipant> participants) {
        // Participants are set before the messages are wrapped, so each MessageItem's sender
        // lookup can find them.
        items = new ArrayList<>();
        conversation.setParticipants(participants);
        ViewUtils.forEach(messages, message -> appendNewMessage(message));
        resetPosition();
        notifyDataSetChanged();
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * One list row: either a message with its resolved sender, or a plain text row.
     */
    class MessageItem {
        CharSequence text;
        DsApiConversationMessage message;
        DsApiConversationParticipant participant;
        int id;
        int viewType;

        MessageItem(DsApiConversationMessage message) {
            this.message = message;
            // The id is the hash of the message id string, so the same message keeps the same row
            // id.
            id = message.conversationMessageId.hashCode();
            viewType = conversation.isCurrentUser(message.userId) ? VIEW_TYPE_OUTGOING : VIEW_TYPE_INCOMING;
            participant = conversation.participantById(message.userId);
            // A sender that is not yet known is added from the message only in manager
            // conversations; otherwise participant stays null.
            if (participant == null && conversation.isManagerConversation()) {
                participant = conversation.addParticipantFromMessage(message);
            }
        }

        /**
         * Text rows keep view type 0 until the caller sets header or footer.
         */
        MessageItem(int id, CharSequence text) {
            this.id = id;
            this.text = text;
        }
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        MessageView messageView;

        MessageViewHolder(MessageView itemView) {
            super(itemView);
            messageView = itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(MessageItem item) {
            messageView.setMessage(item.message, item.participant);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position, which reflects inserts made after the
            // holder was bound.
            listener.onItemClick(view, getAdapterPosition());
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }

        public void bind(MessageItem item) {
            textView.setText(item.text);
        }
    }
}

/*
 * Joins up to three lines into one text: the sender's name, the message text, and the title of an
 * attached post.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;

/** One message of a conversation as a bubble: the sender's name first when shown, then the text. */
public class MessageView extends AppCompatTextView {
    private boolean showSender;

    public MessageView(Context context) {
        super(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowSender(boolean showSender) {
        this.showSender = showSender;
    }

    public void setMessage(DsApiConversationMessage message, DsApiConversationParticipant sender) {
        // Uses the participant's full name when a participant is given, otherwise the name stored
        // on the message.
        String name = sender != null ? sender.fullName : message.userDisplayName;
        String text = message.messageText != null ? message.messageText : "";
        // The title goes on its own line, or stands alone when the text is empty; for example,
        // text "Hi" with title "Plan" gives "Hi\nPlan".
        if (message.post != null && !TextUtils.isEmpty(message.post.title)) {
            text = text.isEmpty() ? message.post.title : text + "\n" + message.post.title;
        }
        // The text is built only here, so setShowSender must be called before setMessage to take
        // effect.
        setText(showSender && !TextUtils.isEmpty(name) ? name + "\n" + text : text);
    }
}

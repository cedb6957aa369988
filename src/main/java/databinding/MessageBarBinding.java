/*
 * Holds the views of a message bar: a selected-post row with its title and remove button, an
 * attach button, a text input and a send button. Only a subclass can build it, through the
 * protected constructor, and that subclass also implements setFragment. This class has no inflate
 * method of its own.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.databinding.SimpleViewDataBinding;

public abstract class MessageBarBinding extends SimpleViewDataBinding {
    public final LinearLayout selectedPostContainer;
    public final TextView selectedPostTitle;
    public final ImageButton removePostButton;
    public final ImageButton attachButton;
    public final EditText messageInput;
    public final Button sendButton;
    /**
     * This class never assigns it, so it stays null unless a subclass sets it.
     */
    protected Fragment mFragment;

    protected MessageBarBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout selectedPostContainer, TextView selectedPostTitle, ImageButton removePostButton, ImageButton attachButton, EditText messageInput, Button sendButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.selectedPostContainer = selectedPostContainer;
        this.selectedPostTitle = selectedPostTitle;
        this.removePostButton = removePostButton;
        this.attachButton = attachButton;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
    }

    public abstract void setFragment(Fragment fragment);
}

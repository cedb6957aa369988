/*
 * Binds the live stream waiting room's hidden view, title, starting-on label, start date and close
 * button, plus the post variable. Bind fills only the title from that post; the start date text is
 * not set here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiPost;

public class ActivityLiveStreamWaitingRoomBinding extends LiveStreamWaitingRoomBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.hidden_view, 1);
        VIEW_IDS.put(R.id.title_text, 2);
        VIEW_IDS.put(R.id.starting_on, 3);
        VIEW_IDS.put(R.id.start_date, 4);
        VIEW_IDS.put(R.id.close_button, 5);
    }

    public ActivityLiveStreamWaitingRoomBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root is in slot 0, followed by the five VIEW_IDS entries in constructor
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ActivityLiveStreamWaitingRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (Button) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.post == variableId) {
            // A value that is not a DsApiPost fails the cast. Null is accepted and clears the
            // title on the next bind.
            setPost((DsApiPost) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPost(DsApiPost post) {
        mPost = post;
        markChanged(1, BR.post);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // With no post, the title is set to null, which a TextView shows as empty text.
            titleText.setText(mPost != null ? mPost.title : null);
        }
    }
}

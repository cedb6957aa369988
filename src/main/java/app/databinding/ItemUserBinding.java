/*
 * Binds a user row with an avatar, a name and a subtitle. Each setter stores its value and flags
 * its own bit (1, 2, 4, 8, 16, 32 or 64) with markChanged. The bind pass then updates only the
 * views whose bits are set. Subtitle and email share one view, so a change to either one redraws
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import java.util.Map;

public class ItemUserBinding extends MentionItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.name_text, 2);
        VIEW_IDS.put(R.id.subtitle_text, 3);
    }

    public ItemUserBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ItemUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.userId == variableId) {
            // The cast unboxes to long, so the variable must be a non-null Long.
            setUserId((Long) variable);
        } else if (BR.name == variableId) {
            setName((String) variable);
        } else if (BR.images == variableId) {
            setImages((Map) variable);
        } else if (BR.postSubTitle == variableId) {
            setSubtitle((String) variable);
        } else if (BR.email == variableId) {
            setEmail((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setUserId(long userId) {
        mUserId = userId;
        markChanged(1, BR.userId);
    }

    @Override
    public void setName(String name) {
        mName = name;
        markChanged(2, BR.name);
    }

    @Override
    public void setImages(Map<String, ?> images) {
        mImages = images;
        markChanged(4, BR.images);
    }

    @Override
    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
        markChanged(8, BR.postSubTitle);
    }

    @Override
    public void setEmail(String email) {
        mEmail = email;
        markChanged(16, BR.email);
    }

    @Override
    public void setExtras(Map extras) {
        mExtras = extras;
        markChanged(32, 0);
    }

    @Override
    public void setIconResource(int iconResource) {
        mIconResource = iconResource;
        // Bit 64 is the bit the bind pass checks before loading the icon into the avatar.
        markChanged(64, 0);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 2) != 0) {
            nameText.setText(mName);
        }
        // 24 is bits 8 and 16 together, so a change to either the subtitle or the email redraws
        // the subtitle view.
        if ((dirty & 24) != 0) {
            // The subtitle takes precedence over the email. If the subtitle is null and the email
            // is set, the email is shown. If both are null, the text becomes null and the view is
            // hidden with GONE, so it takes no space.
            subtitleText.setText(mSubtitle != null ? mSubtitle : mEmail);
            subtitleText.setVisibility(mSubtitle == null && mEmail == null ? View.GONE : View.VISIBLE);
        }
        if ((dirty & 64) != 0) {
            // Zero is skipped, so an icon resource of 0 leaves whatever image the avatar already
            // shows.
            if (mIconResource != 0) avatar.setImageResource(mIconResource);
        }
    }
}

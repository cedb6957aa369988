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
    private long mDirtyFlags = -1;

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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.userId == variableId) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setUserId(long userId) {
        mUserId = userId;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.userId);
        super.requestRebind();
    }

    @Override
    public void setName(String name) {
        mName = name;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }

    @Override
    public void setImages(Map<String,String> images) {
        mImages = images;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.images);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.postSubTitle);
        super.requestRebind();
    }

    @Override
    public void setEmail(String email) {
        mEmail = email;
        synchronized (this) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.email);
        super.requestRebind();
    }

    @Override
    public void setExtras(Map extras) {
        mExtras = extras;
        synchronized (this) {
            mDirtyFlags |= 32;
        }
        super.requestRebind();
    }

    @Override
    public void setIconResource(int iconResource) {
        mIconResource = iconResource;
        synchronized (this) {
            mDirtyFlags |= 64;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 130) != 0) {
            nameText.setText(mName);
        }
        if ((dirtyFlags & 136) != 0) {
            subtitleText.setText(mSubtitle != null ? mSubtitle : mEmail);
            subtitleText.setVisibility(mSubtitle == null && mEmail == null ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 144) != 0) {
            subtitleText.setText(mSubtitle != null ? mSubtitle : mEmail);
            subtitleText.setVisibility(mSubtitle == null && mEmail == null ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 192) != 0) {
            if (mIconResource != 0) avatar.setImageResource(mIconResource);
        }
    }
}

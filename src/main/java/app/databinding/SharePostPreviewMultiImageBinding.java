/*
 * Loads up to three images into a preview layout that also holds an extra count label, a title and
 * a description. setVariable routes three variable ids to setTitle, setSubtitle and setHint; each
 * stores a URL and marks its own bit, and bind loads one image per set bit. The count label, title
 * and description are not written in this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

public class SharePostPreviewMultiImageBinding extends MultiImagesBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.first_image, 1);
        VIEW_IDS.put(R.id.second_image, 2);
        VIEW_IDS.put(R.id.third_image, 3);
        VIEW_IDS.put(R.id.extra_image_count, 4);
        VIEW_IDS.put(R.id.title, 5);
        VIEW_IDS.put(R.id.description, 6);
    }

    public SharePostPreviewMultiImageBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 6 is the highest, so mapBindings is asked for seven entries, with the root at index
        // 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private SharePostPreviewMultiImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.imageUrl1 == variableId) {
            setTitle((String) variable);
        } else if (BR.imageUrl2 == variableId) {
            setSubtitle((String) variable);
        } else if (BR.imageUrl3 == variableId) {
            setHint((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
        markChanged(1, BR.imageUrl1);
    }

    @Override
    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
        markChanged(2, BR.imageUrl2);
    }

    @Override
    public void setHint(String hint) {
        mHint = hint;
        // Uses 4 rather than 3 because each image needs its own power-of-two bit: 1, 2 and 4
        // combine without overlap, so a dirty value of 7 marks all three images.
        markChanged(4, BR.imageUrl3);
    }

    @Override
    protected void bind(long dirty) {
        // A dirty value of 5 (1 | 4) reloads firstImage and thirdImage and leaves secondImage
        // untouched.
        if ((dirty & 1) != 0) {
            Glide.with(firstImage).load(mTitle).into(firstImage);
        }
        if ((dirty & 2) != 0) {
            Glide.with(secondImage).load(mSubtitle).into(secondImage);
        }
        if ((dirty & 4) != 0) {
            Glide.with(thirdImage).load(mHint).into(thirdImage);
        }
    }
}

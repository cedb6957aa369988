/*
 * Binds the submit-post form. It has four text fields: title, link, description and creator
 * comments. It also has an image pager with previous and next buttons inside a container, a media
 * gallery and an author footer as a nested binding. The view model is held as a field, and its
 * setter is left to a subclass. inflate creates the binding from its layout through the data
 * binding library.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.viewpager.widget.ViewPager;

import app.databinding.AuthorViewBinding;
import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.MediaView;

public abstract class SubmitPostFragmentBinding extends SimpleViewDataBinding {
    public final EditText title;
    public final EditText link;
    public final EditText description;
    public final EditText creatorComments;
    public final FrameLayout imagePagerContainer;
    public final ImageButton previousImage;
    public final ViewPager imagePager;
    public final ImageButton nextImage;
    public final MediaView imageGallery;
    public final AuthorViewBinding footer;
    /**
     * Typed as the base ViewModel, so code reading it must cast to reach the members of a
     * particular model. It is null until a subclass assigns it.
     */
    protected ViewModel mViewModel;

    /**
     * title, link, description and creatorComments are all EditText, and previousImage and
     * nextImage are both ImageButton. Swapping any same-typed arguments compiles but wires the
     * wrong view to the field.
     */
    protected SubmitPostFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText title, EditText link, EditText description, EditText creatorComments, FrameLayout imagePagerContainer, ImageButton previousImage, ViewPager imagePager, ImageButton nextImage, MediaView imageGallery, AuthorViewBinding footer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.link = link;
        this.description = description;
        this.creatorComments = creatorComments;
        this.imagePagerContainer = imagePagerContainer;
        this.previousImage = previousImage;
        this.imagePager = imagePager;
        this.nextImage = nextImage;
        this.imageGallery = imageGallery;
        this.footer = footer;
    }

    public abstract void setViewModel(ViewModel viewModel);

    /**
     * With attachToRoot true the inflated root is added to root. The cast throws
     * ClassCastException if the layout's binding does not extend this type.
     */
    public static SubmitPostFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SubmitPostFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}

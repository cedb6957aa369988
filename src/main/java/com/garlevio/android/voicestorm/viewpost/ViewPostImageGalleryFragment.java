/*
 * Shows every gallery image of one post in a vertical list and opens a tapped image in the
 * pinch-to-zoom screen. The post id comes from fragment arguments, the post is looked up in the
 * regular cache in onCreate and in the public cache in onCreateView if that missed, and only a
 * found post gets a view. The adapter and the click handler share the same gallery list, so a
 * tapped position maps straight to its image URL. The options menu hides the overflow and comment
 * items.
 */
package com.garlevio.android.voicestorm.viewpost;

import util.RecyclerClickHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.api.ContentCache;

import java.util.List;

public class ViewPostImageGalleryFragment extends HelperFragment {

    /**
     * Derived from the class name, so the tag is unique to this fragment class.
     */
    public static final String FRAGMENT_TAG = ViewPostImageGalleryFragment.class.getName() + ".FRAGMENT_TAG";

    private String postId;
    private DsApiPost post;
    private RecyclerView recyclerView;

    private void onImageSelected(List<DsApiImageInfo> imageInfoList, RecyclerView recyclerView, int position, View v) {
        // The position comes from the same list handed to the adapter, so it indexes the image
        // that was tapped.
        String imageUrl = imageInfoList.get(position).url;

        PinchToZoomActivity.launch(getHelperActivity(), imageUrl);
    }

    private void setupGallery() {
        // The screen width and half the screen height are passed as the target size for the
        // gallery images.
        List<DsApiImageInfo> gallery = DsApiUtilities.getGalleryImages(post.imageGallery,
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels / 2);

        ImageGalleryAdapter adapter = new ImageGalleryAdapter(getContext());

        // Set before setAdapter, so the adapter's first count and binds already see the gallery
        // without a change notification.
        adapter.setImageInfos(gallery);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);

        // The lambda captures the local gallery list, so later taps resolve against the list this
        // adapter displays.
        RecyclerClickHelper.from(recyclerView).setOnItemClickListener((recyclerView1, position, v) -> onImageSelected(gallery, recyclerView1, position, v));
    }

    public static ViewPostImageGalleryFragment newInstance(String postId) {
        Bundle args = new Bundle();

        // The same key is read back in onCreate, so both places must spell it identically.
        args.putString("com.garlevio.android.voicestorm.PostId", postId);

        ViewPostImageGalleryFragment f = new ViewPostImageGalleryFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        postId = getArgs().getString("com.garlevio.android.voicestorm.PostId");

        // May be null here; onCreateView retries against the public feed before giving up.
        post = ContentCache.getPost(postId);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Fall back to the public feed when the post is not among the regular posts
        if (post == null) {
            post = ContentCache.getPublicPost(postId);
        }

        if (post == null) {
            // With the post found in neither cache the fragment has no view at all.
            return null;
        }

        View root = inflater.inflate(R.layout.fragment_view_post_images, container, false);

        recyclerView = root.findViewById(R.id.rv_post_images);

        setupGallery();

        return root;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Each item is checked first because the menu may not contain it.
        if (menu.findItem(R.id.overflow) != null) {
            menu.findItem(R.id.overflow).setVisible(false);
        }

        if (menu.findItem(R.id.comment) != null) {
            menu.findItem(R.id.comment).setVisible(false);
        }

        // The items are hidden before super runs, and the menu tint is refreshed afterwards.
        super.onPrepareOptionsMenu(menu);

        getHelperActivity().refreshMenuTint();
    }
}

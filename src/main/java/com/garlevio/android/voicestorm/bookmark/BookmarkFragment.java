/*
 * Lists the user's saved posts and lets them be removed by swiping left. When the view is created
 * it may show a tip dialog, then asks BookmarkViewModel to fetch bookmarks and registers itself as
 * the view model's callback, which reports back through onBookmarksLoaded and onBookmarkDeleted.
 * The list itself lives in the view model: showBookmarks stores it there and builds a new adapter
 * that reads it back, and deletions look rows up by id in that stored list. Tapping a row opens
 * the full post with Bookmark as the Up destination.
 */
package com.garlevio.android.voicestorm.bookmark;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import util.SwipeDeleteCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;
import com.garlevio.dsapi.v1.type.DsApiUserPostBookmark;

import databinding.BookmarkBinding;
import databinding.BookmarkItemBinding;

import config.SessionManager2;

import config.EncryptedKeys;

import app.api.BundleBuilder;
import app.api.EndlessScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends ProgressFragment implements SwipeDeleteCallback.Listener, BookmarkViewModel.BookmarkCallback, PopupDialogFragment.PopupListener{

    private BookmarkViewModel viewModel;
    private BookmarkBinding binding;
    private BookmarkAdapter bookmarkAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        binding = BookmarkBinding.inflate(inflater,container,false);
        setContentView(binding.getRoot());
        swipeRefresh.setEnabled(false);
        // The tip appears only when EncryptedKeys reports that the save-post tip should be shown;
        // this fragment handles its buttons.
        if(EncryptedKeys.shouldShowTip(getContext(), "popup_id_save_post")) {
            PopupDialogFragment dialogFragment = PopupDialogFragment.newInstance(getString(R.string.not_sure_what_to_say), getString(R.string.post_saved), R.drawable.bookmark_icon_large);
            dialogFragment.setPositiveText(getString(R.string.got_it));
            dialogFragment.setCancelable(true);
            dialogFragment.setListener(this);
            dialogFragment.show(getFragmentManager(), PopupDialogFragment.TAG);
        }
        binding.bookmarkList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        viewModel = ViewModelProviders.of(this).get(BookmarkViewModel.class);
        // The loading state stays until onBookmarksLoaded either shows the list or reports an
        // error.
        updateState(getResources().getString(R.string.loading_bookmarks),true);
        viewModel.fetchBookmarks();
        viewModel.setCallback(this);
        // Swipe only, no drag, and only to the left; each swiped row is reported to onItemSwiped.
        SwipeDeleteCallback swipeDeleteCallback = new SwipeDeleteCallback(0, ItemTouchHelper.LEFT, this, getContext());
        swipeDeleteCallback.setDeleteText(getString(R.string.delete));
        new ItemTouchHelper(swipeDeleteCallback).attachToRecyclerView(binding.bookmarkList);
        return getRootView();
    }

    /**
     * Reads its list from the view model when created, and showBookmarks creates a new one for
     * every load. onLoadMore is empty, so scrolling to the end loads nothing more.
     */
    private class BookmarkAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {

        private LayoutInflater inflater;
        private List<DsApiUserBookmark> bookmarks = new ArrayList<>();
        private Context context;

        public BookmarkAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            bookmarks = viewModel.getBookmarks();
            this.context = context;
            setScrollListener(this);
        }

        @Override
        public int getItemCount() {
            // A missing list counts as zero rows.
            return bookmarks == null ? 0 : bookmarks.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DsApiUserBookmark bookmark = bookmarks.get(position);
            // A null entry leaves its row unbound.
            if(bookmark != null) {
                ((BookmarkViewHolder) holder).bindBookmark(bookmark);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Item views are inflated without a parent.
            return new BookmarkViewHolder(BookmarkItemBinding.inflate(inflater));
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onScrolledToTop() {

        }

        class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private BookmarkItemBinding binding;

            BookmarkViewHolder(@NonNull BookmarkItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.itemContainer.setOnClickListener(this);
            }

            private void bindBookmark(DsApiUserBookmark bookmark) {
                // The post is stored as the tag so onClick can read the post id back from the
                // clicked view.
                binding.itemContainer.setTag(bookmark.post);
                binding.setBookmark(bookmark);
                // The permalink is shown in display form as the source line.
                String permaLink = ViewUtils.formatDisplayUrl(bookmark.post.permaLink);
                ViewUtils2.setText(binding.sourceText, permaLink);
                binding.setAccentColor(VoiceStormApp.instance.getAccentColor());
                // The placeholder drawable is applied through the RequestOptions.
                Glide.with(context).load(bookmark.post.postImageUrlBase).apply(new RequestOptions().placeholder(R.drawable.ic_placeholder_default_user)).into(binding.postImage);
            }

            @Override
            public void onClick(View v) {
                // The tag holds the post set in bindBookmark; Up from the post screen returns to
                // Bookmark.
                DsApiUserPostBookmark userPostBookmark = (DsApiUserPostBookmark) v.getTag();
                String postId = userPostBookmark.postId;
                Bundle bundle = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).putEnum("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Bookmark).getBundle();
                ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.ViewPostFull, bundle);
            }
        }
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // The bookmark id is read at swipe time and sent with the position; the user id comes from
        // the session singleton.
        viewModel.deleteBookmark(position,SessionManager2.getInstance().getUserId(), viewModel.getBookmarkId(position));
    }

    private void showBookmarks(List<DsApiUserBookmark> bookmarks) {
        // Exactly one of the list and the empty view is visible; a null or empty list shows the
        // empty view.
        binding.bookmarkList.setVisibility(bookmarks == null || bookmarks.isEmpty() ? View.GONE: View.VISIBLE);
        binding.emptyView.setVisibility(bookmarks == null || bookmarks.isEmpty() ? View.VISIBLE: View.GONE);
        // The list is stored before the adapter is built, because the adapter's constructor reads
        // it from the view model.
        viewModel.setBookmarks(bookmarks);
        updateState(null, false);
        bookmarkAdapter = new BookmarkAdapter(getContext());
        binding.bookmarkList.setAdapter(bookmarkAdapter);
    }

    @Override
    public void onBookmarksLoaded(DsApiResponse response) {
        // On success the result is cast to DsApiUserBookmarks; otherwise the base error handling
        // goes first, and only if it returns false does a load-error message replace the spinner.
        if (DsApiUtilities.isSuccess(response)) {
            DsApiUserBookmarks bookmarks = (DsApiUserBookmarks) response.result;
            showBookmarks(bookmarks.bookmarks);
        } else {
            if (!handleApiErrors(false, null, createCallback("fetchUserBookmarks"), response.error)) {
                updateState(getResources().getString(R.string.error_loading_bookmark), false);
            }
        }
    }

    @Override
    public void onBookmarkDeleted(int position, long bookmarkId, DsApiResponse response) {
        // The row is found by id at its position now: an earlier removal may have moved it since
        // the swipe. A failed delete redraws it. On success, the entry is removed from the view
        // model's list by id, then the adapter is notified and the empty view is updated.
        position = 0;
        while (position < viewModel.getBookmarks().size() && viewModel.getBookmarkId(position) != bookmarkId) position++;
        // Example: with ids [7, 9, 12], swiping 12 at position 2 after 7 has been removed stops
        // the search at position 1; an id no longer present leaves position equal to the list
        // size.
        if (DsApiUtilities.isSuccess(response)) {
            viewModel.removeBookmarkFromList(bookmarkId);
            bookmarkAdapter.notifyItemRemoved(position);
            binding.bookmarkList.setVisibility(viewModel.isBookmarkListEmpty() ? View.GONE: View.VISIBLE);
            binding.emptyView.setVisibility(viewModel.isBookmarkListEmpty() ? View.VISIBLE: View.GONE);
        } else {
            // A failed delete redraws the swiped row so it slides back into place.
            bookmarkAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The tip dialog's buttons need no action.
     */
    @Override
    public void onPositiveButtonClick() {

    }

    @Override
    public void onNegativeButtonClick() {

    }
}

/*
 * Holds the bookmark list and runs the bookmark API calls as background jobs, reporting each
 * result through a single BookmarkCallback. The list sits in a static holder, so every instance of
 * this view model reads and changes the same list. fetchBookmarks and deleteBookmark call the
 * callback with the raw response on success and on failure alike, leaving the success check to the
 * callback. setCallback therefore has to run before a job completes.
 */
package com.garlevio.android.voicestorm.bookmark;

import cache.ExpiringValue;

import app.api.ContentCache;
import app.api.DsApiTask;
import api.CategoryApi;
import config.SessionManager2;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;

import java.util.Arrays;
import java.util.List;

public class BookmarkViewModel extends ViewModel {

    /**
     * Static, so it outlives any one view model; null until the first non-null list is stored.
     */
    private static ExpiringValue bookmarkHolder;
    private BookmarkCallback callback;

    interface BookmarkCallback {
        void onBookmarkDeleted(int position, long bookmarkId, DsApiResponse response);
        void onBookmarksLoaded(DsApiResponse response);
    }

    public List<DsApiUserBookmark> getBookmarks() {
        // Null until a list has been stored.
        return(bookmarkHolder != null ? (List<DsApiUserBookmark>) bookmarkHolder.get() : null);
    }

    /**
     * A null list is ignored and the previous list is kept; each non-null list gets a fresh
     * holder.
     */
    public void setBookmarks(List<DsApiUserBookmark> bookmarks) {
        if(bookmarks == null) {
            return;
        }
        bookmarkHolder = new ExpiringValue();
        bookmarkHolder.set(bookmarks);
    }

    /**
     * -1 is what getBookmarkId returns for a missing list or negative position, and it removes
     * nothing. On a match the post is also marked not bookmarked in ContentCache, and the method
     * returns right after the removal, so iteration does not go on over the changed list.
     */
    public boolean removeBookmarkFromList(long bookmarkId) {
        List<DsApiUserBookmark> bookmarks;
        if(bookmarkId != -1) {
            bookmarks = getBookmarks();
            for (DsApiUserBookmark bookmark: bookmarks) {
                if (bookmark.bookmarkId == bookmarkId) {
                    ContentCache.setBookmarked(bookmark.post.postId, false);
                    bookmarks.remove(bookmark);
                    return true;
                }
            }
        }
        return false;
    }

    public void setCallback(BookmarkCallback callback) {
        this.callback = callback;
    }

    /**
     * Negative positions and a missing list both yield -1.
     */
    public long getBookmarkId(int position) {
        long bookmarkId = -1;
        if(position>-1) {
            List<DsApiUserBookmark> bookmarks = getBookmarks();
            if(bookmarks != null) {
                bookmarkId = bookmarks.get(position).bookmarkId;
            }
        }
        return bookmarkId;
    }

    public boolean isBookmarkListEmpty() {
        return (getBookmarks() == null || getBookmarks().isEmpty());
    }

    /**
     * The position and bookmark id are passed back unchanged so the fragment can find the row
     * again.
     */
    public void deleteBookmark(final int position, final long userId, final long bookmarkId) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
            @Override
            public DsApiResponse call() {
                return CategoryApi.deleteUserBookmark(userId, bookmarkId);
            }

            @Override
            protected void onSuccess() {
                callback.onBookmarkDeleted(position, bookmarkId, getResponse());
            }

            @Override
            protected void onFailure() {
                callback.onBookmarkDeleted(position, bookmarkId, getResponse());
            }
        });
    }

    public void fetchBookmarks() {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
            @Override
            public DsApiResponse call() {
                // Only Post bookmarks are requested, for the session's user.
                return CategoryApi.getUserBookmarks(SessionManager2.getInstance().getUserId(), Arrays.asList(new DsApiEnums.BookmarkTypeEnum[]{DsApiEnums.BookmarkTypeEnum.Post}));
            }

            @Override
            protected void onSuccess() {
                callback.onBookmarksLoaded(getResponse());
            }

            @Override
            protected void onFailure() {
                callback.onBookmarksLoaded(getResponse());
            }
        });
    }
}

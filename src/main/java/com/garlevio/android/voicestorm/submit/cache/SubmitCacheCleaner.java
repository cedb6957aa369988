/*
 * Keeps the post tags that can be attached to a post, the user's tag selection and the last fetch
 * error, each in its own observable channel. refreshPostTags queues a background fetch only when
 * the tag channel reports itself stale; the fetch result goes through onResult, which fills either
 * the tag or the error channel and invalidates the derived tag list. getPostTags derives a
 * collection from the cached response and removes tags matched by the optional filter. The
 * selection is a set of tag names in selectionCache, changed through setSelected, setSelection and
 * resetSelection.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunnableTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import api.CategoryApi;

import com.birbit.android.jobqueue.JobManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Caches the available post tags, the current tag selection and the last fetch error.
 */
public class SubmitCacheCleaner extends CacheEvents {
    private static final String TAG = "ObservablePostTags";
    private static SubmitCacheCleaner instance = null;
    /**
     * The second argument is handed to ObservableCache and governs isStale, which refreshPostTags
     * consults.
     */
    private ObservableCache postTagsCache = new ObservableCache("PostTags", 3600000L);
    private ObservableCache errorCache;
    private ObservableCache selectionCache = new ObservableCache("PostTags-Selection", new TreeSet());
    /**
     * Derived from postTagsCache by getPostTags; null means it must be rebuilt, and onResult sets
     * it to null on every fetch result.
     */
    private Collection cachedTags;

    private PostTagFilter filter;

    /**
     * Removes the tags whose names appear in the given list.
     */
    public static class PostTagFilter {
        private List tags;

        public PostTagFilter(List set) {
            this.tags = set;
        }

        /**
         * Compares by name only, so any tag with an equal name matches regardless of its other
         * fields; each call scans the whole filter list.
         */
        public boolean matches(DsApiPostTag tag) {
            for (DsApiPostTag t : (List<DsApiPostTag>) this.tags) {
                if (t.name.equals(tag.name)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Works on a copy so the collection passed in, a view of the response map's values, is
         * left unchanged; filter [A] applied to [A, B] yields [B].
         */
        public List excludeMatching(Collection values) {
            List copy = new ArrayList(values);
            for (Iterator i = copy.iterator(); i.hasNext(); ) {
                DsApiPostTag tag = (DsApiPostTag) i.next();
                if (this.matches(tag)) {
                    i.remove();
                }
            }

            return copy;
        }
    }

    public SubmitCacheCleaner() {
        errorCache = new ObservableCache("PostTags-Errors");
    }

    public static SubmitCacheCleaner getInstance() {
        if (instance == null) {
            instance = new SubmitCacheCleaner();
        }

        return instance;
    }

    private static void fetchPostTags() {
        SubmitCacheCleaner cache = getInstance();
        // Runs on the job thread, where the API call blocks; onResult receives what checkResponse
        // returns.
        cache.onResult(DsApiUtilities.checkResponse(TAG, "getPostTags", CategoryApi.getPostTags()));
    }

    private void onResult(DsApiResponse<DsApiPostTags> result) {
        // A successful but null or empty tag list is only logged and still stored, so hasPostTags
        // stays false until a non-empty list arrives.
        if (DsApiUtilities.isSuccess(result)) {
            if (result.result.tags == null) {
                Log.w(TAG, "onResult: received null tags list");
            } else if (result.result.tags.isEmpty()) {
                Log.w(TAG, "onResult: received empty tags list");
            } else {
                Log.i(TAG, "onResult: received tags list with " + result.result.tags.size() + " tags");
            }

            this.postTagsCache.setValue(result.result);
            this.errorCache.clearValue();
            // Dropping the derived list forces getPostTags to rebuild it, with the current filter,
            // from the new response.
            this.cachedTags = null;
        } else {
            this.postTagsCache.clearValue();
            this.cachedTags = null;
            // On failure the old tags are cleared as well, so observers see no tags together with
            // the error.
            this.errorCache.setValue(result);
        }
    }

    public static void releaseInstance() {
        SubmitCacheCleaner cache = instance;
        if (cache != null) {
            cache.releaseCaches();
            instance = null;
        }
    }

    /**
     * Each channel is unregistered, cleared and then nulled; afterwards the instance is unusable
     * because its channel fields are null.
     */
    private void releaseCaches() {
        ObservableCache cache = this.postTagsCache;
        if (cache != null) {
            cache.unregisterAll();
            this.postTagsCache.clearValue();
            this.postTagsCache = null;
        }

        cache = this.errorCache;
        if (cache != null) {
            cache.unregisterAll();
            this.errorCache.clearValue();
            this.errorCache = null;
        }

        cache = this.selectionCache;
        if (cache != null) {
            cache.unregisterAll();
            this.selectionCache.clearValue();
            this.selectionCache = null;
        }

    }

    public void observeErrors(Lifecycle owner, ObservableCache.ResultCallback observer) {
        this.errorCache.observe(owner, observer);
    }

    public void observePostTags(Lifecycle owner, ObservableCache.ResultCallback observer) {
        this.postTagsCache.observe(owner, observer);
    }

    public void observeSelection(Lifecycle owner, ObservableCache.ResultCallback observer) {
        this.selectionCache.observe(owner, observer);
    }

    public Collection getPostTags() {

        if (this.cachedTags == null) {
            DsApiPostTags tags = (DsApiPostTags) this.postTagsCache.getValue();
            // cachedTags stays null when the response is missing or empty, so each call tries
            // again until tags are present; setFilter does not reset cachedTags, so a new filter
            // applies the next time the list is rebuilt.
            if (tags != null && tags.tags != null && !tags.tags.isEmpty()) {
                this.cachedTags = tags.tags.values();
                if (this.filter != null) {
                    this.cachedTags = this.filter.excludeMatching(this.cachedTags);
                }
            }
        }


        return this.cachedTags;
    }

    public void refreshPostTags() {

        if (this.postTagsCache.isStale()) {
            JobManager jobs = VoiceStormApp.instance.getJobManager();
            RunnableTask action = new RunnableTask(SubmitCacheCleaner::fetchPostTags);
            jobs.addJobInBackground(action);
        }

    }

    public List getSelectedTags() {

        List selected = new ArrayList();

        // Each map key found in the selection contributes its tag, in the map's key order; tags
        // not in the cached response are not returned.
        Set ids = (Set) this.selectionCache.getValue();
        if (ids != null) {
            DsApiPostTags tags = (DsApiPostTags) this.postTagsCache.getValue();
            if (tags != null && tags.tags != null) {

                for (String id : tags.tags.keySet()) {
                    if (ids.contains(id)) {
                        DsApiPostTag tag = (DsApiPostTag) tags.tags.get(id);
                        selected.add(tag);
                    }
                }

            }
        }

        return selected;
    }

    public Set getOrCreateSelection() {

        if (this.selectionCache.getValue() == null) {
            // Installs a mutable set so callers can change the returned set in place; the same
            // object stays in the cache.
            this.selectionCache.setValue(new HashSet());
        }

        return (Set) this.selectionCache.getValue();
    }

    public boolean hasPostTags() {

        Collection tags = this.getPostTags();

        return tags != null && !tags.isEmpty();
    }

    public boolean isSelected(DsApiPostTag tag) {

        Set ids = (Set) this.selectionCache.getValue();
        // Requires a non-null selection, otherwise this throws; membership is checked by tag name.
        return ids.contains(tag.name);
    }

    public void resetSelection() {

        this.selectionCache.logObservers("resetSelection");
        // A new TreeSet replaces the old selection, so a set handed out earlier by
        // getOrCreateSelection no longer reflects the cache.
        this.selectionCache.setValue(new TreeSet());
    }

    public void setSelection(Set newSelection) {

        this.selectionCache.setValue(newSelection);
    }

    public void setFilter(List tags) {
        // A null or empty list turns filtering off.
        if (tags != null && !tags.isEmpty()) {
            this.filter = new PostTagFilter(tags);
        } else {
            this.filter = null;
        }

    }

    public void setSelected(DsApiPostTag tag, boolean isSelected) {
        Set ids = (Set) this.selectionCache.getValue();
        if (ids != null) {
            if (isSelected) {
                ids.add(tag.name);
            } else {
                ids.remove(tag.name);
            }

            // The set is changed in place and set again only to notify observers; when no
            // selection exists yet the call does nothing.
            this.selectionCache.setValue(ids);
        }

    }



    /** The post tags have been fetched and are cached. */
    public boolean isLoaded() {
        return postTagsCache.getValue() != null;
    }
}

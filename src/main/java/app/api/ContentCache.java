/*
 * Holds the app's in-memory state as static fields: posts and their ids, feed and search lists,
 * comment threads with paging cursors, notifications and their summary, categories, broadcasts,
 * links and page sections. Most values are wrapped in CacheItem. Its creation date drives the
 * one-hour or ten-minute staleness checks, and its last access date drives trimMap. Store methods
 * change the cached objects and then post change events through per-post, per-thread and
 * notification observables, all delivered on the main looper through mainHandler. Several getters
 * assume that a matching store or ensure call ran first, and clearAll resets nearly every field
 * together.
 */
package app.api;

import cache.ExpiringValue;
import app.cache.TimedValues;

import app.extensions.CategoryExtensionsKt;
import app.locale.BoundedCache;
import app.locale.LanguageManager;
import app.locale.ViewUtils;
import config.SessionManager2;
import app.survey.SurveyRepository;

import android.database.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pair;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiNotificationBroadcast;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiSearchResult;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsPrioritySummary;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import io.adaptivecards.objectmodel.AdaptiveCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public abstract class ContentCache {
    private static boolean needsRefresh;
    /**
     * When true, isCacheStale reports stale whatever the category lists hold, so
     * needsCategoryRefresh asks for a reload.
     */
    private static boolean cacheBlocked;
    /**
     * Category that selectDefaultCategory falls back to. addCategory also lists it even when
     * unsubscribed, so it must be set before categories are added.
     */
    private static long defaultCategoryId;
    /**
     * Wraps the notification preference split; isTaskStale treats it as stale ten minutes after it
     * was stored.
     */
    private static CacheItem notificationTaskState;
    /**
     * Wraps a NotificationSummaryHolder that setUnreadCount or the summary stores create lazily
     * and then reuse, so the unread count and the summary live in one shared holder.
     */
    private static CacheItem notificationSummary;
    /**
     * When true, isSummaryStale reports stale even for a summary stored moments ago.
     */
    private static boolean forceSummaryRefresh;

    // Dedicated areas & links
    private static CacheItem customLinks;
    /**
     * Sorted lists built by setCustomLinks. getMenuLinks and getQuickLinks hand these lists out
     * directly and report an empty one as null.
     */
    private static List<DsApiCustomLink> menuLinks;
    private static List<DsApiCustomLink> quickLinks;

    /**
     * Map from a single page-section id to its sections. Each setCustomPageSections call replaces
     * it, so only the latest id resolves.
     */
    private static CacheItem customPageSections;
    private static CacheItem homeCard;
    private static String scriptExecutionToken;

    private static CacheItem postFields;
    private static BoundedCache searchCache;
    private static Map searchMetadataMap;
    private static long searchTotalCount;
    private static CacheItem searchPostsHolder;

    private static CacheItem menuHolder;
    private static boolean menuVisible;
    private static CacheItem discussionFlagHolder;
    private static boolean discussionFlag;

    /**
     * Full post objects for the timeline, searched by findPostInTimeline. It is separate from
     * feedPostIds, which holds ids resolved through postsById.
     */
    private static CacheItem feedPosts;
    private static CacheItem sphereCache;
    private static CacheItem divisions;

    /**
     * Created lazily by the ensure methods; a TimedCache whose values were nulled by invalidate is
     * replaced on next use.
     */
    private static TimedCache typeAheadCache;
    private static TimedCache newsletterCache;
    private static TimedCache overviewCache;

    private static CacheItem enabledFlags;
    private static boolean enabledFlagsLoaded;

    // Search
    private static CacheItem searchHolder;
    private static List searchIds;
    private static String searchTerm;
    /**
     * Search results as full posts. setSearchResults replaces it, and getSearchPostsList appends
     * to it and requires it to be set.
     */
    private static CacheItem searchPosts;
    private static String sphereKey;
    private static int searchOffset;

    private static CacheItem trendingPosts;
    /**
     * Ordered post ids of the feed. getFeedPostList resolves them through postsById, and
     * isCategoryCacheValid checks their age.
     */
    private static CacheItem feedPostIds;
    private static int feedPostIndex;
    private static CacheItem broadcastInfos;
    /** The broadcasts the manager sent, as far as their list has been paged in. */
    private static CacheItem managerBroadcasts;
    /**
     * Paged post list used by setSearchPostList, appendPosts and isPostListStale; appendPosts
     * ignores pages until a first list is set.
     */
    private static CacheItem postList;

    // Notifications
    private static CacheItem notificationList;
    /**
     * When true, needsNotificationRefresh reports that a refresh is due; clearNotificationState
     * sets it and setRecentsLoaded writes it.
     */
    private static boolean cursorsLoaded;
    /**
     * Notification paging cursors; ensureNotificationList resets them to an empty cursor object
     * whenever it creates the id list.
     */
    private static DsApiCursors cursors;

    private static CacheItem postHolder;
    private static CacheItem recentItems;

    // Categories
    private static CacheItem categoriesTree;
    /**
     * Zero means nothing is selected; selectDefaultCategory then switches to defaultCategoryId
     * when that id is listed.
     */
    private static long selectedCategoryId;
    /**
     * allCategories holds every category sorted by display order. categories and categoryIds hold
     * only the listed ones, matching index by index, as addCategory builds them.
     */
    private static List<DsApiCategory> allCategories;
    private static List<DsApiCategory> categories;
    private static List<Long> categoryIds;

    private static boolean hasPendingWork;

    /**
     * Every dispatch method posts here, so observers always run on the main thread after the
     * current message, whichever thread stored the data.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Values must be CacheItem objects and keys Comparable, since trimMap casts both.
     */
    private static final Map visibleSlots = new HashMap<>();

    // Posts
    private static final Map<String, CacheItem> postsById = new HashMap<>();
    private static final Map postsByIdAlt = new HashMap<>();
    /**
     * Search match metadata per post id, filled by storeSearchMetadata, cleared by clearFeedState
     * and read by getPostSharedInfo.
     */
    private static Map<String, CacheItem> postMetadataMap = new HashMap<>();

    /**
     * Maps each parent category id to true when addCategory listed that parent together with its
     * children.
     */
    private static SimpleArrayMap<Long, Boolean> categoryExpansion = new SimpleArrayMap<>();
    /**
     * Keyed by each notification's first id; only notifications that pass isNotificationVisible
     * are stored here.
     */
    private static Map<Long, CacheItem> notificationsById = new HashMap<>();
    private static Map<DsApiEnums.DedicatedAreaEnum, String> dedicatedAreas = new HashMap<>();

    // Settings
    private static Map<String, Boolean> notificationEnabled = new HashMap<>();

    private static Map<String, Map> shareInfoByPost = new HashMap<>();
    private static Map mapCache = new HashMap<>();
    private static long initTime = System.currentTimeMillis();

    private static boolean refreshing = false;

    // Comments
    private static Map<CommentKey, DiscussionCommentsObservable> commentObservables = new ArrayMap<>();
    private static Map<CommentKey, CommentCursorsObservable> cursorObservables = new ArrayMap<>();
    private static Map<String, PostObservable> postObservables = new ArrayMap<>();
    /**
     * Wraps a map from CommentKey to comment list, created by the first store; later stores change
     * the same map in place.
     */
    private static CacheItem commentsHolder = null;
    /**
     * Wraps a map from CommentKey to cursors, created by the first store or cursor lookup and
     * changed in place afterwards.
     */
    private static CacheItem cursorsHolder = null;

    static UserNotificationObservable notificationObservable = new UserNotificationObservable();

    /**
     * Maps a broadcast id to a CacheItem; readers treat entries older than one hour as absent and
     * remove them.
     */
    private static Map<Long, CacheItem> broadcastDetailsCache = new BoundedCache(5);

    /**
     * Maps a broadcast id to a map from filter flags to the recipient list loaded for that filter,
     * so each flag combination pages on its own.
     */
    private static Map<Long, Map<BroadcastRecipientsKey, CacheItem>> broadcastRecipientsCache = new BoundedCache(5);

    public static void clearDivisions() {
        divisions = null;
    }

    /**
     * Requires the id list to exist (storeNotifications or ensureNotificationList); returns the
     * cached list itself, not a copy.
     */
    public static List<Long> getNotificationIds() {
        return (List<Long>) notificationList.getValue();
    }

    /**
     * Posts to the observable keyed by the post and parent, creating it if needed, so the event
     * reaches only that thread's observers.
     */
    private static void notifyCommentAdded(String postId, long parentCommentId, int
            newCommentIndex, DsApiDiscussionComment comment) {
        getCommentsObservableFor(postId, parentCommentId).dispatchCommentAdded(newCommentIndex,
                comment);
    }

    public static void setScriptExecutionToken(String token) {
        scriptExecutionToken = token;
    }

    public static void clearSearchState() {
        // Starting fresh.
        postFields = null;
        searchCache = null;
        searchMetadataMap = null;
        searchTotalCount = 0;
        searchPostsHolder = null;
    }

    /**
     * Reads shareInfoByPost, filled by putPostMetadata. This differs from getPostSharedInfo, which
     * reads search match metadata.
     */
    public static Map getPostMetadata(String postId) {
        return shareInfoByPost.get(postId);
    }

    private static void notifyCommentModified(String postId, long parentCommentId,
                                              int saveStartIndex, String modificationType,
                                              DsApiDiscussionComment comment) {
        getCommentsObservableFor(postId, parentCommentId)
                .dispatchCommentChanged(comment, saveStartIndex, modificationType);
    }

    /**
     * Each result that has a post is stored in postsById, so observers of an already cached post
     * get a loaded event, and its match metadata is kept. Results without a post are dropped. The
     * list is replaced and the offset reset to 0 even for null results, which leave an empty list.
     */
    public static void setSearchResults(List<DsApiSearchResult> results) {
        List<DsApiPost> searchPosts = new ArrayList<>();
        if (results != null) {
            for (DsApiSearchResult entry : results) {
                if (entry.post != null) {
                    searchPosts.add(entry.post);
                    storePost(entry.post);
                    storeSearchMetadata(entry.post, entry.matches);
                }
            }
        }

        ContentCache.searchPosts = new CacheItem(searchPosts);
        searchOffset = 0;
    }

    public static void clearSearchPosts() {
        postList = null;
    }

    /**
     * Null for an empty or unknown id. The returned post is the cached instance, so changes the
     * setters here make to it show through.
     */
    public static DsApiPost getPost(String postId) {
        DsApiPost out = null;
        if (hasPostEntry(postId)) {
            out = (DsApiPost) postsById.get(postId).getValue();
        }
        return out;
    }

    /**
     * Goes to the observable keyed by the post with commentId as the parent.
     */
    public static void notifyCommentResponse(int requestInitiator, String postId, long commentId,
                                             DsApiResponse response) {
        getCommentsObservableFor(postId, commentId).dispatchCommentResponse(requestInitiator,
                postId, commentId, response);
    }

    public static void setSphereKey(String key) {
        sphereKey = key;
    }

    /**
     * Goes through setUnreadCount, so it also creates the summary holder if absent and notifies
     * observers with reason 6.
     */
    public static void resetUnreadCount() {
        setUnreadCount(0);
    }

    /**
     * Returns the match map stored by storeSearchMetadata, or null for empty, unknown or cleared
     * ids.
     */
    public static Map getPostSharedInfo(String postId) {
        Map info = null;
        if (hasPostMap(postId)) {
            info = (Map) postMetadataMap.get(postId).getValue();
        }
        return info;
    }

    private static void notifyCommentList(String postId, long parentCommentId, int indexAdded,
                                          List<DsApiDiscussionComment> comments) {
        getCommentsObservableFor(postId, parentCommentId).dispatchCommentList(postId,
                parentCommentId, indexAdded, comments);
    }

    /**
     * Needs categoryIds set. Example: with the selection at 0 and default 12 listed, the selection
     * becomes 12. A selection of 5 that is still listed stays 5. If 12 is not listed, the
     * selection is left as it is, even at 0.
     */
    public static void selectDefaultCategory() {
        if ((selectedCategoryId == 0 || !categoryIds.contains(selectedCategoryId)) &&
                categoryIds.contains(defaultCategoryId)) {
            selectedCategoryId = defaultCategoryId;
        }
    }

    /**
     * Setting cursorsLoaded makes needsNotificationRefresh report a refresh. That method reads the
     * id list nulled here, so ensureNotificationList must run before it. The unread reset
     * recreates the summary holder and notifies observers.
     */
    public static void clearNotificationState() {
        notificationList = null;
        notificationSummary = null;
        cursors = null;
        cursorsLoaded = true;
        notificationTaskState = null;
        resetUnreadCount();
    }

    /**
     * Creates one observable per post id lazily; the same instance is returned until
     * clearPostCaches drops it.
     */
    public static PostObservable getPostObservable(String postId) {
        PostObservable observable = postObservables.get(postId);
        if (observable == null) {
            observable = new PostObservable();
            postObservables.put(postId, observable);
        }
        return observable;
    }

    private static void notifyCommentsChanged(String postId, long parentCommentId) {
        getCommentsObservableFor(postId, parentCommentId).dispatchCleared();
    }

    /**
     * Returns false only for a nonzero id equal to the current selection, checked by == or by
     * ViewUtils.areEqual; 0 always counts as a change. Example: with 7 selected, target 7 gives
     * false and target 0 gives true. Either way the feed ids are dropped and the survey repository
     * is invalidated.
     */
    public static boolean setUserSphere(long targetId) {
        boolean changed = true;

        if (targetId != 0) {
            if (selectedCategoryId == targetId || ViewUtils.areEqual(selectedCategoryId, targetId)) {
                changed = false;
            }
        }
        selectedCategoryId = targetId;

        clearPostIds();
        SurveyRepository.instance.invalidate();
        return changed;
    }

    /**
     * Observers registered on the dropped post observables hear nothing more, since later
     * dispatches create fresh observables.
     */
    public static void clearPostCaches() {
        postsById.clear();
        postObservables.clear();
        postHolder = null;
    }

    /**
     * Linear search of the timeline list by post id. Returns null when the timeline is unset or
     * the id is absent. Every timeline post needs a non-null id, since equals is called on it.
     */
    public static DsApiPost findPostInTimeline(String postId) {
        DsApiPost out = null;

        if (feedPosts != null) {
            List<DsApiPost> posts = (List<DsApiPost>) feedPosts.getValue();
            for (DsApiPost post : posts) {
                if (post.postId.equals(postId)) {
                    out = post;
                    break;
                }
            }
        }
        return out;
    }

    public static void notifyNotificationResponse(DsApiResponse response, int reason, Object payload) {
        notificationObservable.dispatchResponse(response, reason, payload);
    }

    /**
     * Each post is stored before its id is recorded, so getFeedPostList can resolve the ids. The
     * index restarts at 0, and the survey repository is invalidated in both branches.
     */
    public static void setFeedPostIds(List<DsApiPost> posts) {
        SurveyRepository.instance.invalidate();
        if (posts == null) {
            clearPostIds();
        } else {
            List<String> postIds = new ArrayList<>();
            for (DsApiPost post : posts) {
                storePost(post);
                postIds.add(post.postId);
            }
            feedPostIds = new CacheItem(postIds);
            feedPostIndex = 0;
        }
    }

    private static void clearFeedPosts() {
        feedPosts = null;
    }

    public static List<DsApiPost> getFeedPosts() {
        List out = null;
        if (feedPosts != null) {
            out = (List<DsApiPost>) feedPosts.getValue();
        }

        return out;
    }

    /**
     * The cached post, which may be null, is read when this is called, not when observers receive
     * it.
     */
    public static void notifyPostResponse(int reason, String postId, DsApiResponse response) {
        getPostObservable(postId).dispatchResponse(reason, response, getPost(postId));
    }

    /**
     * Compares with ViewUtils.areEqual before storing, and reports whether the term differs from
     * the previous one.
     */
    public static boolean setSearchTerm(String terms) {
        boolean isChanged = !ViewUtils.areEqual(searchTerm, terms);
        searchTerm = terms;
        return isChanged;
    }

    public static void clearDiscussionFlags() {
        discussionFlag = false;
        discussionFlagHolder = null;
    }

    /**
     * Returns the live sorted list, or null when it is unset or empty, so callers need only a null
     * check.
     */
    public static List<DsApiCustomLink> getQuickLinks() {
        List<DsApiCustomLink> out = null;

        if (quickLinks != null && !quickLinks.isEmpty()) {
            out = quickLinks;
        }
        return out;
    }

    /**
     * Priority groups with null or empty id lists are skipped. Ids from every Urgent group are
     * gathered first and then each is handed to UrgentNotificationReceiver with the application
     * instance. Example: groups Urgent [4, 9] and Normal [2] call the receiver for 4, then 9.
     */
    public static void dispatchUrgentNotifications(DsApiUserNotificationsSummary notifsSummary) {
        /* Lookups to find any urgent notifs */
        if (notifsSummary == null) {
            return;
        }
        List<Long> urgentNotificationIds = new ArrayList();
        // summary.notifications must be non-null here; only the summary itself is null-checked.
        for (DsApiUserNotificationsPrioritySummary prioritySummary : notifsSummary.notifications) {
            if (prioritySummary.ids == null || prioritySummary.ids.size() < 1) {
                continue;
            }
            if (prioritySummary.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent) {
                urgentNotificationIds.addAll(prioritySummary.ids);
            }
        }
        for (Long urgentId : urgentNotificationIds) {
            UrgentNotificationReceiver.handleUrgentNotification(VoiceStormApp.instance, urgentId);
        }
    }

    public static void setHasPendingWork(boolean hasPendingSubmitWork) {
        hasPendingWork = hasPendingSubmitWork;
    }

    /**
     * Also empties the search match metadata, so getPostSharedInfo returns null afterwards until
     * new results arrive.
     */
    public static void clearFeedState() {
        // Starting fresh.
        searchPosts = null;
        sphereKey = null;
        searchOffset = 0;
        postMetadataMap.clear();
    }

    /** Names the stream the feed shows (kept as the sphere key); true when the name changed. */
    public static boolean setStreamRef(String ref) {
        // Shares sphereKey with setSphereKey and getSphereKeyValue. The change flag uses
        // ViewUtils.areEqual, so values it treats as equal count as unchanged.
        boolean changed = !ViewUtils.areEqual(sphereKey, ref);
        sphereKey = ref;
        return changed;
    }

    public static String getScriptExecutionTokenValue() {
        return scriptExecutionToken;
    }

    public static void setRecentItems(List<DsApiCategory> items) {
        if (items == null) {
            recentItems = null;
        } else {
            recentItems = new CacheItem(items);
        }
    }

    public static void setSetupComplete(boolean hasSettings) {
        menuVisible = hasSettings;
    }

    public static void clearPostIds() {
        feedPostIds = null;
        feedPostIndex = 0;
    }

    /**
     * Never null. An unset list yields an immutable empty list; a set one is the live list that
     * getSearchPostsList appends to.
     */
    public static List<DsApiPost> getSearchPosts() {
        return searchPosts != null ? (List<DsApiPost>) searchPosts.getValue() : Collections.emptyList();
    }

    /**
     * Keyed by the details' id. The wrapper's creation time starts the one-hour window that
     * getBroadcastDetails and isBroadcastStale check.
     */
    public static void putBroadcastDetails(DsApiBroadcastDetails broadcastDetails) {
        broadcastDetailsCache.put(broadcastDetails.id, new CacheItem(broadcastDetails));
    }

    public static void setLoaded(boolean isLoaded) {
        refreshing = isLoaded;
    }

    public static void clearMenu() {
        menuVisible = false;
        menuHolder = null;
    }

    public static String getSphereKeyValue() {
        return sphereKey;
    }

    /**
     * The filter flags form the key, so each combination of the four flags caches its own pages. A
     * first page is stored as it comes; later pages are appended only when they continue the
     * cached one. Example: with cached next 20, a page of 20 with next 40 has end 40 and start 20,
     * which matches, so it is appended and next becomes 40. For a last page with next 0, total 45
     * and 5 recipients, the end is 45 and the start 40.
     */
    public static void putBroadcastRecipients(long broadcastId, Boolean showRead,
                                              Boolean showDelivered,
                                              Boolean showOpened, Boolean showNotifications,
                                              DsApiBroadcastRecipientList recipients) {
        Map<BroadcastRecipientsKey, CacheItem> recipientMapEntry =
                broadcastRecipientsCache.get(broadcastId);

        if (recipientMapEntry == null) {
            recipientMapEntry = new HashMap<>();
            broadcastRecipientsCache.put(broadcastId, recipientMapEntry);
        }

        BroadcastRecipientsKey key = new BroadcastRecipientsKey(showRead,
                showDelivered, showOpened, showNotifications);

        CacheItem cacheItem = recipientMapEntry.get(key);

        if (cacheItem != null) {
            DsApiBroadcastRecipientList cachedRecipients = (DsApiBroadcastRecipientList) cacheItem.getValue();
            // A page without a next cursor ends at the total count.
            long pageEnd = (recipients.next <= 0) ? recipients.total : recipients.next;
            // A page that does not start at the cached next cursor is ignored, which also drops a
            // repeated page. The wrapper is not recreated, so expiry still counts from the first
            // page.
            if (cachedRecipients != null && cachedRecipients.next
                    == pageEnd - recipients.recipients.size()) {
                cachedRecipients.recipients.addAll(recipients.recipients);
                cachedRecipients.next = recipients.next;
            }

        } else {
            recipientMapEntry.put(key, new CacheItem(recipients));
        }
    }

    public static void setCacheBlocked(boolean cacheBlocked) {
        ContentCache.cacheBlocked = cacheBlocked;
    }

    public static void clearSphereCache() {
        sphereCache = null;
    }

    public static long getSelectedCategoryId() {
        return selectedCategoryId;
    }

    public static void setHomeCard(AdaptiveCard card) {
        if (card != null) {
            homeCard = new CacheItem(card);
        } else {
            homeCard = null;
        }
    }

    public static void setNeedsRefresh(boolean needsCacheRefresh) {
        needsRefresh = needsCacheRefresh;
    }

    public static void clearSearchQuery() {
        searchHolder = null;
        searchIds = null;
        searchTerm = null;
    }

    /**
     * Checks the listed top-level categories and one level of their children, and returns null
     * when the selection is not found. categories must be set.
     */
    public static String getCategoryName() {
        for (DsApiCategory category : categories) {
            if (selectedCategoryId == category.id) {
                return category.name;
            }
            if (category.childCategories != null && category.childCategories.size() != 0) {
                for (DsApiCategory subCategory : category.childCategories) {
                    if (selectedCategoryId == subCategory.id) {
                        return subCategory.name;
                    }
                }
            }
        }
        return null;
    }

    public static void setCategoriesTree(DsApiCategories dsApiCategories) {
        if (dsApiCategories != null) {
            categoriesTree = new CacheItem(dsApiCategories);
        } else {
            categoriesTree = null;
        }
    }

    /**
     * Sorts ascending by sortOrder; Collections.sort is stable, so links with equal orders keep
     * the order they arrived in.
     */
    private static void sortLinks(List<DsApiCustomLink> links) {
        Collections.sort(links, (link1, link2) -> compareLinks(link1, link2));
    }

    public static void clearEnabledFlags() {
        enabledFlags = null;
        enabledFlagsLoaded = false;
    }

    /**
     * Returns -1 when nothing matches, including when categories are unset.
     */
    public static int getCategoryIndex() {
        return indexOfCategory(selectedCategoryId);
    }

    /**
     * Both lists are recreated. Links are copied only when the menu and quick lists are both
     * non-null, so one missing list leaves both empty. A null argument clears the wrapper but
     * leaves the two lists empty rather than null.
     */
    public static void setCustomLinks(DsApiCustomLinks links) {
        menuLinks = new ArrayList<>();
        quickLinks = new ArrayList<>();
        if (links != null) {
            customLinks = new CacheItem(links);
            if (links.menu != null && links.quickLinks != null) {
                menuLinks.addAll(links.menu);
                quickLinks.addAll(links.quickLinks);
            }
            sortLinks(menuLinks);
            sortLinks(quickLinks);
        } else {
            customLinks = null;
        }
    }

    /**
     * Guarded because the platform Observable throws IllegalStateException when asked to
     * unregister an observer that is not registered.
     */
    public static void unregisterNotificationObserver(UserNotificationObserver observer) {
        if (notificationObservable.isRegistered(observer)) {
            notificationObservable.unregisterObserver(observer);
        }
    }

    private static void clearMapCache() {
        if (mapCache != null) {
            mapCache.clear();
        }
    }

    /**
     * Resolves each id through postsById in feed order. An id whose post is no longer cached, for
     * example after clearPostCaches, yields a null element.
     */
    public static List<DsApiPost> getFeedPostList() {
        if (feedPostIds == null) {
            return Collections.emptyList();
        }
        List<DsApiPost> posts = new ArrayList<>();
        for (String postId : (List<String>) feedPostIds.getValue()) {
            posts.add(getPost(postId));
        }
        return posts;
    }

    /**
     * Only the showcase and home tab areas are kept, found by comparing each key with the enum's
     * String form, so keys must be Strings. Each entry is removed from the caller's map as it is
     * read, leaving that map empty. A null argument leaves the field null, and getDedicatedArea
     * and clearDedicatedAreas both dereference it.
     */
    public static void setDedicatedAreas(Map map) {
        dedicatedAreas = new HashMap<>();
        if (map == null) {
            dedicatedAreas = null;
            return;
        }
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            DsApiEnums.DedicatedAreaEnum showcaseArea = DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase;
            if (entry.getKey().equals(String.valueOf(showcaseArea))) {
                dedicatedAreas.put(showcaseArea, (String) entry.getValue());
            }
            DsApiEnums.DedicatedAreaEnum homeTabArea = DsApiEnums.DedicatedAreaEnum.MobileHomeTab;
            if (entry.getKey().equals(String.valueOf(homeTabArea))) {
                dedicatedAreas.put(homeTabArea, (String) entry.getValue());
            }
            iterator.remove();
        }
    }

    /**
     * Checks every post observable, since one observer may be registered on several posts.
     */
    public static void unregisterPostObserver(PostObserver observer) {
        for (String key : postObservables.keySet()) {
            PostObservable observable = postObservables.get(key);
            if (observable.isRegistered(observer)) {
                observable.unregisterObserver(observer);
            }
        }
    }

    private static boolean hasPostMap(String postId) {
        return !TextUtils.isEmpty(postId)
                && postMetadataMap.containsKey(postId);
    }

    public static String getSearchTerm() {
        return searchTerm;
    }

    public static void setCustomPageSections(DsApiCustomPageSections sections) {
        if (sections != null) {
            Map map = new HashMap<>();
            map.put(sections.id, sections.sections);
            customPageSections = new CacheItem(map);
            setScriptExecutionToken(sections.scriptExecutionToken);
        } else {
            customPageSections = null;
        }
    }

    /**
     * pair.first is the comment's index in the list keyed by the comment's own post and parent
     * ids, and that list must be cached. The post gets event 2, the type the comment paths here
     * send, and then the thread gets a MODIFIED notice at that index.
     */
    public static void updateCommentFromPair(Pair<Integer, DsApiDiscussionComment> pair) {
        String postId = pair.second.postId;
        long commentId = pair.second.parentCommentId;
        CommentKey key = new CommentKey(postId, commentId);
        List<DsApiDiscussionComment> commentList =
                ((Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue()).get(key);
        commentList.set(pair.first, pair.second);
        getPostObservable(pair.second.postId).dispatchPostEvent(
                getPost(pair.second.postId), 2);
        notifyCommentModified(pair.second.postId, pair.second.parentCommentId, pair.first,
                "MODIFIED", pair.second);
    }

    public static boolean hasPostEntry(String postId) {
        return !TextUtils.isEmpty(postId)
                && postsById.containsKey(postId);
    }

    public static boolean hasPendingWork() {
        return hasPendingWork;
    }

    /**
     * Replaces the cursors for the key and sends two events. An afterId of 0 sends end, otherwise
     * changed; a beforeId of 0 sends reset, otherwise loaded. Example: afterId 0 and beforeId 55
     * send end, then loaded. newCursors must be non-null.
     */
    public static void storeCursors(CommentKey key, DsApiCursors
            newCursors) {
        Map<CommentKey, DsApiCursors> map = null;

        if (cursorsHolder == null) {
            map = new ArrayMap<>();
            cursorsHolder = new CacheItem(map);
        } else {
            map = (Map<CommentKey, DsApiCursors>) cursorsHolder.getValue();
        }

        map.put(key, newCursors);
        CommentCursorsObservable
                observable = getCursorObservableForKey(key);
        if (newCursors.afterId == 0) {
            observable.dispatchCursorsEnd();
        } else {
            observable.dispatchCursorsChanged();
        }
        if (newCursors.beforeId == 0) {
            observable.dispatchCursorsReset();
        } else {
            observable.dispatchCursorsLoaded();
        }
    }

    /**
     * Throws when the comment is not cached. The count moves only on a real change: liked with
     * false requested drops it by one, unliked with true requested adds one, and equal states
     * leave it alone.
     */
    public static void toggleCommentLike(String postId, long parentCommentId, long commentId,
                                         boolean isLikedByUser) {
        Pair<Integer, DsApiDiscussionComment> result;
        if ((result = findComment(postId, parentCommentId, commentId)) == null) {
            throw new IllegalStateException("Cannot find comment for comments (" +
                    postId + "/" + parentCommentId + ") and comment ID " + commentId);
        }
        if (result.second.isLikedByUser && !isLikedByUser) {
            result.second.numberOfLikes--;
        } else if (!result.second.isLikedByUser && isLikedByUser) {
            result.second.numberOfLikes++;
        }
        result.second.isLikedByUser = isLikedByUser;
        notifyCommentModified(postId, parentCommentId, result.first, "LIKE", result.second);
    }

    /**
     * Searches the parent's list by comment id, and that list must be cached. An unknown comment
     * returns without any notice. After the replacement, one MODIFIED notice goes to the
     * observable keyed by the comment's own id, the key its replies list uses, and one goes to the
     * parent list at the found index.
     */
    public static void replaceComment(String postId, DsApiDiscussionComment comment) {
        List<DsApiDiscussionComment> comments =
                ((Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue()).
                        get(new CommentKey(postId, comment.parentCommentId));
        int index = 0;
        for (; index < comments.size(); index++) {
            if (comments.get(index).commentId == comment.commentId) {
                break;
            }
        }
        if (index >= comments.size()) {
            return;
        }
        comments.set(index, comment);
        notifyCommentModified(postId, comment.commentId, index, "MODIFIED", comment);
        Pair<Integer, DsApiDiscussionComment> result;
        result = findComment(postId, comment.parentCommentId, comment.commentId);
        notifyCommentModified(postId, comment.parentCommentId, result.first, "MODIFIED",
                result.second);
    }

    public static AdaptiveCard getAdaptiveCard() {
        AdaptiveCard out = null;
        if (homeCard != null) {
            out = (AdaptiveCard) homeCard.getValue();
        }
        return out;
    }

    /**
     * Delegates to storeComments, so the same cleared, loaded and cursor events follow;
     * discussionComments and cursors must be non-null.
     */
    public static void setDiscussionComments(String postId, long parentCommentId,
                                             DsApiDiscussionComments discussionComments, DsApiCursors cursors) {
        storeComments(postId, parentCommentId, discussionComments.comments, cursors);
    }

    /**
     * Notifies only when the flag really changes; an uncached post is ignored.
     */
    public static void setBookmarked(String postId, boolean bookmarked) {
        DsApiPost post = ContentCache.getPost(postId);
        if (post != null) {
            if (post.isBookmarkedByUser != bookmarked) {
                post.isBookmarkedByUser = bookmarked;
                getPostObservable(postId).dispatchPostChanged(post);
            }
        }
    }

    /**
     * Checks that categories is set but scans categoryIds, so both must be set together, as
     * setCategories does. Negative ids return -1.
     */
    public static int indexOfCategory(long id) {
        if (categories != null && id >= 0) {
            for (int i = 0; i < categoryIds.size(); i++) {
                if (id == categoryIds.get(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Each lookup refreshes the shared cache's idle timer. Keys compare by equals, so the key must
     * have the type storeTypeAhead stored under.
     */
    public static DsApiTypeAheadResult getTypeAheadResult(String accountId) {
        ensureTypeAheadCache();
        return (DsApiTypeAheadResult) typeAheadCache.get2(accountId);
    }

    /**
     * Replaces the whole list for the post and parent pair. It then sends cleared, loaded and the
     * cursor events in that order, so observers receive cleared before loaded.
     */
    public static void storeComments(String postId, long parentCommentId, List<DsApiDiscussionComment>
            newComments, DsApiCursors cursors) {
        Map<CommentKey, List<DsApiDiscussionComment>> map = null;

        if (commentsHolder == null) {
            map = new ArrayMap<>();
            commentsHolder = new CacheItem(map);
        } else {
            map = (Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue();
        }

        CommentKey key = new CommentKey(postId, parentCommentId);
        map.put(key, newComments);
        notifyCommentsChanged(postId, parentCommentId);
        getCommentsObservableFor(postId, parentCommentId).dispatchCommentsLoaded();
        storeCursors(key, cursors);
    }

    /**
     * Counts move only on a real change, but event 0 is sent whenever the post and its statistics
     * exist.
     */
    public static void setLiked(String postId, boolean liked) {
        DsApiPost post = ContentCache.getPost(postId);
        if (post != null && post.statistics != null) {
            if (post.isLikedByUser && !liked) {
                post.statistics.likeCount--;
                post.isLikedByUser = false;
            } else if (!post.isLikedByUser && liked) {
                post.statistics.likeCount++;
                post.isLikedByUser = true;
            }
            getPostObservable(postId).dispatchPostEvent(post, 0);
        }
    }

    /**
     * Returns the index and the cached instance together, so callers can both change the comment
     * and name its row when notifying. Returns null when nothing is cached for the pair or the id
     * is absent.
     */
    @SuppressWarnings("unchecked")
    public static Pair<Integer, DsApiDiscussionComment> findComment(String postId, long
            parentCommentId, long commentId) {
        if (commentsHolder == null) {
            return null;
        }
        Map<CommentKey, List<DsApiDiscussionComment>> comments =
                (Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue();

        if (comments == null) {
            return null;
        }
        Pair<Integer, DsApiDiscussionComment> pair = null;
        List<DsApiDiscussionComment> commentList =
                comments.get(new CommentKey(postId, parentCommentId));

        if (commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                DsApiDiscussionComment value = commentList.get(i);
                if (value.commentId == commentId) {
                    pair = new Pair<
                            Integer, DsApiDiscussionComment>(i, value);
                    break;
                }
            }
        }
        return pair;
    }

    /**
     * Null for unknown ids; hidden notifications were never stored, so they also read as null.
     */
    public static DsApiUserNotification getNotification(Long id) {
        return notificationsById.containsKey(id) ? (DsApiUserNotification) notificationsById.get(id).getValue() : null;
    }

    /**
     * Adds to the existing map without clearing it; a later division with the same id replaces the
     * earlier one.
     */
    public static void storeDivisions(List<DsApiDivision> dsApiDivisions) {
        ensureDivisionMap();
        for (DsApiDivision division : dsApiDivisions) {
            ((Map) divisions.getValue()).put(division.divisionId, division);
        }
    }

    /**
     * The post, its statistics and its userShareInfo must all be cached and non-null. The total
     * and the user's share counts each grow by one, the user's last share time becomes now, and
     * event 1 is sent.
     */
    public static void incrementShareCount(String postId) {
        DsApiPost post = getPost(postId);
        post.statistics.shareCount++;
        post.userShareInfo.shareCount++;
        post.userShareInfo.mostRecentShareDate = Calendar.getInstance().getTime();
        getPostObservable(post.postId).dispatchPostEvent(post, 1);
    }

    @SuppressWarnings("unchecked")
    public static List<DsApiCategory> getRecentItemsList() {
        List<DsApiCategory> out = null;
        if (recentItems != null) {
            out = (List<DsApiCategory>) recentItems.getValue();
        }
        return out;
    }

    /**
     * The first of the grouped ids names the notification throughout this class; the list must
     * hold at least one id.
     */
    public static Long getNotificationId(DsApiUserNotification notification) {
        return notification.notificationIds.get(0);
    }

    /** Caches the notification and gives the id it is listed under. */
    public static Long putNotification(DsApiUserNotification notification) {
        storeNotification(notification);
        return getNotificationId(notification);
    }

    /**
     * A null page leaves the previous list and its age in place.
     */
    public static void setSearchPostList(List<DsApiPost> posts) {
        if (posts == null) {
            return;
        }
        postList = new CacheItem(posts);
    }

    /**
     * Clears the four structures in place, so setCategories must have created them first. The
     * input is sorted into allCategories by display order and each category is listed through
     * addCategory. The recents are then synced against the unsorted input list.
     */
    public static void storeCategories(List<DsApiCategory> categories) {
        ContentCache.categoryIds.clear();
        ContentCache.allCategories.clear();
        ContentCache.categories.clear();
        ContentCache.categoryExpansion.clear();

        ContentCache.allCategories.addAll(categories);
        Collections.sort(ContentCache.allCategories, (category1, category2) -> compareCategories(category1, category2));

        for (DsApiCategory category : ContentCache.allCategories) {
            addCategory(category);
        }
        selectDefaultCategory();

        List recents = getRecentItemsList();

        if (recents != null) {
            CategoryExtensionsKt.syncSubscriptions(recents, categories);
        }
    }

    /**
     * Returns only ids found in the cache, in request order. Lookups use the id's String form, so
     * entries must have been stored under String keys to match. Example: ids [3, 8] with only "8"
     * cached give one result.
     */
    public static List<DsApiTypeAheadResult> resolveTypeAheads(List<Long> ids) {
        if (ViewUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        ensureTypeAheadCache();
        List<DsApiTypeAheadResult> out = new ArrayList<>(ids.size());
        for (Long id : ids) {
            DsApiTypeAheadResult result =
                    (DsApiTypeAheadResult) typeAheadCache.get2(String.valueOf(id));
            if (result != null) {
                out.add(result);
            }
        }
        return out;
    }

    /**
     * The summary wrapper must exist; setUnreadCount, storeSummary and storeNotificationSummary
     * create it.
     */
    public static NotificationSummaryHolder getNotificationSummaryHolder() {
        return (NotificationSummaryHolder) notificationSummary.getValue();
    }

    /**
     * Null matches store nothing and leave any earlier metadata for the post.
     */
    public static void storeSearchMetadata(DsApiPost post, Map matches) {
        if (matches == null) {
            return;
        }
        postMetadataMap.put(post.postId, new CacheItem(matches));
    }

    /**
     * Linear search of the broadcasts added by addBroadcastInfo; null when none are cached or the
     * id is absent.
     */
    public static DsApiBroadcastInfo findBroadcastInfo(long broadcastId) {
        DsApiBroadcastInfo out = null;
        if (broadcastInfos == null) {
            return out;
        }
        List<DsApiBroadcastInfo> broadcasts = (List<DsApiBroadcastInfo>) broadcastInfos.getValue();
        for (DsApiBroadcastInfo broadcast : broadcasts) {
            if (broadcast.id == broadcastId) {
                out = broadcast;
                break;
            }
        }
        return out;
    }

    /**
     * Keyed by user id, as storeUserOverview stores it; each lookup refreshes the cache's idle
     * timer.
     */
    public static DsApiUserOverview getUserOverview(Long accountId) {
        ensureOverviewCache();
        return (DsApiUserOverview) overviewCache.get2(accountId);
    }

    /**
     * Stores into the trending wrapper that getTrendingPosts reads; a null list keeps the previous
     * one.
     */
    public static void setBroadcastInfos(List broadcastInfos) {
        if (broadcastInfos != null) {
            trendingPosts = new CacheItem(broadcastInfos);
        }
    }

    /** The manager's sent broadcasts loaded so far (the live list); empty before the first page. */
    public static List<DsApiBroadcastInfo> getNotificationSummaries() {
        return managerBroadcasts != null ? (List<DsApiBroadcastInfo>) managerBroadcasts.getValue() : new ArrayList<>();
    }

    /** A first page of the manager's sent broadcasts replaces what was loaded. */
    public static void setNotificationSummaries(List<DsApiBroadcastInfo> broadcasts) {
        // Copies the page, so later appends do not change the caller's list.
        managerBroadcasts = new CacheItem(new ArrayList<>(broadcasts));
    }

    /** A later page is appended. */
    public static void addNotificationSummaries(List<DsApiBroadcastInfo> broadcasts) {
        if (managerBroadcasts == null) {
            setNotificationSummaries(broadcasts);
        } else {
            // Appends to the live cached list that getNotificationSummaries returns.
            getNotificationSummaries().addAll(broadcasts);
        }
    }

    /**
     * Entries older than one hour (3,600,000 ms) are removed on read and reported as null, so
     * callers fetch them again.
     */
    public static DsApiBroadcastDetails getBroadcastDetails(long broadcastId) {
        if (broadcastDetailsCache == null) {
            return null;
        }

        CacheItem item = broadcastDetailsCache.get(broadcastId);
        if (item == null) {
            return null;
        }

        final long timeout = 60 * 60 * 1000L; // 1 hour

        if (isExpired(item.getCreatedDate(), timeout)) {
            broadcastDetailsCache.remove(broadcastId);
            return null;
        }

        return (DsApiBroadcastDetails) item.getValue();
    }

    /**
     * True when blocked, or before both the category list and its ids exist.
     */
    public static boolean isCacheStale() {
        return cacheBlocked ||
                ContentCache.categories == null ||
                ContentCache.categoryIds == null;
    }

    /**
     * Keyed by the newsletter's id; getNewsletter must look it up with an equal key of the same
     * type.
     */
    public static void storeNewsletter(DsApiNewsletter newsletter) {
        ensureNewsletterCache();
        newsletterCache.put2(newsletter.id, newsletter);
    }

    /**
     * Matches the exact four flags, null included, since the key compares them with
     * Objects.equals. An expired entry is removed from the broadcast's map and null is returned.
     */
    public static DsApiBroadcastRecipientList getBroadcastRecipients(long broadcastId, Boolean showRead, Boolean showDelivered, Boolean showOpened, Boolean showNotifications) {
        if (broadcastRecipientsCache == null) {
            return null;
        }

        Map<BroadcastRecipientsKey, CacheItem> map = broadcastRecipientsCache.get(broadcastId);
        if (map == null) {
            return null;
        }

        BroadcastRecipientsKey key = new BroadcastRecipientsKey(showRead, showDelivered,
                showOpened, showNotifications);
        CacheItem cacheItem = map.get(key);
        if (cacheItem == null) {
            return null;
        }

        final long timeout = 60 * 60 * 1000L; // 1 hour

        if (isExpired(cacheItem.getCreatedDate(), timeout)) {
            map.remove(key);
            return null;
        }

        return (DsApiBroadcastRecipientList) cacheItem.getValue();
    }

    /**
     * Returns the live list that addCategory fills, or null before setCategories has run.
     */
    public static List<DsApiCategory> getCategoryList() {
        List<DsApiCategory> out = null;
        if (categories != null) {
            out = ContentCache.categories;
        }
        return out;
    }

    /**
     * Records only the ids, in response order; the notifications themselves are not stored here.
     * Replacing the list restarts its ten-minute age.
     */
    public static void storeNotifications(List<DsApiUserNotification> notifications) {
        List<Long> ids = new ArrayList<>();
        for (DsApiUserNotification notification : notifications) {
            ids.add(getNotificationId(notification));
        }
        notificationList = new CacheItem(ids);
    }

    public static DsApiCategories getCategories() {
        return categoriesTree != null ? (DsApiCategories) categoriesTree.getValue() : null;
    }

    /**
     * False for any category never marked, including when the map is empty.
     */
    public static boolean hasCategoryExpansion(long categoryId) {
        boolean isExpanded = false;
        if (categoryExpansion != null &&
                categoryExpansion.size() != 0 &&
                categoryExpansion.containsKey(categoryId)) {
            isExpanded = categoryExpansion.get(categoryId);
        }
        return isExpanded;
    }

    public static void setNotificationTask(NotificationTaskFragment.PreferenceSplit s) {
        notificationTaskState = new CacheItem(s);
    }

    public static int getCategoryCount() {
        return (categoryIds == null) ? 0 : categoryIds.size();
    }

    public static boolean hasCustomPageSection(String sectionId) {
        return getCustomPageSection(sectionId) != null;
    }

    public static void putPostMetadata(String postId, Map shareInfo) {
        shareInfoByPost.put(postId, shareInfo);
    }

    public static String getDedicatedArea(DsApiEnums.DedicatedAreaEnum key) {
        if (dedicatedAreas.containsKey(key)) {
            return dedicatedAreas.get(key);
        }
        return null;
    }

    public static boolean hasMobileHomeTab() {
        return getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileHomeTab) != null;
    }

    /**
     * Observers hear only of replacements: an id already cached gets a loaded event carrying the
     * new object, while a first store sends nothing. Null posts are ignored.
     */
    public static void storePost(DsApiPost post) {
        if (post != null) {
            if (hasPostEntry(post.postId)) {
                getPostObservable(post.postId).dispatchPostLoaded(post);
            }
            postsById.put(post.postId, new CacheItem(post));
        }
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Null unless sectionId matches the id from the latest setCustomPageSections call.
     */
    public static List getCustomPageSection(String sectionId) {
        List out = null;

        if (customPageSections != null) {
            Map map = (Map) customPageSections.getValue();
            out = (List) map.get(sectionId);
        }
        return out;
    }

    private static void ensureDivisionMap() {
        if (divisions == null) {
            HashMap divisions = new HashMap<>();
            ContentCache.divisions = new CacheItem(divisions);
        }
    }

    /**
     * Stores each post through storePost; a null list is ignored, and storePost skips null
     * elements.
     */
    public static void storePosts(List<DsApiPost> searchResults) {
        if (searchResults == null) {
            return;
        }

        for (DsApiPost post : searchResults) {
            storePost(post);
        }
    }

    /**
     * Creates the list on first use. Duplicates are not checked, so adding the same broadcast
     * twice lists it twice.
     */
    public static void addBroadcastInfo(DsApiBroadcastInfo broadcast) {
        if (broadcast == null) {
            return;
        }

        if (broadcastInfos == null) {
            List<DsApiBroadcastInfo> broadcastInfoList = new ArrayList<>();
            broadcastInfos = new CacheItem(broadcastInfoList);
        }
        List<DsApiBroadcastInfo> broadcastInfoList =
                (List<DsApiBroadcastInfo>) broadcastInfos.getValue();
        broadcastInfoList.add(broadcast);
    }

    /**
     * Searches only the post's top-level list (parent 0).
     */
    public static DsApiDiscussionComment getComment(String postId, long commentId) {
        List<DsApiDiscussionComment> comments = getComments(postId);

        for (DsApiDiscussionComment comment : comments) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        return null;
    }

    /**
     * A TimedCache that expireAll or clear invalidated has null values and is replaced here.
     */
    private static void ensureNewsletterCache() {
        if (newsletterCache == null || newsletterCache.values == null) {
            newsletterCache = new TimedCache();
        }
    }

    /**
     * Wraps the given list itself; a null list still creates the wrapper, which getFeedPosts then
     * unwraps to null.
     */
    public static void setFeedPosts(List<DsApiPost> posts) {
        feedPosts = new CacheItem(posts);
    }

    /**
     * parentCommentId must be non-null, since it is unboxed into the key. For a reply, the parent
     * in the post's top-level list gains a reply, and the method throws if that parent is not
     * cached. The post must be cached. Its comment count rises, it is marked as commented when the
     * creator is the signed-in user, and event 2 is sent.
     */
    @SuppressWarnings("unchecked")
    public static void addComment(String postId, Long parentCommentId,
                                  DsApiDiscussionComment newComment,
                                  boolean atEnd) {
        Map<CommentKey, List<DsApiDiscussionComment>> map = null;

        if (commentsHolder == null) {
            map = new ArrayMap<>();
            commentsHolder = new CacheItem(map);
        } else {
            map = (Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue();
        }

        CommentKey key = new CommentKey(postId, parentCommentId);
        List<DsApiDiscussionComment> comments = map.get(key);
        if (comments == null) {
            comments = new ArrayList<>();
            map.put(key, comments);
        }

        // Example: with three cached comments, atEnd true inserts at index 3 and false inserts at
        // 0; observers receive that index.
        int index = atEnd ? comments.size() : 0;
        comments.add(index, newComment);
        notifyCommentAdded(postId, parentCommentId, index, newComment);
        if (parentCommentId != 0) {
            Pair<Integer, DsApiDiscussionComment> comment =
                    findComment(postId, 0, parentCommentId);
            if (comment == null) {
                throw new IllegalStateException("Cannot find comment for comments (" +
                        postId + "/" + parentCommentId);
            }
            comment.second.numberOfReplies++;
            notifyCommentModified(postId, 0, comment.first, "ADDED_REPLY", comment.second);
        }
        DsApiPost parentPost = getPost(postId);
        DsApiPostStatistics stats = parentPost.statistics;
        if (stats != null) {
            stats.commentCount++;
        }

        DsApiUserOverview overview = newComment.creatorInfo;
        if (overview != null) {
            if (overview.userId == SessionManager2.getInstance().getUserId()) {
                parentPost.isCommentedByUser = true;
            }
        }

        getPostObservable(postId).dispatchPostEvent(parentPost, 2);
    }

    /**
     * commentId is the parent's id: 0 searches the top-level list, and any other value searches
     * that parent's replies for id.
     */
    public static DsApiDiscussionComment findCommentById(String postId, long commentId,
                                                         long id) {
        if (commentId == 0) {
            return getComment(postId, id);
        }

        DsApiDiscussionComment replyComment = null;
        if (commentsHolder == null) {
            return replyComment;
        }

        Map<CommentKey, List<DsApiDiscussionComment>> map =
                (Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue();

        if (map != null) {
            for (DsApiDiscussionComment comment : getCommentsFor(postId, commentId)) {
                if (comment.commentId == id) {
                    replyComment = comment;
                    break;
                }
            }
        }
        return replyComment;
    }

    /**
     * Creating the list also resets the notification cursors; an existing list and its cursors are
     * left untouched.
     */
    public static void ensureNotificationList() {
        if (notificationList == null) {
            ArrayList ids = new ArrayList<>();
            notificationList = new CacheItem(ids);
            cursors = new DsApiCursors();
        }
    }

    public static void storeTypeAhead(DsApiTypeAheadResult result) {
        ensureTypeAheadCache();
        typeAheadCache.put2(result.id, result);
    }

    /**
     * Appends into the live cached list without changing its creation date, so isPostListStale
     * still counts from the first page. Pages are ignored until setSearchPostList has set a list.
     */
    public static void appendPosts(List<DsApiPost> posts) {
        if (posts == null) {
            return;
        }

        if (postList != null) {
            List<DsApiPost> existingPosts = ((List<DsApiPost>) postList.getValue());
            existingPosts.addAll(posts);
        }
    }

    /**
     * Returns the cached cursors object itself and creates an empty one for a new key. Changes
     * made later by prependComments and appendComments are therefore seen by earlier callers of
     * getDiscussionCommentsCursors.
     */
    private static DsApiCursors getOrCreateCursors(CommentKey key) {
        Map<CommentKey, DsApiCursors> map;
        if (cursorsHolder == null) {
            map = new ArrayMap<>();
            cursorsHolder = new CacheItem(map);
            ((Map<CommentKey, DsApiCursors>) cursorsHolder.getValue()).put(key, new DsApiCursors());
        } else {
            map = (Map<CommentKey, DsApiCursors>) cursorsHolder.getValue();
            if (!map.containsKey(key)) {
                map.put(key, new DsApiCursors());
            }
        }
        return map.get(key);
    }

    private static void ensureTypeAheadCache() {
        if (typeAheadCache == null || typeAheadCache.values == null) {
            typeAheadCache = new TimedCache();
        }
    }

    /**
     * Hidden notifications are neither stored nor announced, and the method returns false. A
     * visible one replaces any earlier entry with the same id and is sent with reason 3.
     */
    public static boolean storeNotification(DsApiUserNotification notification) {
        boolean visible = isNotificationVisible(notification);

        if (!visible) {
            return false;
        }
        notificationsById.put(getNotificationId(notification),
                new CacheItem(notification));
        notificationObservable.dispatchNotification(notification, 3, null);
        return true;
    }

    /**
     * Only afterId is updated. An afterId of 0 sends end, otherwise changed, before the list
     * event. The comment list for the pair must already be cached, as storeComments leaves it.
     */
    public static void prependComments(String postId, Long parentCommentId,
                                       List<DsApiDiscussionComment> olderComments,
                                       DsApiCursors cursors) {
        CommentKey key = new CommentKey(postId, parentCommentId);
        DsApiCursors commentCursors = getOrCreateCursors(key);

        commentCursors.afterId = cursors.afterId;
        CommentCursorsObservable cursorsObservable = getCursorObservableForKey(key);
        if (cursors.afterId == 0) {
            cursorsObservable.dispatchCursorsEnd();
        } else {
            cursorsObservable.dispatchCursorsChanged();
        }

        List<DsApiDiscussionComment> existingComments =
                ((Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue()).get(key);

        // We want to add reversed, so prepending items will be sequential
        for (int i = olderComments.size() - 1; i > -1; i--) {
            DsApiDiscussionComment comment = olderComments.get(i);
            // Walking backwards keeps the order: older [a, b] onto [c] inserts b, then a, giving
            // [a, b, c].
            existingComments.add(0, comment);
        }

        // Observers receive index 0 and the older page in its original order, matching where it
        // now sits.
        notifyCommentList(postId, parentCommentId, 0, olderComments);
    }

    public static DsApiCursors getDiscussionCommentsCursors(String postId, Long parentId) {
        return getOrCreateCursors(new CommentKey(postId, parentId));
    }

    private static void ensureOverviewCache() {
        if (overviewCache == null || overviewCache.values == null) {
            overviewCache = new TimedCache();
        }
    }

    /**
     * Unlike storeNotificationsResponse, this sends the list event even when every notification
     * was hidden, so observers always receive the cursors. The response result must be a
     * DsApiUserNotifications.
     */
    public static void storeNotificationPage(DsApiResponse response, int
            requestInitiator) {
        List<DsApiUserNotification> newNotifications = new ArrayList<>();
        for (DsApiUserNotification n :
                ((DsApiUserNotifications) response.result).notifications) {
            boolean visible = isNotificationVisible(n);
            if (!visible) {
                continue;
            }
            notificationsById.put(getNotificationId(n),
                    new CacheItem(n));
            newNotifications.add(n);
        }
        notificationObservable.dispatchList(newNotifications,
                ((DsApiUserNotifications) response.result).cursors,
                requestInitiator);
    }

    /**
     * Ignored when the id list is absent; appended ids are not checked for duplicates.
     */
    public static void appendNotificationIds(List<DsApiUserNotification> notifications) {
        boolean isReady = notificationList != null && notificationList.getValue() != null;
        if (!isReady) {
            return;
        }
        for (DsApiUserNotification notification : notifications) {
            ((List<Long>) notificationList.getValue()).add(getNotificationId(notification));
        }
    }

    public static List<DsApiDiscussionComment> getComments(String postId) {
        return getCommentsFor(postId, 0);
    }

    /**
     * Works like getBroadcastDetails but only reports. Returns true when the entry is absent or
     * older than one hour, and removes an expired entry.
     */
    public static boolean isBroadcastStale(long broadcastId) {
        if (broadcastDetailsCache == null) {
            return true;
        }

        CacheItem item = broadcastDetailsCache.get(broadcastId);

        if (item == null) {
            return true;
        }

        final long timeout = 60 * 60 * 1000L; // 1 hour

        if (isExpired(item.getCreatedDate(), timeout)) {
            broadcastDetailsCache.remove(broadcastId);
            return true;
        }

        return false;
    }

    /**
     * Only a successful response with a non-null notifications list replaces the summary. The
     * holder and its unread count are kept, and observers get reason 7.
     */
    public static void storeNotificationSummary(DsApiResponse response) {
        if (DsApiUtilities.isSuccess(response)) {
            DsApiUserNotificationsSummary summary = (DsApiUserNotificationsSummary) response.result;
            boolean hasNotifications = summary.notifications != null;
            if (hasNotifications) {
                if (notificationSummary == null) {
                    notificationSummary = new CacheItem(new NotificationSummaryHolder(null));
                }
                ((NotificationSummaryHolder) notificationSummary.getValue()).summary =
                        (DsApiUserNotificationsSummary) response.result;
                notificationObservable.dispatchSummary(
                        (NotificationSummaryHolder) notificationSummary.getValue(), 7);
            }
        }
    }

    /**
     * Only beforeId is updated. Newer comments go at the end, and observers get the index of the
     * first one: ten cached and three added report index 10. A beforeId of 0 then sends reset,
     * otherwise loaded. The list must already be cached.
     */
    public static void appendComments(String postId, Long
            parentCommentId, List<DsApiDiscussionComment> newerComments,
                                      DsApiCursors cursors) {
        CommentKey key = new CommentKey(postId, parentCommentId);
        DsApiCursors commentCursors = getOrCreateCursors(key);
        commentCursors.beforeId = cursors.beforeId;

        List<DsApiDiscussionComment> existingComments =
                ((Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue()).get(key);
        for (DsApiDiscussionComment comment : newerComments) {
            existingComments.add(existingComments.size(), comment);
        }
        notifyCommentList(postId, parentCommentId, existingComments.size()
                - newerComments.size(), newerComments);
        CommentCursorsObservable cursorsObservable = getCursorObservableForKey(key);
        if (cursors.beforeId == 0) {
            cursorsObservable.dispatchCursorsReset();
        } else {
            cursorsObservable.dispatchCursorsLoaded();
        }

    }

    /**
     * Never null. An unknown pair yields an immutable empty list, while a known pair yields the
     * live cached list.
     */
    @SuppressWarnings("unchecked")
    public static List<DsApiDiscussionComment> getCommentsFor(String postId, long parentCommentId) {
        if (commentsHolder == null) {
            return Collections.emptyList();
        }

        List<DsApiDiscussionComment> comments = null;

        Map<CommentKey, List<DsApiDiscussionComment>> map =
                (Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue();
        if (map == null) {
            return Collections.emptyList();
        }

        comments = map.get(new CommentKey(postId, parentCommentId));
        return comments != null ? comments : Collections.emptyList();
    }

    /**
     * Same lookup as getBroadcastRecipients, but it leaves expired entries in place.
     */
    public static boolean isRecipientsStale(long broadcastId, Boolean showRead, Boolean showDelivered,
                                            Boolean showOpened, Boolean showNotifications) {
        if (broadcastRecipientsCache == null) {
            return true;
        }

        Map<BroadcastRecipientsKey, CacheItem> map = broadcastRecipientsCache.get(broadcastId);
        if (map == null) {
            return true;
        }

        BroadcastRecipientsKey key = new BroadcastRecipientsKey(showRead, showDelivered,
                showOpened, showNotifications);
        CacheItem cacheItem = map.get(key);
        if (cacheItem == null) {
            return true;
        }

        final long timeout = 60 * 60 * 1000L; // 1 hour
        return isExpired(cacheItem.getCreatedDate(), timeout);
    }

    /**
     * Same rules as storeNotificationSummary; a non-null holder must carry a non-null summary.
     */
    public static void storeSummary(NotificationSummaryHolder summaryHolder) {
        if (summaryHolder != null && summaryHolder.summary.notifications != null) {
            if (notificationSummary == null) {
                notificationSummary = new CacheItem(new NotificationSummaryHolder(null));
            }
            ((NotificationSummaryHolder) notificationSummary.getValue()).summary =
                    summaryHolder.summary;
            notificationObservable.dispatchSummary(
                    (NotificationSummaryHolder) notificationSummary.getValue(), 7);
        }
    }

    /**
     * searchPosts must be set. New posts are appended to the cached search list but, unlike in
     * setSearchResults, not stored in postsById. Only the added posts are returned.
     */
    public static List<DsApiPost> getSearchPostsList(List<DsApiSearchResult> results) {
        List<DsApiPost> searchedPosts = (List<DsApiPost>) searchPosts.getValue();
        List<DsApiPost> out = new ArrayList<>();

        if (results != null) {
            for (DsApiSearchResult entry : results) {
                if (entry.post != null) {
                    searchedPosts.add(entry.post);
                    out.add(entry.post);
                }
            }
        }
        return out;
    }

    public static CommentCursorsObservable
    getCursorObservableForKey(CommentKey key) {
        CommentCursorsObservable observable = cursorObservables.get(key);
        if (observable == null) {
            observable = new CommentCursorsObservable();
            cursorObservables.put(key, observable);
        }
        return observable;
    }

    /**
     * An expired list is cleared before stale is reported; otherwise stale means no list is
     * cached. Example: a list stored 61 minutes ago is dropped and true is returned.
     */
    public static boolean isBroadcastInfoStale() {
        if (broadcastInfos != null) {
            final long timeout = 60 * 60 * 1000L; // 1 hour

            if (isExpired(broadcastInfos.getCreatedDate(), timeout)) {
                clearBroadcastInfos();
                return true;
            }
        }

        return broadcastInfos == null;
    }

    public static Long storeUserOverview(DsApiUserOverview overview) {
        ensureOverviewCache();
        overviewCache.put2(overview.userId, overview);
        return overview.userId;
    }

    /**
     * feedPostIds must be set. Posts the user hid are skipped; the rest are appended to the id
     * list, stored and returned, so callers get only the rows actually added.
     */
    public static List<DsApiPost> appendFeedPosts(List<DsApiPost> posts) {
        List<String> postIds = (List<String>) feedPostIds.getValue();
        List<DsApiPost> added = new ArrayList<>();
        for (DsApiPost post : posts) {
            if (post.userHidden) {
                continue;
            }
            postIds.add(post.postId);
            storePost(post);
            added.add(post);
        }
        return added;
    }

    public static CommentCursorsObservable getCursorObservable(String postId) {
        return getCursorObservableFor(postId, 0);
    }

    public static boolean needsCategoryRefresh() {
        return isCacheStale();
    }

    /**
     * Null entries are skipped, so the returned ids can be fewer than the input.
     */
    public static List<Long> storeOverviews(List<DsApiUserOverview> authorInfo) {
        ensureOverviewCache();
        List<Long> authors = new ArrayList<>();
        for (DsApiUserOverview user : authorInfo) {
            if (user != null) {
                overviewCache.put2(user.userId, user);
                authors.add(user.userId);
            }
        }
        return authors;
    }

    public static void storeSphere(DsApiAuthGetSphere sphere) {
        if (sphereCache == null) {
            HashMap map = new HashMap<>();
            sphereCache = new CacheItem(map);
        }
        ((Map) sphereCache.getValue()).put(sphere.id, sphere);
    }

    public static CommentCursorsObservable
    getCursorObservableFor(String postId, long parentCommentId) {
        return getCursorObservableForKey(new CommentKey(postId, parentCommentId));
    }

    /**
     * Unknown keys count as enabled.
     */
    public static boolean isNotificationEnabled(String key) {
        Boolean value = notificationEnabled.get(key);
        if (value == null) {
            return true;
        }
        return value.booleanValue();
    }

    /**
     * The default id is set even when the sphere is null. The sphere goes to the front of
     * allCategories, but addCategory appends it to the end of the listed categories.
     * allCategories, categories and categoryIds must already exist.
     */
    public static void setCategoryList(DsApiCategory thisSphere, long categoryId) {
        defaultCategoryId = categoryId;
        if (thisSphere == null) {
            return;
        }
        allCategories.add(0, thisSphere);
        addCategory(thisSphere);
        selectDefaultCategory();
    }

    /**
     * Sends nothing when every notification in the page was hidden; otherwise it stores them the
     * same way storeNotificationPage does.
     */
    public static void storeNotificationsResponse(DsApiResponse response, int requestInitiator) {
        List<DsApiUserNotification> newNotifications = new ArrayList<>();
        for (DsApiUserNotification n : ((DsApiUserNotifications) response.result).notifications) {
            boolean visible = isNotificationVisible(n);
            if (!visible) {
                continue;
            }
            notificationsById.put(getNotificationId(n), new CacheItem(n));
            newNotifications.add(n);
        }
        if (newNotifications.size() > 0) {
            notificationObservable.dispatchList(newNotifications,
                    ((DsApiUserNotifications) response.result).cursors, requestInitiator);
        }
    }

    public static DiscussionCommentsObservable getCommentsObservable(String postId) {
        return getCommentsObservableFor(postId, 0);
    }

    /**
     * Null dates count as expired, and the age must exceed the timeout strictly. Example: 61
     * minutes against one hour is 3,660,000 > 3,600,000, so expired.
     */
    private static boolean isExpired(Date createdDate, long timeout) {
        if (createdDate == null) return true;

        return (new Date().getTime() - createdDate.getTime() > timeout);
    }

    /**
     * The default must be set before setCategories, since addCategory lists the default category
     * even when unsubscribed. A null list keeps the old categories.
     */
    public static void setDefaultCategory(List<DsApiCategory> addedCategories,
                                          long rootId) {
        defaultCategoryId = rootId;
        if (addedCategories == null) {
            return;
        }
        setCategories(addedCategories);
    }

    /**
     * A category is listed when subscribed or when it is the default. A parent with children is
     * listed in any case, once, ahead of all its children, and marked expanded. For example an
     * unsubscribed parent P with children A and B adds P, A, B to both categories and categoryIds.
     * Only one level of children is walked. The selection is re-checked afterwards (by the caller
     * when it adds a whole list), so defaultCategoryId must be set before this runs.
     */
    public static void addCategory(DsApiCategory category) {
        boolean foundRoot = false;

        if (category.isSubscribed || category.id == defaultCategoryId) {
            categories.add(category);
            categoryIds.add(category.id);
            foundRoot = true;
        }
        if (category.childCategories != null && !category.childCategories.isEmpty()) {
            for (DsApiCategory subCategory : category.childCategories) {
                if (!foundRoot) {
                    categories.add(category);
                    categoryIds.add(category.id);
                    foundRoot = true;
                }
                categories.add(subCategory);
                categoryIds.add(subCategory.id);
                categoryExpansion.put(category.id, true);
            }
        }
    }

    /**
     * One observable per post and parent pair, created on first request; comment stores and
     * notifications for that thread go through it.
     */
    public static DiscussionCommentsObservable
    getCommentsObservableFor(String postId, long parentCommentId) {
        CommentKey key = new CommentKey(postId, parentCommentId);
        DiscussionCommentsObservable observable = commentObservables.get(key);
        if (observable == null) {
            observable = new DiscussionCommentsObservable();
            commentObservables.put(key, observable);
        }
        return observable;
    }

    /**
     * Stale when no list is set or the list is older than one hour; appended pages do not reset
     * its age.
     */
    public static boolean isPostListStale() {
        if (postList == null) {
            return true;
        }
        final long timeout = 60 * 60 * 1000;    // 1 hour
        boolean expired = isExpired(postList.getCreatedDate(), timeout);
        return expired;
    }

    /**
     * Higher levels trim a larger share of the cached entries.
     */
    public static void trimCaches(int level) {
        // Example: level 40 falls in the second band and removes 70 percent of visibleSlots; level
        // 5 removes 30 and level 80 removes 90. Every band also clears the feed state and expires
        // idle timed caches.
        if (level <= 5) {
            trimMap(visibleSlots, 30);
            clearFeedState();
        } else if (level <= 60) {
            trimMap(visibleSlots, 70);
            clearFeedState();
        } else {
            trimMap(visibleSlots, 90);
            clearFeedState();
        }
        TimedCache.expireAll();
        ExpiringValue.expireAll();
        TimedValues.expireAll();
    }

    /**
     * Builds fresh structures rather than clearing the old ones, so lists handed out earlier by
     * getCategoryList keep their old contents. Sorting by display order before addCategory decides
     * the list order, and defaultCategoryId must already be set.
     */
    public static void setCategories(List<DsApiCategory> dsCategories) {
        allCategories = new ArrayList<>();
        categories = new ArrayList<>();
        categoryIds = new ArrayList<>(dsCategories.size());
        categoryExpansion = new SimpleArrayMap<Long, Boolean>();

        for (DsApiCategory category : dsCategories) {
            allCategories.add(category);
        }
        // Subtraction comparator, ascending; equal orders keep input order because the sort is
        // stable.
        Collections.sort(allCategories, new Comparator<DsApiCategory>() {
            @Override
            public int compare(DsApiCategory o1, DsApiCategory o2) {
                return o1.displayOrder - o2.displayOrder;
            }
        });
        for (DsApiCategory c : allCategories) {
            addCategory(c);
        }
        selectDefaultCategory();
    }

    public static DsApiDivision getDivision(long divisionId) {
        return divisions != null ?
                (DsApiDivision) ((Map) divisions.getValue()).get(divisionId) :
                null;
    }

    /**
     * True only when exactly one category is listed and its id is 0.
     */
    public static boolean isSingleRootCategory() {
        return getCategoryCount() == 1 && isZeroId(categoryIds.get(0));
    }

    /**
     * The platform Observable throws IllegalStateException when the same observer is registered a
     * second time.
     */
    public static void registerNotificationObserver(UserNotificationObserver observer) {
        notificationObservable.registerObserver(observer);
    }

    public static void clearBroadcastInfos() {
        broadcastInfos = null;
    }

    /**
     * divisions must be cached. Ids with no stored division are skipped, so the result may be
     * shorter than the input.
     */
    public static List<DsApiDivision> mapDivisions(List<Long> ids) {
        List<DsApiDivision> out = new ArrayList<>();
        for (Long id : ids) {
            if (((Map) divisions.getValue()).containsKey(id)) {
                DsApiDivision div = getDivision(id);
                out.add(div);
            }
        }
        return out;
    }

    public static boolean isZeroId(long id) {
        return id == 0;
    }

    public static void removeBroadcastDetails(long broadcastId) {
        if (broadcastDetailsCache == null) {
            return;
        }
        CacheItem stale = broadcastDetailsCache.remove(broadcastId);
        if (stale != null) {
            Log.d("Caches", "removeBroadcastDetails: removed stale BroadcastDetails");
        }
    }

    /**
     * Resets nearly every cache. clearNotificationState and resetUnreadCount each recreate the
     * summary holder and send reason 6, so afterwards a holder exists with unread 0 and no
     * summary, and isSummaryStale reports stale. TimedCache.clear empties its registry, and the
     * ensure methods rebuild the caches on next use.
     */
    public static void clearAll() {
        visibleSlots.clear();
        clearPostCaches();
        postsByIdAlt.clear();
        clearDiscussionCaches();
        clearEnabledFlags();
        clearSearchQuery();
        clearPostIds();
        clearSearchState();
        clearFeedState();
        clearNotificationState();
        resetUnreadCount();
        clearMenu();
        clearDiscussionFlags();
        clearSphereCache();
        clearDivisions();
        clearRecentItemsAndCategories();
        clearBroadcastInfos();
        clearSearchPosts();
        clearBroadcastDetails();
        clearBroadcastRecipients();
        LanguageManager.init();
        clearFeedPosts();
        TimedCache.clear();
        TimedValues.clearAll();
        ExpiringValue.clearAll();
        clearMapCache();
        DeferredAction.runAllAndClear();
        SubmitCacheCleaner.releaseInstance();
        CategoryCache.release();
        clearCustomLinks();
        clearMenuAndPageSections();
        clearDedicatedAreas();
    }

    public static boolean isRefreshNeeded() {
        return needsRefresh;
    }

    /**
     * The id list must exist. A refresh is due when the list is empty, older than ten minutes
     * (600,000 ms), or cursorsLoaded is set.
     */
    public static boolean needsNotificationRefresh() {
        final long EXPIRATION = 10 * 60 * 1000;         // 10 minutes
        return (((List<Long>) notificationList.getValue()).size() < 1) ||
                isExpired(notificationList.getCreatedDate(), EXPIRATION) ||
                cursorsLoaded;
    }

    /**
     * Removes the cached pages for every filter combination of the broadcast.
     */
    private static void removeBroadcastRecipients(long broadcastId) {
        if (broadcastRecipientsCache == null) {
            return;
        }
        Map stale = broadcastRecipientsCache.remove(broadcastId);
        if (stale != null) {
            Log.d("Caches", "removeBroadcastDetails: removed stale BroadcastRecipients");
        }
    }

    public static void clearBroadcastDetails() {
        broadcastDetailsCache.clear();
    }

    public static long getDefaultCategoryId() {
        return defaultCategoryId;
    }

    /**
     * Stale when no state is stored or the stored state is over ten minutes old.
     */
    public static boolean isTaskStale() {
        boolean isStale = true;
        if (notificationTaskState != null) {
            final long timeout = 10 * 60 * 1000;    // 10 minutes
            isStale = isExpired(notificationTaskState.getCreatedDate(), timeout);
        }
        return notificationTaskState == null || isStale;
    }

    public static void setNotificationEnabled(String key, boolean value) {
        notificationEnabled.put(key, value);
    }

    public static void clearBroadcastRecipients() {
        broadcastRecipientsCache.clear();
    }

    public static List getPostList() {
        return postList != null ? (List) postList.getValue() : null;
    }

    /**
     * Stale when no holder exists, the holder has no summary, the wrapper is over ten minutes old,
     * or a refresh was forced. The age runs from the wrapper's creation; storing a new summary
     * reuses the wrapper and so does not reset it.
     */
    public static boolean isSummaryStale() {
        if (notificationSummary == null) {
            return true;
        }
        return ((NotificationSummaryHolder) notificationSummary.getValue()).summary == null
                ||
                isExpired(notificationSummary.getCreatedDate(), 10 * 60 * 1000) ||
                forceSummaryRefresh;
    }

    public static void setForceSummaryRefresh(boolean forceSummaryRefresh) {
        ContentCache.forceSummaryRefresh = forceSummaryRefresh;
    }

    // Removes the given percentage of entries, least recently accessed first.
    @SuppressWarnings("unchecked")
    private static void trimMap(Map map, int percent) {
        TreeMap sorted = new TreeMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            CacheItem cacheItem = (CacheItem) entry.getValue();
            // Uses getLastAccessDate rather than getValue, so building the order does not refresh
            // the dates being sorted.
            sorted.put(cacheItem.getLastAccessDate(), (Comparable) entry.getKey());
        }
        // Example: ten entries at 30 percent give max 3, so the three least recently read entries
        // go. The count drops before the check, so at least one entry is removed whenever any
        // exist.
        int max = (map.size() * percent) / 100;

        for (Map.Entry entry : (Set<Map.Entry>) sorted.entrySet()) {
            Object key = entry.getValue();
            map.remove(key);
            if (--max <= 0) {
                break;
            }
        }
    }

    public static List<DsApiCustomLink> getMenuLinks() {
        List<DsApiCustomLink> out = null;

        if (menuLinks != null && !menuLinks.isEmpty()) {
            out = menuLinks;
        }
        return out;
    }

    /**
     * Requires listed categories and a nonzero selection. Beyond that it returns true when no feed
     * ids are cached or the cached ids are older than five minutes (300,000 ms), and false for
     * fresher ids.
     */
    public static boolean isCategoryCacheValid() {
        boolean isValid;
        boolean isOk = categories != null && allCategories != null && selectedCategoryId != 0;
        if (!isOk) {
            return false;
        }
        if (feedPostIds == null) {
            isValid = true;
        } else {
            isValid = isExpired(feedPostIds.getCreatedDate(), 1000 * 5 * 60);
        }
        return isValid;
    }

    public static void setCursors(DsApiCursors newCursors) {
        cursors = newCursors;
    }

    public static void clearRecentItemsAndCategories() {
        recentItems = null;
        categories = null;
    }

    public static List getTrendingPosts() {
        List out = null;
        if (trendingPosts != null) {
            out = (List) trendingPosts.getValue();
        }
        return out;
    }

    public static boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Writes cursorsLoaded; while it is true, needsNotificationRefresh reports a refresh.
     */
    public static void setRecentsLoaded(boolean hasNotifications) {
        cursorsLoaded = hasNotifications;
    }

    public static void clearCustomLinks() {
        customLinks = null;
        menuLinks = null;
        quickLinks = null;
    }

    public static DsApiNewsletter getNewsletter(String id) {
        ensureNewsletterCache();
        return (DsApiNewsletter) newsletterCache.get2(id);
    }

    /**
     * Types in the first group always show. Broadcast and automatic post notifications need a
     * non-null broadcast, and they show only with a post, images, a standard survey, a newsletter
     * or a non-empty headline. Every other type is hidden, as is a missing type, which is mapped
     * to Unknown.
     */
    public static boolean isNotificationVisible(DsApiUserNotification notification) {
        boolean visible = false;
        DsApiEnums.NotificationEventType eventType = notification.getNotificationType();
        if (eventType == null) {
            eventType = DsApiEnums.NotificationEventType.Unknown;
        }
        switch (eventType) {
            case Birthday:
            case WorkAnniversary:
            case AwardEarned:
            case AwardAvailable:
            case UserMention:
            case Workflow:
            case PostApproval:
            case SocialChannelRenewal:
            case ArticleCommentReply:
            case ArticleCommentLike:
                visible = true;
                break;
            case ArticleBroadcast:
            case PostAutoNotification:
                DsApiNotificationBroadcast broadcast = notification.broadcast;
                visible = broadcast.post != null ||
                        broadcast.images != null ||
                        (broadcast.survey != null &&
                                broadcast.survey.getType() == DsApiEnums.SurveyType.Standard) ||
                        broadcast.newsletter != null ||
                        !TextUtils.isEmpty(broadcast.headline);
                break;
            default:
                visible = false;
                break;
        }
        return visible;
    }

    /**
     * Negative counts are clamped to 0. The holder is created if needed, and observers get reason
     * 6 with the shared holder.
     */
    public static void setUnreadCount(int count) {
        if (count < 0) {
            count = 0;
        }
        if (notificationSummary == null) {
            notificationSummary = new CacheItem(new NotificationSummaryHolder(null));
        }
        ((NotificationSummaryHolder) notificationSummary.getValue()).unreadCount = count;
        notificationObservable.dispatchSummary(
                (NotificationSummaryHolder) notificationSummary.getValue(), 6);
    }

    public static void clearMenuAndPageSections() {
        customPageSections = null;
        homeCard = null;
    }

    public static DsApiCursors getCursorsValue() {
        return cursors;
    }

    /**
     * Ascending by sortOrder, using subtraction.
     */
    private static int compareLinks(DsApiCustomLink link1, DsApiCustomLink link2) {
        return link1.sortOrder - link2.sortOrder;
    }

    /**
     * Reads the total stored under the name of the New state; a missing total leaves the count
     * unchanged.
     */
    public static void updateUnreadCount(DsApiResponse response) {
        if (DsApiUtilities.isSuccess(response)) {
            DsApiUserNotificationsCount count = (DsApiUserNotificationsCount) response.result;
            Integer unreadCount = count.totals.get(DsApiEnums.UserNotificationState.New.name());
            if (unreadCount != null) {
                setUnreadCount(unreadCount);
            }
        }
    }

    public static void clearDedicatedAreas() {
        dedicatedAreas.clear();
    }

    /**
     * Returns -1 when the id is not in the list; the id list must exist.
     */
    public static int indexOfNotification(DsApiUserNotification notification) {
        return ((List<Long>) notificationList.getValue()).indexOf(getNotificationId(notification));
    }

    private static int compareCategories(DsApiCategory category1, DsApiCategory category2) {
        return category1.displayOrder - category2.displayOrder;
    }

    /**
     * Sets the flag and sends event 1 on every call, even for a post already marked shared.
     */
    public static void markShared(String postId) {
        DsApiPost post = getPost(postId);
        if (post != null) {
            post.isSharedByUser = true;
            getPostObservable(post.postId).dispatchPostEvent(post, 1);
        }
    }

    /**
     * The errors flag observables that may still hold registrations, since those observers receive
     * nothing once the maps are cleared. The comment and cursor maps are emptied in place inside
     * their wrappers, which stay set.
     */
    public static void clearDiscussionCaches() {
        if (!commentObservables.isEmpty()) {
            Log.e("Cache", "Clearing discussion comments with " +
                    commentObservables.size() + " existing DiscussionCommentsObservables");
        }

        if (!cursorObservables.isEmpty()) {
            Log.e("Cache", "Clearing discussion comments cursor with " +
                    cursorObservables.size() + " existing DiscussionCommentsCursorsObservables");
        }
        commentObservables.clear();
        cursorObservables.clear();

        if (commentsHolder != null) {
            ((Map<CommentKey, List<DsApiDiscussionComment>>) commentsHolder.getValue()).clear();
        }

        if (cursorsHolder != null) {
            ((Map<CommentKey, DsApiCursors>) cursorsHolder.getValue()).clear();
        }
    }

    @SuppressWarnings("unchecked")
    public static NotificationTaskFragment.PreferenceSplit getNotificationTaskState() {
        NotificationTaskFragment.PreferenceSplit s = null;
        if (notificationTaskState != null) {
            s = (NotificationTaskFragment.PreferenceSplit) notificationTaskState.getValue();
        }
        return s;
    }

    /**
     * Acts only on an unread cached copy, which gets the read date and reason 1. A broadcast
     * notification also drops its cached details and recipients. The id leaves its priority group
     * in the summary unless the notification is urgent and needs read confirmation; those wait for
     * markReadConfirmed. The summary holder must exist.
     */
    public static void markNotificationRead(DsApiUserNotification notification) {
        Long id = getNotificationId(notification);
        DsApiUserNotification cached = getNotification(id);
        if (cached != null && cached.groupedReadDate == null) {
            cached.groupedReadDate = new Date();
            notificationObservable.dispatchNotification(cached, 1, null);
            if (notification.getNotificationType() == DsApiEnums.NotificationEventType.ArticleBroadcast
                    && notification.broadcast != null) {
                removeBroadcastDetails(notification
                        .broadcast.broadcastId);
                removeBroadcastRecipients(notification.broadcast.broadcastId);
            }
            if (!notification.readConfirmationRequested ||
                    notification.getPriority() != DsApiEnums.UserNotificationPriorityEnum.Urgent) {
                NotificationSummaryHolder summary = getNotificationSummaryHolder();
                // Removes the id from the group whose priority matches, and notifies with reason 7
                // only when an id was actually removed.
                if (summary.hasNotifications()) {
                    for (DsApiUserNotificationsPrioritySummary prioritySummary : summary.summary.notifications) {
                        if (prioritySummary.getPriority() == notification.getPriority() &&
                                prioritySummary.ids.remove(id)) {
                            notificationObservable.dispatchSummary(summary, 7);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Notifies only on the first view of a cached post.
     */
    public static void markPostViewed(String postId) {
        DsApiPost post = getPost(postId);
        if (post != null && !post.isViewedByUser) {
            post.isViewedByUser = true;
            getPostObservable(post.postId).dispatchViewed();
        }
    }

    /**
     * Empties the cached list in place, so anything holding that list sees it empty; no event is
     * sent.
     */
    public static void resetDiscussionComments(String postId, Long parentCommentId) {
        getCommentsFor(postId, parentCommentId).clear();
    }

    /**
     * Returns 0 before any holder exists. A holder created by a summary store before any count was
     * set reports -1.
     */
    public static int getUnreadCount() {
        return notificationSummary == null ? 0 : ((NotificationSummaryHolder) notificationSummary.getValue())
                .unreadCount;
    }

    /**
     * Acts only once per cached notification and sends reason 0 with the passed object. The id is
     * removed from the first priority group that holds it, whatever its priority, and reason 7 is
     * then sent. Nothing is removed when the summary is empty.
     */
    public static void markReadConfirmed(DsApiUserNotification notification) {
        Long id = getNotificationId(notification);
        DsApiUserNotification cached = getNotification(id);
        if (cached != null && cached.readConfirmationDate == null) {
            cached.readConfirmationDate = new Date();
            notificationObservable.dispatchNotification(notification, 0, null);

            NotificationSummaryHolder summary = getNotificationSummaryHolder();
            if (!summary.hasNotifications()) {
                return;
            }
            for (DsApiUserNotificationsPrioritySummary prioritySummary :
                    summary.summary.notifications) {
                if (prioritySummary.ids.remove(id)) {
                    notificationObservable.dispatchSummary(summary, 7);
                    break;
                }
            }
        }
    }

    public static void setDiscussionFlag(boolean hasChanged) {
        discussionFlag = hasChanged;
    }

    /**
     * Every instance registers itself in a static list, so expireAll and clear can reach all of
     * them. Expiry goes by idle time: each get2 and put2 touches the timer, and a cache unused for
     * over an hour has its values nulled.
     */
    public static class TimedCache implements Iterable {
        static List<TimedCache> instances = new ArrayList<>();
        long timeoutMillis = 60 * 60 * 1000L;
        Map values = new HashMap();
        long lastAccessTime = System.currentTimeMillis();

        public TimedCache() {
            instances.add(this);
        }

        /**
         * Invalidated caches stay registered until clear, which empties the registry.
         */
        static void expireAll() {
            for (TimedCache c : instances) {
                if (c.isExpired()) {
                    c.invalidate();
                }
            }
        }

        static void clear() {
            for (TimedCache instance : instances) {
                instance.invalidate();
            }
            instances.clear();
        }

        /**
         * After this, values is null. The ensure methods replace such caches, and iterator needs a
         * cache that has not been invalidated.
         */
        public void invalidate() {
            values = null;
        }

        @Override
        public Iterator iterator() {
            return values.entrySet().iterator();
        }

        @SuppressWarnings("unchecked")
        public Object get2(Serializable key) {
            touch();
            return values.get(key);
        }

        /**
         * Compares idle time, not age, so a cache read every few minutes never expires.
         */
        public boolean isExpired() {
            return System.currentTimeMillis() - lastAccessTime > timeoutMillis;
        }

        @SuppressWarnings("unchecked")
        public void put2(Serializable key, Object value) {
            touch();
            values.put(key, value);
        }

        public void touch() {
            lastAccessTime = System.currentTimeMillis();
        }
    }

    /**
     * The creation date drives the staleness checks and never changes. The last access date is
     * refreshed by every getValue, and only trimMap reads it.
     */
    private static class CacheItem {
        private Object mItem;
        private Date mCreatedDate;
        private Date mLastAccessDate;

        public CacheItem(Object item) {
            mItem = item;
            mCreatedDate = new Date();
            mLastAccessDate = new Date();
        }

        public Date getCreatedDate() {
            return mCreatedDate;
        }

        public Object getValue() {
            touch();
            return mItem;
        }

        public Date getLastAccessDate() {
            return mLastAccessDate;
        }

        public void touch() {
            mLastAccessDate = new Date();
        }

        @Override
        public String toString() {
            return "CacheItem{" +
                    "mItem=" + mItem +
                    ", mCreatedDate=" + mCreatedDate +
                    ", mLastAccessDate=" + mLastAccessDate +
                    '}';
        }
    }

    /**
     * The notify methods run on the main thread through the dispatch methods. Observers are walked
     * from last to first, so one that unregisters itself during a callback does not cause another
     * to be skipped.
     */
    public static class PostObservable extends BaseObservable {
        private void notifyPostChanged(DsApiPost post) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    PostObserver observer = (PostObserver) mObservers.get(i);
                    observer.onPostChanged(post);
                }
            }
        }

        private void notifyPostLoaded(DsApiPost post) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    PostObserver observer = (PostObserver) mObservers.get(i);
                    observer.onPostLoaded(post);
                }
            }
        }

        private void notifyPostEvent(DsApiPost post, int eventType, Object[] args) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    PostObserver observer = (PostObserver) mObservers.get(i);
                    observer.onPostEvent(post, eventType, args);
                }
            }
        }

        private void notifyPostResponse(DsApiResponse response, int reason, DsApiPost post) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    PostObserver observer = (PostObserver) mObservers.get(i);
                    observer.onResponse(response, reason, post);
                }
            }
        }

        private void notifySurveyResults(DsApiPost post, DsApiSurveyResults results) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    PostObserver observer = (PostObserver) mObservers.get(i);
                    observer.onSurveyResults(post, results);
                }
            }
        }

        private void notifyViewed() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    PostObserver observer = (PostObserver) mObservers.get(i);
                    observer.onViewed();
                }
            }
        }

        public void dispatchPostChanged(DsApiPost thePost, Object... args) {
            getMainHandler().post(() -> notifyPostChanged(thePost));
        }

        public void dispatchPostLoaded(DsApiPost thePost) {
            getMainHandler().post(() -> notifyPostLoaded(thePost));
        }

        /**
         * Event codes sent by this class: 0 after a like change, 1 after a share, 2 after a
         * comment change.
         */
        public void dispatchPostEvent(DsApiPost thePost, int eventType, Object... args) {
            getMainHandler().post(() -> notifyPostEvent(thePost, eventType, args));
        }

        public void dispatchResponse(int reason, final DsApiResponse response, DsApiPost currentPost) {
            getMainHandler().post(() -> notifyPostResponse(response, reason, currentPost));
        }

        public void dispatchSurveyResults(DsApiPost thePost, DsApiSurveyResults surveyResults) {
            getMainHandler().post(() -> notifySurveyResults(thePost, surveyResults));
        }

        public void dispatchViewed() {
            getMainHandler().post(this::notifyViewed);
        }
    }

    /**
     * Callbacks arrive on the main thread through mainHandler.
     */
    public interface PostObserver {
        void onPostChanged(DsApiPost post);

        default void onPostLoaded(DsApiPost post) {
        }

        default void onPostRemoved(DsApiPost post) {
        }

        void onResponse(DsApiResponse response, int reason, Object payload);

        void onPostEvent(DsApiPost post, int type, Object... args);

        void onSurveyResults(DsApiPost post, DsApiSurveyResults results);

        void onViewed();
    }

    /**
     * Each instance serves one post and parent pair, so observers register on the thread they
     * show. Callbacks run on the main thread, newest observer first.
     */
    public static class DiscussionCommentsObservable extends BaseObservable {
        private void notifyCommentAdded(DsApiDiscussionComment comment, int newCommentIndex) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    DiscussionCommentObserver observer = (DiscussionCommentObserver) mObservers.get(i);
                    observer.onCommentAdded(comment, newCommentIndex);
                }
            }
        }

        private void notifyCommentChanged(DsApiDiscussionComment comment, int indexChanged,
                                          String updateType) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    DiscussionCommentObserver observer = (DiscussionCommentObserver) mObservers.get(i);
                    observer.onCommentChanged(comment, indexChanged, updateType);
                }
            }
        }

        private void notifyCommentResponse(DsApiResponse response, int originatingRequest) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    DiscussionCommentObserver observer = (DiscussionCommentObserver) mObservers.get(i);
                    observer.onCommentResponse(response, originatingRequest);
                }
            }
        }

        private void notifyCommentList(String postId, Long parentCommentId,
                                       int indexAdded, List<DsApiDiscussionComment> comments) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i > -1; i--) {
                    DiscussionCommentObserver observer = (DiscussionCommentObserver) mObservers.get(i);
                    observer.onCommentList(postId, parentCommentId, indexAdded, comments);
                }
            }
        }

        private void notifyCleared() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    DiscussionCommentObserver observer = (DiscussionCommentObserver) mObservers.get(i);
                    observer.onCleared();
                }
            }
        }

        public void dispatchCommentAdded(int newCommentIndex,
                                         final DsApiDiscussionComment comment) {
            getMainHandler().post(() -> notifyCommentAdded(comment, newCommentIndex));
        }

        public void dispatchCommentChanged(final DsApiDiscussionComment modifiedComment,
                                           int saveStartIndex, String updateType) {
            getMainHandler().post(() -> notifyCommentChanged(modifiedComment, saveStartIndex, updateType));
        }

        public void dispatchCommentResponse(final int originatingRequest, String postId,
                                            long parentId, final DsApiResponse response) {
            getMainHandler().post(() -> notifyCommentResponse(response, originatingRequest));
        }

        public void dispatchCommentList(String postId, Long parentCommentId,
                                        int indexAdded, List<DsApiDiscussionComment> comments) {
            getMainHandler().post(() -> notifyCommentList(postId, parentCommentId, indexAdded, comments));
        }

        public void dispatchCleared() {
            getMainHandler().post(this::notifyCleared);
        }

        public void dispatchCommentsLoaded() {
            getMainHandler().post(() -> {
                synchronized (mObservers) {
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((DiscussionCommentObserver) mObservers.get(i)).onCommentsLoaded();
                    }
                }
            });
        }
    }

    /**
     * Names one comment list: a post and its parent comment id, with 0 for the top-level list.
     * postId must be non-null, since equals and hashCode call it. hashCode folds the long the same
     * way Long.hashCode does.
     */
    private static class CommentKey {
        public String postId;
        public long parentCommentId;

        public CommentKey(String postId, long parentCommentId) {
            this.postId = postId;
            this.parentCommentId = parentCommentId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CommentKey that = (CommentKey) o;
            return parentCommentId == that.parentCommentId && postId.equals(that.postId);
        }

        @Override
        public int hashCode() {
            int result = postId.hashCode();
            result = 31 * result + (int) (parentCommentId ^ (parentCommentId >>> 32));
            return result;
        }
    }

    /**
     * Carries the events from storeCursors, prependComments and appendComments for one post and
     * parent pair, delivered on the main thread.
     */
    public static class CommentCursorsObservable extends BaseObservable {
        private void notifyCursorsChanged() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    CommentCursorsObserver observer =
                            (CommentCursorsObserver) mObservers.get(i);
                    observer.onCursorsChanged();
                }
            }
        }

        private void notifyCursorsLoaded() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    CommentCursorsObserver observer =
                            (CommentCursorsObserver) mObservers.get(i);
                    observer.onCursorsLoaded();
                }
            }
        }

        private void notifyCursorsEnd() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    CommentCursorsObserver observer =
                            (CommentCursorsObserver) mObservers.get(i);
                    observer.onCursorsEnd();
                }
            }
        }

        private void notifyCursorsReset() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    CommentCursorsObserver observer =
                            (CommentCursorsObserver) mObservers.get(i);
                    observer.onCursorsReset();
                }
            }
        }

        public void dispatchCursorsChanged() {
            getMainHandler().post(() -> notifyCursorsChanged());
        }

        public void dispatchCursorsLoaded() {
            getMainHandler().post(() -> notifyCursorsLoaded());
        }

        public void dispatchCursorsEnd() {
            getMainHandler().post(() -> notifyCursorsEnd());
        }

        public void dispatchCursorsReset() {
            getMainHandler().post(() -> notifyCursorsReset());
        }
    }

    public interface DiscussionCommentObserver {
        default void onCommentChanged(DsApiDiscussionComment comment, int indexChanged,
                              String updateType) {
        }

        void onCommentAdded(DsApiDiscussionComment comment, int newCommentIndex);

        void onCommentResponse(DsApiResponse response, int originatingRequest);

        void onCleared();

        void onCommentList(String postId, Long parentCommentId, int indexAdded, List<DsApiDiscussionComment> comments);

        /** A first page of the list has been stored. */
        default void onCommentsLoaded() {
        }

        default void onCommentFailed(DsApiDiscussionComment comment, int commentKey, String errorMessage) {
        }
    }

    /**
     * Unlike the other observables, it walks observers with an iterator, so an observer must not
     * register or unregister from inside a callback.
     */
    private static class UserNotificationObservable extends BaseObservable {
        private void notifyResponse(DsApiResponse response, int reason, Object payload) {
            synchronized (mObservers) {
                for (Object observer : mObservers) {
                    ((UserNotificationObserver) observer).onResponse(response, reason, payload);
                }
            }
        }

        private void notifyNotification(DsApiUserNotification notification,
                                        int reason, Bundle extras) {
            synchronized (mObservers) {
                for (Object observer : mObservers) {
                    ((UserNotificationObserver) observer).onNotification(notification, reason, extras);
                }
            }
        }

        private void notifySummary(NotificationSummaryHolder summaryHolder, int reason) {
            synchronized (mObservers) {
                for (Object observer : mObservers) {
                    ((UserNotificationObserver) observer).onSummary(summaryHolder, reason);
                }
            }
        }

        private void notifyList(List<DsApiUserNotification> items, DsApiCursors cursors,
                                int reason) {
            synchronized (mObservers) {
                for (Object observer : mObservers) {
                    ((UserNotificationObserver) observer).onListLoaded(items, cursors, reason);
                }
            }
        }

        void dispatchResponse(final DsApiResponse response, int reason, Object payload) {
            getMainHandler().post(() -> notifyResponse(response, reason, payload));
        }

        void dispatchNotification(DsApiUserNotification notification,
                                  int reason, Bundle extras) {
            getMainHandler().post(() -> notifyNotification(notification, reason, extras));
        }

        void dispatchSummary(NotificationSummaryHolder summaryHolder, int reason) {
            getMainHandler().post(() -> notifySummary(summaryHolder, reason));
        }

        void dispatchList(List<DsApiUserNotification> items,
                          DsApiCursors cursors, int reason) {
            getMainHandler().post(() -> notifyList(items, cursors, reason));
        }
    }

    /**
     * onNotification gets 3 from storeNotification, 1 from markNotificationRead and 0 from
     * markReadConfirmed. onSummary gets 6 from setUnreadCount and 7 from the summary stores and id
     * removals.
     */
    public interface UserNotificationObserver {
        void onListLoaded(List<DsApiUserNotification> items, DsApiCursors cursors, int reason);

        void onResponse(DsApiResponse response, int reason, Object payload);

        void onNotification(DsApiUserNotification notification, int reason, Bundle payload);

        void onSummary(NotificationSummaryHolder summaryHolder, int reason);
    }

    /**
     * unreadCount starts at -1 until setUnreadCount writes it; summary may be null until a summary
     * store fills it.
     */
    public static class NotificationSummaryHolder {
        public int unreadCount = -1;
        public DsApiUserNotificationsSummary summary;

        NotificationSummaryHolder(DsApiUserNotificationsSummary summary) {
            this.summary = summary;
        }

        public boolean hasNotifications() {
            return summary != null
                    && summary.notifications != null
                    && summary.notifications.size() > 0;
        }
    }

    /**
     * The flags are Boolean objects, so null is a distinct value: (true, null, null, null) and
     * (true, false, null, null) are different keys and cache different pages.
     */
    private static class BroadcastRecipientsKey {
        Boolean showRead;
        Boolean showDelivered;
        Boolean showOpened;
        Boolean showNotifications;

        BroadcastRecipientsKey(Boolean showRead, Boolean showDelivered, Boolean showOpened,
                               Boolean showNotifications) {
            this.showRead = showRead;
            this.showDelivered = showDelivered;
            this.showOpened = showOpened;
            this.showNotifications = showNotifications;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BroadcastRecipientsKey that = (BroadcastRecipientsKey) o;
            return Objects.equals(showRead, that.showRead)
                    && Objects.equals(showDelivered, that.showDelivered)
                    && Objects.equals(showOpened, that.showOpened)
                    && Objects.equals(showNotifications, that.showNotifications);
        }

        @Override
        public int hashCode() {
            return Objects.hash(showRead, showDelivered, showOpened, showNotifications);
        }

        @Override
        public String toString() {
            return "BRK{" + showRead + ", " + showDelivered + ", " + showOpened + ", " + showNotifications + '}';
        }
    }

    /**
     * isRegistered compares by identity. unregisterSafely prints the stack trace instead of
     * throwing when the observer was not registered.
     */
    public abstract static class BaseObservable extends Observable<Object> {
        public boolean isRegistered(Object observer) {
            synchronized (mObservers) {
                for (int i = 0; i < mObservers.size(); i++) {
                    if (observer == mObservers.get(i)) {
                        return true;
                    }
                }
                return false;
            }
        }

        public void unregisterSafely(Object observer) {
            try {
                super.unregisterObserver(observer);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As storeCursors sends them, end and changed follow the after cursor, while reset and loaded
     * follow the before cursor.
     */
    public interface CommentCursorsObserver {
        void onCursorsEnd();

        void onCursorsChanged();

        void onCursorsLoaded();

        void onCursorsReset();
    }

    private static boolean sharesChanged;
    private static boolean scheduledChanged;

    /** Marks the member's shares list as out of date. */
    public static void setSharesChanged(boolean changed) {
        sharesChanged = changed;
    }

    /** Marks the member's scheduled shares list as out of date. */
    public static void setScheduledChanged(boolean changed) {
        scheduledChanged = changed;
    }

    public static boolean isSharesChanged() {
        return sharesChanged;
    }

    public static boolean isScheduledChanged() {
        return scheduledChanged;
    }

    /** A post opened from the public feed; those are stored with the others. */
    public static DsApiPost getPublicPost(String postId) {
        return getPost(postId);
    }

    /** Drops a deleted comment from its list and the post's comment count; the list's and the post's observers hear of it. */
    public static void removeComment(String postId, long parentCommentId, long commentId) {
        // An unknown pair yields the immutable empty list, where removeIf finds nothing to remove.
        // The post must be cached. Its comment count drops by one and event 2 is sent after a
        // cleared event for the list.
        getCommentsFor(postId, parentCommentId).removeIf(c -> c.commentId == commentId);
        notifyCommentsChanged(postId, parentCommentId);
        DsApiPost parentPost = getPost(postId);
        if (parentPost.statistics != null) {
            parentPost.statistics.commentCount--;
        }
        getPostObservable(postId).dispatchPostEvent(parentPost, 2);
    }
}

/*
 * Shows a newsletter's HTML in a web fragment and turns taps on its links into in-app navigation.
 * The activity only installs the fragment. The fragment reads the newsletter id and optional
 * broadcast id from the launching intent, then either shows the cached newsletter or fetches it
 * through a tagged background job. It wraps the web view so each non-null link goes through a URL
 * handler. Post links need the post cached: if it is missing, the post is loaded behind a progress
 * dialog and the same handler method runs again, then either launches the link's destination or
 * shows an error dialog based on the post's permissions; links the handler declines open in a
 * custom tab.
 */
package com.garlevio.android.voicestorm.activity;

import app.locale.ActivityLinkHandler;
import app.locale.CustomTabHelper;
import app.locale.ErrorMessages;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import app.analytics.BroadcastViewed;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.analytics.AnalyticsDispatcher;
import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.DsApiTask;
import app.api.TimeoutWebViewClient;
import app.extensions.ApiErrorExtensions;

import api.CategoryApi;

import com.birbit.android.jobqueue.TagConstraint;

import deeplink.DeepLink;
import deeplink.DeepLinkParser;

public class NewsletterActivity extends HelperActivity {

	public static class NewsletterFragment extends ProgressFragment {
		/**
		 * The newsletter fetch job is tagged with this value, so onStop can cancel it.
		 */
		public static final String TAG_NAME = NewsletterFragment.class.getName() + ".TAG";

		String newsletterId;
		/**
		 * This is -1 when the intent lacks the extra, and any negative value is treated as having
		 * no broadcast.
		 */
		Long broadcastId;

		/**
		 * Ignores the Boolean and returns null, so it can serve as the result callback given to
		 * BroadcastViewed.
		 */
		private static Void toVoid(final Boolean b) {
			return null;
		}

		private void launchActivityWithParams(ActivityNavigator.Destination destination, BundleBuilder bundleBuilder) {
			// Adds the reason and activity id from this activity's intent, names ViewNewsletter as
			// the up target, and adds the newsletter id. These go on top of whatever the deep link
			// already put in the builder, and a value under the same key is replaced.
			bundleBuilder.putString("com.garlevio.android.voicestorm.Reason", getHelperActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Reason"))
					.putLong("com.garlevio.android.voicestorm.ActivityId", getHelperActivity().getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1L))
					.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.ViewNewsletter.toString())
					.putString("BUNDLE_NEWSLETTER_ID", newsletterId);
			ActivityNavigator.navigate(getContext(), destination, bundleBuilder.getBundle());
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			newsletterId = getActivity().getIntent().getStringExtra("BUNDLE_NEWSLETTER_ID");
			broadcastId = getActivity().getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", -1L);
			// The cache is checked first, so a newsletter fetched earlier is shown again without a
			// network call.
			DsApiNewsletter newsletter = ContentCache.getNewsletter(newsletterId);
			if (newsletter == null) {
				fetchNewsletter();
			} else {
				showNewsletter(newsletter);
			}
			return getRootView();
		}

		@Override
		public void onStop() {
			super.onStop();
			// Cancels tagged jobs so a fetch does not keep running for a stopped screen; onFailure
			// still checks for a detached fragment, because a result can arrive before
			// cancellation.
			VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, TAG_NAME);
		}

		/**
		 * createCallback receives this method's name as a string, so that string must change if
		 * the method is renamed.
		 */
		@CallbackKeep
		private void fetchNewsletter() {
			updateState(getString(R.string.loading_msg), true);
			VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask(TAG_NAME) {
				@Override
				public DsApiResponse call() {
					// For example, an intent without the broadcast extra gives -1, so the request
					// is sent with a null broadcast id.
					return CategoryApi.fetchNewsletter(newsletterId, broadcastId >= 0 ? broadcastId : null);
				}

				@Override
				protected void onFailure() {
					if (NewsletterFragment.this.getActivity() != null) {
						// A readable error message is put into the fragment's state only when
						// handleApiErrors returns false.
						if (!NewsletterFragment.this.handleApiErrors(false, null, NewsletterFragment.this.createCallback("fetchNewsletter"), getResponse().error)) {
							NewsletterFragment.this.updateState(ErrorMessages.getMessage(NewsletterFragment.this.getActivity(), null, getResponse().error), false);
						}
					}
				}

				@Override
				protected void onSuccess() {
					// Caching before display means a later onCreateView takes the cached path.
					ContentCache.storeNewsletter((DsApiNewsletter) getResponse().result);
					showNewsletterFromCallback(NewsletterFragment.this, (DsApiNewsletter) getResponse().result);
					NewsletterFragment.this.updateState(null, false);
				}
			});
		}

		private void showNewsletter(final DsApiNewsletter newsletter) {
			WebFragment webFragment = WebFragment.newInstance(null, newsletter.content);
			// The tag "WebFragment" is the one handleUrl looks up for Home links. The commit
			// allows state loss because this also runs from a job callback.
			getFragmentManager().beginTransaction().add(R.id.fragment_helper_content, webFragment, "WebFragment").commitAllowingStateLoss();
			webFragment.setWebViewClient(new TimeoutWebViewClient() {
				UrlLinkHandler urlHandler = new UrlLinkHandler();

				@Override
				public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
					super.shouldOverrideUrlLoading(webView, webResourceRequest);
					// Every path returns true, so the web view never follows a link itself; the
					// handler or the custom tab does the work.
					if (webResourceRequest.getUrl() == null) return true;
					if (!urlHandler.handleUrl(webResourceRequest.getUrl().toString())) {
						CustomTabHelper.openUrl(webResourceRequest.getUrl().toString());
					}
					return true;
				}
			});

			// The view is recorded with broadcastId as it stands, which can be -1.
			AnalyticsDispatcher.INSTANCE.dispatchEvent(new BroadcastViewed(broadcastId, result -> NewsletterFragment.toVoid(result)));
		}

		private void loadPostAndRun(final String postId, final PostIdCallback callback) {
			// The retained progress dialog is dismissed on both the success and failure paths
			// below.
			GenericDialogFragment.showRetainedProgress(getHelperActivity(), getString(R.string.loading_msg), true);
			VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask(getContext()) {
				@Override
				public DsApiResponse call() {
					return CategoryApi.getPost(postId, 465, null);
				}

				private void onPostCreated(final PostIdCallback callback) {
					GenericDialogFragment.dismissDialog(NewsletterFragment.this.getFragmentManager());
					// The callback gets the fetched post's id and re-enters the matching
					// UrlLinkHandler method, which now finds the post in the cache.
					callback.onPostId(((DsApiPost) getResponse().result).postId);
				}

				@Override
				protected void onFailure() {
					GenericDialogFragment.dismissDialog(NewsletterFragment.this.getParentFragmentManager());
					// An alert appears only for a not-found error with at least one message. Any
					// other failure just closes the dialog.
					if (getResponse() != null && getResponse().error != null && getResponse().error.messages != null) {
						if (ApiErrorExtensions.isNotFound(getResponse().error) && getResponse().error.messages.size() > 0) {
							GenericDialogFragment.showSimpleAlert(NewsletterFragment.this.getHelperActivity(), NewsletterFragment.this.getString(R.string.content_not_found_error), false);
						}
					}
				}

				@Override
				protected void onSuccess() {
					// The post must be stored before the callback runs. Otherwise the re-entered
					// open method would miss the cache and load the post again.
					ContentCache.storePost((DsApiPost) getResponse().result);
					// View.post runs the dismissal and navigation on the UI thread.
					NewsletterFragment.this.getRootView().post(() -> onPostCreated(callback));
				}
			});
		}

		/**
		 * These static bridges let the inner handler and job classes reach the fragment's private
		 * methods.
		 */
		static void loadPostThenCallback(final NewsletterFragment fragment, final String postId, final PostIdCallback callback) {
			fragment.loadPostAndRun(postId, callback);
		}

		static void launchActivityFromCallback(final NewsletterFragment fragment, final ActivityNavigator.Destination destination, final BundleBuilder bundleBuilder) {
			fragment.launchActivityWithParams(destination, bundleBuilder);
		}

		static void showNewsletterFromCallback(final NewsletterFragment fragment, final DsApiNewsletter newsletter) {
			fragment.showNewsletter(newsletter);
		}

		interface PostIdCallback {
			void onPostId(String postId);
		}

		/**
		 * The link field holds the most recent parsed deep link. Open methods read it when they
		 * run, including after an async post load, so they use whatever link handleUrl parsed
		 * last.
		 */
		class UrlLinkHandler {
			ActivityLinkHandler linkHandler = ActivityLinkHandler.getInstance();
			DeepLink link;
			BundleBuilder builder = new BundleBuilder();

			/**
			 * If the post is not cached, it is loaded and this method is passed as the callback,
			 * then true is returned at once. The second pass finds the post and launches the
			 * link's destination.
			 */
			private boolean openPost(final String postId) {
				DsApiPost post = ContentCache.getPost(postId);
				if (post == null) {
					loadPostThenCallback(NewsletterFragment.this, postId, this::openPost);
					return true;
				}
				launchActivityFromCallback(NewsletterFragment.this, link.getDestination(), link.getBuilder());
				return true;
			}

			private boolean openLike(final String postId) {
				DsApiPost post = ContentCache.getPost(postId);
				if (post == null) {
					loadPostThenCallback(NewsletterFragment.this, postId, this::openLike);
					return true;
				}
				// The post's like permission decides between launching the link and showing a
				// dialog; discussion and share below follow the same pattern with their own flags.
				if (post.userLikeable) {
					launchActivityFromCallback(NewsletterFragment.this, link.getDestination(), link.getBuilder());
				} else {
					(new ThemedDialogBuilder(getContext())).setMessage(R.string.error_cannot_like_post)
							.setPositiveButton(R.string.ok, null).show();
				}
				return true;
			}

			private boolean openDiscussion(final String postId) {
				DsApiPost post = ContentCache.getPost(postId);
				if (post == null) {
					loadPostThenCallback(NewsletterFragment.this, postId, this::openDiscussion);
					return true;
				}
				if (post.userCommentable) {
					launchActivityFromCallback(NewsletterFragment.this, link.getDestination(), link.getBuilder());
				} else {
					(new ThemedDialogBuilder(getContext())).setMessage(R.string.error_cannot_comment_post)
							.setPositiveButton(R.string.ok, null).show();
				}
				return true;
			}

			private boolean openShare(final String postId) {
				DsApiPost post = ContentCache.getPost(postId);
				if (post == null) {
					loadPostThenCallback(NewsletterFragment.this, postId, this::openShare);
					return true;
				}
				if (post.userShareable) {
					launchActivityFromCallback(NewsletterFragment.this, link.getDestination(), link.getBuilder());
				} else {
					(new ThemedDialogBuilder(getContext())).setMessage(R.string.error_cannot_share_post)
							.setPositiveButton(R.string.ok, null).show();
				}
				return true;
			}

			/**
			 * Parsed deep links are handled first. Home links reload inside the web fragment,
			 * ViewPostFull links are routed by flags, and MyShares links go to share. For example,
			 * a ViewPostFull link with both DoLikePost and OpenShareDialog set goes only to
			 * openLike, since like is checked before discussion and share.
			 */
			public boolean handleUrl(final String rawUrl) {
				builder.clear();
				link = DeepLinkParser.parse(Uri.parse(rawUrl));
				if (link != null) {
					ActivityNavigator.Destination destination = link.getDestination();
					if (destination == ActivityNavigator.Destination.Home) {
						WebFragment webFragment = (WebFragment) helperActivity.getSupportFragmentManager().findFragmentByTag("WebFragment");
						if (webFragment != null) {
							webFragment.loadUrl(rawUrl);
							return true;
						} else {
							return false;
						}
					}
					// postId is null when the link has no PostId extra, and it is passed on
					// unchanged.
					String postId = (String) link.getExtra("com.garlevio.android.voicestorm.PostId", null);
					if (destination == ActivityNavigator.Destination.ViewPostFull) {
						if ((Boolean) link.getExtra("com.garlevio.android.voicestorm.DoLikePost", false)) {
							return openLike(postId);
						} else {
							if ((Boolean) link.getExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false)) {
								return openDiscussion(postId);
							} else {
								if ((Boolean) link.getExtra("com.garlevio.android.voicestorm.OpenShareDialog", false)) {
									return openShare(postId);
								}
								return openPost(postId);
							}
						}
					} else if (destination == ActivityNavigator.Destination.MyShares) {
						return openShare(postId);
					}
				} else {
					// A URL that is not a deep link can still match ActivityLinkHandler, which
					// supplies the destination and the bundle.
					if (linkHandler.matches(rawUrl)) {
						ActivityNavigator.Destination destination = linkHandler.getDestination();
						ActivityNavigator.navigate(getContext(), destination, linkHandler.getBundleBuilder().getBundle(), null);
						return true;
					}
				}
				// Returning false makes the web view client open the URL in a custom tab, as it
				// does for deep-link destinations not handled above.
				return false;
			}
		}
	}

	@Override
	protected int getTitleResId() {
		return -1;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// replace runs on every onCreate, including after recreation, so a new fragment takes the
		// container each time.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_helper_content, new NewsletterFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// If navigateUp reports it could not navigate, the activity is finished instead.
				if (!ActivityNavigator.navigateUp(this, getIntent())) {
					finish();
				}
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}

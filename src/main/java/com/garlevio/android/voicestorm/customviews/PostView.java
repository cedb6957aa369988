/*
 * Binds one post model (DsApiPost) into a card made of optional child views and routes taps on
 * those children back to a listener. onFinishInflate must run first: it looks up the children by
 * id, keeps their original layout params as templates, registers this view as their click listener
 * and creates the shared mediaState holder. bindPost then runs the per-section setters in a fixed
 * order, resolves the post's media into mediaState, and finally adjusts backgrounds and layout
 * from the visibilities those setters left behind. Clicks are dispatched by view id to
 * PostActionListener or to profile navigation, while reaction and translation events come back
 * through the callback interfaces, and a shown translation triggers a full rebind.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.analytics.AnalyticsDispatcher;
import app.api.ContentCache;
import app.api.FullscreenChromeClient;
import app.api.MediaResolver;
import app.api.PostHelper;
import app.extensions.PostExtensions;
import app.locale.DateFormatter;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import app.state.SurrogateSafeLengthFilter;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import app.analytics.SearchPostsCaughtException;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.PostMediaHolder;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiMatchRegion;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;
import com.garlevio.dscore.ui.components.DsTextView;

import textutil.TextSlices;

import java.util.List;
import java.util.Map;

/**
 * One instance is the click, long-click, reaction and translation listener for all of its own
 * child views, so every handler switches on the source view or forwards to the stored callbacks.
 */
public class PostView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, SocialReactionsView.ReactionClickListener,
		TranslateView.ActionListener {

	InputFilter[] descriptionFilters = new InputFilter[] { new SurrogateSafeLengthFilter(300) };     // Truncate the caption text to 300 characters
	InputFilter[] tweetFilters = new InputFilter[] { new SurrogateSafeLengthFilter(280) };           // Truncate the caption text to 280 characters
	/**
	 * Titles are capped at 80 characters. TextView applies its InputFilters inside setText, so
	 * these caps cut the displayed text and not only typed input.
	 */
	InputFilter[] titleFilters = new InputFilter[] { new SurrogateSafeLengthFilter(80) };
	/**
	 * An empty filter set, used to clear any cap a previous bind left on a recycled view before
	 * new text is set.
	 */
	InputFilter[] noFilters = new InputFilter[] {};

	@Nullable protected AuthorView authorView;
	protected TextView bylineView;
	protected CreatorView creatorView;
	protected ReactionCallback reactionCallback;
	protected LinearLayout titleContainer;
	@Nullable protected DiscussionHeaderView discussionHeaderView;
	protected TextView descriptionView;
	@Nullable protected DocumentsView documentsView;
	@Nullable public MediaView mediaView;
	@Nullable protected NoteView notesView;
	@Nullable protected QuickPollView quickPollView;
	@Nullable protected ImageQuickPollView imageQuickPollView;
	@Nullable protected ShareView shareView;
	@Nullable protected View headerView;
	@Nullable protected View bookmarkIcon;
	@Nullable protected ImageView pinIcon;
	@Nullable protected TextView liveStreamLabel;
	@Nullable protected DsTextView liveStreamIndicator;
	@Nullable protected DsButton liveStreamButton;
	protected TextView categoriesView;
	protected TextView permalinkView;
	protected TextView publishDateView;
	protected View statsContainer;
	protected TextView viewCountView;
	protected ImageButton lockButton;
	protected TextView sharePointsView;
	protected TextView socialProofView;
	protected TextView titleView;
	protected TextView secondaryTitleView;
	protected TextView subTitleView;
	protected LinearLayout scheduleContainer;
	protected DsTextView scheduleDateView;
	protected DsTextView scheduleTimeView;
	protected ViewGroup postContainer;
	/**
	 * Original params captured in onFinishInflate. Each layout update builds a fresh copy from
	 * this template, so rules added on one bind (such as BELOW headings) do not pile up on the
	 * next.
	 */
	private ViewGroup.LayoutParams postContainerParams;

	@Nullable private ViewGroup secondaryContainer;
	/**
	 * Template params for the secondary container. Single-question surveys get a copy placed below
	 * top_bar, and other posts get this original back.
	 */
	@Nullable private ViewGroup.LayoutParams secondaryContainerParams;
	@Nullable protected ViewGroup restrictedContainer;
	private ViewGroup sideContainer;
	/**
	 * Template for the share-points caption, passed to applyTextStyle on every bind.
	 */
	private RelativeLayout.LayoutParams sharePointsLayoutParams;
	private RelativeLayout.LayoutParams titleLayoutParams;
	/**
	 * Template for the media view. updateMediaLayout copies it and only then changes the top
	 * margin or the size.
	 */
	private ViewGroup.MarginLayoutParams mediaLayoutParams;
	private @Nullable SocialReactionsView reactionsView;
	private TranslateView translateView;
	@Nullable protected PostActionListener viewCallback;

	/**
	 * Resolved once in onFinishInflate from R.color.text_white. updateBackground uses it only for
	 * shareable-provider or live-stream posts.
	 */
	private int backgroundColor;
	/**
	 * One holder reused across binds. bindPost clears it, fills it and stores the bind width in
	 * it, which onTranslationShown reads back.
	 */
	public PostMediaHolder mediaState;

	/**
	 * Zero when the bound post had no creatorInfo. In that case a tap on the creator view falls
	 * back to onPostActionClick instead of opening a profile.
	 */
	private long creatorUserId;
	private @Nullable DsApiPost currentPost; // handed to the view callback on category clicks

	public PostView(Context context) {
		this(context, null);
	}

	/**
	 * Stores the callback that onReactionClick forwards to. It is a different overload from the
	 * ShareView listener setter below.
	 */
	public void setShareCallback(ReactionCallback a_callback) {
		reactionCallback = a_callback;
	}

	public PostView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Forwarded only when the layout contains a share view, and only after inflation has looked it
	 * up; otherwise the call does nothing.
	 */
	public void setShareCallback(ShareView.ShareListener a_listener) {
		if (shareView != null) {
			shareView.setCallback(a_listener);
		}
	}

	/**
	 * Shareable-provider and live-stream posts get the solid background color. All others have the
	 * background cleared, so a recycled view does not keep a previous post's fill.
	 */
	private void updateBackground(DsApiPost a_p) {
		if (PostHelper.isProviderShareable(a_p.provider) || a_p.isLiveStream) {
			postContainer.setBackgroundColor(backgroundColor);
		} else {
			postContainer.setBackground(null);
		}
	}

	/**
	 * Apply the caption styling and layout to the specified text view, depending on the attached media
	 * @param a_context Context for resource lookup
	 * @param a_text The text view that is styled; nothing happens when it is null
	 * @param a_contentParams Layout params the applied layout is based on
	 * @param a_contentVisible When set, the top margin is dropped
	 */
	public static void applyTextStyle(@NonNull Context a_context, @Nullable TextView a_text, LayoutParams a_contentParams,
		boolean a_contentVisible, boolean a_mediaAttached, boolean a_mediaFullWidth) {
		if (a_text == null) return;

		// Three styles: full-width media gets the caption_style drawable, media that is attached
		// but not full width gets caption colors on a solid background, and no media means no
		// background with the normal post text color.
		if (a_mediaFullWidth) {
			a_text.setBackgroundResource(R.drawable.caption_style);
			a_text.setTextColor(ContextCompat.getColor(a_context, R.color.post_text_color));
		} else if (a_mediaAttached) {
			a_text.setBackgroundColor(ContextCompat.getColor(a_context, R.color.caption_textview_color));
			a_text.setTextColor(ContextCompat.getColor(a_context, R.color.caption_text_color));
		} else {
			a_text.setBackground(null);
			a_text.setTextColor(ContextCompat.getColor(a_context, R.color.post_text_color));
		}

		// For full-width media the text is moved from ALIGN_BOTTOM to BELOW post_media with no top
		// margin. When content is visible it only loses its top margin, and otherwise it takes the
		// template as is. Each changed case works on a copy, so the template stays intact for
		// later binds.
		if (a_mediaFullWidth) {
			LayoutParams layoutParams = new LayoutParams(a_contentParams);
			ViewUtils2.copyLayoutParams(a_contentParams, layoutParams);
			layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.post_media);
			layoutParams.topMargin = 0;
			a_text.setLayoutParams(layoutParams);
		} else if (a_contentVisible) {
			LayoutParams layoutParams = new LayoutParams(a_contentParams);
			ViewUtils2.copyLayoutParams(a_contentParams, layoutParams);
			layoutParams.topMargin = 0;
			a_text.setLayoutParams(layoutParams);
		} else {
			a_text.setLayoutParams(a_contentParams);
		}
	}

	/**
	 * The top margin is dropped only when content is visible and the layout has neither a header
	 * nor a bookmark icon. Gallery posts (the caller passes hasGallery) take mediaState.maxHeight
	 * as height and fill the parent's width.
	 */
	private void updateMediaLayout(boolean a_contentVisible, boolean a_fullWidth) {
		if (mediaView == null) return;

		LayoutParams mediaParams = new LayoutParams(mediaLayoutParams);
		if (a_contentVisible && headerView == null && bookmarkIcon == null) {
			mediaParams.topMargin = 0;
		}

		if (a_fullWidth) {
			mediaParams.height = mediaState.maxHeight;
			mediaParams.width = LayoutParams.MATCH_PARENT;
		}

		mediaView.setLayoutParams(mediaParams);
	}

	private void updateContentLayout(boolean a_contentVisible, boolean a_fullWidth) {
		// Only layouts that have both a header and a bookmark icon are adjusted. With visible
		// content the post container is placed below the headings; otherwise it gets its original
		// params back.
		if (headerView == null || bookmarkIcon == null) return;

		if (a_contentVisible) {
			LayoutParams newParams = new LayoutParams(postContainerParams);
			newParams.addRule(RelativeLayout.BELOW, R.id.headings);
			postContainer.setLayoutParams(newParams);
		} else {
			postContainer.setLayoutParams(postContainerParams);
		}
	}

	/**
	 * In the empty state the title gets an end margin equal to the headings container's current
	 * width. Before the first layout pass getWidth() returns 0, so the margin is 0 on a view that
	 * has never been laid out.
	 */
	private void updateTitleLayout(boolean a_empty) {
		if (a_empty) {
			LayoutParams layoutParams = new LayoutParams(titleLayoutParams);
			layoutParams.setMarginEnd(titleContainer.getWidth());
			titleView.setLayoutParams(layoutParams);
		} else {
			titleView.setLayoutParams(titleLayoutParams);
		}
	}

	/**
	 * Runs near the end of bindPost, after the setters, so its choices override theirs. For
	 * example, setViewCount may have shown the view count, and this hides it again for a
	 * single-question survey. The non-survey branch leaves the view count alone because
	 * setViewCount sets it on every bind.
	 */
	private void updateVisibility(@NonNull DsApiPost a_post) {
		boolean isSingleQuestionSurvey = PostExtensions.isSingleQuestionSurvey(a_post);
		boolean hasImageSurveyOption = PostExtensions.hasImageSurveyOption(a_post);

		// Set visibility of post details
		if (isSingleQuestionSurvey) {
			if (postContainer != null) {
				postContainer.setVisibility(View.GONE);
			}
			if (sideContainer != null) {
				sideContainer.setVisibility(View.GONE);
			}
			if (secondaryContainer != null && secondaryContainerParams != null) {
				LayoutParams layoutParams = new LayoutParams(secondaryContainerParams);
				layoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);

				secondaryContainer.setLayoutParams(layoutParams);
			}
			if (viewCountView != null) {
				viewCountView.setVisibility(View.GONE);
			}
		} else {
			if (postContainer != null) {
				postContainer.setVisibility(View.VISIBLE);
			}
			if (sideContainer != null) {
				sideContainer.setVisibility(View.VISIBLE);
			}
			if (secondaryContainer != null && secondaryContainerParams != null) {
				secondaryContainer.setLayoutParams(secondaryContainerParams);
			}
		}

		if (imageQuickPollView != null) {
			if (hasImageSurveyOption) {
				imageQuickPollView.setVisibility(View.VISIBLE);
			} else {
				imageQuickPollView.setVisibility(View.GONE);
			}
		}

		// The text quick poll is untouched when the post has image survey options, because the
		// image poll view takes its place in that case.
		if (quickPollView != null && !hasImageSurveyOption) {
			if (isSingleQuestionSurvey) {
				quickPollView.setVisibility(View.VISIBLE);
			} else {
				quickPollView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Delegates to the link title helper. setTitleAndDescription uses this for the main title of
	 * Facebook and LinkedIn posts that carry links.
	 */
	public static String getPostText(@NonNull DsApiPost a_p) {

		return (PostHelper.getLinkTitle(a_p));

	}

	public static boolean hasLinks(DsApiPost a_p) {
		// A null link list counts as having no links, the same as an empty one.
		return a_p.links != null && a_p.links.size() > 0;
	}

	// Apply highlighting on text view for supplied match ranges
	private void highlightMatches(@Nullable TextView a_tv, @Nullable List<DsApiMatchRange> a_matches) {
		if (a_tv != null && a_matches != null && a_matches.size() > 0) {
			CharSequence postText = a_tv.getText();
			Spannable sp = new SpannableString(postText);
			// Only the ranges returned by PostHelper.highlightMatches for this text are painted,
			// not necessarily the raw input list.
			List<DsApiMatchRange> highlightedRanges = (List<DsApiMatchRange>) PostHelper.highlightMatches(postText, a_matches);

			for (DsApiMatchRange mr : highlightedRanges) {
				int highlightStart = mr.start;
				int highlightEnd = mr.start + mr.length;
				// setSpan throws when a range runs past the text. For example, a title cut to 80
				// characters with a match at start 78 and length 5 ends at 83. The failure is
				// reported through analytics with the text, its length and the range, and the
				// remaining ranges are still painted.
				try {
					sp.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.search_highlight_color)), highlightStart, highlightEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IndexOutOfBoundsException e) {

					AnalyticsDispatcher.INSTANCE.dispatchEvent(
						new SearchPostsCaughtException(postText.toString(), postText.length(), mr.start, mr.length));
				}
			}

			a_tv.setText(sp);
		}
	}


	/**
	 * Content counts as visible only when none of these are showing: a restricted child other than
	 * the restricted icon, the author view, or the secondary title. It reads visibilities the
	 * setters already applied, so it must run after them.
	 */
	private boolean isContentVisible() {
		return !((restrictedContainer != null && ViewUtils2.hasVisibleChildExcept(restrictedContainer, R.id.post_restricted_icon))
			|| (authorView != null && authorView.getVisibility() == VISIBLE)
				|| (secondaryTitleView != null && secondaryTitleView.getVisibility() == VISIBLE));
	}

	/**
	 * Stricter than isContentVisible. Any visible restricted child, including the icon, and a
	 * visible media view also end the empty state.
	 */
	private boolean isEmptyState() {
		return !(
			(restrictedContainer != null && ViewUtils2.hasVisibleChildren(restrictedContainer))
				|| (authorView != null && authorView.getVisibility() == VISIBLE)
				|| (secondaryTitleView != null && secondaryTitleView.getVisibility() == VISIBLE)
				|| (mediaView != null && mediaView.getVisibility() == VISIBLE)
			);
	}

	/**
	 * Shown only when requested, when the post is not displayed in app, and when cleanPermaLink is
	 * non-empty. The view shows the formatted URL and keeps the raw link in its tag.
	 */
	private void setPermalink(@NonNull DsApiPost a_p, boolean a_includeViewCount) {
		if (permalinkView != null) {
			if ((a_includeViewCount) && a_p.getDisplayMode() != DsApiEnums.DisplayModeEnum.DisplayInApp && !TextUtils.isEmpty(a_p.cleanPermaLink)) {
				permalinkView.setVisibility(View.VISIBLE);
				permalinkView.setText(ViewUtils.formatDisplayUrl(a_p.cleanPermaLink));
				permalinkView.setTag(a_p.cleanPermaLink);
			} else {
				permalinkView.setVisibility(View.GONE);
			}
		}
	}

	private void setAuthorView(DsApiPost a_post) {
		if (authorView != null) {
			authorView.bindPost(a_post);
		}
	}

	private void setByline(@NonNull DsApiPost a_post) {
		if (bylineView != null) {
			// Hide the byline when its type is hidden, for social posts or when the author name is missing
			if (a_post.getPostBylineType() != DsApiEnums.ArticleBylineTypeEnum.Hidden
				&& !a_post.isSocialPost
				&& a_post.author != null && !TextUtils.isEmpty(a_post.author.author)) {
				// The author name is cut to 35 characters before it is inserted into the
				// R.string.author format.
				ViewUtils2.setTextOrHide(bylineView, getResources().getString(R.string.author, truncate(a_post.author.author, 35)));
			} else {
				bylineView.setVisibility(GONE);
			}
		}
	}

	/**
	 * One category shows up to 35 characters. Two show each name cut to 20, joined by ", ". Three
	 * or more show the first name cut to 35 plus a count of the rest, for example "News, +2" for
	 * three categories. Tapping the view goes to onPostContentClick with currentPost.
	 */
	private void setCategories(@NonNull DsApiPost a_post) {
		if (categoriesView != null) {
			if (a_post.categories == null || a_post.categories.size() == 0) {
				categoriesView.setVisibility(View.GONE);
			} else {
				String displayText = a_post.categories.get(0).name;
				if (a_post.categories.size() == 1) {
					displayText = truncate(displayText, 35);
				} else if (a_post.categories.size() == 2) {
					displayText = truncate(displayText, 20);
					displayText += ", " + truncate(a_post.categories.get(1).name, 20);
				} else {
					displayText = truncate(displayText, 35) + ", +" + (a_post.categories.size() - 1);
				}

				categoriesView.setVisibility(View.VISIBLE);
				categoriesView.setText(displayText);
				categoriesView.setOnClickListener(PostView.this);
			}
		}
	}

	private void setCreatorView(@NonNull DsApiPost a_post) {
		if (creatorView != null) {
			// The creator date is cleared on every bind, so a recycled view never shows an earlier
			// post's date.
			creatorView.setDate(null);
			if (a_post.creatorInfo != null) {
				creatorView.setUserOverview(a_post.creatorInfo);
				creatorView.setVisibility(VISIBLE);
			} else {
				creatorView.setVisibility(View.GONE);
			}
		}
	}

	private void setDocumentsView(@NonNull DsApiPost a_post) {
		if (documentsView != null) {
			// We increase the number of documents that can be shown in the post if the post is displayed 'OpenExternally'
			if (a_post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally) {
				// When the documents list is null, the limit falls back to the default of 2.
				documentsView.setMaxDocumentsToShow(a_post.documents != null ? a_post.documents.size() : 2);
			} else {
				documentsView.setMaxDocumentsToShow(2);
			}
			documentsView.setDocuments(a_post.documents);
		}
	}

	private void setImageQuickPollView(@NonNull DsApiPost a_post) {
		if (imageQuickPollView != null) {
			if (PostExtensions.hasImageSurveyOption(a_post)) {
				imageQuickPollView.setOnClickListener(this);
				imageQuickPollView.setVisibility(View.VISIBLE);
				imageQuickPollView.bindPost(a_post);
			} else {
				imageQuickPollView.setVisibility(View.GONE);
			}
		}
	}

	private void setLockIcon(DsApiPost a_p) {
		if (lockButton != null) {
			// The lock is shown only for posts that are neither sharable nor social.
			if (a_p.sharable || ((a_p.isSocialPost))) {
				lockButton.setVisibility(View.GONE);
			} else {
				lockButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setPermalinkAndViewCount(DsApiPost post) {
		// Always requested with true, and the stats container is always made visible. The
		// individual permalink and view-count views still hide themselves by their own rules.
		setPermalink(post, true);
		setViewCount(post, true);
		if (statsContainer != null) {
			statsContainer.setVisibility(View.VISIBLE);
		}
	}

	private void setPin(DsApiPost post) {
		if (pinIcon != null) {
			pinIcon.setVisibility(post.pinned ? View.VISIBLE : View.GONE);
		}
	}

	private void setPublishDate(DsApiPost a_post) {
		if (publishDateView != null) {
			// Requires startDate to be set, since getTime() is called on it directly.
			publishDateView.setText(DateFormatter.formatPublishDate(getContext(), a_post.startDate.getTime()));
		}
	}

	private void setQuickPollView(DsApiPost a_post) {
		if (quickPollView != null) {
			if (PostExtensions.isSingleQuestionSurvey(a_post)
				&& ! PostExtensions.hasImageSurveyOption(a_post)) {
				quickPollView.setOnClickListener(this);
				quickPollView.setVisibility(View.VISIBLE);
				quickPollView.bind(a_post);
			} else {
				quickPollView.setVisibility(View.GONE);
			}

		}
	}

	private void setScheduledDate(DsApiPost post) {
		// Nothing is changed unless both schedule text views exist.
		if (scheduleDateView == null || scheduleTimeView == null) return;

		if (post == null || post.eventStartDate == null) {
			scheduleContainer.setVisibility(GONE);
		} else {

			// The formatted schedule string is split on spaces. The first token becomes the date
			// and the second the time, so the format must yield at least two space-separated
			// tokens.
			String[] dateAndTime = DateFormatter.Schedule.formatDateTime(post.eventStartDate).split(" ");
			ViewUtils2.setTextOrHide(scheduleDateView, dateAndTime[0]);
			// The date is tinted with the app's accent color on every bind.
			scheduleDateView.setTextColor(VoiceStormApp.instance.getAccentColor().intValue());
			ViewUtils2.setTextOrHide(scheduleTimeView, dateAndTime[1]);

			scheduleContainer.setVisibility(VISIBLE);
		}
	}

	private void setShareInfo(DsApiPost a_p) {
		// One permission check gates both the social-proof count and the share points.
		boolean
			allowSocialInfo = PostHelper.isShareActionAllowed(a_p);

		setSocialProof(a_p, allowSocialInfo);
		setSharePoints(a_p, allowSocialInfo);
	}

	private void setSubTitle(DsApiPost a_post) {
		if (subTitleView != null) {
			// An empty tagline also removes the click listener, so a hidden subtitle cannot fire
			// onPostActionClick.
			if (TextUtils.isEmpty(a_post.tagLine)) {
				subTitleView.setText(null);
				subTitleView.setOnClickListener(null);
				subTitleView.setVisibility(View.GONE);
			} else {
				subTitleView.setVisibility(View.VISIBLE);
				subTitleView.setText(a_post.tagLine);
				subTitleView.setOnClickListener(PostView.this);
			}
		}
	}

	private void setTitleAndDescription(DsApiPost a_post) {
		// All three text views are first reset to no filters and null text. This stops an earlier
		// cap from cutting the new text and stops a recycled view from keeping text that the
		// switch below does not overwrite.
		setFilteredText(titleView, noFilters, null);
		setFilteredText(secondaryTitleView, noFilters, null);
		setFilteredText(descriptionView, noFilters, null);

		DsApiEnums.ChannelTypeEnum provider;
		// The provider alias is resolved to an enum name. Unknown names become None, which matches
		// no case, so a shareable post from such a provider leaves its title and description empty
		// and therefore hidden.
		try {
			provider = DsApiEnums.ChannelTypeEnum.valueOf(PostHelper.resolveProviderAlias(a_post.provider));
		} catch (IllegalArgumentException e) {
			provider = DsApiEnums.ChannelTypeEnum.None;
		}

		String strippedTitle = PostHelper.getPostTitle(a_post);
		String strippedDescription = PostHelper.getPostDescription(a_post);

		if (PostHelper.isProviderShareable(a_post.provider)) {
			if (hasLinks(a_post)) {
				switch (provider) {
					case Twitter:
						DsApiPostLinkInfo linkInfo = a_post.links.get(0);
						String title;
						// For example, a title "Read this" and a link URL not already in it give
						// "Read this " followed by the URL, capped at 280 characters.
						if (strippedTitle.contains(linkInfo.url)) {
							title = strippedTitle;
						} else {
							title = strippedTitle + " " + linkInfo.url;
						}
						setFilteredText(titleView, tweetFilters, title);
						break;
					case Instagram:
						setFilteredText(titleView, tweetFilters, strippedTitle);
						break;
					case Facebook:
					case LinkedIn:
						// With a secondary title view, the stripped title goes there with the 280
						// cap and the main title shows the link title capped at 80. The fallback
						// passes null filters, so the main title keeps the empty filter set from
						// the reset above.
						if (secondaryTitleView != null) {
							secondaryTitleView.setFilters(tweetFilters);
							secondaryTitleView.setText(strippedTitle);
							setFilteredText(titleView, titleFilters, getPostText(a_post));
						} else {
							// Fall back to the title when there is no secondary title view
							setFilteredText(titleView, null, strippedTitle);
						}
						break;
				}
			} else {
				// Without links, most social providers get only a title capped at 280. YouTube
				// also gets a description, with caps of 80 and 300.
				switch (provider) {
					case Twitter:
						setFilteredText(titleView, tweetFilters, strippedTitle);
						break;
					case Facebook:
					case Instagram:
					case InstagramBusiness:
					case LinkedIn:
						setFilteredText(titleView, tweetFilters, strippedTitle);
						break;
					case YouTube:
						 setFilteredText(titleView, titleFilters, strippedTitle);
						 setFilteredText(descriptionView, descriptionFilters, strippedDescription);
						break;
				}
			}
		} else { // Not Shareable
			setFilteredText(titleView, titleFilters, strippedTitle);
			if (descriptionView != null) {
				setFilteredText(descriptionView, descriptionFilters, strippedDescription);
			}
		}
		// Visibility is decided after the text is set, from the filtered text itself. Each of the
		// three views gets this as its click listener, and their taps all end in
		// onPostActionClick.
		if (titleView != null) {
			int visibility;

			// Show the title view if it has text, except for social posts whose title matches the description
			if (TextUtils.isEmpty(titleView.getText()) || (a_post.isSocialPost && ViewUtils.sameText(titleView.getText(), descriptionView != null ? descriptionView.getText() : null))) {
				visibility = View.GONE;
			} else {
				visibility = View.VISIBLE;
			}
			titleView.setVisibility(visibility);
			titleView.setOnClickListener(this);
		}
		if (secondaryTitleView != null) {
			secondaryTitleView.setVisibility(TextUtils.isEmpty(secondaryTitleView.getText()) ? View.GONE : View.VISIBLE);
			secondaryTitleView.setOnClickListener(this);
		}
		if (descriptionView != null) {
			descriptionView.setVisibility(TextUtils.isEmpty(descriptionView.getText()) ? View.GONE : View.VISIBLE);
			descriptionView.setOnClickListener(this);
		}
	}

	private void setSharePoints(DsApiPost a_post, boolean a_allowSharePoints) {
		// Share-points text exists only when sharing is allowed and the count is positive;
		// otherwise null is passed to setTextOrHide. bindPost later sets this view's visibility
		// again.
		CharSequence sharePointTxt = (a_allowSharePoints && (a_post.sharePoints > 0))
			?
			getContext().getString(R.string.share_points, a_post.sharePoints) : null;

		ViewUtils2.setTextOrHide(sharePointsView, sharePointTxt);
	}

	/**
	 * A null view is ignored. Null filters keep whatever filters the view already has. Filters are
	 * set before the text because setText applies them.
	 */
	private static void setFilteredText(TextView a_tv, @Nullable InputFilter[] a_filters, CharSequence a_text) {
		if (a_tv != null) {
			if (a_filters != null) {
				a_tv.setFilters(a_filters);
			}
			a_tv.setText(a_text);
		}
	}

	private void setSocialProof(DsApiPost a_post, boolean a_enableSocialProof) {
		if (socialProofView != null) {
			if (a_enableSocialProof) {
				// When allowed, PostHelper fills in the share count and decides how the view is
				// shown.
				PostHelper.showShareCount(getContext(), socialProofView, a_post);
			} else {
				socialProofView.setVisibility(View.GONE);
			}
		}
	}

	private void setViewCount(@NonNull DsApiPost a_p, boolean a_includeViewCount) {
		if (viewCountView != null) {
			// Requires statistics to be non-null. The count cast to int picks the plural form,
			// while ViewUtils.formatCount builds the number shown. For example, a count of 1
			// selects the singular form.
			if ((a_includeViewCount) && a_p.statistics.viewedCount > 0) {
				viewCountView.setVisibility(View.VISIBLE);

				Resources res = getContext().getResources();
				String s = "" + res.getQuantityString(R.plurals.view_count, (int) a_p.statistics.viewedCount, ViewUtils.formatCount((a_p.statistics.viewedCount)));
				viewCountView.setText(s);
			} else {
				viewCountView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Text longer than the limit is cut with TextSlices.slice; shorter or equal text comes back
	 * unchanged. The input must not be null.
	 */
	private String truncate(String a_text, int a_maxLength) {
		if (a_text.length() > a_maxLength) {
			return (TextSlices.slice(a_text, 0, a_maxLength)).toString();
		}
		return a_text;
	}

	/**
	 * Rebinds the whole view with the width saved by the previous bindPost, so a bind must already
	 * have happened.
	 */
	@Override public void onTranslationShown(DsApiPost a_post) {
		bindPost(a_post, mediaState.width);
	}

	@Override public void onReactionClick(SocialReactionsView a_view, DsApiEnums.ProviderReactionTypeEnum a_reaction) {
		// The reaction is forwarded with this PostView as the source, not the reactions view.
		if (reactionCallback != null) {
			reactionCallback.onReactionSelected(this, a_reaction);
		}
	}

	/**
	 * Gallery page clicks are forwarded to the media view; without one this does nothing.
	 */
	public void setMediaEventListener(ImagePagerAdapter.OnPageClickListener a_listener) {
		if (mediaView != null) {
			mediaView.setGalleryListener(a_listener);
		}
	}

	public void setVideoPlayerListener(VideoPlayerView.PlaybackListener a_listener) {
		if (mediaView != null) {
			mediaView.setVideoListener(a_listener);
		}
	}

	public DiscussionHeaderView getDicussionHeaderView() {
		return discussionHeaderView;
	}

	/**
	 * The setters run first because the layout steps at the end read the visibilities they set.
	 * The return value is the image chosen for the media slot, or null.
	 */
	@Nullable public DsApiImageInfo bindPost(@NonNull DsApiPost a_post, int a_width) {
		currentPost = a_post;
		setTitleAndDescription(a_post);
		setScheduledDate(a_post);
		setLiveStreamState(a_post);
		setSubTitle(a_post);
		setByline(a_post);
		setCreatorView(a_post);
		setPin(a_post);
		setNotes(a_post);
		setAuthorView(a_post);
		setDocumentsView(a_post);
		setPermalinkAndViewCount(a_post);
		setCategories(a_post);
		setPublishDate(a_post);
		setLockIcon(a_post);
		setShareInfo(a_post);
		setReactions(a_post);
		setDiscussionHeaderView(a_post);
		setShareView(a_post);
		setImageQuickPollView(a_post);
		setQuickPollView(a_post);
		setBookmarkTint(a_post);
		updateVisibility(a_post);

		if (translateView != null) {
			translateView.bind(a_post, this);
		}

		// Zero marks a post without creator info, which onClick checks.
		creatorUserId = a_post.creatorInfo != null ? a_post.creatorInfo.userId : 0;

		// The holder is shared across binds, so it is cleared before the new post's media is
		// resolved into it.
		mediaState.clear();
		if (MediaResolver.resolveMedia(a_post, a_width, mediaState)) {
			// When the resolver filled in playable media, the post image is tried first. A post
			// with only playable media gets image info built from the media instead.
			mediaState.image = DsApiUtilities.getPostImage(a_post, a_width);
			if ((mediaState.image == null) && MediaResolver.MediaTypeChecker.hasPlayableMedia(a_post)) {
				mediaState.image = new DsApiImageInfo();
				// The media MIME type is always copied. The URL is copied except for an HLS
				// playlist ("application/x-mpegURL"), which leaves that image entry without a URL.
				if (! "application/x-mpegURL".equalsIgnoreCase (mediaState.image.mimeType = mediaState.media.mimeType)) {
					mediaState.image.url = mediaState.media.url;
				}
			}
			// A media width above zero overrides the image's width and height with the media
			// dimensions.
			if ((mediaState.image != null) && (mediaState.media.width > 0)) {
				mediaState.image.width = mediaState.media.width;
				mediaState.image.height = mediaState.media.height;
			}
		} else if (PostHelper.hasMultipleGalleryImages(a_post)) {
			// Gallery images are limited to half the screen height, for example 960 pixels on a
			// 1920-pixel-tall display. The single image and media are cleared so only the gallery
			// is shown.
			mediaState.gallery = DsApiUtilities.getGalleryImages(a_post.imageGallery, a_width, getResources().getDisplayMetrics().heightPixels / 2);
			mediaState.image = null;
			mediaState.media = null;
		} else {
			mediaState.image = DsApiUtilities.getPostImage(a_post, a_width);
			mediaState.media = null;
		}
		// Saved for onTranslationShown, which rebinds with this width.
		mediaState.width = a_width;

		if (mediaView != null) {
			mediaView.bindMediaInfo(mediaState);
			mediaView.setOnClickListener(this);
		}

		updateBackground(a_post);

		boolean isContentVisible = isContentVisible();
		boolean isVideo = a_post.getPostType() == DsApiEnums.ArticleTypeEnum.Video;
		// Caption styling treats both video and gallery posts as full width. The later layout
		// steps use only isVideo for the content and only the gallery flag for the media size.
		boolean fullWidth = isVideo || mediaState.hasGallery();
		applyTextStyle(getContext(), sharePointsView, sharePointsLayoutParams, isContentVisible, mediaState.hasAnyMedia(), fullWidth);
		if (sharePointsView != null) {
			// Overrides the visibility setSharePoints produced: posts with points use PostHelper's
			// share-button visibility, and the rest are hidden.
			sharePointsView.setVisibility(a_post.sharePoints > 0 ? PostHelper.getShareButtonVisibility(a_post,false) : GONE);
		}
		updateContentLayout(isContentVisible, isVideo);
		updateMediaLayout(isContentVisible, mediaState.hasGallery());
		// Runs last, once the media visibility for this post has been set, because isEmptyState
		// counts a visible media view.
		updateTitleLayout(isEmptyState());
		return mediaState.image;
	}

	public boolean isVideoPlaying() {
		return (mediaView != null && mediaView.isVideoPlaying());
	}

	@Override
	public void onClick(@NonNull View v) {

		int id = v.getId();

		switch (id) {
			case R.id.topicSelected:
				if (viewCallback != null) {
					viewCallback.onPostContentClick(PostView.this, currentPost);
				}
				break;
			case R.id.post_creator:
				if (creatorUserId != 0) {
					ActivityNavigator.openUserProfile(getContext(), creatorUserId);
				} else if (viewCallback != null) {
					viewCallback.onPostActionClick(PostView.this);
				}
				break;
			case R.id.media:
				if (viewCallback != null) {
					viewCallback.onPostActionClick(PostView.this);
				}
				break;
			case R.id.post_container:
			case R.id.postDate:
			case R.id.permalink:
			case R.id.descriptiveText:
				if (viewCallback != null) {
					viewCallback.onPostActionClick(PostView.this);
				}
				break;
			case R.id.notificationIndicator:
				break;
			default:
				if (viewCallback != null) {
					viewCallback.onPostActionClick(PostView.this);
				}
		}
	}

	@Override protected void onDisplayHint(int a_hint) {
		super.onDisplayHint(a_hint);
	}

	/**
	 * postContainer and titleView are dereferenced here, so the layout must contain them; every
	 * other child may be absent. Layout params are captured before any bind changes them.
	 */
	@Override protected void onFinishInflate() {
		super.onFinishInflate();

		headerView = findViewById(R.id.post_header);
		bookmarkIcon = findViewById(R.id.post_bookmark);

		postContainer = findViewById(R.id.post_container);
		postContainer.setOnClickListener(this);
		titleContainer = findViewById(R.id.headings);

		sideContainer = findViewById(R.id.side_container);

		pinIcon = findViewById(R.id.post_pin);

		creatorView = findViewById(R.id.post_creator);
		if (creatorView != null) {
			creatorView.setOnClickListener(this);
		}
		restrictedContainer = findViewById(R.id.post_restricted_container);
		postContainerParams = postContainer.getLayoutParams();
		secondaryContainer = findViewById(R.id.secondary_container);
		if (secondaryContainer != null) {
			secondaryContainerParams = secondaryContainer.getLayoutParams();
		}

		titleView = findViewById(R.id.title_label);
		secondaryTitleView = findViewById(R.id.secondary_title);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		if (secondaryTitleView != null) {
			secondaryTitleView.setEllipsize(TextUtils.TruncateAt.END);
		}
		titleLayoutParams = (LayoutParams) titleView.getLayoutParams();
		subTitleView = findViewById(R.id.post_subtitle);
		bylineView = findViewById(R.id.byLine);
		descriptionView = findViewById(R.id.caption);

		mediaView = findViewById(R.id.post_media);
		if (mediaView != null) {
			mediaView.setOnClickListener(this);
			mediaView.setOnLongClickListener(this);
			mediaLayoutParams = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();
		}

		notesView = findViewById(R.id.notesView);
		authorView = findViewById(R.id.post_author);
		scheduleContainer = findViewById(R.id.scheduleContainer);
		scheduleDateView = findViewById(R.id.scheduledDate);
		scheduleTimeView = findViewById(R.id.scheduledTime);
		liveStreamIndicator = findViewById(R.id.live_stream_state);
		liveStreamButton = findViewById(R.id.live_stream_button);
		quickPollView = findViewById(R.id.quick_poll_view);
		imageQuickPollView = findViewById(R.id.image_quick_poll_view);
		documentsView = findViewById(R.id.documents_view);

		permalinkView = findViewById(R.id.permalink);
		if (permalinkView != null) {
			permalinkView.setTextColor(ViewUtils2.getThemeColor(PostView.this).intValue());
			permalinkView.setOnClickListener(this);
		}
		categoriesView = findViewById(R.id.topicSelected);

		viewCountView = findViewById(R.id.viewCount);
		statsContainer = findViewById(R.id.viewCountContainer);
		publishDateView = findViewById(R.id.postDate);
		if (publishDateView != null) {
			publishDateView.setOnClickListener(this);
		}
		sharePointsView = findViewById(R.id.sharePointsDisplay);
		if (sharePointsView != null) {
			sharePointsLayoutParams = ((LayoutParams) sharePointsView.getLayoutParams());
		}
		liveStreamLabel = findViewById(R.id.streamTimeLabel);
		socialProofView = findViewById(R.id.socialProof);
		lockButton = findViewById(R.id.lockIndicator);
		if (lockButton != null) {
			lockButton.setOnClickListener(this);
		}
		reactionsView = findViewById(R.id.reactions_view);
		discussionHeaderView = findViewById(R.id.channel_discussion_summary_container);

		shareView = findViewById(R.id.share_view);

		backgroundColor = ContextCompat.getColor(getContext(), R.color.text_white);

		// Created here, so bindPost can only be called after inflation.
		mediaState = new PostMediaHolder(null, null, null);

		translateView = findViewById(R.id.translate_view);
	}

	/**
	 * A long press on the media toggles the share-points view, but only when it has text, and the
	 * press is consumed. Other views return false so they keep their default handling.
	 */
	@Override public boolean onLongClick(@NonNull View v) {
		switch (v.getId()) {
			case R.id.post_media: {
				if (sharePointsView != null) {
					if (!TextUtils.isEmpty(sharePointsView.getText())) {
						sharePointsView.setVisibility(sharePointsView.getVisibility() == VISIBLE ? GONE : VISIBLE);
					}
				}
				return true;
			}
			default:
				return false;
		}
	}

	/**
	 * Reads cached match regions for the post id and paints them on the current text, so it must
	 * run after bindPost. Title matches go to the secondary title for posts with links that are
	 * not from Twitter, the same case in which setTitleAndDescription puts the stripped title
	 * there.
	 */
	public void highlightSearchMatches(@NonNull DsApiPost a_p) {
		Map<String, DsApiMatchRegion> highlightRegions = ContentCache.getPostSharedInfo(a_p.postId);

		if (highlightRegions != null) {
			if (highlightRegions.containsKey(DsApiEnums.MatchTypeEnum.PostTitle.toString())) {
				if (hasLinks(a_p) && !ChannelTypeHelper.isTwitter(a_p.provider)) {
					highlightMatches(secondaryTitleView, highlightRegions.get(DsApiEnums.MatchTypeEnum.PostTitle.toString()).ranges);
				} else {
					highlightMatches(titleView, highlightRegions.get(DsApiEnums.MatchTypeEnum.PostTitle.toString()).ranges);
				}
			}
			if (highlightRegions.containsKey(DsApiEnums.MatchTypeEnum.PostDescription.toString())) {
				highlightMatches(descriptionView, highlightRegions.get(DsApiEnums.MatchTypeEnum.PostDescription.toString()).ranges);
			}
		}
	}

	/**
	 * Asks the media view to reset its state; does nothing without a media view.
	 */
	public void releaseMedia() {
		if (mediaView != null) {
			mediaView.resetView();
		}
	}

	public void setAdapterPosition(int a_position) {
		adapterPosition = a_position;
	}

	/**
	 * Sets the same position on the discussion header view, which is dereferenced without a check
	 * here.
	 */
	public void setAdapterPositionToThisAndChildViews(int a_position) {
		setAdapterPosition(a_position);
		discussionHeaderView.setAdapterPosition(a_position);
	}

	public void setBookmarkTint(DsApiPost a_p) {
		// Bookmarked posts are tinted with the app accent color, others with the stub text color.
		// The bookmark view is treated as an ImageView.
		int color = a_p.isBookmarkedByUser ? VoiceStormApp.instance.getAccentColor().intValue() : ContextCompat.getColor(getContext(), R.color.stub_text_color);

		if (bookmarkIcon != null) {
			((ImageView)bookmarkIcon).setColorFilter(color);
		}
	}

	public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener a_listener) {
		if (mediaView != null) {
			mediaView.setCaptionsChangeListener(a_listener);
		}
	}

	public void setDiscussionCallback(DiscussionHeaderView.ActionListener a_callback) {
		if (discussionHeaderView != null) {
			discussionHeaderView.setCallback(a_callback);
		}
	}

	public void setDiscussionHeaderView(@NonNull DsApiPost a_p) {
		if (discussionHeaderView != null) {
			discussionHeaderView.bind(a_p);
		}
	}

	public void setDocumentEventListener(DocumentsView.DocumentEventListener a_listener) {
		if (documentsView != null) {
			documentsView.setEventListener(a_listener);
		}
	}

	public void setFullScreenListener(FullscreenChromeClient.FullscreenListener a_listener) {
		if (mediaView != null) {
			mediaView.setFullScreenListener(a_listener);
		}
	}

	public void setLiveStreamState(DsApiPost a_post) {
		// The button label is always set first, and its visibility is then forced from the
		// live-stream state: visible only while the stream is Running.
		ViewUtils2.setTextOrHide(liveStreamLabel, PostHelper.getLiveStreamTimeText(getContext(), a_post));
		ViewUtils2.setTextOrHide(liveStreamIndicator, PostHelper.getLiveStreamStatusText(getContext(), a_post));
		if (liveStreamIndicator != null) {
			liveStreamIndicator.setBackgroundColor(PostHelper.getLiveStreamColor(getContext(), a_post));
		}
		ViewUtils2.setTextOrHide(liveStreamButton, getContext().getString(R.string.live_stream_launch_modal));
		if (liveStreamButton != null) {
			liveStreamButton.setVisibility(a_post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ?
										   VISIBLE : GONE);
		}
	}

	protected void setNotes(DsApiPost a_post) {
		if (notesView != null) {
			// Creator comments that are empty or missing hide the notes view.
			if (!TextUtils.isEmpty(a_post.creatorComments)) {
				notesView.setNotes(a_post.creatorComments);
				notesView.setVisibility(View.VISIBLE);
			} else {
				notesView.setVisibility(View.GONE);
			}
		}
	}

	public void setOnItemPollOptionImageClickListener(PollOptionGroupView.OnPollOptionImageClickListener a_listener) {
		if (imageQuickPollView != null) {
			imageQuickPollView.setOnItemPollOptionImageClickLister(a_listener);
		}
	}

	public void setQuickPollCallback(@Nullable QuickPollView.AnswerListener a_listener) {
		if (quickPollView != null) {
			quickPollView.setListener(a_listener);
		}
	}

	public void setQuickPollResults(@NonNull DsApiPost a_p) {
		// Posts without image options rebind the text quick poll with the new results; posts with
		// image options only refresh the image poll view.
		if (quickPollView != null && ! PostExtensions.hasImageSurveyOption(a_p)) {
			quickPollView.bind(a_p);
		} else if (imageQuickPollView != null && PostExtensions.hasImageSurveyOption(a_p)) {
			imageQuickPollView.refresh();
		}
	}

	public void setReactions(@NonNull DsApiPost a_p) {
		if (reactionsView != null) {
			// This view registers itself as the reaction listener on every bind, and
			// onReactionClick forwards to reactionCallback.
			reactionsView.setPost(a_p);
			reactionsView.setOnClickReactionListener(this);
		}
	}

	public void setShareView(@NonNull DsApiPost a_p) {
		if (shareView != null) {
			shareView.bind(a_p);
		}
	}

	/**
	 * The discussion header view gets the tag without a null check, unlike the share and documents
	 * views.
	 */
	public void setTagToThisAndChildViews(Object a_tag) {
		setTag(a_tag);
		discussionHeaderView.setTag(a_tag);
		if (shareView != null) {
			shareView.setTag(a_tag);
		}
		if (documentsView != null) {
			documentsView.setTag(a_tag);
		}
	}

	public void setViewCallback(@Nullable PostActionListener a_callback) {
		// setOnClickListener(null) does not reset clickability, so the container is also made
		// non-clickable when the callback is removed.
		viewCallback = a_callback;
		if (viewCallback != null) {
			postContainer.setOnClickListener(this);
		} else {
			postContainer.setOnClickListener(null);
			postContainer.setClickable(false);
		}
	}
	/**
	 * onPostContentClick receives the bound post from category taps, and onPostActionClick
	 * receives most other taps on the card.
	 */
	public interface PostActionListener {
		void onPostContentClick(@NonNull PostView a_pv, @NonNull DsApiPost a_p);
		void onLinkClick(@NonNull String a_uri);


		void onPostActionClick(@NonNull PostView a_pv);
	}

	/**
	 * Receives the card itself as the view, along with the reaction picked in the reactions view.
	 */
	public interface ReactionCallback {
		void onReactionSelected(View a_view, DsApiEnums.ProviderReactionTypeEnum a_reaction);
	}

	int adapterPosition = 0;  // Position of the post in its container, usually an adapter or rvAdapter.
}

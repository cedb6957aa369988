/*
 * Builds a scrolling page from a map of card modules, inflating one view per module into the
 * container found by onFinishInflate, so that lookup must run before renderModules. Adaptive cards
 * go through CardRenderer with this view as the RenderContext, so their actions come back to
 * onAction. Submit actions go to the shared view model. Custom actions run a script as a
 * background job and post the result to the main thread. There the returned cards replace the card
 * that triggered the action, or cards are fetched again by the view's tag. Carousel, document and
 * top-post listeners are read when a module is built, so they must be set before renderModules.
 */
package com.garlevio.android.voicestorm.customviews;

import app.icons.ActionContext;

import app.locale.ActivityLinkHandler;
import app.locale.CustomTabHelper;
import app.locale.DateFormatter;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import app.locale.WebViewContentLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import app.analytics.CardRenderError;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.submit.ErrorTolerantTask;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.PostMediaHolder;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.garlevio.dsapi.v1.type.DsApiUser;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.FullscreenChromeClient;
import app.api.MediaResolver;
import app.api.TimeoutWebViewClient;

import app.analytics.AnalyticsDispatcher;

import app.databinding.AdaptiveCardBinding;
import app.databinding.CarouselBinding;
import app.databinding.DocumentsBinding;
import app.databinding.MediaBinding;
import app.databinding.ModuleContainerBinding;
import app.databinding.StockCardBinding;
import app.databinding.TextCardBinding;

import card.CardItem;
import card.CardModule;
import card.CardRenderer;
import card.CarouselData;
import card.StockInfo;

import config.SessionManager2;

import render.RenderContext;

import ui.MainThreadExecutor;

import io.adaptivecards.objectmodel.ActionType;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.OpenUrlAction;
import io.adaptivecards.objectmodel.ShowCardAction;
import io.adaptivecards.objectmodel.SubmitAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPageView extends ScrollView implements RenderContext {
	/**
	 * Static, so every instance shares it; each constructor call overwrites it with the session's
	 * user. A null user hides the carousel action views.
	 */
	private static DsApiUser currentUser;
	private CarouselView.CarouselItemListener carouselClickListener;
	private DocumentsView.DocumentEventListener documentListener;
	/**
	 * Static and shared by all instances; the last setCustomPageViewModel call wins. Submit and
	 * custom-script actions dereference it, so it must be set before any card action fires.
	 */
	private static CustomPageViewModel customPageViewModel;
	private CustomPageTopPostModuleView.Listener topPostViewEventListener;
	/**
	 * Card width from the last renderModules call, read by renderAdaptiveCard and the carousel;
	 * stays 0 until renderModules runs.
	 */
	private int width;
	private LinearLayout moduleContainer;
	/**
	 * Created lazily by getNativeUrlMatcher and then reused for every link tap in content modules.
	 */
	private ActivityLinkHandler nativeUrlMatcher;

	public CustomPageView(Context context) {
		this(context, null);
	}

	public CustomPageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomPageView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public CustomPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		currentUser = SessionManager2.getInstance().session().getUser();
	}

	/**
	 * Taps on card elements are ignored; only actions routed through onAction do anything.
	 */
	@Override
	public void onCardClicked(BaseCardElement baseCardElement, ActionContext actionContext) {
	}

	@Override
	public void onCardLongClicked(BaseCardElement baseCardElement, ActionContext actionContext) {
	}

	private void showErrorDialog(String errorMessage) {
		new ThemedDialogBuilder(getContext())
						.setTitle(R.string.dialog_error_title)
						.setMessage(errorMessage == null ? getResources().getString(R.string.dialog_generic_error) : errorMessage)
						.setPositiveButton(R.string.ok, null)
						.create()
						.show();
	}

	private ActivityLinkHandler getNativeUrlMatcher() {
		if (nativeUrlMatcher == null) {
			nativeUrlMatcher = new ActivityLinkHandler();
		}
		return nativeUrlMatcher;
	}

	/**
	 * Category carousels take their title from the module data's category name; every other type
	 * uses the carousel's string resource.
	 */
	private String getCarouselTitle(CardModule module, CarouselData carouselData) {
		switch (carouselData.type) {
			case Category:
				return module.getData().categoryName;
			default:
				return getResources().getString(carouselData.getTitleResId());
		}
	}

	private void showEmptyMessage() {
		showTextModule(getContext().getString(R.string.custom_page_module_empty_message));
	}

	/**
	 * Reuses the adaptive card layout as a plain message holder: text shown, card container
	 * hidden, appended at the end of moduleContainer.
	 */
	private void showTextModule(String text) {
		AdaptiveCardBinding binding = AdaptiveCardBinding.inflate(LayoutInflater.from(getContext()), moduleContainer, true);
		binding.textView.setVisibility(View.VISIBLE);
		binding.textView.setText(text);
		binding.container.setVisibility(View.GONE);
	}

	/**
	 * Clears the page, then appends views in the iteration order of moduleMap.values(), so that
	 * order is the on-screen order. The width is stored first because renderAdaptiveCard and the
	 * carousel read the field.
	 */
	public void renderModules(Map<String, CardModule> moduleMap, int cardWidth) {
		width = cardWidth;
		moduleContainer.removeAllViews();
		for (CardModule module : moduleMap.values()) {
			switch (module.getType()) {
				case StaticCard:
					// Prefers the first entry of the data list and falls back to the first entry
					// of cards; whichever list is used must hold at least one item.
					String json = module.getData().data != null ? module.getData().data.get(0).toString() :
							module.getData().cards.get(0);
					renderAdaptiveCard(null, json, null, null);
					break;
				case ScriptCard:
					if (module.getScriptCards() != null && module.getScriptCards().size() > 0) {
						// All script cards of one module share a single new module container.
						ViewGroup container = createModuleContainer(false, null);
						for (CardItem item : module.getScriptCards()) {
							switch (item.getCardType()) {
								case ADAPTIVECARD:
									// The module tag is set on the rendered card view;
									// runCustomScript later reads a String tag from the action's
									// view to fetch fresh cards for it.
									renderAdaptiveCard(container, item.getCardJson(), null, module.getTag());
									break;
								case STOCK:
									renderStockCard(container, item);
									break;
								default:
									showEmptyMessage();
									break;
							}
						}
					} else {
						showEmptyMessage();
					}
					break;
				case UrlModule:
					// Each string in the list is passed to CardRenderer as card JSON inside one
					// new appended container.
					renderUrls(module.getUrls(), null, false, null);
					break;
				case DocumentModule:
					// A document module without a document list adds no view at all.
					if (module.getData().documents != null) {
						List<DsApiDocumentInfo> documentInfos = module.getData().documents;
						DocumentsBinding binding = DocumentsBinding.inflate(LayoutInflater.from(getContext()), this.moduleContainer, true);
						binding.documentsView.setDocuments(documentInfos);
						binding.documentsView.setTitleViewVisibility(View.GONE);
						binding.documentsView.setEventListener(documentListener);
					}
					break;
				case Content:
					TextCardBinding binding = TextCardBinding.inflate(LayoutInflater.from(getContext()), moduleContainer, true);
					WebViewContentLoader.loadContent(binding.webView, module.getData().content);
					// Full-width content swaps the web view's layout params for wrap-content ones
					// with an 8dp bottom margin.
					if (module.isFullWidth()) {
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.bottomMargin = ViewUtils.dpToPx(getContext(), 8);
						binding.webView.setLayoutParams(params);
					}

					// Links that ActivityLinkHandler recognises open an in-app destination with
					// request code 0; any other link goes to CustomTabHelper. Returning true keeps
					// the WebView from loading the link itself.
					binding.webView.setWebViewClient(new TimeoutWebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
							ActivityLinkHandler nativeUrlMatcher = getNativeUrlMatcher();
							if (nativeUrlMatcher.matches(request.getUrl().toString())) {
								ActivityNavigator.navigateForResult(getContext(), nativeUrlMatcher.getDestination(), nativeUrlMatcher.getBundleBuilder().getBundle(), 0);
							} else {
								CustomTabHelper.openUrl(request.getUrl().toString());
							}
							return true;
						}
					});
					break;
				case Carousel:
					CarouselData carouselData = module.getCarousel();
					List posts = carouselData.items;
					// An empty carousel adds nothing, not even a title.
					if (!posts.isEmpty()) {
						CarouselBinding carouselBinding = CarouselBinding.inflate(LayoutInflater.from(getContext()), this.moduleContainer, true);

						final CarouselView carousel = carouselBinding.carouselView;
						carousel.setPosts(posts, width);

						final String carouselTitle = getCarouselTitle(module, carouselData);
						ViewUtils2.setTextOrHide(carouselBinding.titleView, carouselTitle);
						// Category carousels show the category title and action views; all other
						// types show the trending pair. Either action is then hidden again when
						// there is no signed-in user.
						carouselBinding.trendingTitleView.setVisibility(carouselData.type == DsApiEnums.CarouselTypeEnum.Category ? View.GONE : View.VISIBLE);
						carouselBinding.categoryTitleView.setVisibility(carouselData.type == DsApiEnums.CarouselTypeEnum.Category ? View.VISIBLE : View.GONE);
						carouselBinding.categoryActionView.setVisibility(carouselData.type == DsApiEnums.CarouselTypeEnum.Category ? View.VISIBLE : View.GONE);
						carouselBinding.trendingActionView.setVisibility(carouselData.type == DsApiEnums.CarouselTypeEnum.Category ? View.GONE : View.VISIBLE);
						if (carouselData.type == DsApiEnums.CarouselTypeEnum.Category) {
							carouselBinding.categoryTitleView.setText(carouselData.getTitle());
							carouselBinding.categoryActionView.setVisibility(currentUser == null ? View.GONE : View.VISIBLE);
							carouselBinding.categoryActionView.setOnClickListener(view -> onCategoryClicked(carouselData, carouselTitle, view));
						} else {
							carouselBinding.trendingTitleView.setText(carouselData.getTitle());
							carouselBinding.trendingActionView.setVisibility(currentUser == null ? View.GONE : View.VISIBLE);
							// A light accent colour is swapped for the primary text colour; a
							// darker accent is used as is.
							carouselBinding.trendingActionView.setTextColor(ViewUtils.isLightColor(VoiceStormApp.instance.getAccentColor()) ?
											ContextCompat.getColor(getContext(), R.color.light_mode_text_primary) :
											VoiceStormApp.instance.getAccentColor());
							carouselBinding.trendingActionView.setOnClickListener(view -> onTrendingClicked(carouselData, carouselTitle, view));
						}

						// The listener value at render time is passed on, so a later
						// setCarouselClickListener call does not reach carousels already built.
						carousel.setListener(carouselClickListener);
					}
					break;
				case Video:
					// The holder gets the card width and the image DsApiUtilities picks for that
					// width. The media loop stops at the first entry that is either a video or a
					// media URL. A video takes its URL from the whole list. A media URL also gets
					// its extracted id turned into embed HTML in the label. If neither matches,
					// holder.media stays unset.
					PostMediaHolder holder = new PostMediaHolder();
					holder.width = cardWidth;
					holder.image = DsApiUtilities.getImageForWidth(module.getData().images, cardWidth);

					for (DsApiPostMedia media : module.getData().media) {
						if (MediaResolver.MediaTypeChecker.isVideo(media)) {
							holder.media = MediaResolver.MediaTypeChecker.getVideoUrl(module.getData().media, cardWidth);
							break;
						} else if (MediaResolver.UrlMediaHelper.isMediaUrl(media.url)) {
							holder.media = MediaResolver.UrlMediaHelper.getMediaUrl(module.getData().media, cardWidth);
							String id = MediaResolver.UrlMediaHelper.extractId(holder.media);
							holder.label = MediaResolver.UrlMediaHelper.buildEmbedHtml(id);
							break;
						}
					}
					MediaBinding mediaBinding = MediaBinding.inflate(LayoutInflater.from(getContext()), moduleContainer, true);
					MediaView mediaView = mediaBinding.mediaView;
					if (mediaView != null) {
						mediaView.bindMediaInfo(holder);
						// Leaving fullscreen closes FullscreenWebViewActivity; entering it is
						// delegated to MediaView.openFullscreen, whose result tells the client
						// whether the custom view was shown.
						mediaView.setFullScreenListener(new FullscreenChromeClient.FullscreenListener() {
							@Override
							public void onExitFullScreen(View view) {
								FullscreenWebViewActivity.closeActivity();
							}

							@Override
							public boolean shouldShowCustomView(View view) {
								return MediaView.openFullscreen(getContext(), mediaView, view, null);
							}
						});
					}
					break;
				case PostList:
					// A post list adds its view only when the module has a top post; the view is
					// built in code rather than inflated.
					if (module.getTopPost() != null) {
						CustomPageTopPostModuleView topPostModuleView = new CustomPageTopPostModuleView(getContext());
						topPostModuleView.bindPageModules(module);
						topPostModuleView.setEventListener(topPostViewEventListener);
						moduleContainer.addView(topPostModuleView);
					}
					break;
			}
		}
	}

	private void onCategoryClicked(CarouselData categoryData, String carouselTitle, View view) {
		openFeedList(categoryData, carouselTitle);
	}

	private void onTrendingClicked(CarouselData trendingData, String carouselTitle, View view) {
		openFeedList(trendingData, carouselTitle);
	}

	/**
	 * With replace false, a new container is appended to moduleContainer. With replace true, the
	 * child of moduleContainer that is the parent of view is swapped for a new container at the
	 * same index. If that parent is not a direct child, indexOfChild gives -1 and addView appends
	 * at the end. The margins of moduleContainer's own layout params are then zeroed, so replace
	 * needs a non-null view and MarginLayoutParams on the container.
	 */
	public ViewGroup createModuleContainer(boolean replace, ViewGroup view) {
		ModuleContainerBinding binding;
		if (replace) {
			ViewGroup parent = (ViewGroup) view.getParent();
			int index = moduleContainer.indexOfChild(parent);
			MarginLayoutParams layoutParams = (MarginLayoutParams) moduleContainer.getLayoutParams();
			moduleContainer.removeView(parent);
			binding = ModuleContainerBinding.inflate(LayoutInflater.from(getContext()), moduleContainer, false);
			moduleContainer.addView(binding.getRoot(), index);
			layoutParams.setMargins(0, 0, 0, 0);
			moduleContainer.setLayoutParams(layoutParams);
		} else {
			binding = ModuleContainerBinding.inflate(LayoutInflater.from(getContext()), moduleContainer, true);
		}

		return binding.container;
	}

	@Override
	protected void onDisplayHint(int hint) {
		// Only direct children of moduleContainer that are MediaView instances get the hint; the
		// check skips this when the container was never found.
		if (moduleContainer != null) {
			for (int i = 0; i < moduleContainer.getChildCount(); i++) {
				if (moduleContainer.getChildAt(i) instanceof MediaView) {
					moduleContainer.getChildAt(i).dispatchDisplayHint(hint);
				}
			}
		}
		super.onDisplayHint(hint);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every render method adds to this container, so the inflated layout must hold a view with
		// this id.
		moduleContainer = findViewById(R.id.customPageModuleContainer);
	}

	public void setCarouselClickListener(CarouselView.CarouselItemListener carouselClickListener) {
		this.carouselClickListener = carouselClickListener;
	}

	public void setCustomPageViewModel(CustomPageViewModel customPageViewModel) {
		CustomPageView.customPageViewModel = customPageViewModel;
	}

	public void setDocumentListener(DocumentsView.DocumentEventListener documentListener) {
		this.documentListener = documentListener;
	}

	public void setTopPostViewEventListener(CustomPageTopPostModuleView.Listener topPostViewEventListener) {
		this.topPostViewEventListener = topPostViewEventListener;
	}

	/**
	 * Sends the INVISIBLE display hint to direct MediaView children; does nothing when the
	 * container was never found.
	 */
	public void pauseMediaViews() {
		if (moduleContainer != null) {
			for (int i = 0; i < moduleContainer.getChildCount(); i++) {
				if (moduleContainer.getChildAt(i) instanceof MediaView) {
					MediaView mediaView = (MediaView) moduleContainer.getChildAt(i);
					mediaView.dispatchDisplayHint(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Chooses where the card goes. With a view, the view's parent inside container is replaced at
	 * the same index and container's margins are zeroed, so container must then be non-null. With
	 * only a container, the card is appended there. With neither, it is appended to
	 * moduleContainer.
	 */
	public void renderAdaptiveCard(ViewGroup container, String json, View view, String tag) {
		AdaptiveCardBinding binding;
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			int index = container.indexOfChild(parent);
			MarginLayoutParams layoutParams = (MarginLayoutParams) container.getLayoutParams();
			container.removeView(parent);
			binding = AdaptiveCardBinding.inflate(LayoutInflater.from(getContext()), container, false);
			container.addView(binding.getRoot(), index);
			layoutParams.setMargins(0, 0, 0, 0);
			container.setLayoutParams(layoutParams);
		} else if (container != null) {
			binding = AdaptiveCardBinding.inflate(LayoutInflater.from(getContext()), container, true);
		} else {
			binding = AdaptiveCardBinding.inflate(LayoutInflater.from(getContext()), moduleContainer, true);
		}

		// Renders with the width stored by renderModules (0 if none yet) and this view as the
		// action target.
		CardRenderer.RenderResult result = CardRenderer.render(getContext(), json, width, this);
		if (result.isSuccess()) {
			result.view.setTag(tag);
			binding.container.addView(result.view);
			// On success the rendered card fills the container and the text view is hidden. On
			// failure the text view stays visible, and an analytics event carries the renderer's
			// error as its Reason.
			binding.textView.setVisibility(View.GONE);
		} else {
			binding.textView.setVisibility(View.VISIBLE);
			AnalyticsDispatcher.INSTANCE.dispatchEvent(new CardRenderError("Card - Render Error", java.util.Collections.singletonMap("Reason", result.getError())));
		}
	}

	@Override
	public void onAction(BaseActionElement baseActionElement, ActionContext actionContext) {
		// Action types outside these four cases are ignored.
		final ActionType actionType = baseActionElement.GetElementType();
		switch (actionType) {
			case ShowCard:
				handleShowCardAction(baseActionElement);
				break;
			case Submit:
				handleSubmitAction(baseActionElement, actionContext);
				break;
			case OpenUrl:
				handleOpenUrlAction(baseActionElement);
				break;
			case Custom:
				handleCustomAction(baseActionElement, actionContext);
				break;
		}
	}

	private void handleCustomAction(BaseActionElement baseActionElement, ActionContext actionContext) {
		// Custom actions must already be CardRenderer.CustomAction; unlike the other types there
		// is no dynamic_cast fallback.
		if (!(baseActionElement instanceof CardRenderer.CustomAction)) {
			throw new InternalError("Unable to convert BaseActionElement to CustomAction object model.");
		}
		CardRenderer.CustomAction customAction = (CardRenderer.CustomAction) baseActionElement;
		String scriptId = customAction.getScriptId();
		// The params are copied into a new HashMap, so runCustomScript can merge keys without
		// changing the action context's map. The script id string is parsed later as a map.
		runCustomScript(new HashMap<>(actionContext.getParams()), scriptId, actionContext.getView());
	}

	private void handleShowCardAction(BaseActionElement baseActionElement) {
		ShowCardAction showCardAction;
		if (baseActionElement instanceof ShowCardAction) {
			showCardAction = (ShowCardAction) baseActionElement;
		} else {
			// An element that is not directly a ShowCardAction is converted with the object
			// model's dynamic_cast; a null result means it is not one.
			showCardAction = ShowCardAction.dynamic_cast(baseActionElement);
			if (showCardAction == null) {
				throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
			}
		}
		// The nested card is stored in ContentCache before navigating to the ShowCard destination.
		ContentCache.setHomeCard(showCardAction.GetCard());
		ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.ShowCard);
	}

	private void handleSubmitAction(BaseActionElement baseActionElement, ActionContext actionContext) {
		SubmitAction action;
		if (baseActionElement instanceof SubmitAction) {
			action = (SubmitAction) baseActionElement;
		} else {
			action = SubmitAction.dynamic_cast(baseActionElement);
			if (action == null) {
				throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
			}
		}
		// The action's data JSON is parsed into the string map that is submitted.
		Map<String, String> dataMap = ViewUtils.parseMap(action.GetDataJson());
		// The params map's string form without its braces
		String cardModuleId = actionContext.getParams().toString().replace("{", "").replace("}", "");
		// Example: params {moduleId=7} print as "{moduleId=7}", giving "moduleId=7"; two entries
		// would give "a=1, b=2".
		customPageViewModel.submitForm(dataMap, cardModuleId);
	}

	private void handleOpenUrlAction(BaseActionElement baseActionElement) {
		OpenUrlAction openUrlAction;
		if (baseActionElement instanceof OpenUrlAction) {
			openUrlAction = (OpenUrlAction) baseActionElement;
		} else {
			openUrlAction = OpenUrlAction.dynamic_cast(baseActionElement);
			if (openUrlAction == null) {
				throw new InternalError("Unable to convert BaseActionElement to OpenUrlAction object model.");
			}
		}
		CustomTabHelper.openUrl(openUrlAction.GetUrl());
	}

	/**
	 * Builds the feed list bundle from the carousel's category id, trending type and title. The
	 * recommended flag is true only for RecommendedPost carousels.
	 */
	private void openFeedList(CarouselData carouselData, String carouselTitle) {
		ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.FeedList,
						BundleBuilder.create().putLong("com.garlevio.android.voicestorm.CategoryId", carouselData.getCategoryId())
										.putEnum("com.garlevio.android.voicestorm.TrendingType", carouselData.trendingType)
										.putString("com.garlevio.android.voicestorm.ActivityTitle", carouselTitle)
										.putBoolean("com.garlevio.android.voicestorm.RecommendedPosts", carouselData.type == DsApiEnums.CarouselTypeEnum.RecommendedPost)
										.getBundle());
	}

	/**
	 * A null list means the script failed, so an error dialog is shown (a null message gives the
	 * generic text). Tagged results re-render the URL list, replacing the container two levels
	 * above view. Otherwise the first card replaces view's parent inside its grandparent, and an
	 * empty list appends the empty message at the end of the page. The untagged branch
	 * dereferences view, so it must be non-null there.
	 */
	private void handleCardActionResult(List<String> cardsData, boolean taggedCards, String errorMessage, View view) {
		if (cardsData != null) {
			if (taggedCards && view != null) {
				renderUrls(cardsData, (String) view.getTag(), true, (ViewGroup) view.getParent().getParent());
			} else if (!cardsData.isEmpty()) {
				renderAdaptiveCard((ViewGroup) view.getParent().getParent(), cardsData.get(0), view, null);
			} else {
				showEmptyMessage();
			}
		} else {
			showErrorDialog(errorMessage);
		}
	}

	/**
	 * A null or empty list adds the empty message and creates no container.
	 */
	public void renderUrls(List<String> urls, String tag, boolean replace, ViewGroup view) {
		if (urls != null && urls.size() > 0) {
			ViewGroup container = createModuleContainer(replace, view);
			for (String url : urls) {
				renderAdaptiveCard(container, url, null, tag);
			}
		} else {
			showEmptyMessage();
		}
	}

	public void renderStockCard(ViewGroup container, CardItem item) {
		StockInfo stockInfo = item.getStockInfo();
		if (stockInfo != null) {
			StockCardBinding binding = StockCardBinding.inflate(LayoutInflater.from(getContext()), container, true);

			// Tapping a stock card always shows the fixed stock-card error dialog.
			binding.card.setOnClickListener((view) -> showDefaultError(view));

			ViewUtils2.setTextOrHide(binding.titleView, stockInfo.getTitle());
			ViewUtils2.setTextOrHide(binding.priceView, stockInfo.getPrice());
			ViewUtils2.setTextOrHide(binding.changeView, stockInfo.getChange());
			binding.changeView.setTextColor(stockInfo.getColor());
			// "hh:mm a" gives 12-hour time with an AM/PM marker, for example 02:30 PM.
			ViewUtils2.setTextOrHide(binding.timeView, DateFormatter.format(stockInfo.getTimestamp(), "hh:mm a"));
		} else {
			// Without stock info, the item's error message is appended as a text module to
			// moduleContainer, not to the passed container.
			showTextModule(item.getErrorMessage());
		}
	}

	private void showDefaultError(View view) {
		new ThemedDialogBuilder(getContext())
						.setTitle(getResources().getString(R.string.error_stock_card_title))
						.setMessage(getResources().getString(R.string.error_stock_card))
						.setPositiveButton(R.string.ok, null)
						.create()
						.show();
	}

	/**
	 * The action string is parsed twice: as a map for scriptId and errorMessage, and as a flat map
	 * merged into params, where its keys overwrite equal keys from the card. The script runs
	 * inside a background job. Every UI change is posted back through MainThreadExecutor, because
	 * views may only be changed on the main thread.
	 */
	public void runCustomScript(Map<String, String> params, String action, View view) {
		Map<String, String> actionMap = ViewUtils.parseMap(action);

		String scriptId = actionMap.get("scriptId");
		String error = actionMap.get("errorMessage");

		params.putAll(ViewUtils.parseFlatMap(action));

		VoiceStormApp.instance.getJobManager().addJobInBackground(new ErrorTolerantTask() {
			@Override
			public void onRun() {
				onScriptRun(customPageViewModel.runScript(scriptId, ViewUtils.toJson(params)));
			}

			private void onScriptRun(DsApiScriptRun run) {
				if (run != null) {
					// Empty script data means fresh cards are fetched for the view's tag; if the
					// tag is not a String, nothing happens at all.
					if (ViewUtils.isEmptyString(run.data.toString())) {
						if (view.getTag() instanceof String) {
							List<String> cardsData = customPageViewModel.getCardsForTag((String) view.getTag());
							MainThreadExecutor.getInstance().execute(() -> handleTaggedResult(cardsData, error, view));
						}
					} else {
						// Non-empty data is parsed as a list of card JSON strings that replace the
						// triggering card.
						List<String> cardsData = ViewUtils.parseList(run.data.toString());
						MainThreadExecutor.getInstance().execute(() -> handleResult(cardsData, error, view));
					}
				} else {
					// A null run shows the action's errorMessage, or the generic error when the
					// action gave none.
					MainThreadExecutor.getInstance().execute(() -> handleError(error));
				}
			}

			private void handleTaggedResult(List<String> cardsData, String error, View view) {
				handleCardActionResult(cardsData, true, error, view);
			}

			private void handleResult(List<String> cardsData, String error, View view) {
				handleCardActionResult(cardsData, false, error, view);
			}

			private void handleError(String error) {
				showErrorDialog(error);
			}
		});
	}
}

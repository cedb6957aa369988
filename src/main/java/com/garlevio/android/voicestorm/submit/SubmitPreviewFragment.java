/*
 * Shows a preview of the post being submitted, with its media, description, categories, targets
 * and tags, and decides whether the submit menu item is enabled. Its state comes from an
 * activity-scoped PostDetailsViewModel and from the SubmitCache, SubmitCacheCleaner and
 * VideoCompressionManager singletons. onCreate obtains the view model and watches the description.
 * onCreateView inflates the binding before binding the post, listeners, targets and tags, because
 * every later callback writes into that binding. Each selection change rewrites its summary text
 * and calls invalidateMenu, which leads back to getMenuItemInfo. Tapping a summary opens the
 * matching editor through showSubmitFragment.
 */
package com.garlevio.android.voicestorm.submit;

import session.VideoCompressionManager;

import app.databinding.SubmitPreviewBinding;
import app.locale.ViewUtils2;
import app.submit.media.MediaState;
import app.submit.media.PostDetailsViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CacheEvents;
import com.garlevio.android.voicestorm.submit.cache.SubmitCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SubmitPreviewFragment extends BaseSubmitFragment {
	/**
	 * Passed to the targets, tags and categories editors as their back tag, so leaving those
	 * screens returns here.
	 */
	public static final String fragmentTag = com.garlevio.android.voicestorm.submit.SubmitPreviewFragment.class.getName() + ".FRAGMENT_TAG";
	/**
	 * Set by bindPost and read by showMedia through ArticleTypeEnum.valueOf, so bindPost must run
	 * before showMedia. valueOf throws for a null value or a name outside the enum.
	 */
	private String postType;
	/**
	 * Keeps the value from estimateViewWidth so that onPostLoaded can rebind the preview with the
	 * same value after onCreateView has returned.
	 */
	private int attachmentViewId;
	private PostDetailsViewModel viewModel;

	private SubmitPreviewBinding binding;

	public SubmitPreviewFragment() {
	}

	@Override
	protected String getBackFragmentTag() {
		return ManagerSubmitPostFragment.TAG;
	}

	@Override
	public void onNavigateBack() {
		// Removes this fragment before the base class handles back, so it does not stay in the
		// fragment manager behind the screen named by getBackFragmentTag.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		super.onNavigateBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getHelperActivity().hideKeyboard(null);
		// Scoped to the activity, so this fragment uses the same instance as other fragments of
		// that activity, such as SubmitSettingsFragment.
		viewModel =  ViewModelProviders.of(getActivity()).get(PostDetailsViewModel.class);
		// Every description change rebinds the whole post and redraws its media. This observer
		// follows the fragment lifecycle, not the view lifecycle.
		viewModel.getDescriptionLiveData().observe(this, this::onPostLoaded);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		binding = SubmitPreviewBinding.inflate(inflater, container, false);
		binding.setViewModel(viewModel);
		// Both checkboxes get the same tint, built from the app's accent colour.
		CompoundButtonCompat.setButtonTintList(binding.optionCheckBox,
				ViewUtils2.getButtonTintList(binding.getRoot().getContext(), VoiceStormApp.instance.getAccentColor()));
		CompoundButtonCompat.setButtonTintList(binding.allowCommentsCheckBox,
				ViewUtils2.getButtonTintList(binding.getRoot().getContext(), VoiceStormApp.instance.getAccentColor()));
		attachmentViewId = getHelperActivity().estimateViewWidth(binding.postPreview, container);
		// LiveData delivers only to an owner that is at least started. showMedia therefore runs
		// after bindPost below has set postType.
		viewModel.getMediaStateLiveData().observe(getViewLifecycleOwner(), this::showMedia);
		// The remaining calls each set initial text from the view model and then register
		// observers that keep that text and the menu state current.
		bindPost(viewModel.getPost(), attachmentViewId);
		bindListeners();
		observeTargets();
		observeTags();
		return binding.getRoot();
	}

	private void bindListeners() {
		binding.categoriesText.setText(viewModel.buildCategoryText(getContext()), TextView.BufferType.SPANNABLE);
		binding.categoriesText.setOnClickListener(this::openCategories);
		viewModel.getCombinedSelectionLiveData().observe(getViewLifecycleOwner(), this::onCategoryIdsChanged);
		// Starts loading category counts for the current combined selection as soon as the
		// listeners are bound.
		submitPost2();
		binding.allowCommentsCheckBox.setOnCheckedChangeListener(this::onToggleChanged);
	}

	private void bindPost(DsApiPost post, int attachmentViewId) {
		binding.postPreview.bindPost(post, attachmentViewId);
		postType = post.postType;
		binding.descriptionView.setAccentColor(VoiceStormApp.instance.getAccentColor());
		binding.descriptionView.setOnClickListener(this::openDescriptionEditor);
	}

	/**
	 * Ignores the description string it receives and rebinds from viewModel.getPost(). It then
	 * replays the current media state, because bindPost may have changed postType.
	 */
	private void onPostLoaded(String s) {
		bindPost(viewModel.getPost(), attachmentViewId);
		showMedia((MediaState) viewModel.getMediaStateLiveData().getValue());
	}

	private void openDescriptionEditor(View anchor) {
		showSubmitFragment(EditDescriptionFragment.FRAGMENT_TAG, EditDescriptionFragment::newInstance);
	}

	/**
	 * A null state hides the media view. A video file uses the helper's width and height. A single
	 * image sets one URI. A gallery is given half the screen height, so a display 1920 px tall
	 * gives 960 px. Any other state type hides the view. For a non-null state of a Video post, the
	 * foreground icon is added whatever the state type.
	 */
	public void showMedia(MediaState state) {
		if (state != null) {
			if (state instanceof MediaState.FileState) {
				binding.postPreview.mediaView.setVisibility(View.VISIBLE);
				MediaState.FileState fileState = (MediaState.FileState) state;
				binding.postPreview.mediaView.setVideoUri(fileState.getVideoSource().getUri(), fileState.getHelper().getWidth(), fileState.getHelper().getHeight());
			} else if (state instanceof MediaState.Image) {
				binding.postPreview.mediaView.setVisibility(View.VISIBLE);
				MediaState.Image imageState = (MediaState.Image) state;
				binding.postPreview.mediaView.setImageUri(imageState.getImage());
			} else if (state instanceof MediaState.Images) {
				binding.postPreview.mediaView.setVisibility(View.VISIBLE);
				MediaState.Images imagesState = (MediaState.Images) state;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						getResources().getDisplayMetrics().heightPixels / 2);
				binding.postPreview.mediaView.setLayoutParams(params);
				binding.postPreview.mediaView.setImageGallery(imagesState.getImages());
			} else {
				binding.postPreview.mediaView.setVisibility(View.GONE);
			}
			if (DsApiEnums.ArticleTypeEnum.valueOf(postType) == DsApiEnums.ArticleTypeEnum.Video) {
				binding.postPreview.mediaView.setForegroundIcon();
			}
		}
		else {
			binding.postPreview.mediaView.setVisibility(View.GONE);
		}
	}

	private void onToggleChanged(CompoundButton button, boolean isChecked) {
		// The notice is shown only when the box is being checked and getAllowComments is already
		// true. That value is read before onAllowCommentsChanged is told of the new state.
		if (isChecked && viewModel.getAllowComments().get()) {
			GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(null,
					getString(R.string.allow_comments_notice), null);
			dialogFragment.setPositiveButtonText(getString(R.string.ok));
			dialogFragment.setCancelableOnTouch(true);
			dialogFragment.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
		}
		viewModel.onAllowCommentsChanged(button, isChecked);
	}

	@Override
	protected MenuItemInfo getMenuItemInfo() {
		// While a submit operation is running, the progress view and progress item replace the
		// submit action, and the selection checks are skipped.
		if (SubmitCache.getInstance().getStatus() == CacheEvents.CacheEvent.OpStarted) {
			binding.progressView.setVisibility(View.VISIBLE);
			return new MenuItemInfo(R.id.menu_progress, true);
		}
		binding.progressView.setVisibility(View.GONE);
		// Submitting also requires the session to allow it, whichever selections apply.
		boolean enabled = !VideoCompressionManager.get().isCompressing();
		// With hasWhoSelected, tags pass when none are offered, tagging is not Required, or at
		// least one is selected, and targets must also be ready. For example, tags offered,
		// Required and none selected disables submit. Without it, only the tag and category
		// readiness flags count.
		if (viewModel.getHasWhoSelected().get()) {
			enabled &= (!SubmitCacheCleaner.getInstance().hasPostTags()
						|| PostSubmitHelper.getTaggingSetting() != DsApiEnums.AllowOrRequireEnum.Required ||
							!SubmitCacheCleaner.getInstance().getSelectedTags().isEmpty())
					&& viewModel.isTargetsReady();
		}
		else {
			enabled &= viewModel.isTagsReady() && viewModel.isCategoriesReady();
		}
		return new MenuItemInfo(PostSubmitHelper.getSubmitMenuItemId(), enabled);
	}

	@Override
	protected void onHidden() {
		getHelperActivity().setNavigationIconRes(R.drawable.back, R.string.content_description_back);
		super.onHidden();
	}

	private void submitPost2() {
		// The two null arguments pass no extra callbacks, so the counts are only loaded here and
		// nothing in this class handles the result.
		PostSubmitHelper.loadCategoryCounts(toIdList(viewModel.getCombinedSelection()), getHelperActivity(), null, null);
	}

	/**
	 * Copies the Long set into a new raw List in iteration order. An empty set gives an empty
	 * list.
	 */
	private List toIdList(Set<Long> idLong) {
		List<Long> ids = new ArrayList<>();
		for (Long idLong1 : idLong) {
			ids.add(idLong1.longValue());
		}
		return ids;
	}

	private void openTargetEditor(View view) {
		showSubmitFragment(SubmitTargetsFragment.FRAGMENT_TAG, SubmitPreviewFragment::createTargetsFragment);
	}

	/**
	 * Only widens the type so that the lambda in openCategories matches the factory
	 * showSubmitFragment expects.
	 */
	private static BaseSubmitFragment asBaseFragment(SubmitManagerCategoriesFragment categoriesFragment) {
		return categoriesFragment;
	}

	private void openCategories(View view) {
		// The fragment is built before showSubmitFragment is called, so the factory lambda returns
		// this one instance however many times it runs. The BACK_FRAGMENT_TAG argument points it
		// back to this screen.
		SubmitManagerCategoriesFragment categoriesFragment = SubmitManagerCategoriesFragment.newInstance();
		Bundle args = new Bundle();
		args.putString("BACK_FRAGMENT_TAG", SubmitPreviewFragment.fragmentTag);
		categoriesFragment.setArguments(args);
		showSubmitFragment(SubmitManagerCategoriesFragment.fragmentTag,
				() -> asBaseFragment(categoriesFragment));
	}

	/**
	 * Static factories, used as method references so that showSubmitFragment creates the editor
	 * only when it needs a new one.
	 */
	private static BaseSubmitFragment createTargetsFragment() {
		return SubmitTargetsFragment.newInstance(fragmentTag);
	}

	private void openTagEditor(View view) {
		showSubmitFragment(SubmitManagerTagFragment.fragmentTag, SubmitPreviewFragment::createTagFragment);
	}

	private static BaseSubmitFragment createTagFragment() {
		return SubmitManagerTagFragment.newInstance(fragmentTag);
	}

	public static SubmitPreviewFragment newInstance() {
		SubmitPreviewFragment fragment = new SubmitPreviewFragment();
		return fragment;
	}

	public void observeTags() {
		binding.tagsText.setText(viewModel.buildTagsSuffix(getContext()), TextView.BufferType.SPANNABLE);
		binding.tagsText.setOnClickListener(this::openTagEditor);
		// Bound to the view lifecycle, like the target and category observers.
		SubmitCacheCleaner.getInstance().observeSelection(getViewLifecycleOwner().getLifecycle(), tags -> onTagsChanged((Set) tags));
	}

	/**
	 * The argument is unused. The text is rebuilt from the view model, and the menu is refreshed
	 * because the tag requirement affects getMenuItemInfo.
	 */
	private void onTagsChanged(Set dsApiPostTagSet) {
		binding.tagsText.setText(viewModel.buildTagsSuffix(getContext()), TextView.BufferType.SPANNABLE);
		invalidateMenu();
	}

	public void observeTargets() {
		binding.targetsText.setText(viewModel.buildTargetsSuffix(getContext()), TextView.BufferType.SPANNABLE);
		binding.targetsText.setOnClickListener(this::openTargetEditor);
		viewModel.getTargetsLiveData().observe(getViewLifecycleOwner(), this::onTargetsChanged);
	}

	/**
	 * Rebuilds from the view model rather than the delivered set, then refreshes the menu because
	 * isTargetsReady feeds getMenuItemInfo.
	 */
	private void onTargetsChanged(Set dsApiTargetOverviews) {
		binding.targetsText.setText(viewModel.buildTargetsSuffix(getContext()), TextView.BufferType.SPANNABLE);
		invalidateMenu();
	}

	private void onCategoryIdsChanged(Set ids) {
		// Must run before invalidateMenu, because getMenuItemInfo picks its rule set from
		// getHasWhoSelected.
		viewModel.updateHasWhoSelected();
		binding.categoriesText.setText(viewModel.buildCategoryText(getContext()), TextView.BufferType.SPANNABLE);
		invalidateMenu();
	}
}

/*
 * Runs the post details step of submitting: the user types a description, and when a web URL shows
 * up in it the URL moves into the link field and is imported. The public text, focus and editor
 * handlers call importLink, which starts ImportLinkCache. The observer registered in onCreate
 * hands the response to handleImportResult, which either fills the title, creator comments and
 * candidate image pager or shows an error dialog. resetImport returns the screen to its starting
 * state. State lives in the presenter (also the layout's view model) and in the fields imageScale
 * and pendingTitle, and dialog results come back through callbacks named by string that must match
 * the @CallbackKeep methods.
 */
package com.garlevio.android.voicestorm.submit;

import session.VideoCompressionManager;

import app.submit.media.PostDetailsViewModel;

import app.locale.ViewUtils2;
import app.locale.ErrorMessages;
import app.locale.ViewUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CacheEvents;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.ImportLinkCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import config.SessionManager2;

import app.api.BundleBuilder;
import app.api.SpannableBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.databinding.AuthorViewBinding;
import databinding.SubmitPostFragmentBinding;

public class SubmitPostFragment extends BaseSubmitPostFragment<PostDetailsViewModel>
{
	/**
	 * Built from the class name and also returned by getTargetKey.
	 */
	public static final String FRAGMENT_TAG = SubmitPostFragment.class.getName() + ".FRAGMENT_TAG";

	private SubmitPostFragmentBinding binding;
	/**
	 * Factor from populateFromImport that addCandidateImageView multiplies candidate sizes by; it
	 * stays 0f until an import with candidate images arrives.
	 */
	private float imageScale;
	/**
	 * Holds the full imported title while the title field shows a cut version of it; null when
	 * nothing is cut.
	 */
	private CharSequence pendingTitle;

	private int getHintStyle()
	{
		// The empty-state heading is used only when both the image count and the step are 0.
		return presenter.getImageCount().get() == 0 && presenter.getStep().get() == 0 ?
				R.string.description_hint_heading_empty :
				R.string.description_hint_heading;
	}

	private DsApiPostImport getImportedPost()
	{
		return presenter.getPostImport().get();
	}

	public void onClearClicked()
	{
		resetImport();
	}

	private String getCreatorCommentsText()
	{
		return binding.creatorComments.getText().toString();
	}

	private String getLinkText()
	{
		return binding.link.getText().toString().trim();
	}

	@NonNull
	@Override
	public String getTargetKey()
	{
		return FRAGMENT_TAG;
	}

	private static Pattern getWebUrlPattern()
	{
		// Used by onTextChanging to find URLs in the description.
		return PatternsCompat.AUTOLINK_WEB_URL;
	}

	/**
	 * Only clears the loading flag and keeps the import, unlike resetImport.
	 */
	private void resetImporting()
	{
		presenter.setLoading(false);
	}

	/**
	 * Start importing link url.
	 *
	 * @param url Link url to be imported.
	 */
	private void importLink(CharSequence url)
	{
		// An invalid URL is silently ignored: no state change and no error message.
		if(PostSubmitHelper.isValidUrl(url))
		{
			getHelperActivity().hideKeyboard(binding.link);
			// The image count is 2 while the import runs; handleImportResult later sets it to 3 on
			// success or 1 on failure.
			presenter.getImageCount().set(2);
			ImportLinkCache.getInstance().startImport(url.toString());
		}
	}

	private boolean isTitleEmpty()
	{
		// A null binding counts as an empty title, so getMenuItemInfo disables the action before
		// the view exists.
		return binding == null || binding.title.length() == 0;
	}

	private static int compareByWidthDesc(DsApiPostCandidateImage a, DsApiPostCandidateImage b)
	{
		// Arguments are swapped for descending order: widths 300 and 600 sort as 600, 300.
		return Integer.compare(b.width, a.width);
	}

	private void onTagsLoaded(DsApiPostTags dsApiPostTags)
	{
		invalidateMenu();
	}

	private void onCategoriesLoaded(DsApiCategories dsApiCategories)
	{
		invalidateMenu();
	}

	private void onImportResponse(DsApiResponse response)
	{
		// Called by the ImportLinkCache observer registered in onCreate.
		handleImportResult(response);
	}

	public CharSequence getImportHint()
	{
		// Joins two string resources and applies an italic StyleSpan through SpannableBuilder.
		return new SpannableBuilder()
				.append(getString(R.string.HACK_DOMAINS_VALID))
				.applySpan(new StyleSpan(Typeface.ITALIC))
				.append(getString(R.string.HACK_DOMAINS_INVALID))
				.build()
				.toCharSequence();
	}

	@Override
	protected AuthorViewBinding getBinding()
	{
		return binding.footer;
	}

	public void validateBeforeImport()
	{
		// A description of 251 characters with image count 0 gets the too-long dialog; otherwise
		// an empty link field switches the screen to the link input.
		if(presenter.getImageCount().get() < 1 && 250 < binding.description.length())
		{
			showTooLongDialog();
		}
		else if(TextUtils.isEmpty(binding.link.getText().toString()))
		{
			setTitleWhenLaidOut(null);
		}
	}

	/**
	 * Reads the current import on every call, so the page set follows presenter.getPostImport();
	 * with no import the count is 0 and no pages are built.
	 */
	private class ImageCandidateAdapter extends PagerAdapter
	{
		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
		{
			if(object instanceof View)
			{
				// Only View objects are removed, matching what instantiateItem returns.
				container.removeView((View)object);
			}
		}

		@Override
		public int getCount()
		{
			DsApiPostImport data = getImportedPost();
			return data != null && data.candidateImages != null ? data.candidateImages.size() : 0;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position)
		{
			DsApiPostImport data = getImportedPost();
			// Relies on getCount having been non-zero, which needs a non-null import with
			// candidates.
			DsApiPostCandidateImage candidate = data.candidateImages.get(position);
			View view = addCandidateImageView(container, position, candidate);
			// A long press opens the post type choice for this import.
			view.setOnLongClickListener(v -> onCandidateLongClick(data, v));
			return view;
		}

		private boolean onCandidateLongClick(DsApiPostImport data, View v)
		{
			showPostTypeBranch(data.getPostType());
			return true;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
		{
			// Each page's key object is its own view.
			return view == object;
		}
	}

	private View addCandidateImageView(ViewGroup container, int position, DsApiPostCandidateImage candidate)
	{
		ImageView view = new ImageView(getContext());
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		Glide.with(this)
				.load(Uri.parse(candidate.url))
				.into(view);
		// Page size is the candidate size times imageScale, rounded: with scale 0.5 an 800x600
		// image is added at 400x300.
		container.addView(view, Math.round(imageScale * candidate.width), Math.round(imageScale * candidate.height));
		return view;
	}

	public void onPreviousImage()
	{
		int count = binding.imagePager.getAdapter().getCount();
		int index = binding.imagePager.getCurrentItem() - 1;
		// Stops at the first page instead of wrapping around.
		if(index >= 0)
		{
			binding.imagePager.setCurrentItem(index);
		}
	}

	public void onNextImage()
	{
		int count = binding.imagePager.getAdapter().getCount();
		int index = binding.imagePager.getCurrentItem() + 1;
		// Stops at the last page: with 3 pages and the current item 2, index 3 exceeds 2 and
		// nothing moves.
		if(index <= count - 1)
		{
			binding.imagePager.setCurrentItem(index);
		}
	}

	/**
	 * Sets the image count to 1 and shows the link and comment inputs. The link field was just
	 * made visible, so filling and focusing it waits for its next layout pass.
	 */
	private void setTitleWhenLaidOut(CharSequence text)
	{
		presenter.getImageCount().set(1);
		showCreatorCommentsInput();

		binding.link.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v,
									   int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				// An existing link is never overwritten; a null or empty text only moves focus.
				if(binding.link.length() == 0 && !TextUtils.isEmpty(text))
				{
					binding.link.setText(text);
					binding.link.setSelection(0);
				}
				binding.link.requestFocus();
				// Removes itself so it runs just once per call.
				binding.link.removeOnLayoutChangeListener(this);
			}
		});
	}

	private void handleImportResult(@Nullable DsApiResponse response)
	{
		// On success the image count becomes 3 and loading is set before the import fills the
		// fields.
		if(DsApiUtilities.isSuccess(response))
		{
			presenter.getImageCount().set(3);
			presenter.setLoading(true);
			showCreatorCommentsInput();
			populateFromImport((DsApiPostImport)response.result);
		}
		else
		{
			presenter.getImageCount().set(1);
			// The activity's error handler goes first, and the import error dialog appears only if
			// it returns false.
			if(!getHelperActivity().handleDsApiErrors(false, null, null, response != null ? response.error : null))
			{
				showImportError(response, createCallback("onErrorImportLink"));
			}
		}
		// Both paths clear the cached import afterwards.
		ImportLinkCache.getInstance().clearImport();
	}

	/**
	 * True only when the change spans the whole text from 0. Clearing "abc" gives sLen 0 and
	 * before 3, so isAdd[0] is true. Typing "a" into an empty field gives sLen 1 and before 0, so
	 * isAdd[0] is false. isAdd is written only when it has exactly one slot.
	 */
	private static boolean isSingleCharacterEdit(CharSequence s, int start, int before, int count, boolean[] isAdd)
	{
		int sLen = s.length();
		if(start == 0 && start + count == sLen)
		{
			if(sLen == 0 && before > 0)
			{
				if(isAdd != null && isAdd.length == 1)
				{
					isAdd[0] = true;
				}
				return true;
			}
			else if(sLen > 0 && before == 0)
			{
				if(isAdd != null && isAdd.length == 1)
				{
					isAdd[0] = false;
				}
				return true;
			}
		}
		return false;
	}

	private void updateMenu(boolean addChar)
	{
		// Invalidating the menu makes getMenuItemInfo run again.
		invalidateMenu();
	}

	public void showCameraOption()
	{
		resetSelection();
		// On a device without a camera nothing is shown.
		if(getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
		{
			BranchDialog.newBuilder()
					.setTitleRes(R.string.camera_title)
					.addButton(R.string.camera_capture_media, 5)
					.setCallback(createCallback("onPickCameraBranch"))
					.show(getFragmentManager());
		}
	}

	@Override
	public void startCameraCapture()
	{
		resetSelection();
		// Without a camera this goes straight to onPickCameraBranch with the same value as the
		// photo button.
		if(getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
		{
			BranchDialog.newBuilder()
					.setTitleRes(R.string.DSSubmit_TakePictureAsk)
					.addButton(R.string.Generic_SingularPhoto, 6)
					.addButton(R.string.Generic_SingularVideo, 7)
					.setCallback(createCallback("onPickCameraBranch"))
					.show(getFragmentManager());
		}
		else
		{
			onPickCameraBranch(6);
		}
	}

	/**
	 * Sets the pager's adapter again so that its pages are rebuilt.
	 */
	private void refreshPagerAdapter()
	{
		PagerAdapter a = binding.imagePager.getAdapter();
		// Setting the same adapter again makes ViewPager drop its pages and build them again from
		// the current import.
		binding.imagePager.setAdapter(a);
		if(a != null)
		{
			// Keeps every page alive: 4 candidates give a limit of 3, while 0 or 1 candidates
			// still give 1.
			binding.imagePager.setOffscreenPageLimit(Math.max(1, a.getCount() - 1));
		}
	}

	private void showHint(int hintAppearance)
	{
		// This is the opposite view of showCreatorCommentsInput: only the description field stays
		// visible.
		binding.link.setVisibility(View.GONE);
		binding.creatorComments.setVisibility(View.GONE);
		binding.description.setVisibility(View.VISIBLE);
		SpannableString hint = presenter.buildGuidelineText(hintAppearance, getContext());
		binding.description.setHint(hint);
	}

	private void showCreatorCommentsInput()
	{
		binding.description.setVisibility(View.GONE);
		binding.link.setVisibility(View.VISIBLE);
		binding.creatorComments.setVisibility(View.VISIBLE);

		// The heading depends on the user's default setting; without it, 0 is passed to
		// buildGuidelineText.
		int hintAppearance = SessionManager2.getInstance().getUserSettings().defaults.defaultPostShowCreatorComments?
				R.string.creator_comments_hint_heading :
				0;
		SpannableString hint = presenter.buildGuidelineText(hintAppearance, getContext());
		binding.creatorComments.setHint(hint);

		// Carries the typed description over into the comments; resetImport copies it back the
		// other way.
		String text = binding.description.getText().toString().trim();
		binding.creatorComments.setText(text);
	}

	private void showImportError(DsApiResponse response, Callback callback)
	{
		String message = ErrorMessages.getMessage(getContext(), R.string.ALT_getLinkData, response != null ? response.error : null);
		Log.e("SubmitPostFragment", "showErrorImportLink: " + message);

		AlternativeDialogFragment.AlternativeDialogBuilder builder = new AlternativeDialogFragment.AlternativeDialogBuilder()
				.setMessage(message)
				.setPositiveButton(R.string.ALT_ok)
				.setCallback(callback);

		// The negative view-post button is added only when the error data has a duplicateId value.
		String key = "duplicateId";
		String data = "";
		if(response != null && response.error != null)
		{
			data = ErrorMessages.getDataValue(response.error.data, key);
			if(!TextUtils.isEmpty(data))
			{
				builder.setNegativeButton(R.string.ALT_viewPost);
			}
		}

		// The possibly empty id is attached to the callback, and onErrorImportLink receives it as
		// postId.
		callback.withArgs(data);
		builder.show(getFragmentManager());
	}

	private void showDuplicateDialog(Callback callback)
	{
		// The negative button goes to onPotentialDuplicateDialog, which resets the import.
		new AlternativeDialogFragment.AlternativeDialogBuilder()
				.setMessageRes(R.string.ALT_dupeNewDiff)
				.setCallback(callback)
				.setPositiveButton(R.string.Generic_SubmitAll)
				.setNegativeButton(R.string.ALT_cancel)
				.show(getFragmentManager());
	}

	private void showTooLongDialog()
	{
		new AlternativeDialogFragment.AlternativeDialogBuilder()
				.setTitleRes(R.string.DSSubmit_TooLong)
				.setMessageRes(R.string.ALT_titleTooLong)
				.setPositiveButton(R.string.ALT_ok)
				.show(getFragmentManager());
	}

	private String getTitleForPost()
	{
		DsApiPostImport dsApiPostImport = getImportedPost();
		// The field text is used unless an import title is longer than 80 characters.
		if(dsApiPostImport == null || TextUtils.isEmpty(dsApiPostImport.title) || 80 >= dsApiPostImport.title.length())
		{
			return binding.title.getText().toString();
		}
		// For a 120-character import title, an unfocused field shows 80 characters plus dots while
		// pendingTitle holds all 120; those 120 are what gets returned.
		return binding.title.hasFocus() || TextUtils.isEmpty(pendingTitle) ? binding.title.getText().toString() : pendingTitle.toString();
	}

	private String getDescriptionForPost()
	{
		DsApiPostImport dsApiPostImport = getImportedPost();
		// An import's description takes the place of the typed description, even when it is null.
		return dsApiPostImport != null ? dsApiPostImport.description : binding.description.getText().toString();
	}

	@CallbackKeep
	private void onErrorImportLink(String postId, int data)
	{
		// Negative opens the full post view for the duplicate and sets SubmitPost as its up
		// destination; positive resets the import.
		switch(data)
		{
			case DialogInterface.BUTTON_NEGATIVE:
				if(!TextUtils.isEmpty(postId))
				{
					Bundle arguments = BundleBuilder.of()
							.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.SubmitPost.name())
							.putString("com.garlevio.android.voicestorm.PostId", postId)
							.getBundle();
					ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.ViewPostFull, arguments);
				}
				break;

			case DialogInterface.BUTTON_POSITIVE:
				resetImport();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getHelperActivity().setNavigationIconRes(R.drawable.ic_settings_24dp, R.string.DSSubmit_PostDetails);

		// The first two observers only invalidate the menu, so the submit action follows tag and
		// category loading.
		SubmitCacheCleaner.getInstance().observePostTags(getLifecycle(), dsApiPostTags -> onTagsLoaded((DsApiPostTags)dsApiPostTags));
		CategoryCache.getInstance().observeCategories(getLifecycle(), dsApiCategories -> onCategoriesLoaded((DsApiCategories)dsApiCategories));
		ImportLinkCache.getInstance().observe(getLifecycle(), dsApiResponse -> onImportResponse((DsApiResponse)dsApiResponse));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = SubmitPostFragmentBinding.inflate(inflater, container, false);
		// Setting a lifecycle owner lets LiveData used in the layout update the views.
		binding.setLifecycleOwner(this);
		binding.setViewModel(presenter);

		// Starts with no import, so the pager shows no pages.
		binding.imagePager.setAdapter(new ImageCandidateAdapter());

		binding.title.requestFocus();

		binding.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				if(presenter != null)
				{
					// Sends the shown page to the presenter as the selected image.
					presenter.setSelectedImageIndex(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		// The screen starts in description mode.
		showHint(getHintStyle());
		return binding.getRoot();
	}

	public void showPostTypeBranch(DsApiEnums.ArticleTypeEnum postType)
	{
		BranchDialog.BranchDialogBuilder builder = BranchDialog.newBuilder();
		// The use-all choice is left out for video posts; cancel reports 0.
		if(postType != DsApiEnums.ArticleTypeEnum.Video)
		{
			builder.addButton(R.string.DSSubmit_TakePictureIUseAll, 1);
		}
		builder
				.addButton(R.string.DSSubmit_TakePictureIUseFirst, 2)
				.addButton(R.string.ALT_cancel, 0)
				.setCallback(createCallback("onPickImportImagesAction"))
				.show(getFragmentManager());
	}

	@CallbackKeep
	private void onPickImportImagesAction(int data)
	{
		// 1 keeps the import and only stops loading, 2 discards the import, and 0 or any other
		// value does nothing.
		switch(data)
		{
			case 1:
				resetImporting();
				break;

			case 2:
				resetImport();
				break;
		}
	}

	@CallbackKeep
	private void onPotentialDuplicateDialog(int data)
	{
		switch(data)
		{
			// Only the negative button reacts; positive keeps the possible duplicate.
			case DialogInterface.BUTTON_NEGATIVE:
				resetImport();
				break;
		}
	}

	private void resetImport()
	{
		// The import is cleared before refreshPagerAdapter, so the adapter then counts 0 and drops
		// every page.
		presenter.getImageCount().set(0);
		presenter.setLoading(false);
		presenter.getEnabled().set(true);
		presenter.getPostImport().set(null);
		pendingTitle = null;
		// Clears the tag filter set by SubmitCacheCleaner.
		SubmitCacheCleaner.getInstance().setFilter(null);
		binding.title.setText(null);
		binding.title.requestFocus();
		binding.link.setText(null);
		showHint(getHintStyle());
		refreshPagerAdapter();

		// The keyboard opens only if an edit text still holds focus after the reset.
		View view = binding.getRoot().findFocus();
		if(view instanceof AppCompatEditText)
		{
			getHelperActivity().showKeyboard(view);
		}

		// copy user text
		String text = binding.creatorComments.getText().toString().trim();
		binding.description.setText(text);
	}

	private void populateFromImport(DsApiPostImport data)
	{
		// Stored first so the adapter and getTitleForPost see the new import.
		presenter.getPostImport().set(data);
		pendingTitle = null;

		List<DsApiPostTag> tags = data.tags;
		if(tags != null)
		{
			boolean empty = tags.isEmpty();
		}

		// A title the user already typed is kept.
		if(!TextUtils.isEmpty(data.title) && 
				binding.title.length() == 0)
		{
			// For a 100-character title the length cap is lifted. A focused field gets all 100
			// characters; otherwise it shows the first 80 through ALT_substringDots and
			// pendingTitle keeps the full title.
			if(80 < data.title.length())
			{
				ViewUtils2.setMaxLength(binding.title, Integer.MAX_VALUE);
				if(binding.title.hasFocus())
				{
					binding.title.setText(data.title);
					binding.title.setSelection(0);
				}
				else
				{
					String elipsis = getString(R.string.ALT_substringDots,
							data.title.substring(0, 80));
					binding.title.setText(elipsis);
					binding.title.setSelection(0);
					pendingTitle = data.title;
				}
			}
			else
			{
				// Titles of 80 characters or fewer also cap the field at 80.
				ViewUtils2.setMaxLength(binding.title, 80);
				binding.title.setText(data.title);
				binding.title.setSelection(0);
			}
		}

		if(!TextUtils.isEmpty(data.creatorComments) &&
				binding.creatorComments.length() == 0)
		{
			binding.creatorComments.setText(data.creatorComments);
			binding.creatorComments.setSelection(0);
		}

		data.largeImageAssetId = null;

		List<DsApiPostCandidateImage> candidates = data.candidateImages;
		if(candidates != null && !candidates.isEmpty())
		{
			// Pager width is the display width minus the container margins and both arrow buttons,
			// for example 1080 - 32 - 96 - 96 = 856 pixels.
			int displayWidth = ViewUtils.getDisplayMetrics(getContext()).widthPixels;
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)binding.imagePagerContainer.getLayoutParams();
			int margins = mp.getMarginStart() + mp.getMarginEnd();
			int pagerWidth = displayWidth - margins - binding.previousImage.getLayoutParams().width - binding.nextImage.getLayoutParams().width;

			// The largest width and height are found separately and may come from different
			// images.
			int width = 0, height = 0;
			for(int i = 0; i < data.candidateImages.size(); ++i)
			{
				DsApiPostCandidateImage candidate = data.candidateImages.get(i);
				if(width < candidate.width)
				{
					width = candidate.width;
				}

				if(height < candidate.height)
				{
					height = candidate.height;
				}
			}

			imageScale = ViewUtils.getScale(pagerWidth, width);
			// The pager height is the tallest candidate scaled by the same factor the pages use.
			binding.imagePager.getLayoutParams().height = Math.round(imageScale * height);

			// Sorting after measuring puts the widest image on the first page.
			Collections.sort(data.candidateImages, (a, b) -> compareByWidthDesc(a, b));
		}

		refreshPagerAdapter();

		if(data.isPotentialDuplicate)
		{
			showDuplicateDialog(createCallback("onPotentialDuplicateDialog"));
		}

		// The presenter is disabled when the import is marked as sharing blacklisted.
		presenter.getEnabled().set(!data.isSharingBlacklisted);
	}

	@Override
	protected void resetSelection()
	{
		showHint(getHintStyle());
	}

	@Override
	public void onImagesSelected(@NonNull Context context, @NonNull List images)
	{
		// Wraps the images in a new ArrayList, and any later change calls resetPresenter.
		binding.imageGallery.setImageGallery(new ArrayList<>(images));
		binding.imageGallery.setOnImagesChangedListener(this::resetPresenter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.submit_next:
				// Both branches push title, description and comments to the presenter first; only
				// submit_next then opens the settings fragment.
				presenter.updatePostContent(getTitleForPost(), getDescriptionForPost(), getCreatorCommentsText());
				showSubmitFragment(SubmitSettingsFragment.fragmentTag, SubmitPostFragment::createSettingsFragment);
				break;

			case R.id.post:
			case R.id.submit:
				presenter.updatePostContent(getTitleForPost(), getDescriptionForPost(), getCreatorCommentsText());
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	private static BaseSubmitFragment createSettingsFragment()
	{
		return new SubmitSettingsFragment();
	}

	/*
	 * Starts importing the link when the user submits the link field.
	 */
	public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent)
	{
		// Consumes both GO and Enter, even the key up event that does not import.
		if(actionId == EditorInfo.IME_ACTION_GO || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		{
			// A hardware Enter arrives as key down and key up; only the key down imports.
			if(keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				importLink(getLinkText());
			return true;
		}
		else
		{
			return false;
		}
	}

	public void onUrlFocusChanged(View view, boolean hasFocus)
	{
		// Focusing an empty link field brings the description hint view back.
		if(hasFocus && TextUtils.isEmpty(binding.link.getText().toString()))
		{
			resetSelection();
		}
	}

	public void onTitleFocusChanged(View view, boolean hasFocus)
	{
		DsApiPostImport dsApiPostImport = getImportedPost();
		// Runs only for imports whose title is over 80 characters. Gaining focus restores the full
		// pendingTitle; losing it with more than 80 characters stores the full text and shows 80
		// plus dots; 80 or fewer clears pendingTitle so the field text is used.
		if(dsApiPostImport != null && !TextUtils.isEmpty(dsApiPostImport.title) && 80 < dsApiPostImport.title.length())
		{
			if(hasFocus)
			{
				if(!TextUtils.isEmpty(pendingTitle))
				{
					binding.title.setText(pendingTitle);
				}
			}
			else if(80 < binding.title.length())
			{
				pendingTitle = binding.title.getText();
				String elipsis = getString(R.string.ALT_substringDots, pendingTitle.subSequence(0, 80));
				binding.title.setText(elipsis);
			}
			else
			{
				pendingTitle = null;
			}
		}
	}

	public void onTextChanging(CharSequence s, int start, int before, int count)
	{
		if(presenter.getStep().get() != 0)
		{
			// only handled in the initial step
			return;
		}

		// A single whitespace character rescans from 0. Otherwise a net gain of one character or
		// less returns, deletions included; pasting 20 characters gives 20 - 0 > 1 and goes on.
		if(1 == count && Character.isWhitespace(s.charAt(start)))
		{
			// user may have added a space so check whole description
			start = 0;
		}
		else if(1 >= count - before)
		{
			// ignore single character typing
			return;
		}

		// find a URL in the description
		Editable text = binding.description.getText();
		// Returns the start and end of a URL that is not inside a mention, or null.
		int[] range = PostSubmitHelper.findMatchOutsideMention(start, text, getWebUrlPattern());

		CharSequence title = null;
		if(range == null)
		{
			// Without a text match, a URL carried by a span is tried.
			title = PostSubmitHelper.getUrlFromSpans(start, text);
			if(TextUtils.isEmpty(title))
			{
				// no found url, bail.
				return;
			}
		}

		if(range != null)
		{
			Log.i("SubmitPostFragment", "link match range: " + Arrays.toString(range) + ", \"" + text.subSequence(range[0], range[1]) + "\"");
		}
		else
		{
			Log.i("SubmitPostFragment", "span link: \"" + title + "\"");
		}

		// enforce max length of the remaining text
		int len = text.length();
		// The URL's length does not count: 270 characters holding a 30-character URL leave 240,
		// which passes.
		len = range != null ? len - (range[1] - range[0]) : len;
		if(250 < len)
		{
			// too long, inform user
			showTooLongDialog();
			return;
		}

		if(range != null)
		{
			// got url, move it from the description into the link field
			title = text.subSequence(range[0], range[1]);
			// Removes the URL from the description text itself.
			text.delete(range[0], range[1]);
		}

		// Moves the found URL into the link field and switches to the link input.
		setTitleWhenLaidOut(title);
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if(presenter.getStep().get() != 0)
		{
			// only handled in the initial step
			return;
		}

		// a space was typed
		if((1 == count && Character.isWhitespace(s.charAt(start))) ||
				// or more than one character was added at once
				(1 < count - before))
		{
			String url = binding.link.getText().toString().trim();
			boolean valid = PostSubmitHelper.isValidUrl(url);
			// The link is colored by validity (DarkGray when invalid) before importLink checks it
			// again.
			binding.link.setTextColor(ContextCompat.getColor(getContext(),
					valid ? R.color.VoiceStormRed : R.color.DarkGray));
			importLink(url);
		}
	}

	@Override
	protected BaseSubmitFragment.MenuItemInfo getMenuItemInfo()
	{
		// While a submit is running, the menu shows a progress item.
		if(SubmitCache.getInstance().getStatus() == CacheEvents.CacheEvent.OpStarted)
		{
			return new BaseSubmitFragment.MenuItemInfo(R.id.menu_progress, true);
		}

		// The action needs a non-empty title and no video compression in progress.
		boolean enabled = !isTitleEmpty() && !VideoCompressionManager.get().isCompressing();
		if(presenter.getSubmitEnabled().get() ||
				presenter.isEditAllowed() ||
				SubmitCacheCleaner.getInstance().hasPostTags() ||
				CategoryCache.getInstance().hasSelectableCategories())
		{
			// Any one of these four conditions leads to the settings step instead of submitting at
			// once.
			return new BaseSubmitFragment.MenuItemInfo(R.id.submit_next, enabled);
		}
		else
		{
			return new BaseSubmitFragment.MenuItemInfo(PostSubmitHelper.getSubmitActionMenuItemId(), enabled);
		}
	}

	public void onTextChangeStarted(CharSequence s, int start, int before, int count)
	{
		boolean[] isAdd = new boolean[1];
		// The menu is rebuilt only when the text goes between empty and non-empty, not on every
		// keystroke.
		if(isSingleCharacterEdit(s, start, before, count, isAdd))
		{
			updateMenu(isAdd[0]);
		}
	}

	@NonNull
	@Override
	public PostDetailsViewModel createPresenter()
	{
		// Scoped to the activity, so other fragments that ask for this class get the same
		// instance.
		return ViewModelProviders.of(getActivity()).get(PostDetailsViewModel.class);
	}
}

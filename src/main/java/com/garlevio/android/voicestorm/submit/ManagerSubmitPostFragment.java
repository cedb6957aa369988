/*
 * Composes a post from a title, a styled body, optional documents and a link that is imported into
 * a title, description and swipeable candidate images. A URL pasted or typed into the body is cut
 * from the text and starts an import through the shared ImportLinkCache. The response, observed
 * from onCreate, flows through handleImportResult into bindImport, which fills the title, sizes
 * the image pager and rebuilds it. The activity-scoped PostDetailsViewModel holds the step, the
 * import, the documents with their paired URIs, and an image count that this code moves through 0,
 * 1, 2 and 3 as a link is entered, validated, imported or rejected. Menu actions push the resolved
 * title and HTML description to the view model before the base class handles them, and
 * getMenuItemInfo decides which action is enabled.
 */
package com.garlevio.android.voicestorm.submit;

import session.VideoCompressionManager;

import app.submit.media.PostDetailsViewModel;

import app.databinding.AuthorViewBinding;
import databinding.FivePreviewBinding;
import databinding.FourPreviewBinding;
import databinding.ThreePreviewBinding;
import databinding.TwoPreviewBinding;
import app.databinding.ViewDataBindingBase;

import app.locale.ErrorMessages;
import app.locale.FileUtils;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CacheEvents;
import com.garlevio.android.voicestorm.submit.cache.ImportLinkCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import core.AppConfig;
import config.SessionManager2;

import app.api.BundleBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ManagerSubmitPostFragment extends BaseSubmitPostFragment<PostDetailsViewModel> implements VideoCompressionManager.Listener, DocumentsView.DocumentEventListener, DocumentsView.DocumentDeleteListener {
    /**
     * Passed to the targets, tag and category fragments as the fragment to return to, and returned
     * as this fragment's target key.
     */
    public static final String TAG = ManagerSubmitPostFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Set in onCreateView. The methods here that touch views rely on it, except isTitleEmpty,
     * which treats a null binding as an empty title.
     */
    private ViewDataBindingBase binding;
    /**
     * Untruncated title kept while the field shows the shortened form of an imported title longer
     * than 80 characters. It is null when no shortened form is on screen, and resolveTitle sends
     * it when the field is not focused.
     */
    private CharSequence fullTitle;
    /**
     * Style toggles read by the body's text watcher after each change. Each is flipped by its
     * toggle method, which also swaps the button icon.
     */
    private boolean boldEnabled;
    private boolean italicEnabled;
    private boolean underlineEnabled;
    /**
     * Read once when the fragment is created and used to tint the compound drawables of the
     * categories, targets and tags rows.
     */
    private Integer accentColor = VoiceStormApp.instance.getAccentColor();
    /**
     * Factor from candidate-image pixels to screen pixels. bindImport computes it before the pager
     * is rebuilt, and it sets both the pager height and the size of each page made by
     * createCandidateImage.
     */
    private float imageScale;

    @Override
    protected void resetSelection() {
        // Restores the generic body hint, not the link hint that getHintResId can choose.
        showTitleHint(R.string.body_hint);
    }

    private void refreshAdapter() {
        final PagerAdapter pagerAdapter = binding.pager.getAdapter();
        // Setting the same adapter again makes the ViewPager drop its pages and ask the adapter
        // anew, so a changed candidate list is shown. The offscreen limit of count minus one,
        // floored at 1, keeps every page alive: with 4 candidates it is 3, so no page is destroyed
        // while swiping.
        binding.pager.setAdapter(pagerAdapter);
        if (pagerAdapter != null) {
            binding.pager.setOffscreenPageLimit(Math.max(1, pagerAdapter.getCount() - 1));
        }
    }

    @Nullable
    @Override
    protected AuthorViewBinding getBinding() {
        return binding.authorView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered against the fragment lifecycle in onCreate, before any view exists. Each
        // import response the cache publishes is cast and handed to handleImportResult.
        ImportLinkCache.getInstance().observe(getLifecycle(), event -> {
            final DsApiResponse response = (DsApiResponse) event;
            handleImportResponse(response);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding gets this fragment and the view model first, because the layout's bindings
        // and the listeners below read both.
        binding = ViewDataBindingBase.inflate(inflater, container, false);
        binding.setFragment(this);
        binding.setViewModel(presenter);
        // The adapter reads the view model's import on every call, so it starts empty and shows
        // candidates only after refreshAdapter runs for a bound import.
        binding.pager.setAdapter(new CandidateImageAdapter());
        binding.inputTitle.requestFocus();

        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps the view model's selected image index in step with the page the user
                // swiped to.
                if (null != presenter) {
                    presenter.setSelectedImageIndex(pos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Deletions and clicks from the documents view come back to onDocumentDelete and
        // onDocumentClick, which index the view model's lists by position.
        binding.documentsView.setDeleteListener(this::onDocumentDelete);
        binding.documentsView.setEventListener(this);
        binding.optionsBinding.setSessionManager(SessionManager2.getInstance().session());
        // Shows the link hint only while no link has been entered and the step is 0.
        showTitleHint(getHintResId());
        binding.optionsBinding.setViewModel(presenter);
        // Each setup call fills its row text, wires its click and starts observing its selection
        // with the view lifecycle.
        setupCategories();
        setupTargets();
        setupTags();

        CompoundButtonCompat.setButtonTintList(binding.allowCommentsCheckbox, ViewUtils2.getColorStateList(binding.getRoot().getContext(), VoiceStormApp.instance.getAccentColor()));

        binding.inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Link detection runs only on step 0.
                if (presenter.getStep().get() == 0) {
                    onTextInserted(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                final Editable text = s;
                // The span covers just the final character of the whole text, not the inserted
                // range: after typing x at the end of abc, start is 3 and end is 4. An empty text
                // gives start -1 and adds no span.
                int end = text.length();
                int start = end - 1;

                if (start < 0) {
                    return;
                }

                if (isBoldEnabled()) {
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (isItalicEnabled()) {
                    text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (isUnderlineEnabled()) {
                    text.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        });
        return binding.getRoot();
    }

    public void onTitleFocusChanged(View view, boolean hasFocus) {
        final DsApiPostImport importPost = getImportPost();
        // Truncation applies only when the imported title itself is longer than 80 characters.
        // Otherwise a focus change only clears the busy flag that onBodyFocusChanged sets.
        if (importPost != null && !TextUtils.isEmpty(importPost.title) && 80 < importPost.title.length()) {
            if (hasFocus) {
                // An edited full title kept from an earlier blur is restored. A title cut down to
                // 80 characters or fewer stays as the user left it.
                if (!TextUtils.isEmpty(fullTitle)) {
                    binding.inputTitle.setText(fullTitle);
                }
            } else {
                // On blur, a title still over 80 characters is saved whole in fullTitle and shown
                // as the truncated format of its first 80 characters. A title the user shortened
                // to 80 or fewer clears fullTitle, so resolveTitle uses the field.
                if (80 < binding.inputTitle.length()) {
                    fullTitle = binding.inputTitle.getText();
                    final CharSequence truncatedTitle = getString(R.string.import_link_title_truncated, fullTitle.subSequence(0, 80));
                    binding.inputTitle.setText(truncatedTitle);
                } else {
                    fullTitle = null;
                }
            }
        } else {
            presenter.getBusy().set(false);
        }
    }

    public void onBodyFocusChanged(View view, boolean hasFocused) {
        if (hasFocused) {
            // Busy is set while the body has focus and cleared when it loses focus.
            presenter.getBusy().set(true);
        } else {
            presenter.getBusy().set(false);
        }
    }

    @Override
    public String getTargetKey() {
        return TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each of the three actions first pushes the resolved title and HTML body to the view
        // model, so what is saved, previewed or submitted matches the screen. The base class then
        // handles every item, including these.
        switch (menuItem.getItemId()) {
            case R.id.menu_save:
                presenter.updatePostContent(resolveTitle(), getDescriptionHtml(), null);
                break;
            case R.id.menu_preview:
                presenter.updatePostContent(resolveTitle(), getDescriptionHtml(), null);
                showSubmitFragment(SubmitPreviewFragment.fragmentTag, () -> createPreviewFragment());
                break;
            case R.id.menu_submit:
                presenter.updatePostContent(resolveTitle(), getDescriptionHtml(), null);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private String getDescriptionHtml() {
        final DsApiPostImport importPost = getImportPost();
        // An imported description wins over anything typed in the body.
        if (null != importPost) {
            return importPost.description;
        }
        // Html.toHtml turns the bold, italic and underline spans added by the text watcher into
        // HTML tags.
        return Html.toHtml(binding.inputContent.getText());
    }

    private int getHintResId() {
        // Image count 0 means no link has been entered since the last reset, so on step 0 the hint
        // invites a link.
        if (presenter.getImageCount().get() == 0 && presenter.getStep().get() == 0) {
            return R.string.body_hint_link;
        }
        return R.string.body_hint;
    }

    private DsApiPostImport getImportPost() {
        return presenter.getPostImport().get();
    }

    /**
     * Static bridge used by CandidateImageAdapter to reach the current import.
     */
    static DsApiPostImport getImportData(ManagerSubmitPostFragment fragment) {
        return fragment.getImportPost();
    }

    private boolean isTitleEmpty() {
        // A missing binding counts as empty, so the menu can be evaluated before the view is
        // created.
        return null == binding || binding.inputTitle.length() == 0;
    }

    @Override
    protected MenuItemInfo getMenuItemInfo() {
        // While the submit cache reports an operation in progress, a progress item replaces the
        // actions.
        final CacheEvents.CacheEvent cacheStatus = SubmitCache.getInstance().getStatus();
        if(cacheStatus == CacheEvents.CacheEvent.OpStarted) {
            return new MenuItemInfo(R.id.menu_progress, true);
        }

        // Base requirement for either action: a non-empty title and no video compression running.
        boolean valid = !isTitleEmpty() && !VideoCompressionManager.get().isCompressing();
        // With a who selection, the submit item is shown and also needs required tags and ready
        // targets. Otherwise the preview item is shown and needs tags and categories ready.
        if (presenter.getHasWhoSelected().get()) {
            boolean tagsValid = true;
            // The tag rule is checked only once the cleaner is loaded; before that tagsValid stays
            // true.
            if (SubmitCacheCleaner.getInstance().isLoaded() && PostSubmitHelper.getTaggingSetting() == DsApiEnums.AllowOrRequireEnum.Required) {
                // tags must be selected when tagging is required.
                tagsValid = !SubmitCacheCleaner.getInstance().getSelectedTags().isEmpty();
            }
            valid &= tagsValid;
            boolean targetsValid = presenter.isTargetsReady();
            valid &= targetsValid;

            // Example: a title is present, nothing is compressing, tagging is Required, the
            // cleaner is loaded and no tags are selected. tagsValid is false, so the submit item
            // comes back disabled.
            return new MenuItemInfo(PostSubmitHelper.getSubmitMenuItemId(), valid);
        } else {
            boolean tagsVisibilityValid = valid && presenter.isTagsReady() && presenter.isCategoriesReady();
            return new MenuItemInfo(R.id.menu_preview, tagsVisibilityValid);
        }
    }

    /**
     * Sizes 2 to 5 have their own layouts. Sizes above 5 use the five-plus layout, which reads
     * indices 0 to 4.
     */
    @Override
    public void onImagesSelected(final Context context, List selectedUris) {
        // The old preview is removed first. With 0 or 1 URIs nothing is added, so the container
        // stays empty.
        binding.previewContainer.removeAllViews();

        switch (selectedUris.size()) {
            case 2:
                bindTwoPreview(binding.previewContainer, getContext(), selectedUris);
                break;
            case 3:
                bindThreePreview(binding.previewContainer, getContext(), selectedUris);
                break;
            case 4:
                bindFourPreview(binding.previewContainer, getContext(), selectedUris);
                break;
            case 5:
                bindFivePreview(binding.previewContainer, getContext(), selectedUris);
                break;
            default:
                if (selectedUris.size() > 5) {
                    bindFivePlusPreview(binding.previewContainer, getContext(), selectedUris);
                }
        }
    }

    public void bindFivePreview(ViewGroup container, Context context, List selectedUris) {
        // Each preview layout is inflated straight into the container and fills one image view per
        // URI with Glide, casting each entry to Uri. This five layout hides the overflow overlay
        // that bindFivePlusPreview shows.
        final FivePreviewBinding previewBinding = FivePreviewBinding.inflate(LayoutInflater.from(context), container, true);
        Glide.with(context).load((Uri) selectedUris.get(0)).into(previewBinding.firstImage);
        Glide.with(context).load((Uri) selectedUris.get(1)).into(previewBinding.secondImage);
        Glide.with(context).load((Uri) selectedUris.get(2)).into(previewBinding.thirdImage);
        Glide.with(context).load((Uri) selectedUris.get(3)).into(previewBinding.fourthImage);
        Glide.with(context).load((Uri) selectedUris.get(4)).into(previewBinding.fifthImage);
        previewBinding.moreOverlay.setVisibility(View.GONE);
        previewBinding.moreCountText.setVisibility(View.GONE);
    }

    public void bindFourPreview(ViewGroup container, Context context, List selectedUris) {
        final FourPreviewBinding previewBinding = FourPreviewBinding.inflate(LayoutInflater.from(context), container, true);
        Glide.with(context).load((Uri) selectedUris.get(0)).into(previewBinding.firstImage);
        Glide.with(context).load((Uri) selectedUris.get(1)).into(previewBinding.secondImage);
        Glide.with(context).load((Uri) selectedUris.get(2)).into(previewBinding.thirdImage);
        Glide.with(context).load((Uri) selectedUris.get(3)).into(previewBinding.fourthImage);
    }

    // more than five images: the first five are shown with a "+N" overlay for the rest
    public void bindFivePlusPreview(ViewGroup container, Context context, List selectedUris) {
        final FivePreviewBinding previewBinding = FivePreviewBinding.inflate(LayoutInflater.from(context), container, true);
        Glide.with(context).load((Uri) selectedUris.get(0)).into(previewBinding.firstImage);
        Glide.with(context).load((Uri) selectedUris.get(1)).into(previewBinding.secondImage);
        Glide.with(context).load((Uri) selectedUris.get(2)).into(previewBinding.thirdImage);
        Glide.with(context).load((Uri) selectedUris.get(3)).into(previewBinding.fourthImage);
        Glide.with(context).load((Uri) selectedUris.get(4)).into(previewBinding.fifthImage);
        previewBinding.moreOverlay.setVisibility(View.VISIBLE);
        previewBinding.moreCountText.setVisibility(View.VISIBLE);
        // Counts the images not shown: 8 URIs give +3.
        previewBinding.moreCountText.setText("+" + Integer.toString(selectedUris.size() - 5));
    }

    public void bindThreePreview(ViewGroup container, Context context, List selectedUris) {
        final ThreePreviewBinding previewBinding = ThreePreviewBinding.inflate(LayoutInflater.from(context), container, true);
        Glide.with(context).load((Uri) selectedUris.get(0)).into(previewBinding.firstImage);
        Glide.with(context).load((Uri) selectedUris.get(1)).into(previewBinding.secondImage);
        Glide.with(context).load((Uri) selectedUris.get(2)).into(previewBinding.thirdImage);
    }

    public void bindTwoPreview(ViewGroup container, Context context, List selectedUris) {
        final TwoPreviewBinding previewBinding = TwoPreviewBinding.inflate(LayoutInflater.from(context), container, true);
        Glide.with(context).load((Uri) selectedUris.get(0)).into(previewBinding.firstImage);
        Glide.with(context).load((Uri) selectedUris.get(1)).into(previewBinding.secondImage);
    }

    public void onClearRequested() {
        // Public entry that clears the form the same way the import dialogs do.
        resetForm();
    }

    private void resetForm() {
        // Image count 0 and a null import return the form to its link-entry state. Enabled is
        // restored because bindImport turns it off for an import blacklisted for sharing.
        presenter.getImageCount().set(0);
        presenter.getFirstStepActive().set(true);
        presenter.setLoading(false);
        presenter.getPostImport().set(null);
        presenter.getEnabled().set(true);
        fullTitle = null;
        // Clears the tag selection held by the cleaner, which the tags row observes.
        SubmitCacheCleaner.getInstance().setSelection(null);

        binding.inputTitle.setText(null);
        binding.inputTitle.requestFocus();
        binding.inputContent.setText(null);
        // Runs after the image count is reset, so on step 0 the link hint is chosen.
        showTitleHint(getHintResId());

        // With the import gone, the adapter count is 0 and the pager empties.
        refreshAdapter();


        final View root = binding.getRoot();
        // The keyboard is shown for whichever edit text holds focus after the title requested it.
        View focused = root.findFocus();
        if (focused instanceof AppCompatEditText) {
            getHelperActivity().showKeyboard(focused);
        }
    }

    private void bindImport(final DsApiPostImport postImport) {
        // Stored first because the adapter, resolveTitle and the focus handlers read the import
        // from the view model.
        presenter.getPostImport().set(postImport);
        fullTitle = null;

        final List<DsApiPostTag> tags = postImport.tags;
        if (null != tags) {
            tags.isEmpty();
        }

        // The imported title fills only an empty field; text the user already typed is kept.
        if (!TextUtils.isEmpty(postImport.title) && binding.inputTitle.length() == 0) {
            // Over 80 characters the length limit is lifted so the full title fits. A focused
            // field shows it whole, while an unfocused one shows the truncated format and keeps
            // the full title in fullTitle, as a blur would. Up to 80 characters, the field is
            // capped at 80.
            if (80 < postImport.title.length()) {
                ViewUtils2.setMaxLength(binding.inputTitle, Integer.MAX_VALUE);
                if (binding.inputTitle.hasFocus()) {
                    binding.inputTitle.setText(postImport.title);
                    binding.inputTitle.setSelection(0);
                } else {
                    final CharSequence truncatedTitle = getString(R.string.import_link_title_truncated, postImport.title.substring(0, 80));
                    binding.inputTitle.setText(truncatedTitle);
                    binding.inputTitle.setSelection(0);
                    fullTitle = postImport.title;
                }
            } else {
                ViewUtils2.setMaxLength(binding.inputTitle, 80);
                binding.inputTitle.setText(postImport.title);
                binding.inputTitle.setSelection(0);
            }
        }

        // The import's large image asset id is cleared on every bind.
        postImport.largeImageAssetId = null;

        if (null != postImport.candidateImages && !postImport.candidateImages.isEmpty()) {
            final DisplayMetrics displayMetrics = ViewUtils.getDisplayMetrics(getContext());
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.imageContainer.getLayoutParams();
            // Available width is the screen width minus the container's start and end margins.
            // maxTitleWidth further subtracts the widths of the previous and next buttons.
            final int imageWidth = displayMetrics.widthPixels - (params.getMarginStart() + params.getMarginEnd());
            int matchWidth = 0;
            int matchHeight = 0;

            final int maxTitleWidth = imageWidth - binding.prevButton.getLayoutParams().width - binding.nextButton.getLayoutParams().width;
            // Width and height maxima are taken separately, so they can come from different
            // images: 1200x400 and 600x900 give 1200 and 900.
            for (int p = 0; p < postImport.candidateImages.size(); p++) {
                final DsApiPostCandidateImage candidateImage = postImport.candidateImages.get(p);
                if (matchWidth < candidateImage.width) {
                    matchWidth = candidateImage.width;
                }
                if (matchHeight < candidateImage.height) {
                    matchHeight = candidateImage.height;
                }
            }

            imageScale = ViewUtils.getScale(maxTitleWidth, matchWidth);

            // The pager is as tall as the tallest candidate at this scale: a scale of 0.5 and a
            // height of 900 give 450 pixels.
            binding.pager.getLayoutParams().height = Math.round(imageScale * matchHeight);

            // Candidates are sorted widest first, so page 0 shows the widest image.
            Collections.sort(postImport.candidateImages, (o1, o2) -> compareImageWidth(o1, o2));
        }

        // The rebuild comes after imageScale and the sort, since the new pages read both.
        refreshAdapter();

        // A possible duplicate asks the user first, and the answer goes to
        // onPotentialDuplicateDialog.
        if (postImport.isPotentialDuplicate) {
            showDuplicateDialog(createCallback("onPotentialDuplicateDialog"));
        }
        // An import blacklisted for sharing disables the form.
        presenter.getEnabled().set(!postImport.isSharingBlacklisted);
    }

    private static int compareImageWidth(DsApiPostCandidateImage o1, DsApiPostCandidateImage o2) {
        // Arguments are reversed for descending order: widths 300, 800 and 500 sort to 800, 500,
        // 300.
        return Integer.compare(o2.width, o1.width);
    }

    private void showDuplicateDialog(Callback callback) {
        final AlternativeDialogFragment.AlternativeDialogBuilder dialogBuilder = new AlternativeDialogFragment.AlternativeDialogBuilder()
                .setMessageRes(R.string.alert_import_link_duplication).setCallback(callback)
                .setPositiveButton(R.string.ok).setNegativeButton(R.string.cancel);
        dialogBuilder.show(getFragmentManager());
    }

    private void showImportError(DsApiResponse dsApiResponse, Callback callback) {
        // The message comes from the response error when there is one. A null response still
        // yields the generic import error text.
        final String errorMsg = ErrorMessages.getMessage(getContext(), R.string.import_action_error, dsApiResponse != null ? dsApiResponse.error : null);
        Log.e("SubmitPostFragment", "showErrorImportLink: " + errorMsg);
        String data = "";
        final AlternativeDialogFragment.AlternativeDialogBuilder dialogBuilder = new AlternativeDialogFragment.AlternativeDialogBuilder().setMessage(errorMsg)
                .setPositiveButton(R.string.action_dismiss).setCallback(callback);
        // A duplicateId in the error data adds a view-post button. The id, or an empty string, is
        // attached to the callback and reaches onErrorImportLink as its post id.
        if (dsApiResponse != null && null != dsApiResponse.error) {
            data = ErrorMessages.getDataValue(dsApiResponse.error.data, "duplicateId");
            if (!TextUtils.isEmpty(data)) {
                dialogBuilder.setNegativeButton(R.string.label_view_post);
            }
        }
        callback.withArgs(data);
        dialogBuilder.show(getFragmentManager());
    }

    @CallbackKeep
    private void onPickImportImagesAction(int response) {
        // Button ids come from showImportBranch: 1 is add image and 2 is replace link. 0 is
        // cancel, which matches no case and does nothing.
        switch (response) {
            case 1:
                resetImportState();
                break;
            case 2:
                resetForm();
                break;
        }
    }

    /**
     * Keeps the import bound and clears only the loading flag that a successful import set.
     */
    private void resetImportState() {
        presenter.setLoading(false);
    }

    @CallbackKeep
    private void onPotentialDuplicateDialog(int response) {
        // Cancel drops the import and clears the form. OK leaves the possibly duplicate import
        // bound.
        switch (response) {
            case Dialog.BUTTON_NEGATIVE:
                resetForm();
                break;
        }
    }

    @CallbackKeep
    private void onErrorImportLink(String postId, int response) {
        // Dismiss clears the form. View post opens the existing post in full, with SubmitPost as
        // the up destination, but only when an id came with the error.
        switch (response) {
            case Dialog.BUTTON_POSITIVE:
                resetForm();
                break;
            case Dialog.BUTTON_NEGATIVE:
                if (!TextUtils.isEmpty(postId)) {
                    final Bundle args = BundleBuilder.of().putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.SubmitPost.name())
                            .putString("com.garlevio.android.voicestorm.PostId", postId).getBundle();
                    ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.ViewPostFull, args);
                }
                break;
        }
    }

    private void showTitleHint(int stepTypeTitle) {
        // The body is made visible whenever a hint is set.
        binding.inputContent.setVisibility(View.VISIBLE);
        binding.inputContent.setHint(getString(stepTypeTitle));
    }

    @CallbackKeep
    private void onPickDocument(int what, Uri[] uris) {
        // Only a successful pick is handled. A null URI array on success is reported as an
        // unsupported file type.
        if (what == Activity.RESULT_OK) {
            if (null != uris) {
                // The count limit rejects the whole batch: with a maximum of 5 and 3 attached,
                // picking 3 gives 6, so the alert shows and none are added.
                if (presenter.getDocuments().size() + uris.length > SubmitPostUtils.getMaxDocumentCount()) {
                    GenericDialogFragment.showSimpleAlert(getActivity(), getContext().getString(R.string.max_document_attachment_count, SubmitPostUtils.getMaxDocumentCount()), true);
                    return;
                }
                for (Uri uri : uris) {
                    // The size limit is per file: an oversized file is skipped with an alert,
                    // while the others in the batch are still added. Documents and URIs are
                    // appended together so their indices stay paired.
                    if (SubmitPostUtils.getMaxDocumentFileSize() < FileUtils.getFileSize(getContext(), uri)) {
                        GenericDialogFragment.showSimpleAlert(getActivity(), getContext().getString(R.string.max_document_file_size_exceeded, AppConfig.getInstance().getSubmissionSettings().documentAttachmentMaxFileSizeInMb), true);
                    } else {
                        presenter.getDocuments().add(SubmitPostUtils.createDocumentInfo(uri));
                        presenter.getImageUris2().add(uri);
                    }
                }

                // The add step stays active only while fewer than the maximum number of documents
                // are attached.
                presenter.setFirstStepActive(presenter.getDocuments().size() < SubmitPostUtils.getMaxDocumentCount());
                binding.documentsView.setDocumentsWithCount(presenter.getDocuments(), SubmitPostUtils.getMaxDocumentCount());

            } else {
                GenericDialogFragment.showSimpleAlert(getActivity(), ErrorMessages.getMessage(getContext(), R.string.alert_upload_supported_extension_error), true);
            }
        }
    }

    private Drawable tintDrawable(Drawable drawable) {
        if (null != drawable) {
            // mutate gives this drawable its own state, so the accent filter does not tint other
            // users of the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    @Override
    public void onClick(View view) {
    }

    boolean isBoldEnabled() {
        return boldEnabled;
    }

    public void toggleBold() {
        // Flipping affects only later typing. The watcher styles characters as they are added, and
        // existing text keeps its spans.
        boldEnabled = !boldEnabled;
        setToggleIcon(binding.boldButton, boldEnabled, R.drawable.ic_mode_bold_white_36dp);
    }

    boolean isItalicEnabled() {
        return italicEnabled;
    }

    public void toggleItalic() {
        italicEnabled = !italicEnabled;
        setToggleIcon(binding.italicButton, italicEnabled, R.drawable.ic_mode_italic_white_36dp);
    }

    boolean isUnderlineEnabled() {
        return underlineEnabled;
    }

    public void toggleUnderline() {
        underlineEnabled = !underlineEnabled;
        setToggleIcon(binding.underlineButton, underlineEnabled, R.drawable.ic_format_underlined_white_36dp);
    }

    private void setToggleIcon(AppCompatImageButton button, boolean enabled, int resId) {
        // A fresh drawable is loaded each time, tinted with the accent color when the style is on
        // and left plain when it is off.
        Drawable icon = ContextCompat.getDrawable(getContext(), resId);
        button.setImageDrawable(enabled ? tintDrawable(icon) : icon);
    }

    private void applyLinkText(CharSequence linkText) {
        // Image count 1 marks that link text is shown. cacheSequence raises it to 2 when the text
        // is a valid URL and the import starts.
        presenter.getImageCount().set(1);
        binding.linkText.setText(linkText);
        final boolean validUrl = PostSubmitHelper.isValidUrl(linkText);
        // Green for a valid URL, gray otherwise.
        binding.linkText.setTextColor(ContextCompat.getColor(getContext(), validUrl ? R.color.green_dark : R.color.gray_dark_alpha));

        cacheSequence(linkText);
    }

    private void cacheSequence(CharSequence linkText) {
        if (PostSubmitHelper.isValidUrl(linkText)) {
            presenter.getImageCount().set(2);
            ImportLinkCache.getInstance().startImport(linkText.toString());
        }
    }

    @Override
    public void onTitleClick(DocumentsView docsView) {

    }

    @Override
    public void onDocumentClick(DocumentsView docsView, DsApiDocumentInfo docInfo) {
        Uri docUri = null;
        // Documents and URIs share indices, so the first document matching on id, MIME type, file
        // name and extension, ignoring case, selects the URI at the same index. If none match,
        // docUri stays null and is passed as is.
        for (int p = 0; p < presenter.getDocuments().size(); p++) {
            final DsApiDocumentInfo documentInfo = presenter.getDocuments().get(p);
            if (documentInfo.id.equalsIgnoreCase(docInfo.id) && documentInfo.mimeType.equalsIgnoreCase(docInfo.mimeType) && documentInfo.fileName.equalsIgnoreCase(docInfo.fileName) && documentInfo.extension.equalsIgnoreCase(docInfo.extension)) {
                docUri = presenter.getImageUris2().get(p);
                break;
            }
        }
        UploadTaskFragment.findOrCreate(getFragmentManager()).viewFile(docUri);
    }

    public void onTextInserted(CharSequence sequence, int i, int before, int count) {
        final int step = presenter.getStep().get();
        switch (step) {
            case 0:
                // A single whitespace character, as when a space ends a typed URL, resets the
                // search start to 0 so the whole text is scanned. Any other change that adds at
                // most one character returns: typing a gives count 1 and before 0. A paste of 11
                // characters over none passes, and the search starts at the insert position.
                if (1 == count && Character.isWhitespace(sequence.charAt(i))) {
                    i = 0;
                } else if (1 >= count - before) {
                    return;
                }
                final Editable editable = binding.inputContent.getText();
                CharSequence url = null;
                // A plain-text URL outside mentions is preferred. Failing that, a URL carried by a
                // span at the position is used, and with neither the method returns.
                int[] matchRange = PostSubmitHelper.findMatchOutsideMention(i, editable, getUrlPattern());
                if (null == matchRange) {
                    url = PostSubmitHelper.getUrlFromSpans(i, editable);
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                }
                if (null != matchRange) {
                    Log.i("SubmitPostFragment", "link match range: " + Arrays.toString(matchRange) + ", \"" + editable.subSequence(matchRange[0], matchRange[1]) + "\"");
                } else {
                    Log.i("SubmitPostFragment", "span link: \"" + url + "\"");
                }
                if (null != matchRange) {
                    url = editable.subSequence(matchRange[0], matchRange[1]);
                    // A matched URL is cut from the body so it appears only in the link view. The
                    // delete fires the watcher again as a removal, where count minus before is
                    // negative, so that pass returns early.
                    editable.delete(matchRange[0], matchRange[1]);
                }
                applyLinkText(url);
                break;
        }
    }

    public void onTextChangedFilter(CharSequence s, int start, int before, int count) {
        // One-element array used as an out parameter for which kind of change filterLinkInput
        // found.
        boolean[] output = new boolean[1];
        if (filterLinkInput(s, start, before, count, output)) {
            onLinkInputFiltered(output[0]);
        }
    }

    private static BaseSubmitFragment createPreviewFragment() {
        return SubmitPreviewFragment.newInstance();
    }

    private void onCategoriesChanged(Set channels) {
        // A category change can alter whether a who selection exists, which decides between the
        // submit and preview items. That flag is therefore recomputed before the menu is
        // invalidated.
        presenter.updateHasWhoSelected();
        binding.optionsBinding.categoriesText.setText(presenter.buildCategoryText(getContext()), TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    private void onTagsChanged(Set tags) {
        // Tags gate the menu items, so the menu is refreshed.
        binding.optionsBinding.tagsText.setText(presenter.buildTagsSuffix(getContext()), TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    private void onTargetsChanged(Set targets) {
        // Target readiness gates the submit item.
        binding.optionsBinding.targetsText.setText(presenter.buildTargetsSuffix(getContext()), TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    // true when the whole text was just filled from empty or just cleared; output[0] tells which
    private static boolean filterLinkInput(CharSequence s, int start, int count, int after, boolean[] output) {
        // The parameters are named count and after but receive before and count from
        // onTextChangedFilter. Clearing abc gives start 0, count 3, after 0 and length 0, so the
        // result is true with output true. Pasting abc into an empty field gives count 0, after 3
        // and length 3, so output is false. Typing d after abc has start 3 and returns false.
        final int length = s.length();
        if (start == 0 && start + after == length) {
            if (length == 0 && count > 0) {
                if (null != output && output.length == 1) {
                    output[0] = true;
                }
                return true;
            } else if (length > 0 && count == 0) {
                if (null != output && output.length == 1) {
                    output[0] = false;
                }
                return true;
            }
        }
        return false;
    }

    private void onLinkInputFiltered(boolean acceptedInput) {
        // The flag is not used; either change just refreshes the menu.
        invalidateMenu();
    }

    private void setupCategories() {
        binding.optionsBinding.categoriesText.setText(presenter.buildCategoryText(getContext()), TextView.BufferType.SPANNABLE);
        binding.optionsBinding.categoriesText.setOnClickListener(this::showCategoryDialog);

        // Categories and targets observe with the view lifecycle. Tags observe through the cleaner
        // with the view lifecycle too.
        presenter.getCombinedSelectionLiveData().observe(getViewLifecycleOwner(), this::onCategoriesChanged);
        // Each side may have no drawable, hence the null check. SRC_IN paints every present icon
        // in the accent color.
        for (Drawable drawable : binding.optionsBinding.categoriesText.getCompoundDrawables()) {
            if (null != drawable) {
                drawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void setupTargets() {
        binding.optionsBinding.targetsText.setText(presenter.buildTargetsSuffix(getContext()), TextView.BufferType.SPANNABLE);
        binding.optionsBinding.targetsText.setOnClickListener(this::openTargets);

        presenter.getTargetsLiveData().observe(getViewLifecycleOwner(), this::onTargetsChanged);
        for (Drawable drawable : binding.optionsBinding.targetsText.getCompoundDrawables()) {
            if (null != drawable) {
                drawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void setupTags() {
        binding.optionsBinding.tagsText.setText(presenter.buildTagsSuffix(getContext()), TextView.BufferType.SPANNABLE);
        binding.optionsBinding.tagsText.setOnClickListener(this::openTagManager);

        SubmitCacheCleaner.getInstance().observeSelection(getViewLifecycleOwner().getLifecycle(), tags -> onTagsChanged((Set) tags));
        for (Drawable drawable : binding.optionsBinding.tagsText.getCompoundDrawables()) {
            if (null != drawable) {
                drawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public PostDetailsViewModel createPresenter() {
        // Scoped to the activity, so the other submit fragments opened from here share the same
        // post details.
        return ViewModelProviders.of(getActivity()).get(PostDetailsViewModel.class);
    }

    @Override
    public void onDocumentDelete(int position) {
        // Both lists lose the same position to stay paired. The view and the add step are then
        // updated as in onPickDocument.
        presenter.getDocuments().remove(position);
        presenter.getImageUris2().remove(position);
        binding.documentsView.setDocumentsWithCount(presenter.getDocuments(), SubmitPostUtils.getMaxDocumentCount());
        presenter.setFirstStepActive(presenter.getDocuments().size() < SubmitPostUtils.getMaxDocumentCount());
    }

    public void showNextImage() {
        // Moves only within 0 to count minus 1, so on the last page nothing happens.
        int count = binding.pager.getAdapter().getCount();
        int pageIndex = binding.pager.getCurrentItem() + 1;

        if (pageIndex <= count - 1) {
            binding.pager.setCurrentItem(pageIndex);
        }
    }

    public void showPreviousImage() {
        int count = binding.pager.getAdapter().getCount();
        int pageIndex = binding.pager.getCurrentItem() - 1;

        if (pageIndex >= 0) {
            binding.pager.setCurrentItem(pageIndex);
        }
    }

    public void showImportBranch(DsApiEnums.ArticleTypeEnum postType) {
        BranchDialog.BranchDialogBuilder dialogBuilder = BranchDialog.newBuilder();
        // Adding an image is offered only for posts that are not videos. Replace link and cancel
        // are always offered.
        if (postType != DsApiEnums.ArticleTypeEnum.Video) {
            dialogBuilder.addButton(R.string.add_image, 1);
        }
        dialogBuilder.addButton(R.string.replace_link, 2).addButton(R.string.cancel, 0).setCallback(createCallback("onPickImportImagesAction"));
        dialogBuilder.show(getFragmentManager());
    }

    @CallbackKeep
    public void navigateToManageCategory(String action) {
        // Reached through the callback given to the category bottom sheet, whose action string is
        // passed on under the category title key.
        final SubmitManagerCategoriesFragment submitManagerCategoriesFragment = SubmitManagerCategoriesFragment.newInstance();
        final Bundle bundle = new Bundle();
        // BACK_FRAGMENT_TAG tells the category screen which fragment to return to.
        bundle.putString("BACK_FRAGMENT_TAG", TAG);
        bundle.putString(SubmitManagerCategoriesFragment.categoryTitleKey, action);
        submitManagerCategoriesFragment.setArguments(bundle);
        showSubmitFragment(SubmitManagerCategoriesFragment.fragmentTag, () -> asBaseFragment(submitManagerCategoriesFragment));
    }

    private static BaseSubmitFragment asBaseFragment(SubmitManagerCategoriesFragment submitManagerCategoriesFragment) {
        return submitManagerCategoriesFragment;
    }

    private void handleImportResponse(DsApiResponse response) {
        handleImportResult(response);
    }

    private void handleImportResult(DsApiResponse response) {
        // On success the image count becomes 3 and loading turns on. The add step stays active
        // only for providers that are not social posts, and image-share channels drop existing
        // attachments and hide the documents view before the import is bound.
        if (DsApiUtilities.isSuccess(response)) {
            presenter.getImageCount().set(3);
            presenter.setLoading(true);
            presenter.getFirstStepActive().set(!((DsApiPostImport) response.result).isSocialPostProvider);
            if (ChannelTypeHelper.isImageShareChannel(((DsApiPostImport) response.result).provider)) {
                presenter.clearAttachments();
                binding.documentsView.setVisibility(View.GONE);
            }
            bindImport((DsApiPostImport) response.result);
        } else {
            // On failure the count falls back to 1, meaning link text is shown with no import. The
            // error dialog appears unless ErrorMessages marks the error as handled by the app.
            presenter.getImageCount().set(1);
            if (!ErrorMessages.isAppHandledError(response != null ? response.error : null)) {
                showImportError(response, createCallback("onErrorImportLink"));
            }
        }
        // Runs after either outcome, clearing the import held in the cache.
        ImportLinkCache.getInstance().clearImport();
    }

    private class CandidateImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count follows the current import and is 0 without one or without candidates.
            DsApiPostImport postImport = getImportData(ManagerSubmitPostFragment.this);
            if (null != postImport && null != postImport.candidateImages) {
                return postImport.candidateImages.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final DsApiPostImport postImport = getImportData(ManagerSubmitPostFragment.this);
            final DsApiPostCandidateImage image = postImport.candidateImages.get(position);
            // createCandidateImage already adds the view to the container. The view itself is
            // returned as the page key, matching the identity test in isViewFromObject.
            View created = createCandidateImageView(ManagerSubmitPostFragment.this, container, position, image);
            // A long press on a candidate opens the same import choices as onSeparatorImageClick.
            created.setOnLongClickListener((v) -> onImageLongClick(postImport, v));
            return created;
        }

        private boolean onImageLongClick(DsApiPostImport postImport, View view) {
            showImportBranch(postImport.getPostType());
            return true;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    private View createCandidateImage(ViewGroup container, int position, DsApiPostCandidateImage image) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(this).load(Uri.parse(image.url)).into(imageView);
        // Each page is sized by imageScale from the image's own dimensions: 800x600 at a scale of
        // 0.5 gives 400x300.
        container.addView(imageView, Math.round(imageScale * image.width), Math.round(imageScale * image.height));
        return imageView;
    }

    private static View createCandidateImageView(ManagerSubmitPostFragment fragment, ViewGroup container, int position, DsApiPostCandidateImage image) {
        return fragment.createCandidateImage(container, position, image);
    }

    private String resolveTitle() {
        final DsApiPostImport importPost = getImportPost();
        if (null != importPost && !TextUtils.isEmpty(importPost.title)) {
            if (80 < importPost.title.length()) {
                // For a long imported title, an unfocused field shows the truncated form, so
                // fullTitle is sent. While the field is focused, or when fullTitle is empty, the
                // field text is sent.
                if (!binding.inputTitle.hasFocus() && !TextUtils.isEmpty(fullTitle)) {
                    return fullTitle.toString();
                } else {
                    return binding.inputTitle.getText().toString();
                }
            }
        }

        return binding.inputTitle.getText().toString();
    }

    public void showCameraBranch() {
        // Nothing is shown on devices without any camera.
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            final BranchDialog.BranchDialogBuilder dialogBuilder = BranchDialog.newBuilder();
            // Video (id 5) needs video enabled or no who selection, and room for more media. Image
            // (id 7) needs images enabled, and the choice goes to the callback named
            // onPickCameraBranch.
            if ((presenter.isVideoEnabled() || !presenter.getHasWhoSelected().get()) && presenter.getCanAddMore().get()) {
                dialogBuilder.addButton(R.string.action_video, 5);
            }
            if (presenter.isImageEnabled()) {
                dialogBuilder.addButton(R.string.action_image, 7);
            }
            dialogBuilder.setCallback(createCallback("onPickCameraBranch")).show(getFragmentManager());
        }
    }

    public void pickDocument() {
        // The picked URIs come back to onPickDocument.
        final FragmentCallback callback = createCallback("onPickDocument");
        UploadTaskFragment.findOrCreate(getFragmentManager()).pickAnyFile(callback);
    }

    private static BaseSubmitFragment createTargetsFragment() {
        return SubmitTargetsFragment.newInstance(TAG);
    }

    private void openTargets(View view) {
        showSubmitFragment(SubmitTargetsFragment.FRAGMENT_TAG, () -> createTargetsFragment());
    }

    private static BaseSubmitFragment createTagFragment() {
        return SubmitManagerTagFragment.newInstance(TAG);
    }

    private void openTagManager(View view) {
        showSubmitFragment(SubmitManagerTagFragment.fragmentTag, () -> createTagFragment());
    }

    private void showCategoryDialog(View view) {
        // The bottom sheet gets a callback to navigateToManageCategory and is shown on the
        // activity's fragment manager.
        SubmitCategoryBottomFragment categoryBottomFragment = SubmitCategoryBottomFragment.newInstance(createCallback("navigateToManageCategory"));
        categoryBottomFragment.show(getHelperActivity().getSupportFragmentManager(), SubmitCategoryBottomFragment.fragmentTag);
    }

    private static Pattern getUrlPattern() {
        // Android's autolink web URL pattern, used by onTextInserted to find links in the body.
        return PatternsCompat.AUTOLINK_WEB_URL;
    }

    /** Offers the import choices for the imported link, as a long press on a candidate does. */
    public void onSeparatorImageClick() {
        final DsApiPostImport postImport = getImportPost();
        if (null != postImport) {
            showImportBranch(postImport.getPostType());
        }
    }

    /** Picks a video from the gallery, or asks first to replace the media already attached. */
    public void onFeedClick() {
        presenter.reportMediaError();
    }
}

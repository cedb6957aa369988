/*
 * Backs the post-details step of a media submission with data-binding observables and LiveData.
 * Three SelectionState wrappers read the selections held in singleton caches, and changes to two
 * of them flow through a MediatorLiveData as one merged id set. The build methods turn the current
 * selections into accent-coloured summaries, such as a first name plus a count of the rest.
 * Several observables are created on the first call of their getter, and the change handlers write
 * those fields directly, so the getters must have run before the handlers fire. Before submitting,
 * updatePostContent fills the post from either an imported link or the in-app media state.
 */
package app.submit.media;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.PostSubmitHelper;
import com.garlevio.android.voicestorm.submit.SubmitFlags;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryPermissionCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitCacheCleaner;
import com.garlevio.android.voicestorm.submit.cache.TargetPermissionCache;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import config.SessionManager2;
import core.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PostDetailsViewModel extends MediaViewModel {
    /**
     * Emits the union of the audience and category id sets whenever either source changes; only
     * the constructor adds its sources, and targetSelection is not one of them.
     */
    private final MediatorLiveData combinedSelection = new MediatorLiveData<>();
    /**
     * Each anonymous SelectionState ties one singleton cache's live selection to that cache's
     * list, its loaded check and its clear call, so the rest of this class can treat the three
     * caches alike.
     */
    private final SelectionState audienceSelection = new SelectionState(OpenCategoryPermissionCache.getInstance().getSelectionLive()) {
        @Override public List getCategories() { return OpenCategoryPermissionCache.getInstance().getCategories(); }
        @Override public boolean isLoaded() { return OpenCategoryPermissionCache.getInstance().isSelectionValid(); }
        @Override public void clear() { OpenCategoryPermissionCache.getInstance().clearSelection(); }
    };
    private final SelectionState categorySelection = new SelectionState(CategorySelectionCache.getInstance().getSelectionLiveData()) {
        @Override public List getCategories() { return CategorySelectionCache.getInstance().getCategories(); }
        @Override public boolean isLoaded() { return CategorySelectionCache.getInstance().isSelectionValid(); }
        @Override public void clear() { CategorySelectionCache.getInstance().clearSelection(); }
    };
    /**
     * Unlike the two wrappers above, this one supplies a permission list rather than a category
     * list; describeTargets walks that list.
     */
    private final SelectionState targetSelection = new SelectionState(TargetPermissionCache.getInstance().getSelectedLive()) {
        @Override public List getPermissions() { return TargetPermissionCache.getInstance().getPermissionList(); }
        @Override public boolean isLoaded() { return TargetPermissionCache.getInstance().isSelectionSatisfied(); }
        @Override public void clear() { TargetPermissionCache.getInstance().clearSelection(); }
    };
    private ObservableField<DsApiPostImport> postImport = new ObservableField<>();
    private ObservableBoolean allowAnonymous;
    private ObservableBoolean allowComments;
    private ArrayList<DsApiDocumentInfo> documents;
    private ArrayList<Uri> imageUris;
    private ObservableBoolean loading = new ObservableBoolean(false);
    /**
     * Position into the imported post's candidateImages; findCandidateImageUri ignores it when it
     * is negative or past the end.
     */
    private int selectedImageIndex;
    private ObservableBoolean submitEnabled;
    private ObservableInt imageCount = new ObservableInt(0);

    private final ObservableBoolean hasWhoSelected = new ObservableBoolean();
    private final ObservableBoolean hasSelection = new ObservableBoolean();

    public PostDetailsViewModel() {
        final PostDetailsViewModel self = this;
        // Keeps submitEnabled in step with the current step: it is false on step 2 and otherwise
        // follows SubmitFlags.isSubmitEnabled().
        getStep().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                getSubmitEnabled().set(getStep().get() != 2 && SubmitFlags.isSubmitEnabled());
            }
        });
        // Fires the callback once now, so submitEnabled is created and holds a value for the
        // initial step before any step change.
        getStep().notifyChange();

        // A change to either selected-id set posts a freshly merged set, read back from both
        // sources, rather than only the set that changed.
        combinedSelection.addSource(categorySelection.getSelectedIds(), (Observer<Set>) categories -> self.onCategoriesChanged(categories));
        combinedSelection.addSource(audienceSelection.getSelectedIds(), (Observer<Set>) targets -> self.onTargetsChanged(targets));

        // The manager screen's gallery button follows the image setting, its document, video and
        // camera buttons the media setting; the delete button is always offered.
        fetchEnabled.set(PostSubmitHelper.isImageSubmissionAllowed());
        mediaButtonsEnabled.set(PostSubmitHelper.isMediaSubmissionAllowed());
        deleteEnabled.set(true);
    }

    /**
     * The argument is unused; the merged value is rebuilt from both selections, and postValue
     * delivers it later on the main thread.
     */
    private void onCategoriesChanged(Set categories) {
        // trigger an update
        combinedSelection.postValue(getCombinedSelection());
    }

    private void onTargetsChanged(Set ids) {
        combinedSelection.postValue(getCombinedSelection());
    }

    /**
     * Names the first target, in depth-first order over each permission's target tree, whose id is
     * selected, then appends the count of the other selected ids. With nothing selected it returns
     * the select_who prompt.
     */
    private CharSequence describeTargets(Context context, Collection selectedTargetIds) {
        int size = selectedTargetIds != null ? selectedTargetIds.size() : 0;
        if (size == 0) {
            return context.getString(R.string.select_who);
        }
        DsApiTargetInfoOverview match = null;
        for (DsApiTargetDefPermissions def : (List<DsApiTargetDefPermissions>) targetSelection.getPermissions()) {
            // wrap the permission's targets in a root node so they can be searched recursively
            DsApiTargetInfoOverview fake = new DsApiTargetInfoOverview();
            fake.childTargets = def.targets;
            // Permission lists are tried in order and the search stops at the first list with a
            // match.
            match = findMatchingTarget(selectedTargetIds, fake);
            if (match != null) {
                break;
            }
        }
        if (match != null) {
            if (size == 1) {
                return match.name;
            }
            // Three ids selected with the first match named Sales gives Sales, +2; Locale.US keeps
            // the digits Western.
            return String.format(Locale.US, "%1$s, +%2$d", match.name, size - 1);
        } else {
            // Selected ids that match no target under any permission give an empty description,
            // not the prompt.
            return "";
        }
    }

    /**
     * Same shape as describeTargets but over a flat category list from findCategory; when no
     * listed category is selected it falls back to the select_where prompt instead of an empty
     * string.
     */
    private CharSequence describeCategories(Context context, Collection selectedCategoryIds) {
        int size = selectedCategoryIds != null ? selectedCategoryIds.size() : 0;
        if (size == 0) {
            return context.getString(R.string.select_where);
        }
        DsApiCategorySelectOverview match = findCategory(selectedCategoryIds);
        if (match == null) {
            return context.getString(R.string.select_where);
        }
        if (size == 1) {
            return match.name;
        }
        return String.format(Locale.US, "%1$s, +%2$d", match.name, size - 1);
    }

    /**
     * Reads the audience cache's categories only when they exist and hasWhoSelected is true,
     * otherwise the category cache's list. Returns the first list entry whose id is selected, so
     * list order, not selection order, picks the name shown.
     */
    private DsApiCategorySelectOverview findCategory(Collection selectedCategoryIds) {
        final List list = audienceSelection.getCategories() != null && hasWhoSelected.get()
                ? audienceSelection.getCategories()
                : categorySelection.getCategories() != null ? categorySelection.getCategories() : null;

        if (list != null) {
            for (DsApiCategorySelectOverview category : (List<DsApiCategorySelectOverview>) list) {
                if (selectedCategoryIds.contains(category.id)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Pre-order depth-first search: the node itself is checked before its children, and the first
     * child subtree with a hit ends the loop. Recursion depth equals tree depth.
     */
    private DsApiTargetInfoOverview findMatchingTarget(Collection selectedTargetIds, DsApiTargetInfoOverview root) {
        if (selectedTargetIds.contains(root.id)) {
            return root;
        }
        if (root.childTargets == null) {
            return null;
        }
        DsApiTargetInfoOverview result = null;
        for (DsApiTargetInfoOverview child : root.childTargets) {
            result = findMatchingTarget(selectedTargetIds, child);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * Yields a URI only while loading is true and the import has a candidate image at
     * selectedImageIndex with a non-empty URL; for example index 2 with two candidates gives null.
     */
    private Uri findCandidateImageUri() {
        if (loading.get()) {
            DsApiPostImport candidate = (DsApiPostImport) getPostImport().get();
            if (candidate != null) {
                if (candidate.candidateImages != null && !candidate.candidateImages.isEmpty()
                        && selectedImageIndex >= 0
                        && selectedImageIndex < candidate.candidateImages.size()) {
                    DsApiPostCandidateImage cImage = candidate.candidateImages.get(selectedImageIndex);
                    if (!TextUtils.isEmpty(cImage.url)) {
                        Uri rImage = Uri.parse(cImage.url);
                        if (rImage != null) {
                            return rImage;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The candidate image wins; otherwise getVideoUri() from the parent class supplies the result.
     */
    public Uri getImageUri() {
        Uri imageUri = null;
        Uri candidateImageUri = findCandidateImageUri();
        if (candidateImageUri != null) {
            imageUri = candidateImageUri;
        }
        if (imageUri == null) {
            imageUri = getVideoUri();
        }
        return imageUri;
    }

    public ObservableField<DsApiPostImport> getPostImport() {
        return postImport;
    }

    public ObservableInt getImageCount() {
        return imageCount;
    }

    public ObservableBoolean getAllowComments() {
        if (allowComments == null) {
            allowComments = new ObservableBoolean(false);
        }
        return allowComments;
    }

    public ObservableBoolean getHasWhoSelected() {
        return hasWhoSelected;
    }

    /**
     * Created on first call, its start value being getEnabled() and the anonymous flag at that
     * moment; later changes to either do not update it, only onAllowAnonymousChanged does.
     */
    public ObservableBoolean getAllowAnonymous() {
        if (allowAnonymous == null) {
            // disable if the post's not enabled
            allowAnonymous = new ObservableBoolean();
            allowAnonymous.set(getEnabled().get() && SubmitFlags.isAnonymousAllowed());
        }
        return allowAnonymous;
    }

    /**
     * Besides building the text, records in hasSelection whether the merged audience and category
     * set is empty, so calling it also refreshes that binding.
     */
    public SpannableString buildCategoryText(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(VoiceStormApp.instance.getAccentColor());
        final Set categories = getCombinedSelection();
        if (categories.isEmpty()) {
            hasSelection.set(false);
        } else {
            hasSelection.set(true);
        }
        spannableStringBuilder.append(describeCategories(context, categories));
        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so the accent colour also covers text later
        // inserted at either end.
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), 18);
        return SpannableString.valueOf(spannableStringBuilder);
    }

    public SpannableString buildTagsSuffix(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(VoiceStormApp.instance.getAccentColor());
        // Wraps the tag summary in parentheses, for example two tags with the first named News
        // give (News, +1).
        spannableStringBuilder.append("(" + describeTags(context, SubmitCacheCleaner.getInstance().getSelectedTags()) + ")");
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), 18);
        return SpannableString.valueOf(spannableStringBuilder);
    }

    public SpannableString buildTargetsSuffix(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(VoiceStormApp.instance.getAccentColor());
        // Targets come from targetSelection, the permission-backed cache, not from the merged id
        // set.
        spannableStringBuilder.append("(" + describeTargets(context, (Set) targetSelection.getSelectedIds().getValue()) + ")");
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), 18);
        return SpannableString.valueOf(spannableStringBuilder);
    }

    public ObservableBoolean getLoading() {
        return loading;
    }

    public ObservableBoolean getSubmitEnabled() {
        if (submitEnabled == null) {
            submitEnabled = new ObservableBoolean(SubmitFlags.isSubmitEnabled());
        }
        return submitEnabled;
    }

    /**
     * Two spans: the label colour over Where: and its trailing space, and the accent colour from
     * offset 7, the label's length, to the end.
     */
    public SpannableString buildWhereLabel(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.frag_column_label_where));
        spannableStringBuilder.append((CharSequence) "Where: ");
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, 7, 18);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(VoiceStormApp.instance.getAccentColor());
        spannableStringBuilder.append(describeCategories(context, getCombinedSelection()));
        spannableStringBuilder.setSpan(foregroundColorSpan2, 7, spannableStringBuilder.length(), 18);
        return SpannableString.valueOf(spannableStringBuilder);
    }

    public SpannableString buildTagsLabel(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.frag_column_label_where));
        spannableStringBuilder.append((CharSequence) "Tags: ");
        // Offset 6 is the length of the Tags: label with its trailing space, where the accent span
        // then starts.
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, 6, 18);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(VoiceStormApp.instance.getAccentColor());
        spannableStringBuilder.append(describeTags(context, SubmitCacheCleaner.getInstance().getSelectedTags()));
        spannableStringBuilder.setSpan(foregroundColorSpan2, 6, spannableStringBuilder.length(), 18);
        return SpannableString.valueOf(spannableStringBuilder);
    }

    public SpannableString buildWhoLabel(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.frag_column_label_where));
        spannableStringBuilder.append((CharSequence) "Who: ");
        // Offset 5 is the length of the Who: label with its trailing space.
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, 5, 18);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(VoiceStormApp.instance.getAccentColor());
        spannableStringBuilder.append(describeTargets(context, (Set) targetSelection.getSelectedIds().getValue()));
        spannableStringBuilder.setSpan(foregroundColorSpan2, 5, spannableStringBuilder.length(), 18);
        return SpannableString.valueOf(spannableStringBuilder);
    }

    public boolean isCategoriesReady() {
        return categorySelection.isLoaded();
    }

    public boolean isTargetsReady() {
        return audienceSelection.isLoaded();
    }

    public boolean isTagsReady() {
        return targetSelection.isLoaded();
    }

    /**
     * Joins an optional styled heading and the configured guideline text with a blank line. A
     * headingResId of 0 means no heading; with empty guidelines the heading alone is returned,
     * which is null when there is no heading either.
     */
    public SpannableString buildGuidelineText(int headingResId, Context context) {
        SpannableString heading = null;
        if (headingResId != 0) {
            heading = new SpannableString(context.getResources().getString(headingResId));
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the style does not grow over text
            // appended later.
            heading.setSpan(new TextAppearanceSpan(context, R.style.PostGuidelineHeading), 0, heading.length(), 33);
        }
        String guidelines = AppConfig.getInstance().getSettings().postGuidelineText;
        if (!TextUtils.isEmpty(guidelines)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (headingResId != 0) {
                spannableStringBuilder.append(heading);
                spannableStringBuilder.append((CharSequence) "\n\n");
            }
            SpannableString xlation = new SpannableString(guidelines);
            xlation.setSpan(new TextAppearanceSpan(context, R.style.PostGuidelineText), 0, guidelines.length(), 33);
            spannableStringBuilder.append(xlation);
            return SpannableString.valueOf(spannableStringBuilder);
        } else {
            return heading;
        }
    }

    public void onAllowCommentsChanged(CompoundButton compoundButton, boolean isChecked) {
        allowComments.set(isChecked);
    }

    public void onAllowAnonymousChanged(CompoundButton compoundButton, boolean isChecked) {
        allowAnonymous.set(isChecked);
    }

    /**
     * Clears all three caches; as each is reached through getInstance, the cleared selection is
     * what any other user of those caches reads next.
     */
    public void clearSelections() {
        audienceSelection.clear();
        categorySelection.clear();
        targetSelection.clear();
    }

    public void setSelectedImageIndex(int selectedImageIndex) {
        this.selectedImageIndex = selectedImageIndex;
    }

    public void setLoading(boolean isLoading) {
        loading.set(isLoading);
    }

    /**
     * After the parent's reset, the image count drops to 0 and the first step is marked active
     * again; getFirstStepActive creates that observable if needed.
     */
    @Override
    public void onReset() {
        super.onReset();
        imageCount.set(0);
        getFirstStepActive().set(true);
    }

    public boolean isFeatureAvailable() {
        return SubmitFlags.isFeatureEnabled() && SessionManager2.getInstance().hasFeatureAccess();
    }

    /**
     * Unlike the describe helpers above, the list holds tag objects, not ids, and the first
     * element is named. An empty or null list gives the select_where prompt.
     */
    public CharSequence describeTags(Context context, List selectedTagIds) {
        int size = selectedTagIds != null ? selectedTagIds.size() : 0;
        if (size == 0) {
            return context.getString(R.string.select_where);
        }
        DsApiPostTag firstTag = (DsApiPostTag) selectedTagIds.iterator().next();
        if (size == 1) {
            return firstTag.name;
        }
        return String.format(Locale.US, "%1$s, +%2$d", firstTag.name, size - 1);
    }

    /**
     * Reads the audience selection's current value, not the merged set; findCategory relies on
     * this flag to choose its list.
     */
    public void updateHasWhoSelected() {
        getHasWhoSelected().set(!((Set) audienceSelection.getSelectedIds().getValue()).isEmpty());
    }

    private MutableLiveData<String> descriptionLiveData;

    /**
     * Compares ignoring case, so changing only letter case, such as Hello to hello, neither
     * updates the post nor posts to descriptionLiveData.
     */
    public void setDescription(String description) {
        if (!description.equalsIgnoreCase(getPost().description)) {
            getPost().description = description;
            descriptionLiveData.postValue(description);
        }
    }

    private ObservableBoolean firstStepActive;

    public void setFirstStepActive(boolean active) {
        firstStepActive.set(active);
    }

    /**
     * Empties the lists in place, so references handed out by getDocuments or getImageUris2 see
     * the cleared lists.
     */
    public void clearAttachments() {
        if (documents != null) {
            documents.clear();
        }
        if (imageUris != null) {
            imageUris.clear();
        }
    }

    public LiveData<String> getDescriptionLiveData() {
        if (descriptionLiveData == null) {
            descriptionLiveData = new MediatorLiveData<>();
        }
        return descriptionLiveData;
    }

    /**
     * Builds a new HashSet each call from the audience and category values; an id in both appears
     * once.
     */
    public Set getCombinedSelection() {
        final Set combinedSelection = new HashSet<>();
        combinedSelection.addAll((Collection) audienceSelection.getSelectedIds().getValue());
        combinedSelection.addAll((Collection) categorySelection.getSelectedIds().getValue());
        return combinedSelection;
    }

    public boolean isEditAllowed() {
        return SubmitFlags.isEditAllowed();
    }

    public LiveData<Set> getCombinedSelectionLiveData() {
        return combinedSelection;
    }

    public ArrayList<DsApiDocumentInfo> getDocuments() {
        if (documents == null) {
            documents = new ArrayList<>();
        }
        return documents;
    }

    public ArrayList<Uri> getImageUris2() {
        if (imageUris == null) {
            imageUris = new ArrayList<>();
        }
        return imageUris;
    }

    /**
     * With an imported link, the post takes its creator comments (only when non-empty), provider,
     * author and type from the import and opens externally. Otherwise it is an in-app post whose
     * type follows the media state: a file means Video, one or more images Gallery, anything else
     * Text.
     */
    @Override
    public void updatePostContent(String title, String description, String mediaUri) {
        super.updatePostContent(title, description, mediaUri);
        // Shares the same list instance, so later edits through getDocuments also change the
        // post's documents.
        getPost().documents = documents;

        if (getPostImport().get() != null) {
            if (!TextUtils.isEmpty(((DsApiPostImport) getPostImport().get()).creatorComments)) {
                getPost().creatorComments = ((DsApiPostImport) getPostImport().get()).creatorComments;
            }
            getPost().setDisplayMode(DsApiEnums.DisplayModeEnum.OpenExternally);
            // Creator info is filled only when the session enables it; otherwise it is set to
            // null.
            getPost().creatorInfo = SessionManager2.getInstance().isCreatorInfoEnabled() ? ((DsApiPostImport) getPostImport().get()).creatorInfo : null;
            getPost().provider = ((DsApiPostImport) getPostImport().get()).provider;
            getPost().author = ((DsApiPostImport) getPostImport().get()).author;
            getPost().postType = ((DsApiPostImport) getPostImport().get()).postType;
        } else {
            getPost().setDisplayMode(DsApiEnums.DisplayModeEnum.DisplayInApp);
            getPost().provider = DsApiEnums.ChannelTypeEnum.InApp.name();
            getPost().creatorInfo = SessionManager2.getInstance().isCreatorInfoEnabled() ? SessionManager2.getInstance().session().getOverview() : null;
            if (getMediaState() instanceof MediaState.FileState) {
                getPost().postType = DsApiEnums.ArticleTypeEnum.Video.name();
            } else if (getMediaState() instanceof MediaState.Images || getMediaState() instanceof MediaState.Image) {
                getPost().postType = DsApiEnums.ArticleTypeEnum.Gallery.name();
            } else {
                getPost().postType = DsApiEnums.ArticleTypeEnum.Text.name();
            }
        }
    }

    /**
     * Returns null rather than an empty array when there are no image URIs.
     */
    public Uri[] toUriArray() {
        if (imageUris != null && !imageUris.isEmpty()) {
            Uri[] array = new Uri[imageUris.size()];
            return (Uri[]) imageUris.toArray(array);
        } else return null;
    }

    /**
     * Start value is fixed at first call: true when imageCount is 0 or 1, false from 2 upward.
     */
    public ObservableBoolean getFirstStepActive() {
        if (firstStepActive == null) {
            firstStepActive = new ObservableBoolean(imageCount.get() <= 1);
        }
        return firstStepActive;
    }

    private ObservableBoolean busy;

    public ObservableBoolean getBusy() {
        if (busy == null) {
            busy = new ObservableBoolean(false);
        }
        return busy;
    }

    private ObservableBoolean enabled;

    public ObservableBoolean getEnabled() {
        if (enabled == null) {
            enabled = new ObservableBoolean(true);
        }
        return enabled;
    }

    public ObservableBoolean getHasSelection() {
        return hasSelection;
    }

    public LiveData<Set> getTargetsLiveData() {
        return targetSelection.getSelectedIds();
    }

    /**
     * Manager-screen button states; the constructor sets fetch, media and delete, while the rest
     * start false.
     */
    private final ObservableBoolean buttonsEnabled = new ObservableBoolean();
    private final ObservableBoolean buttonsVisible = new ObservableBoolean();
    private final ObservableBoolean fetchEnabled = new ObservableBoolean();
    private final ObservableBoolean mediaButtonsEnabled = new ObservableBoolean();
    private final ObservableBoolean deleteEnabled = new ObservableBoolean();
    private final ObservableBoolean pagerVisible = new ObservableBoolean();
    private final ObservableBoolean socialWizardChecked = new ObservableBoolean();

    public ObservableBoolean getButtonsEnabled() {
        return buttonsEnabled;
    }

    public ObservableBoolean getButtonsVisible() {
        return buttonsVisible;
    }

    public ObservableBoolean getFetchEnabled() {
        return fetchEnabled;
    }

    public ObservableBoolean getMediaButtonsEnabled() {
        return mediaButtonsEnabled;
    }

    public ObservableBoolean getDeleteEnabled() {
        return deleteEnabled;
    }

    public ObservableBoolean getPagerVisible() {
        return pagerVisible;
    }

    public ObservableBoolean getSocialWizardChecked() {
        return socialWizardChecked;
    }

    public void onSocialWizardCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        socialWizardChecked.set(isChecked);
    }

    /** The link buttons show while an imported link is attached. */
    public boolean isDeleteVisible() {
        return postImport.get() != null;
    }

    /**
     * The fetch button shows in the opposite case, while no import is attached.
     */
    public boolean isFetchVisible() {
        return postImport.get() == null;
    }

    public boolean isCloseVisible() {
        return postImport.get() != null;
    }

    public boolean isReplaceVisible() {
        return postImport.get() != null;
    }
}

/*
 * Lists the current user's scheduled shares and lets the user reschedule them to now, pick a new
 * date, or delete them. `onCreate` gets the view model, loads data unless the cache is valid for
 * this user, and observes items and errors. `onCreateView` builds the list with a SCHEDULED
 * `ShareAdapter`. Row buttons reach `onScheduledEdit` or `onScheduledMore`; the bottom sheet's
 * choice returns by name to `onBottomSheetBuild`. A date chosen in the options dialog returns
 * through `onDialogButtonPressed` and sets `refreshPending`, so the next load shows a confirmation
 * snackbar.
 */
package com.garlevio.android.voicestorm.shares;

import sharing.ScheduledPostViewModel;
import share.ShareScheduleType;

import app.locale.DateFormatter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.google.android.material.snackbar.Snackbar;

import app.api.BundleBuilder;
import app.api.ContentCache;

import config.SessionManager2;

import java.util.Date;
import java.util.List;

public class ScheduledPostFragment extends ProgressFragment implements ShareAdapter.ShareActionListener, GenericDialogFragment.DialogCallback {
  public static final String TAG = ScheduledPostFragment.class.getName() + ".TAG";
  /**
   * Keys for the options dialog's bundle. `onDialogButtonPressed` uses the request code to tell
   * which dialog answered.
   */
  private static final String REQUEST_CODE_KEY = TAG + ".BUNDLE_REQUEST_CODE";
  private static final String NO_CONFIRMATION_KEY = TAG + "NO_CONFIRMATION";
  private static final String ORIGINAL_SCHEDULED_DATE_KEY = TAG + ".ORIGINAL_SCHEDULED_DATE";
  private RecyclerView recyclerView;
  private ScheduledPostViewModel viewModel;
  /**
   * Set when a new date is sent from the dialog. The next successful load shows the snackbar and
   * clears the flag; an error also clears it, so a later load does not show a stale message.
   */
  private boolean refreshPending;
  /**
   * Created in `onActivityCreated` because it needs the fragment's view, then reused for each
   * reschedule.
   */
  private Snackbar snackbar;
  private ShareAdapter adapter;

  // Invoked by name through the bottom sheet callback
  @CallbackKeep
  @SuppressWarnings("unused")
  private void onBottomSheetBuild(int which, String argument) {
    // `argument` is the tag set in `onScheduledMore`: the group's first share id as a decimal
    // string. The post is marked selected so `onScheduledLoaded` can find its index later. A
    // non-numeric tag makes `Long.valueOf` throw.
    String postId = viewModel.getScheduledShare(Long.valueOf(argument)).postId;
    viewModel.selectPost(postId);

    // Branch ids match those given in `onScheduledMore`: 0 reschedules to the current time, 1
    // opens the date dialog, 2 deletes. Any other value does nothing.
    switch (which) {
      case 0:
        // Shows progress without a message. `refreshPending` is not set on this path, so no
        // snackbar follows the reload.
        updateState(null, true);
        viewModel.reschedule(new long[]{Long.valueOf(argument)}, DateFormatter.now().getTime());
        break;
      case 1:
        // Opens the same dialog as the edit button, starting from the share's current next date.
        long[] shareIds = viewModel.getShareIds(Long.valueOf(argument));
        long date = viewModel.getScheduledShare(Long.valueOf(argument)).nextShareDate.getTime();
        showScheduleOptions(shareIds, date);

        break;
      case 2:
        viewModel.deleteScheduledPost(Long.valueOf(argument));
        break;
    }
  }

  /**
   * Observer for the scheduled list: hides progress, gives items and their captions to the adapter
   * and redraws every row. Only after a dialog reschedule does it show the snackbar, whose
   * dismissal callback reports the selected post's position.
   */
  private void onScheduledLoaded(List<DsApiScheduledShares> items) {
    this.updateState(null, false);
    adapter.setScheduledItems(items);
    adapter.setCaptions(viewModel.getCaptions(items));
    adapter.notifyDataSetChanged();

    if (refreshPending) {
      int index = viewModel.indexOfPost(viewModel.getSelectedPostId());
      snackbar.addCallback(new ScheduledSnackbarCallback(this, index));
      snackbar.show();
      refreshPending = false;
    }
  }

  /**
   * Errors are reported through the base class, and any pending snackbar is dropped.
   */
  private void onScheduledError(DsApiError error) {
    handleApiErrors(true, getString(R.string.api_load_error), null, error);
    updateState(null, false);
    refreshPending = false;
  }

  public static ScheduledPostFragment newInstance() {
    return new ScheduledPostFragment();
  }

  /**
   * The start date is stored twice, as the dialog's date and as the original date.
   * `onDialogButtonPressed` reads the request code and "SHARE_IDS" back from the bundle it
   * receives, so these keys must stay in step with that method.
   */
  private void showScheduleOptions(long[] shareIds, long date) {
    long originalDate = date;
    Bundle bundle = BundleBuilder.of()
        .putLong(ScheduledOptionsDialogFragment.SCHEDULED_DATE_KEY, date)
        .putLong(ORIGINAL_SCHEDULED_DATE_KEY, originalDate)
        .putLongArray("SHARE_IDS", shareIds)
        .putBoolean(NO_CONFIRMATION_KEY, true)
        .getBundle();

    ScheduledOptionsDialogFragment dialog = new ScheduledOptionsDialogFragment();
    // 2929 is the only request code `onDialogButtonPressed` acts on.
    bundle.putInt(REQUEST_CODE_KEY, 2929);
    dialog.setArguments(bundle);
    dialog.setDialogCallback(this, this);
    dialog.show(this.getFragmentManager(), ScheduledOptionsDialogFragment.OPTIONS_FRAGMENT_TAG);
  }

  @Override
  public void onReactionClick(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
    // Starts the share screen for the post with request code 11446, so `onActivityResult` handles
    // the outcome and reloads the list.
    Bundle arguments = BundleBuilder.of()
        .putString("com.garlevio.android.voicestorm.PostId", postId)
        .putEnum("com.garlevio.android.voicestorm.ReactionType", reaction)
        .getBundle();
    Intent itIntent = ActivityNavigator.createShareIntent(getContext(), arguments);
    this.startActivityForResult(itIntent, 11446);
  }

  @Override
  public void onPostView(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
    // Opens the full post view with the current search term as title. No result is expected back.
    Bundle extras = BundleBuilder.of()
        .putString("com.garlevio.android.voicestorm.PostId", postId)
        .putString("com.garlevio.android.voicestorm.Title", ContentCache.getSearchTerm())
        .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false)
        .putEnum("com.garlevio.android.voicestorm.ReactionType", reaction)
        .getBundle();
    ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.ViewPostFull, extras);
  }

  @Override
  public void onScheduledEdit(DsApiScheduledShares shares) {
    long[] shareIds = viewModel.getShareIdsOf(shares);
    // The date comes from the first share in the group. An empty `shares` list would throw here.
    long nextSchedule = shares.shares.get(0).nextShareDate.getTime();
    showScheduleOptions(shareIds, nextSchedule);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // `getView()` is only available once the view exists, so the snackbar is built here rather
    // than in `onCreate`.
    snackbar = Snackbar.make(getView(), getString(R.string.your_post_has_been_rescheduled), Snackbar.LENGTH_LONG);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 11446 matches `onReactionClick`. The share result is handled first, then the list reloads
    // behind a loading message that `onScheduledLoaded` or `onScheduledError` hides.
    if (requestCode == 11446) {
      SharePostV8Fragment.handleShareResult(resultCode, data, getFragmentManager());
      updateState(getString(R.string.loading), true);
      viewModel.refresh();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view model is scoped to this fragment. Checking the cache against the session's user id
    // skips a reload when cached items belong to the same user.
    viewModel = ViewModelProviders.of(this).get(ScheduledPostViewModel.class);
    long userId = SessionManager2.get(getActivity()).session().getUserId();

    if (!viewModel.isCacheValid(userId))
      viewModel.loadScheduled();

    // Both observers use the fragment as lifecycle owner, so deliveries stop once it is destroyed.
    viewModel.getScheduledItems().observe(this, this::onScheduledLoaded);
    viewModel.getErrors().observe(this, this::onScheduledError);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    setContentLayout(R.layout.recycler_view);

    View view = getRootView();
    recyclerView = (RecyclerView) findInRoot(R.id.content);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    adapter = new ShareAdapter(getContext(), ShareScheduleType.SCHEDULED);
    adapter.setListener(this);
    recyclerView.setAdapter(adapter);

    // The loading state stays until the first list or error arrives. Pull-to-refresh is turned
    // off, so reloads happen only from code.
    updateState(getString(R.string.loading), true);
    swipeRefresh.setEnabled(false);
    return view;
  }

  @Override
  public void onDialogButtonPressed(Bundle arguments) {
    // Only the positive button of dialog 2929 reschedules; other buttons and request codes are
    // ignored. The shares are sent to the view model with the dialog's new date, and
    // `refreshPending` arms the snackbar for the next load.
    int requestCode = arguments.getInt(REQUEST_CODE_KEY);
    switch (requestCode) {
      case 2929:
        int which = arguments.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
        switch (which) {
          case AlertDialog.BUTTON_POSITIVE:
            Date newDate = ScheduledOptionsDialogFragment.getScheduledDate(arguments);
            long[] shareIds = arguments.getLongArray("SHARE_IDS");
            viewModel.reschedule(shareIds, newDate);
            refreshPending = true;
            break;
        }
        break;
    }
  }


  @Override
  public void onScheduledMore(DsApiScheduledShares shares) {
    // The branch ids 0, 1 and 2 come back as `which` in `onBottomSheetBuild`. The tag, the group's
    // first share id, comes back as `argument`. The callback is looked up by method name, so
    // renaming `onBottomSheetBuild` breaks it.
    BottomSheetFragment.Builder builder = BottomSheetFragment.newBuilder();
    builder.addBranchResource(R.string.reschedule_to_now, 0);
    builder.addBranchResource(R.string.edit_scheduled, 1);
    builder.addBranchResource(R.string.delete_schedule, 2);
    builder.setCallback(createCallback("onBottomSheetBuild"));
    builder.setTag(String.valueOf(shares.shares.get(0).id));
    builder.show(getFragmentManager());
  }
}

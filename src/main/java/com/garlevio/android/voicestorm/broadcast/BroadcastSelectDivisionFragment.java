/*
 * Shows the divisions the user may broadcast to, lets the user choose some, and passes their ids
 * on to the recipient step. When the view is created it copies the incoming params and asks
 * BroadcastComposeTaskFragment for the user's permissions and divisions. The reply keeps only
 * divisions named in the user's editBroadcast permission and loads them into the divisions view. A
 * confirm made before that reply arrives is parked in pendingAction and replayed once the list is
 * set. openRecipientStep writes the chosen ids into the copy and pushes
 * BroadcastSelectRecipientFragment.
 */
package com.garlevio.android.voicestorm.broadcast;

import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.SpannableBuilder;

import app.databinding.FragmentBroadcastDivisionsBinding;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectDivisionFragment extends HelperFragment implements DivisionsView.SelectionChangedListener {
  public static final String FRAGMENT_TAG = BroadcastSelectDivisionFragment.class.getName() + "TAG";

  FragmentBroadcastDivisionsBinding binding;
  BroadcastComposeHelper.PostBroadcastParams postParams;

  // UI widgets
  MenuItem doneMenuItem;

  /**
   * Created on the first selection change and reused after that.
   */
  SpannableBuilder divisionSummary;

  // runs once the divisions have been loaded
  Runnable pendingAction = null;

  @CallbackKeep
  private void fetchManagedDivisionsForBroadcasting() {
    BroadcastComposeTaskFragment
      .findOrCreate(getFragmentManager())
      .fetchManagerContext(createCallback("onManagedDivisionsForBroadcasting"));
  }

  /**
   * Closes the progress dialog that confirmSelection opened, then runs confirmSelection again, now
   * that the divisions are loaded.
   */
  private void dismissAndProceed(View button) {
    GenericDialogFragment.dismissDialog(getParentFragmentManager());
    confirmSelection(button);
  }

  /**
   * Null params are put as a null parcelable; onCreateView then starts from fresh params.
   */
  public static BroadcastSelectDivisionFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postParams) {
    BroadcastSelectDivisionFragment instance = new BroadcastSelectDivisionFragment();
    instance.setArguments(
      BundleBuilder.of()
        .putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, postParams != null ? Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, postParams) : null)
        .getBundle()
    );
    return instance;
  }

  @Override
  public void onSelectionChanged(boolean hasSelection, String summaryString) {
    if(divisionSummary == null) {
      divisionSummary = new SpannableBuilder();
    }

    BroadcastComposeHelper.appendDivisionNames(getContext(), divisionSummary, binding.divisionsView.getOrderedSelectedDivisions());
    binding.summaryView.setText(divisionSummary.build());

    // Next is shown only while at least one division is selected.
    doneMenuItem.setVisible(hasSelection);
  }

  public void openRecipientStep(List<DsApiDivision> divisionsIds) {
    // The chosen ids replace any earlier ones; a null list leaves divisionsIds empty.
    postParams.divisionsIds.clear();
    if(divisionsIds != null) {
      for (DsApiDivision division : divisionsIds) {
        postParams.divisionsIds.add(division.divisionId);
      }
    }

    // The step is added to the back stack, so Back returns to this division list.
    getFragmentManager()
      .beginTransaction()
        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
        .replace(R.id.frag_container, BroadcastSelectRecipientFragment.newInstance(postParams))
        .addToBackStack(BroadcastSelectRecipientFragment.FRAGMENT_TAG)
      .commit();
  }

  public void confirmSelection(View button) {
    // A null division list means the fetch has not answered yet, so the confirm is parked until it
    // does.
    if(binding.divisionsView.getDivisions() == null) {
      GenericDialogFragment.showRetainedProgress(getActivity(), getString(R.string.loadingEllipsis), true);
      pendingAction = () -> { dismissAndProceed(button); };
      return;
    }

    // The selection is refreshed before it is read, so the ids passed on match what the view
    // shows.
    binding.divisionsView.refreshSelection();
    openRecipientStep(binding.divisionsView.getOrderedSelectedDivisions());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The item id is the R.string.Next resource, which onOptionsItemSelected matches on.
    doneMenuItem = menu.add(Menu.NONE, R.string.Next, 1, R.string.Next);
    doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    // Kept hidden until onSelectionChanged reports a selection.
    doneMenuItem.setVisible(false);
    getHelperActivity().refreshMenuTint();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentBroadcastDivisionsBinding.inflate(inflater, container, false);

    getActivity().setTitle(R.string.title_broadcastDivisions);

    binding.divisionsView.setOnSelectionChangedListener(this);
    binding.setHandler(this);

    setHasOptionsMenu(true);

    // The params are unwrapped here rather than in onCreate, so each new view starts again from
    // the arguments.
    postParams = Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey));

    // work on a copy of the incoming params
    if (postParams == null) {
      postParams = new BroadcastComposeHelper.PostBroadcastParams();
    } else {
      postParams = BroadcastComposeHelper.PostBroadcastParams.from(postParams);
    }

    fetchManagedDivisionsForBroadcasting();
    return binding.getRoot();
  }

  @CallbackKeep
  public void onManagedDivisionsForBroadcasting(DsApiResponse<DsApiUserPermissionsInfo> permissions, DsApiResponse<DsApiDivisions> divisions) {
    if(DsApiUtilities.isSuccess(permissions) && DsApiUtilities.isSuccess(divisions)) {
      // If the user has no editBroadcast permission or there are no divisions, a toast explains
      // this and the flow skips to the recipient step with no divisions.
      if(ViewUtils.isEmpty(permissions.result.editBroadcast) || ViewUtils.isEmpty(divisions.result.divisions)) {
        ViewUtils2.showToast(getContext(), getString(R.string.edit_broadcast_permission_prompt));
        openRecipientStep(null);
        return;
      }

      List<DsApiDivision> divisionWithEditBroadcast = new ArrayList<>();
      // Only divisions whose id is in editBroadcast are kept. For example, with editBroadcast {2,
      // 5} and divisions 1, 2, 3, only division 2 is kept.
      for(DsApiDivision nextDiv : divisions.result.divisions) {
        if(permissions.result.editBroadcast.contains(nextDiv.divisionId)) {
          divisionWithEditBroadcast.add(nextDiv);
        }
      }

      ContentCache.storeDivisions(divisionWithEditBroadcast);
      binding.divisionsView.setDivisions(divisionWithEditBroadcast);

      if(pendingAction != null) {
        // pendingAction is cleared before it runs, so the parked action runs only once.
        Runnable action = pendingAction;
        pendingAction = null;
        action.run();
      }
    }
    else {
      // Both errors go to handleApiErrors, with this fetch as the retry by name.
      handleApiErrors(true, null, createCallback("fetchManagedDivisionsForBroadcasting"),
        permissions.error,
        divisions.error);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.string.Next:
        openRecipientStep(binding.divisionsView.getOrderedSelectedDivisions());
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

/*
 * Offers the organization-wide audiences a broadcast can target, with recipient counts, either for
 * the signed-in user or for a manager picked earlier. Report counts load in a background job, and
 * the option list is built on the main thread. Tapping a count row sets the search type and opens
 * the compose screen. Tapping a managed row moves on to the division, group or reporting-manager
 * step and passes postParams along.
 */
package com.garlevio.android.voicestorm.broadcast;

import ui.MainThreadExecutor;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.DsApiTask;
import app.api.SpannableBuilder;

import core.AppConfig;
import api.CategoryApi;
import config.SessionManager2;

import app.databinding.FragmentBroadcastOrganizationBinding;

import org.parceler.Parcels;

public class BroadcastSelectOrganizationFragment extends HelperFragment implements AdapterView.OnItemClickListener {
  public static final String TAG = BroadcastSelectOrganizationFragment.class.getName();

  private static final String managerIdKey = BroadcastSelectOrganizationFragment.class.getName() + ".BUNDLE_MANAGER_ID";

  FragmentBroadcastOrganizationBinding binding;
  /**
   * Kept between view recreations, so a cached list can be shown at once while fresh counts load.
   */
  DsApiUserOrgReportCounts reportCounts;
  BroadcastComposeHelper.PostBroadcastParams postParams;

  /**
   * This method is the retry target, named "fetchRecipientsCountForSelectionOptions" in onFailure,
   * so the string must follow any rename.
   */
  @CallbackKeep
  private void fetchRecipientsCountForSelectionOptions() {
    // Cached counts are shown at once, and a new fetch still runs and rebuilds the list.
    if(reportCounts != null) {
      setupOptionList();
    }

    VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
      @Override
      public DsApiResponse call() {
        // An id of zero or less means no manager was chosen, so the signed-in user's id is used;
        // for example, 0 falls back to getUserId().
        long managerId = postParams.selectedManagerId <= 0 ? SessionManager2.getInstance().getUserId() : postParams.selectedManagerId;
        return CategoryApi.getReportCounts(managerId);
      }

      @Override
      protected void onSuccess() {
        reportCounts = (DsApiUserOrgReportCounts) getResponse().result;
        // The result is stored, and the list is then built through MainThreadExecutor, because it
        // touches views.
        MainThreadExecutor.getInstance().execute(() -> setupOptionList());
      }

      @Override
      protected void onFailure() {
        MainThreadExecutor.getInstance().execute(() -> handleApiErrors(true, null, createCallback("fetchRecipientsCountForSelectionOptions"), getResponse().error));
      }
    });
  }

  private void applySearchType(DsApiEnums.OrganizationalSearchTypeEnum searchTypeEnum) {
    // The enum's name is stored as a string, and the compose screen is opened with the updated
    // params.
    postParams.organizationalSearchType = searchTypeEnum.name();
    BroadcastComposeHelper.showComposeScreen(getHelperActivity(), false, postParams);
  }

  public static BroadcastSelectOrganizationFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postParams) {
    BroadcastSelectOrganizationFragment instance = new BroadcastSelectOrganizationFragment();
    instance.setArguments(
      BundleBuilder.of()
        .putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(postParams))
        .getBundle()
    );
    return instance;
  }

  /**
   * The user's own counts use the plain labels. A selected manager gets the Dependent labels and a
   * bold header naming that manager. Nothing is built once the fragment has left its activity.
   */
  private void setupOptionList() {
    if (getActivity() == null) return;
    BroadcastCountAdapter adapter = new BroadcastCountAdapter(getHelperActivity());

    if(postParams.selectedManagerId <= 0) {
      // The user's own counts use the plain labels and no header.
      adapter.add(new BroadcastCountAdapter.CountItem(R.string.directReports, reportCounts.directReports));
      adapter.add(new BroadcastCountAdapter.CountItem(R.string.extendedReports, reportCounts.extendedReports));
      adapter.add(new BroadcastCountAdapter.CountItem(R.string.fullOrganization, reportCounts.fullOrganization));

      binding.headerView.setVisibility(View.GONE);

      SessionManager2 sm = SessionManager2.getInstance();
      // The managed rows appear only when editBroadcast is non-empty. Divisions or groups are
      // chosen by the enableDivisions setting, and reporting managers also need communitySettings.
      if (sm.getPermissions().editBroadcast != null && !sm.getPermissions().editBroadcast.isEmpty()) {
        if (AppConfig.getInstance().getSettings().enableDivisions) {
          adapter.addItem(R.string.managedDivisions);
        }
        else {
          adapter.addItem(R.string.managedGroups);
        }
        if(sm.getPermissions().communitySettings) {
          adapter.addItem(R.string.managedReportingManagers);
        }
      }
    }
    else {
      adapter.add(new BroadcastCountAdapter.CountItem(R.string.directReportsDependent, reportCounts.directReports));
      adapter.add(new BroadcastCountAdapter.CountItem(R.string.extendedReportsDependent, reportCounts.extendedReports));
      adapter.add(new BroadcastCountAdapter.CountItem(R.string.fullOrganizationDependent, reportCounts.fullOrganization));

      binding.headerView.setVisibility(View.VISIBLE);
      binding.headerView.setText(new SpannableBuilder()
        .span(new StyleSpan(Typeface.BOLD))
        .append(getString(R.string.reportsManagedBy))
        .append(" ")
        .endSpan()
        .append(ContentCache.getTypeAheadResult(String.valueOf(postParams.selectedManagerId)).name)
        .build()
      );
    }

    binding.optionList.setAdapter(adapter);
    binding.optionList.setOnItemClickListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the arguments carry no params, a blank set is used, so the later steps always get a
    // non-null object.
    postParams = Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey));

    if(postParams == null) {
      postParams = new BroadcastComposeHelper.PostBroadcastParams();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentBroadcastOrganizationBinding.inflate(inflater, container, false);

    getActivity().setTitle(R.string.nav_yourOrganization);
    // Counts are fetched each time the view is created.
    fetchRecipientsCountForSelectionOptions();

    return binding.getRoot();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // The switch treats the row id as the row's string resource, so each label maps straight to an
    // action.
    switch ((int) id) {
      case R.string.managedDivisions:
        // Clearing the search type means the division and group steps do not carry over an
        // organizational audience.
        postParams.organizationalSearchType = null;
        getFragmentManager()
          .beginTransaction()
            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
            .replace(R.id.frag_container, BroadcastSelectDivisionFragment.newInstance(postParams))
            .addToBackStack(BroadcastSelectDivisionFragment.FRAGMENT_TAG)
          .commit();
        break;

      case R.string.managedGroups:
        postParams.organizationalSearchType = null;
        getFragmentManager()
          .beginTransaction()
            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
            .replace(R.id.frag_container, BroadcastSelectRecipientFragment.newInstance(postParams))
            .addToBackStack(BroadcastSelectRecipientFragment.FRAGMENT_TAG)
          .commit();
        break;

      case R.string.managedReportingManagers:
        getFragmentManager()
          .beginTransaction()
            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
            .replace(R.id.frag_container, BroadcastSelectReportingManagerFragment.newInstance(postParams))
            .addToBackStack(BroadcastSelectReportingManagerFragment.FRAGMENT_TAG)
          .commit();
        break;

      case R.string.directReports:
      // The plain and Dependent labels lead to the same search type; only the manager whose counts
      // were shown differs.
      case R.string.directReportsDependent:
        applySearchType(DsApiEnums.OrganizationalSearchTypeEnum.DirectReports);
        break;

      case R.string.fullOrganization:
      case R.string.fullOrganizationDependent:
        applySearchType(DsApiEnums.OrganizationalSearchTypeEnum.FullOrganization);
        break;

      case R.string.extendedReports:
      case R.string.extendedReportsDependent:
        applySearchType(DsApiEnums.OrganizationalSearchTypeEnum.ExtendedReports);
        break;
    }
  }
}

/*
 * Shows the manager's sent broadcasts in a paged list, with a compose button and a tap-through to
 * each broadcast's report. fetchManagerBroadcast asks BroadcastComposeTaskFragment for a page, and
 * the reply comes back through a callback looked up by name: onManagerBroadcasts for the first
 * page, onMoreBroadcasts for later pages. Both replies go through showBroadcasts, which writes to
 * ContentCache; the adapter takes its items from that cache. The static loadedCount is the offset
 * of the next page, and listGeneration discards next-page replies that arrive after a newer
 * first-page load. D-pad keys are intercepted so focus can move between the list and the compose
 * button.
 */
package com.garlevio.android.voicestorm.broadcast;

import app.locale.AvatarLoader;
import app.locale.DateFormatter;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsDispatcher;
import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.EndlessScrollAdapter;
import app.databinding.BroadcastItemBinding;
import app.databinding.ManagerBroadcastFragmentBinding;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import app.analytics.ClickedComposeBroadcast;
import com.garlevio.android.voicestorm.submit.ErrorTolerantTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ManagerBroadcastFragment extends ProgressFragment implements SwipeRefreshLayout.OnRefreshListener,
    HelperActivity.KeyAndTouchListener {

  public static final String FRAGMENT_TAG = ManagerBroadcastFragment.class.getName() + ".FRAGMENT_TAG";

  private FloatingActionButton composeButton;
  /**
   * Static, so the offset carries over to every instance of this fragment; it is reset whenever a
   * first page is shown.
   */
  private static int loadedCount = 0;
  // Counts first-page loads, so a next page asked for before the last one is dropped.
  private int listGeneration;

  private ManagerBroadcastFragmentBinding binding;

  /**
   * True while the up key sent by handleKeyUp is being delivered, so that key is passed through.
   */
  private volatile boolean sendingUpKey = false;

  public static ManagerBroadcastFragment newInstance() {
    ManagerBroadcastFragment f = new ManagerBroadcastFragment();
    return f;
  }

  private void onComposeClicked(View view) {
    openCompose();
  }

  /**
   * A missing sender or a userId of zero or less gets the placeholder avatar.
   */
  private boolean isInvalidUser(final DsApiUserOverview user) {
    return user == null || user.userId <= 0;
  }

  /**
   * Reaching the end of the list calls onLoadMore, which asks for the next page; onScrolledToTop
   * does nothing.
   */
  private class ManagerBroadcastAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {

    private final LayoutInflater inflater;
    private List<DsApiBroadcastInfo> items;

    public ManagerBroadcastAdapter(final Context context) {
      inflater = LayoutInflater.from(context);
      // Items are read from ContentCache only here, so the list has to be in the cache before the
      // adapter is built.
      items = ContentCache.getNotificationSummaries();
      setScrollListener(this);
    }

    public ManagerBroadcastAdapter(int positionStart, int itemCount) {
      inflater = LayoutInflater.from(ManagerBroadcastFragment.this.getContext());
      notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onScrolledToTop() {
    }

    @Override
    public void onLoadMore() {
      findInRoot(R.id.holder_progress_anim).setVisibility(View.VISIBLE);
      // The spinner shown here is hidden again by onMoreBroadcasts, whatever the reply.
      fetchManagerBroadcast(218151);
    }


    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Only view type 0 is built; any other type gets no holder.
      switch (viewType) {
        case 0:
          return new BroadcastViewHolder(BroadcastItemBinding.inflate(inflater));
      }
      return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      switch (holder.getItemViewType()) {
        case 0:
          final BroadcastViewHolder broadcastHolder = (BroadcastViewHolder) holder;
          final DsApiBroadcastInfo item = items.get(position);
          if (item != null) {
            broadcastHolder.bindInfo(item);
          }
          break;
      }
    }

    class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private BroadcastItemBinding binding;
      private long broadcastId;

      public BroadcastViewHolder(final BroadcastItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        binding.itemRoot.setOnClickListener(this);
      }

      private void bindInfo(final DsApiBroadcastInfo info) {
        broadcastId = info.id;
        binding.setFragment(ManagerBroadcastFragment.newInstance());
        binding.setInfo(info);
        binding.setSender(info.senderInfo);
        // The date is formatted with the fragment's context, so it follows that context's locale
        // settings.
        binding.setSentDate(DateFormatter.formatDate(ManagerBroadcastFragment.this.getContext(), info.sentDate));

        // A report exists if the broadcast has at least one survey id or at least one newsletter
        // id; null or empty lists count as none.
        binding.setHasReport((info.surveyIds != null && info.surveyIds.size() > 0) || (info.newsletterIds != null && info.newsletterIds.size() > 0));
        bindSender(info);
        bindPriority(info);
      }

      private void bindSender(final DsApiBroadcastInfo info) {
        if (isInvalidUser(info.senderInfo)) {
          AvatarLoader.showPlaceholder(binding.senderAvatar);
        } else {
          AvatarLoader.load(binding.senderAvatar, info.senderInfo);
        }
      }

      private boolean bindPriority(final DsApiBroadcastInfo info) {
        // Normal priority skips the resource lookup; any other priority looks up a drawable named
        // "ic_priority_" followed by the lowercased priority string.
        int priorityIcon = info.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Normal ?
            0
            :
            ViewUtils.getResourceId(ManagerBroadcastFragment.this.getContext(), "ic_priority_" + info.priority.toLowerCase(), "drawable");
        if (priorityIcon > 0) {
          binding.priorityIcon.setVisibility(View.VISIBLE);
          binding.priorityIcon.setImageDrawable(ViewUtils.getDrawable(ManagerBroadcastFragment.this.getContext(), priorityIcon));
          return true;
        } else {
          // Clearing the drawable as well as hiding it stops a recycled row from keeping the
          // previous row's icon.
          binding.priorityIcon.setImageDrawable(null);
          binding.priorityIcon.setVisibility(View.GONE);
          return false;
        }
      }

      @Override
      public void onClick(final View v) {
        // broadcastId stays 0 until bindInfo runs, so a tap on a row that was never bound does not
        // navigate.
        if (0 < broadcastId) {
          // The report screen receives the broadcast id, plus this list's destination as its
          // home-up target.
          ActivityNavigator.navigate(ManagerBroadcastFragment.this.getContext(), ActivityNavigator.Destination.ManagerBroadcastReport, BundleBuilder.of().putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId).putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.ManagerBroadcast.toString()).build());
        }
      }
    }
  }

  // 131141 loads the first page, 218151 loads the next page
  @CallbackKeep
  private void fetchManagerBroadcast(int extra) {
    // The first page asks for 15 items from offset 0 and increments listGeneration. A next page
    // asks for 50 items from loadedCount and is tagged with the current generation, so its reply
    // can be checked.
    switch (extra) {
      case 131141:
        listGeneration++;
        BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).fetchManagerBroadcasts(createCallback("onManagerBroadcasts"), 0, 15);
        break;
      case 218151:
        BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).fetchManagerBroadcasts(createCallback("onMoreBroadcasts").withArgs(listGeneration), loadedCount, 50);
        break;

    }
  }

  @CallbackKeep
  private void onManagerBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
    if (DsApiUtilities.isSuccess(response)) {
      showBroadcasts(response.result.broadcasts, 131141);
    } else if (!handleApiErrors(false, null, createCallback("fetchManagerBroadcast").withArgs(131141), response.error)) {
      updateState(getResources().getString(R.string.message_error_server_access), false);
    }
  }

  @CallbackKeep
  private void onMoreBroadcasts(int generation, DsApiResponse<DsApiBroadcastInfoList> response) {
    // The spinner is hidden before the generation check so a stale reply still clears it.
    findInRoot(R.id.holder_progress_anim).setVisibility(View.GONE);
    // For example, if a next page is requested at generation 1 and the user then refreshes,
    // listGeneration becomes 2, and the reply tagged 1 is dropped instead of being appended to the
    // new list.
    if (generation != listGeneration) {
      return;
    }
    if (DsApiUtilities.isSuccess(response)) {
      // An empty page appends nothing and leaves loadedCount unchanged.
      if (response.result.broadcasts.size() != 0) {
        showBroadcasts(response.result.broadcasts, 218151);
      }
    } else {
      handleApiErrors(true, getString(R.string.message_error_server_access), createCallback("fetchManagerBroadcast").withArgs(218151), response.error);
    }
  }

  private void showBroadcasts(List<DsApiBroadcastInfo> data, int viewType) {
    // The empty view and the list are toggled on every call, including calls for appended pages.
    binding.emptyView.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
    binding.list.setVisibility(data == null || data.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    ManagerBroadcastAdapter adapter;
    switch (viewType) {
      case 131141:
        ContentCache.setNotificationSummaries(data);
        updateState(null, false);
        // For example, a first page of 15 items sets loadedCount to 15, so the next request asks
        // for 50 items from offset 15.
        loadedCount = data.size();
        // With no items no adapter is set, and only the empty view is shown.
        if (!data.isEmpty()) {
          adapter = new ManagerBroadcastAdapter(getActivity());
          binding.list.setAdapter(adapter);
        }
        break;
      case 218151:
        ContentCache.addNotificationSummaries(data);
        findInRoot(R.id.holder_progress_anim).setVisibility(View.GONE);
        // The new rows are reported at the old end of the list. For example, 50 rows from 15 are
        // inserted, and then loadedCount becomes 65.
        binding.list.getAdapter().notifyItemRangeInserted(loadedCount, data.size());
        loadedCount += data.size();
        break;
    }
  }

  public void openCompose() {
    AnalyticsDispatcher.INSTANCE.dispatchEvent(new ClickedComposeBroadcast());
    // Passes on the home-up destination this activity was started with.
    ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.BroadcastCompose, BundleBuilder.of().putString("com.garlevio.android.voicestorm.HomeUpActivity", getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity")).build());
  }

  @Override
  public boolean handleKeyUp(final HelperActivity activity, final int keyCode, final KeyEvent event) {
    // Keys are handled only while the compose button exists, the fragment is resumed and focus is
    // inside contentView; otherwise false lets the activity handle them.
    if (composeButton != null && isResumed2()) {
      if (ViewUtils.isDescendant(activity.getCurrentFocus(), binding.contentView)) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          composeButton.show();
          composeButton.requestFocus();
          return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !sendingUpKey) {
          // sendKeyDownUpSync blocks and must not run on the main thread, so the up key is sent
          // from a background job. The synthetic key reaches this method again while sendingUpKey
          // is true, so it falls through and is handled normally.
          VoiceStormApp.instance.getJobManager().addJobInBackground(new ErrorTolerantTask() {
            @Override
            public void onRun() {
              sendingUpKey = true;
              try {
                (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
              } finally {
                sendingUpKey = false;
              }
            }
          });
          return true;
        }
      }
    }
    return false;
  }

  @Override
  protected void onHidden() {
    super.onHidden();
    // Registering here makes this fragment the activity's key and touch listener, which enables
    // handleKeyUp.
    getActivity().setTitle(getString(R.string.nav_broadcasts));
    getHelperActivity().setKeyAndTouchListener(this);
  }

  @Override
  public boolean handleTouch(final HelperActivity activity, final MotionEvent event) {
    return false;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = ManagerBroadcastFragmentBinding.inflate(inflater, container, false);
    setContentView(binding.getRoot());
    setHasOptionsMenu(true);
    binding.setFragment(this);
    binding.setAccentColor(VoiceStormApp.instance.getAccentColor());
    binding.list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    // The button is inflated against the root only for layout params, then added through
    // addExtraView rather than attached.
    composeButton = (FloatingActionButton) inflater.inflate(R.layout.fab_compose_post, (ViewGroup) binding.getRoot(), false);
    composeButton.setBackgroundTintList(ViewUtils2.createColorStateList(VoiceStormApp.instance.getAccentColor()));
    composeButton.setOnClickListener(view -> onComposeClicked(view));
    addExtraView(composeButton);
    binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // Scrolling down hides the compose button and scrolling up shows it again; the visibility
        // checks stop repeated calls during one fling.
        if (dy > 0 && composeButton.getVisibility() == View.VISIBLE) {
          composeButton.hide();
        } else if (dy < 0 && composeButton.getVisibility() == View.GONE) {
          composeButton.show();
        }
      }
    });
    // A stale cache shows the loading state and fetches the first page; otherwise the cached list
    // goes through the first-page path, which also resets loadedCount to the cached size.
    if (ContentCache.isPostListStale()) {
      updateState(getResources().getString(R.string.message_loading_data), true);
      fetchManagerBroadcast(131141);
    } else {
      showBroadcasts(ContentCache.getNotificationSummaries(), 131141);
    }
    return getRootView();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_compose) {
      openCompose();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRefresh() {
    // A pull-to-refresh reloads the first page, which also invalidates any next-page request still
    // pending.
    fetchManagerBroadcast(131141);
  }
}

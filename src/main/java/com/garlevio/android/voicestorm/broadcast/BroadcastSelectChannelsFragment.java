/*
 * Lets the user choose which delivery channels a broadcast goes out on, then confirms it,
 * optionally schedules it, and sends it. The broadcast parameters come from the arguments or saved
 * state and are shown as five switch rows. Each toggle is written back into postParams, so the
 * choices survive recreation. The Done item opens a confirmation dialog. That dialog, the schedule
 * dialog and the final success dialog all report to onDialogButtonPressed, told apart by a request
 * code in their arguments. Sending runs through BroadcastComposeTaskFragment and ends in
 * onSendBroadcast, which shows either an error with retry or a sent or scheduled message.
 */
package com.garlevio.android.voicestorm.broadcast;

import app.locale.DateFormatter;
import app.locale.ViewUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BundleBuilder;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import core.AppConfig;

import config.EncryptedKeys;

import org.parceler.Parcels;

/**
 * Receives the buttons of every dialog this fragment opens, through the DialogCallback interface.
 */
public class BroadcastSelectChannelsFragment extends HelperFragment implements GenericDialogFragment.DialogCallback {
  /**
   * Both keys start with the class name, which keeps them apart from other entries in the same
   * bundle.
   */
  private static final String requestCodeKey = BroadcastSelectChannelsFragment.class.getName() + ".REQUEST_CODE";
  private static final String paramsBundleKey = BroadcastSelectChannelsFragment.class.getName() + ".BUNDLE_POST_BROADCAST_PARAMS";

  /**
   * An index means the same channel in channelItems, prefValues and
   * postParams.notificationChannels: 0 in-app, 1 email, 2 push, 3 Messenger, 4 SMS.
   */
  ChannelItem[] channelItems;
  RecyclerView recyclerView;
  BroadcastComposeHelper.PostBroadcastParams postParams;
  /**
   * Only entries 1 and 2 are read back, when they are saved as the remembered email and push
   * choices; the other entries just mirror the toggles.
   */
  private boolean[] prefValues;

  static class ChannelItem {
    int titleResId;
    int visibility = View.VISIBLE;
    boolean enabled = true;
    boolean checked = false;

    /**
     * Each setter returns this, so onCreateView can build a row in one chained expression.
     */
    ChannelItem setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    ChannelItem setChecked(boolean checked) {
      this.checked = checked;
      return this;
    }

    ChannelItem setTitleResId(int titleResId) {
      this.titleResId = titleResId;
      return this;
    }

    ChannelItem setVisibility(int visibility) {
      this.visibility = visibility;
      return this;
    }
  }

  private class ChannelAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The row is inflated against parent for its layout params but not attached; RecyclerView
      // attaches it itself.
      return new ChannelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_broadcast_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      if (viewHolder instanceof ChannelViewHolder) {
        ChannelViewHolder vh = (ChannelViewHolder) viewHolder;
        vh.bind(channelItems[position]);
      }
    }

    @Override
    public int getItemCount() {
      return channelItems.length;
    }

    /**
     * With the listener cleared, the setChecked call in the next bind runs with no listener
     * attached, so restoring a row's saved state is not taken for a user toggle.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
      if(holder instanceof ChannelViewHolder) {
        ((ChannelViewHolder) holder).switchView.setOnCheckedChangeListener(null);
      }
    }

    private class ChannelViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
      TextView titleView;
      SwitchCompat switchView;

      public ChannelViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.channel_title);
        switchView = itemView.findViewById(R.id.channel_switch);
      }

      public void bind(ChannelItem item) {
        // hidden channels keep their row but collapse it to zero height
        if(item.visibility == View.VISIBLE) {
          itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else {
          itemView.getLayoutParams().height = 0;
        }
        // The in-app row is built disabled, so it shows its state but cannot be switched.
        switchView.setEnabled(item.enabled);
        titleView.setText(getString(item.titleResId));
        switchView.setChecked(item.checked);
        // The listener is attached after setChecked, so the bind itself does not trigger
        // onCheckedChanged.
        switchView.setOnCheckedChangeListener(this);
      }

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A toggle updates the row, prefValues and postParams, so the email and push choices saved
        // in showSendConfirmation follow the switch and the view is rebuilt with the same choices.
        channelItems[getAdapterPosition()].checked = isChecked;
        prefValues[getAdapterPosition()] = isChecked;
        postParams.notificationChannels[getAdapterPosition()] = isChecked;
      }
    }
  }

  @CallbackKeep
  private void doSendBroadcast() {
    GenericDialogFragment.showRetainedProgress(getActivity(), getString(R.string.Sending), true);

    for(int i = 0; i < channelItems.length; i++) {
      // Hidden channels are sent as null and visible ones as their switch state. For example, with
      // SMS turned off in settings, row 4 is GONE and is sent as null even if postParams held
      // true.
      postParams.notificationChannels[i] = channelItems[i].visibility == View.GONE ? null : channelItems[i].checked;
    }

    // The name given to createCallback must match onSendBroadcast's method name, so renaming that
    // method means changing this string too.
    BroadcastComposeTaskFragment
      .findOrCreate(getFragmentManager())
      .postBroadcast(postParams, createCallback("onSendBroadcast"));
  }

  /**
   * The params travel wrapped with Parceler in the arguments; onCreate unwraps them on first
   * creation.
   */
  public static BroadcastSelectChannelsFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postParams) {
    BroadcastSelectChannelsFragment instance = new BroadcastSelectChannelsFragment();
    instance.setArguments(
      BundleBuilder.of()
        .putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(postParams))
        .getBundle()
    );
    return instance;
  }

  private boolean showSendConfirmation() {
    // Only the email and push choices are kept across broadcasts. They are stored before the
    // dialog appears, so they persist even if the user then declines.
    EncryptedKeys.putBoolean(getContext(), "pref124", prefValues[1]);
    EncryptedKeys.putBoolean(getContext(), "pref125", prefValues[2]);

    String dialogMessage;
    // A dialog message counts people when any user, group, tag or mixed recipients exist;
    // otherwise it counts divisions, and otherwise there is none. For example, 3 recipients give
    // the "people" plural for 3.
    if(postParams.hasMixedRecipients() || postParams.hasUserRecipients() || postParams.hasGroupRecipients() || postParams.hasTagRecipients()) {
      dialogMessage = getResources().getQuantityString(R.plurals.people, postParams.recipientsCount(), postParams.recipientsCount());
    }
    else if(postParams.hasDivisions()) {
      dialogMessage = getResources().getQuantityString(R.plurals.divisions, postParams.divisionsIds.size(), postParams.divisionsIds.size());
    } else {
      dialogMessage = null;
    }

    GenericDialogFragment dialog = GenericDialogFragment.newInstance(
      getString(R.string.sendBroadcastConfirmTitle),
      dialogMessage, null);
    dialog.setPositiveButtonText(getString(R.string.yes));
    dialog.setNegativeButtonText(getString(R.string.no));
    dialog.setCancelable2(true);
    // The Schedule button is offered only when the priority is not Urgent, so urgent broadcasts
    // can only go out immediately.
    if(!ViewUtils.areEqual(postParams.priority, DsApiEnums.UserNotificationPriorityEnum.Urgent.toString())) {
      dialog.setNeutralButtonText(getString(R.string.schedule));
    }
    dialog.setDialogCallback(this, this);
    // The confirmation dialog uses request code 5546, so its answer lands in the first case of
    // onDialogButtonPressed.
    dialog.addArguments(BundleBuilder.of().putInt(requestCodeKey, 5546).getBundle());
    dialog.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
    // Returning true marks the Done item as handled.
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // On first creation the params come from the arguments. After recreation they come from saved
    // state, which also holds the toggles written in onCheckedChanged.
    if(savedInstanceState == null) {
      postParams = Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey));
    } else {
      postParams = Parcels.unwrap(savedInstanceState.getParcelable(paramsBundleKey));
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.managesubscription, menu);
    getHelperActivity().refreshMenuTint();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    getActivity().setTitle(R.string.nav_deliveryChannels);

    View layout = inflater.inflate(R.layout.fragment_broadcast_channels, container, false);
    recyclerView = layout.findViewById(R.id.list_container);

    setHasOptionsMenu(true);

    // The code fills indexes 0 to 4 directly, so notificationChannels needs at least five entries.
    channelItems = new ChannelItem[postParams.notificationChannels.length];
    channelItems[0] = new ChannelItem().setTitleResId(R.string.inAppNotification)
      .setEnabled(false).setChecked(postParams.notificationChannels[0]);

    // email and push choices are restored from the stored preferences
    prefValues = new boolean[5];
    prefValues[1] = EncryptedKeys.getBoolean(getContext(), "pref124");
    prefValues[2] = EncryptedKeys.getBoolean(getContext(), "pref125");
    // Rows for features turned off in the app settings are GONE; they keep their index but
    // collapse, and doSendBroadcast sends them as null.
    channelItems[1] = new ChannelItem().setTitleResId(R.string.email)
      .setVisibility(AppConfig.getInstance().getSettings().enableEmailFeatures ? View.VISIBLE : View.GONE)
      .setChecked(prefValues[1]);
    channelItems[2] = new ChannelItem().setTitleResId(R.string.pushNotification)
      .setVisibility(AppConfig.getInstance().getSettings().enableMobileApps ? View.VISIBLE : View.GONE)
      .setChecked(prefValues[2]);
    channelItems[3] = new ChannelItem().setTitleResId(R.string.fbMessenger)
      .setVisibility(AppConfig.getInstance().getSettings().facebookMessengerConfig.isEnabled ? View.VISIBLE : View.GONE)
      .setChecked(postParams.notificationChannels[3]);
    channelItems[4] = new ChannelItem().setTitleResId(R.string.smsNotification)
      .setVisibility(AppConfig.getInstance().getSettings().enableSms ? View.VISIBLE : View.GONE)
      .setChecked(postParams.notificationChannels[4]);

    recyclerView.setAdapter(new ChannelAdapter());
    return layout;
  }

  @Override
  public void onDialogButtonPressed(Bundle bundle) {
    // The request code in the dialog's arguments tells which dialog was answered; a negative or
    // dismissed confirmation matches no branch and does nothing.
    int buttonWhich = bundle.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
    int requestCode = bundle.getInt(requestCodeKey);

    switch (requestCode) {
      case 5546: {
        if(buttonWhich == DialogInterface.BUTTON_POSITIVE) {
          postParams.sendDate = null; // send now
          doSendBroadcast();
        }
        else if(buttonWhich == DialogInterface.BUTTON_NEUTRAL) {
          // schedule
          ScheduledOptionsDialogFragment scheduledOptionsDialogFragment = new ScheduledOptionsDialogFragment();
          // Request code 3684 routes the schedule dialog's answer to the next case. The dialog
          // cannot be cancelled by back or an outside touch, so the user must press a button.
          scheduledOptionsDialogFragment.setArguments(
            BundleBuilder.of()
              .putInt(requestCodeKey, 3684)
              .putString(ScheduledOptionsDialogFragment.SCHEDULED_MSG_KEY, getString(R.string.ScheduleSend))
              .getBundle()
          );
          scheduledOptionsDialogFragment.setPositiveButtonText(getString(R.string.scheduleBroadcast));
          scheduledOptionsDialogFragment.setDialogCallback(this, this);
          scheduledOptionsDialogFragment.setCancelable2(false);
          scheduledOptionsDialogFragment.setCancelableOnTouch(false);
          scheduledOptionsDialogFragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.OPTIONS_FRAGMENT_TAG);
        }
      } break;
      case 3684: {
        if(buttonWhich == DialogInterface.BUTTON_POSITIVE) {
          postParams.sendDate = ScheduledOptionsDialogFragment.getScheduledDate(bundle); // scheduled date
          doSendBroadcast();
        }
      } break;
      case 9806: {
        if(buttonWhich == DialogInterface.BUTTON_POSITIVE) {
          // This is the Done button of the success dialog (request code 9806): it leaves for Home
          // and closes that dialog.
          ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.Home);
          GenericDialogFragment.dismissDialog(getFragmentManager());
        }
      } break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_done: {
        return showSendConfirmation();
      }
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saving postParams keeps the toggled channel values, which onCreate restores after
    // recreation.
    outState.putParcelable(paramsBundleKey, Parcels.wrap(postParams));
    super.onSaveInstanceState(outState);
  }

  @CallbackKeep
  public void onSendBroadcast(BroadcastComposeTaskFragment.PostState sendResult) {
    GenericDialogFragment.dismissDialog(getFragmentManager());

    // On failure, the response error and the image error are passed on where present, and
    // "doSendBroadcast" is given as the retry action.
    if(!DsApiUtilities.isSuccess(sendResult.broadcastResponse)) {
      handleApiErrors(true, getString(R.string.ErrorSendingBroadcast),
        createCallback("doSendBroadcast"),
        (sendResult.broadcastResponse != null ? sendResult.broadcastResponse.error : null),
        (sendResult.imageResponse != null ? sendResult.imageResponse.error : null));
      return;
    }

    // A null sendDate means the broadcast was sent now; otherwise the confirmation includes the
    // scheduled date formatted with DateFormatter3.
    String message = sendResult.params.sendDate == null ? getString(R.string.SendMessageConfirmSent) : getString(R.string.SendMessageConfirmScheduled, DateFormatter.DateFormatter3.format(getContext(), sendResult.params.sendDate));
    GenericDialogFragment dialog = GenericDialogFragment.newInstance(null, message, null);
    dialog.setPositiveButtonText(getString(R.string.done));
    dialog.setDialogCallback(this, this);
    dialog.addArguments(BundleBuilder.of().putInt(requestCodeKey, 9806).getBundle());
    // The success dialog is shown on the activity's support fragment manager, and its request code
    // 9806 sends its Done button to the last case of onDialogButtonPressed.
    dialog.show(getHelperActivity().getSupportFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
  }
}

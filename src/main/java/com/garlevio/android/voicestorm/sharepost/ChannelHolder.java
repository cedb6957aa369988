/*
 * Wraps one user channel as a selectable row on the share screen. The constructor marks the row
 * selected, inflates its data-bound item view and hands this holder to the binding.
 * `updateSelected` later recomputes the selection from a provider string, and row clicks are
 * passed back to the owning fragment.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;

import app.databinding.ChannelItemBinding;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

public class ChannelHolder {
  public DsApiUserChannel channel;
  public View rootView;
  public ObservableBoolean selected = new ObservableBoolean();
  private ShareViewFragment shareFragment;

  ChannelHolder(ShareViewFragment fragment, ViewGroup root, DsApiUserChannel channel) {
    shareFragment = fragment;
    this.channel = channel;
    selected.set(true);
    ChannelItemBinding itemView = ChannelItemBinding.inflate(LayoutInflater.from(root.getContext()), root, false);
    itemView.setHolder(this);
    rootView = itemView.getRoot();
  }

  /**
   * If the fragment has no reaction, any channel that is not a media channel matches, whatever
   * provider is passed. Otherwise the provider is compared ignoring case, so "abc" matches "ABC".
   */
  private boolean isProviderMatch(String provider) {
    if (shareFragment.hasNoReaction())
      return !ChannelTypeHelper.isMediaChannel(channel.provider);

    return channel.provider.equalsIgnoreCase(provider);
  }

  public boolean isSelected() {
    return selected.get();
  }

  @SuppressWarnings("unused")
  public void onChannelListClick(View view) {
    shareFragment.onClickChannelList();
  }

  public boolean updateSelected(String provider) {
    selected.set(isProviderMatch(provider));
    return selected.get();
  }

  @Override
  public String toString() {
    return "ChannelHolder{" + channel.provider + ", " + channel.getStatus().name() + "}";
  }
}

/*
 * Shows a paged list of every recipient of a broadcast, with all recipient filters left null,
 * headed by the formatted total and a notice whose visibility depends on the session. The view is
 * built in onCreateView, either from a cached list that is not stale or after a first-page fetch.
 * Each reply is stored in ContentCache and then handed to showRecipients. On the first page that
 * creates the adapter, which reads its list from the same cache entry; on later pages it only
 * announces the new rows. The adapter's onLoadMore drives the next-page request with a separate
 * request code.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import com.garlevio.android.voicestorm.R;
import app.locale.ViewUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;

import config.SessionManager2;

import app.api.EndlessScrollAdapter;
import app.api.ContentCache;

import app.databinding.ItemRecipientBinding;
import databinding.FragmentRecipientListBinding;

public class RecipientsTabFragment extends HelperFragment {
	private static char[] suffixes = {'k', 'm', 'b', 't'};
	/**
	 * Static, so every instance of this class shares it; it holds the rows loaded so far and is
	 * the offset sent with the next page request. Example: 25 cached rows set it to 25, and a next
	 * page of 25 inserts at 25 and moves it to 50.
	 */
	private static int pageOffset = 0;
	private static int pageSize = 25;
	private FragmentRecipientListBinding binding;
	private long broadcastId;

	// Request codes: 691819 loads the first page, 131518 loads the next page.
	@CallbackKeep
	private void fetchBroadcastRecipients(int requestCode) {
		// Both requests pass all four filters as null, matching the cache key used by the stale
		// check, put and get calls; the next page starts at pageOffset while the first page always
		// starts at 0.
		if (requestCode == 131518) {
			BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).fetchManagerBroadcastRecipients(this.broadcastId, pageOffset, pageSize, null, null, null, null, createCallback("onMoreAllRecipients"));
		} else if (requestCode == 691819) {
			BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).fetchManagerBroadcastRecipients(this.broadcastId, 0, pageSize, null, null, null, null, createCallback("onAllRecipients"));
		}
	}

	/**
	 * The next-page branch relies on the cached list already holding the new rows, because
	 * getItemCount reads that list; it announces them at the old end and then advances pageOffset.
	 * The first-page branch sets pageOffset to the page size received and replaces the adapter.
	 */
	private void showRecipients(DsApiBroadcastRecipientList dsApiBroadcastRecipientList, int requestCode) {
		if (requestCode == 131518) {
			this.binding.loadingView.setVisibility(View.GONE);
			this.binding.recyclerView.getAdapter().notifyItemRangeInserted(pageOffset, dsApiBroadcastRecipientList.recipients.size());
			pageOffset += dsApiBroadcastRecipientList.recipients.size();
		} else if (requestCode == 691819) {
			pageOffset = dsApiBroadcastRecipientList.recipients.size();
			this.binding.recyclerView.setAdapter(new RecipientsAdapter());
		}
	}

	/**
	 * The bundle is used as is and no default is added, so onCreate falls back to 0 when the
	 * broadcast id key is missing.
	 */
	public static RecipientsTabFragment newInstance(Bundle bundle) {
		RecipientsTabFragment recipientsTabFragment = new RecipientsTabFragment();
		recipientsTabFragment.setArguments(bundle);
		return recipientsTabFragment;
	}

	@CallbackKeep
	private void onAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> dsApiResponse) {
		// Caching comes before showRecipients because the adapter built there reads the list from
		// the cache. A failure hands handleApiErrors a callback that reruns the first-page
		// request.
		if (DsApiUtilities.isSuccess(dsApiResponse)) {
			ContentCache.putBroadcastRecipients(broadcastId, null, null, null, null, dsApiResponse.result);
			showRecipients(dsApiResponse.result, 691819);
		} else {
			handleApiErrors(true, null, createCallback("fetchBroadcastRecipients").withArgs(691819), dsApiResponse.error);
		}
	}

	@CallbackKeep
	private void onMoreAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> dsApiResponse) {
		if (DsApiUtilities.isSuccess(dsApiResponse)) {
			ContentCache.putBroadcastRecipients(broadcastId, null, null, null, null, dsApiResponse.result);
			showRecipients(dsApiResponse.result, 131518);
		} else {
			// Hides the spinner raised by onLoadMore; the retry repeats the next-page request from
			// the unchanged pageOffset.
			this.binding.loadingView.setVisibility(View.GONE);
			handleApiErrors(true, null, createCallback("fetchBroadcastRecipients").withArgs(131518), dsApiResponse.error);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setHasOptionsMenu(true);
		broadcastId = getArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		this.binding = FragmentRecipientListBinding.inflate(layoutInflater, viewGroup, false);
		this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
		// Fetches when the cache reports the entry as stale; otherwise shows the cached list at
		// once through the first-page path.
		if (ContentCache.isRecipientsStale(broadcastId, null, null, null, null)) {
			fetchBroadcastRecipients(691819);
		} else {
			showRecipients(ContentCache.getBroadcastRecipients(broadcastId, null, null, null, null), 691819);
		}
		return this.binding.getRoot();
	}

	private class RecipientsAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {
		/**
		 * Taken from the cache when the adapter is created and not reassigned, so every row count
		 * and bind reads this one list object.
		 */
		private DsApiBroadcastRecipientList data = ContentCache.getBroadcastRecipients(RecipientsTabFragment.this.broadcastId, null, null, null, null);

		class RecipientViewHolder extends RecyclerView.ViewHolder {
			ItemRecipientBinding binding;

			RecipientViewHolder(ItemRecipientBinding itemRecipientBinding) {
				super(itemRecipientBinding.getRoot());
				this.binding = itemRecipientBinding;
			}

			private void onRecipientClick(DsApiBroadcastRecipient dsApiBroadcastRecipient, View view) {
				ActivityNavigator.openUserProfile(RecipientsTabFragment.this.getContext(), dsApiBroadcastRecipient.user.userId);
			}

			public void bind(DsApiBroadcastRecipient dsApiBroadcastRecipient) {
				this.binding.bindUser(dsApiBroadcastRecipient.user);
				this.binding.nameText.setText(DsApiUtilities.getUserDisplayName(RecipientsTabFragment.this.getContext(), dsApiBroadcastRecipient.user));
				this.binding.rowLayout.setOnClickListener(view -> onRecipientClick(dsApiBroadcastRecipient, view));
			}
		}

		public RecipientsAdapter() {
			super();
			// The header shows only the formatted total; unlike the other tabs there is no
			// audience percentage.
			RecipientsTabFragment.this.binding.headerText.setText(RecipientsTabFragment.this.getString(R.string.broadcast_report_detail_recipients, ViewUtils.formatCount(this.data.total)));
			// The notice is hidden or shown each time a new adapter is built, from the session's
			// current setting.
			RecipientsTabFragment.this.binding.notice.setVisibility(SessionManager2.getInstance().shouldHideNotice() ? View.GONE : View.VISIBLE);
			// The adapter listens to its own scrolling, so the base class calls onLoadMore and
			// onScrolledToTop here.
			setScrollListener(this);
		}

		@Override
		public int getItemCount() {
			return this.data.recipients.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder recycler, int position) {
			super.onBindViewHolder(recycler, position);
			// Logs the current list size on every bind.
			Log.d("RecipientsTab", "Size: " + this.data.recipients.size());
			RecipientViewHolder viewHolder = (RecipientViewHolder) recycler;
			DsApiBroadcastRecipient dsApiBroadcastRecipient = this.data.recipients.get(position);
			// A null entry skips bind, leaving the recycled row with its previous content.
			if (dsApiBroadcastRecipient != null) {
				viewHolder.bind(dsApiBroadcastRecipient);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return new RecipientViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(RecipientsTabFragment.this.getContext()), viewGroup, false));
		}

		@Override
		public void onLoadMore() {
			// The spinner shown here is hidden again by showRecipients or by the failure path of
			// onMoreAllRecipients.
			RecipientsTabFragment.this.binding.loadingView.setVisibility(View.VISIBLE);
			RecipientsTabFragment.this.fetchBroadcastRecipients(131518);
		}

		/**
		 * Reaching the top of the list does nothing.
		 */
		@Override
		public void onScrolledToTop() {
		}
	}
}

/*
 * Shows a paged list of broadcast recipients filtered by the acknowledged flag, with a header
 * giving their count and their share of the audience. onCreateView either fetches the first page
 * or reuses a cached list that is not stale. Each reply is written to ContentCache before it is
 * passed to showRecipients, which builds the adapter for the first page or announces the inserted
 * rows for later pages. The adapter reads its list from that same cache entry, so the cache must
 * be filled before showRecipients runs. Reaching the end of the list calls onLoadMore, which
 * starts the next-page request.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import com.garlevio.android.voicestorm.R;
import app.locale.ViewUtils;

import android.os.Bundle;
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

import app.api.EndlessScrollAdapter;
import app.api.ContentCache;

import app.databinding.ItemRecipientBinding;
import databinding.FragmentRecipientListBinding;

public class AcknowledgedTabFragment extends HelperFragment {
	/**
	 * Static, so one value serves every instance of this class; it counts the rows loaded so far
	 * and is the offset of the next page request. Example: a first page of 25 sets it to 25, the
	 * next request asks from 25, and a reply of 10 moves it to 35.
	 */
	private static int pageOffset;
	private static int pageSize = 25;
	/**
	 * Total audience size, used as the denominator of the percentage shown in the header.
	 */
	private long audienceCount;
	private FragmentRecipientListBinding binding;
	private long broadcastId;

	// Request codes: 691311 loads the first page, 131513 loads the next page.
	@CallbackKeep
	private void fetchAcknowledgedRecipients(int requestCode) {
		// Both branches pass the same filter arguments that the cache calls use, so replies land
		// in the entry the adapter reads; the next page starts at pageOffset while the first page
		// always starts at 0, and any other code does nothing.
		if (requestCode == 131513) {
			BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).fetchManagerBroadcastRecipients(this.broadcastId, pageOffset, pageSize, null, Boolean.TRUE, null, null, createCallback("onMoreAcknowledgedRecipients"));
		} else if (requestCode == 691311) {
			BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).fetchManagerBroadcastRecipients(this.broadcastId, 0, pageSize, null, Boolean.TRUE, null, null, createCallback("onAcknowledgedRecipients"));
		}
	}

	/**
	 * For a next page, hides the spinner shown by onLoadMore and announces the new rows at the old
	 * end of the list; getItemCount reads the cached list, so that list must already hold them.
	 * For the first page, resets pageOffset to the number of rows shown and builds a new adapter,
	 * which sets the header.
	 */
	private void showRecipients(DsApiBroadcastRecipientList dsApiBroadcastRecipientList, int requestCode) {
		if (requestCode == 131513) {
			this.binding.loadingView.setVisibility(View.GONE);
			this.binding.recyclerView.getAdapter().notifyItemRangeInserted(pageOffset, dsApiBroadcastRecipientList.recipients.size());
			pageOffset += dsApiBroadcastRecipientList.recipients.size();
		} else if (requestCode == 691311) {
			pageOffset = dsApiBroadcastRecipientList.recipients.size();
			this.binding.recyclerView.setAdapter(new AcknowledgedRecipientsAdapter());
		}
	}

	/**
	 * audienceCount is held in a field and also kept in the arguments bundle. It is passed with
	 * the total to formatPercent for the header.
	 */
	public static AcknowledgedTabFragment newInstance(Bundle bundle, long audienceCount) {
		AcknowledgedTabFragment acknowledgedTabFragment = new AcknowledgedTabFragment();
		// When a bundle is passed, the key is written into that same bundle, so the caller's
		// bundle also carries the audience count.
		if (bundle == null) bundle = new Bundle();
		bundle.putLong("com.garlevio.android.voicestorm.AudienceCount", audienceCount);
		acknowledgedTabFragment.setArguments(bundle);
		acknowledgedTabFragment.audienceCount = audienceCount;
		return acknowledgedTabFragment;
	}

	/**
	 * First-page reply: the list is cached before showRecipients because the new adapter reads it
	 * from the cache. On failure, handleApiErrors gets a retry callback that reruns
	 * fetchAcknowledgedRecipients with the first-page code.
	 */
	@CallbackKeep
	private void onAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> dsApiResponse) {
		if (DsApiUtilities.isSuccess(dsApiResponse)) {
			ContentCache.putBroadcastRecipients(broadcastId, null, Boolean.TRUE, null, null, dsApiResponse.result);
			showRecipients(dsApiResponse.result, 691311);
		} else {
			handleApiErrors(true, null, createCallback("fetchAcknowledgedRecipients").withArgs(691311), dsApiResponse.error);
		}
	}

	@CallbackKeep
	private void onMoreAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> dsApiResponse) {
		if (DsApiUtilities.isSuccess(dsApiResponse)) {
			ContentCache.putBroadcastRecipients(broadcastId, null, Boolean.TRUE, null, null, dsApiResponse.result);
			showRecipients(dsApiResponse.result, 131513);
		} else {
			// The spinner shown by onLoadMore is hidden here; the retry callback repeats the
			// next-page request, and pageOffset has not moved, so it asks for the same rows.
			this.binding.loadingView.setVisibility(View.GONE);
			handleApiErrors(true, null, createCallback("fetchAcknowledgedRecipients").withArgs(131513), dsApiResponse.error);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setHasOptionsMenu(true);
		broadcastId = getArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
		// The arguments value wins and the field set by newInstance is only the fallback;
		// arguments survive when the system recreates the fragment, while the field does not.
		audienceCount = getArgs().getLong("com.garlevio.android.voicestorm.AudienceCount", audienceCount);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		this.binding = FragmentRecipientListBinding.inflate(layoutInflater, viewGroup, false);
		this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
		// A stale entry triggers a first-page fetch; otherwise the cached list is shown at once
		// through the same first-page path, which also resets pageOffset.
		if (ContentCache.isRecipientsStale(broadcastId, null, Boolean.TRUE, null, null)) {
			fetchAcknowledgedRecipients(691311);
		} else {
			showRecipients(ContentCache.getBroadcastRecipients(this.broadcastId, null, Boolean.TRUE, null, null), 691311);
		}
		return this.binding.getRoot();
	}

	class AcknowledgedRecipientsAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {
		/**
		 * Read from the cache once, when the adapter is built, and never reassigned, so later
		 * pages show up only if they end up in this same list object.
		 */
		DsApiBroadcastRecipientList data = ContentCache.getBroadcastRecipients(AcknowledgedTabFragment.this.broadcastId, null, Boolean.TRUE, null, null);

		class RecipientViewHolder extends RecyclerView.ViewHolder {
			ItemRecipientBinding binding;

			RecipientViewHolder(ItemRecipientBinding itemRecipientBinding) {
				super(itemRecipientBinding.getRoot());
				this.binding = itemRecipientBinding;
			}

			private void onRecipientClick(DsApiBroadcastRecipient dsApiBroadcastRecipient, View view) {
				ActivityNavigator.openUserProfile(AcknowledgedTabFragment.this.getContext(), dsApiBroadcastRecipient.user.userId);
			}

			public void bind(DsApiBroadcastRecipient dsApiBroadcastRecipient) {
				this.binding.bindUser(dsApiBroadcastRecipient.user);
				this.binding.nameText.setText(DsApiUtilities.getUserDisplayName(AcknowledgedTabFragment.this.getContext(), dsApiBroadcastRecipient.user));
				this.binding.rowLayout.setOnClickListener(view -> onRecipientClick(dsApiBroadcastRecipient, view));
			}
		}

		public AcknowledgedRecipientsAdapter() {
			super();
			// The header combines the percentage of total over audienceCount with a plural phrase
			// for the total; getQuantityString picks the plural form from the total cast to int.
			AcknowledgedTabFragment.this.binding.headerText.setText(AcknowledgedTabFragment.this.getString(R.string.broadcast_report_detail_acknowledged, ViewUtils.formatPercent(this.data.total, AcknowledgedTabFragment.this.audienceCount), AcknowledgedTabFragment.this.getResources().getQuantityString(R.plurals.broadcast_report_members, (int) this.data.total, ViewUtils.formatCount(this.data.total)))
			);
			// Registers this adapter as its own scroll listener, so the base class calls
			// onLoadMore and onScrolledToTop here.
			setScrollListener(this);
		}

		@Override
		public int getItemCount() {
			return this.data.recipients.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			super.onBindViewHolder(viewHolder, position);
			RecipientViewHolder recipientViewHolder = (RecipientViewHolder) viewHolder;
			DsApiBroadcastRecipient dsApiBroadcastRecipient = this.data.recipients.get(position);
			// A null entry is left unbound, so a recycled holder keeps whatever it showed before.
			if (dsApiBroadcastRecipient != null) {
				recipientViewHolder.bind(dsApiBroadcastRecipient);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return new RecipientViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(AcknowledgedTabFragment.this.getContext()), viewGroup, false));
		}

		@Override
		public void onLoadMore() {
			// Shows the spinner that showRecipients or the failure path of
			// onMoreAcknowledgedRecipients hides again.
			AcknowledgedTabFragment.this.binding.loadingView.setVisibility(View.VISIBLE);
			AcknowledgedTabFragment.this.fetchAcknowledgedRecipients(131513);
		}

		/**
		 * Nothing happens at the top of the list; only reaching the end loads data.
		 */
		@Override
		public void onScrolledToTop() {
		}
	}
}

/*
 * Shows a paged list of broadcast recipients filtered by the shared-post flag, with a header
 * giving their count and their percentage of the audience. onCreateView fetches the first page or,
 * if the cache is not stale, shows the cached list straight away. Replies are cached and then
 * passed to showRecipients, which either builds a new adapter for the first page or announces rows
 * added by a later page. The adapter reads the same cache entry when it is built, so each reply
 * must be cached before it is shown. The adapter's onLoadMore starts the next-page request.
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

public class SharedPostTabFragment extends HelperFragment {
	/**
	 * Static, so all instances of this class share one count; it is the number of rows loaded and
	 * the offset for the next page. Example: a first page of 25 leaves it at 25, and a next page
	 * of 7 inserts rows 25 to 31 and moves it to 32.
	 */
	private static int pageOffset;
	private static int pageSize = 25;
	/**
	 * Audience size used as the denominator of the header percentage; onCreate rereads it from the
	 * arguments.
	 */
	private long audienceCount;
	private FragmentRecipientListBinding binding;
	private long broadcastId;

	// Request codes: 691916 loads the first page, 131916 loads the next page.
	@CallbackKeep
	private void fetchSharedPostRecipients(int requestCode) {
		// The shared-post flag sits in the last filter position in both branches, matching the
		// cache calls, so replies and reads use the same entry; the first page always starts at 0.
		if (requestCode == 131916) {
			BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).fetchManagerBroadcastRecipients(this.broadcastId, pageOffset, pageSize, null, null, null, Boolean.TRUE, createCallback("onMoreSharedPostRecipients"));
		} else if (requestCode == 691916) {
			BroadcastComposeTaskFragment.findOrCreate(getFragmentManager()).fetchManagerBroadcastRecipients(this.broadcastId, 0, pageSize, null, null, null, Boolean.TRUE, createCallback("onSharedPostRecipients"));
		}
	}

	/**
	 * Next page: hides the loading spinner, announces the new rows at the old end, then advances
	 * pageOffset; getItemCount reads the cached list, so it must already contain them. First page:
	 * pageOffset becomes the number of rows received and a new adapter sets the header.
	 */
	private void showRecipients(DsApiBroadcastRecipientList dsApiBroadcastRecipientList, int requestCode) {
		if (requestCode == 131916) {
			this.binding.loadingView.setVisibility(View.GONE);
			this.binding.recyclerView.getAdapter().notifyItemRangeInserted(pageOffset, dsApiBroadcastRecipientList.recipients.size());
			pageOffset += dsApiBroadcastRecipientList.recipients.size();
		} else if (requestCode == 691916) {
			pageOffset = dsApiBroadcastRecipientList.recipients.size();
			this.binding.recyclerView.setAdapter(new SharedPostRecipientsAdapter());
		}
	}

	/**
	 * audienceCount is held in a field and also kept in the arguments bundle. It goes with the
	 * total to formatPercent for the header.
	 */
	public static SharedPostTabFragment newInstance(Bundle bundle, long audienceCount) {
		SharedPostTabFragment sharedPostTabFragment = new SharedPostTabFragment();
		// Copies the passed bundle, so adding the audience count leaves the caller's bundle
		// unchanged.
		Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
		args.putLong("com.garlevio.android.voicestorm.AudienceCount", audienceCount);
		sharedPostTabFragment.setArguments(args);
		sharedPostTabFragment.audienceCount = audienceCount;
		return sharedPostTabFragment;
	}

	@CallbackKeep
	private void onMoreSharedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> dsApiResponse) {
		// Next-page reply; caching before showRecipients keeps the cached list in step with the
		// inserted rows.
		if (DsApiUtilities.isSuccess(dsApiResponse)) {
			ContentCache.putBroadcastRecipients(this.broadcastId, null, null, null, Boolean.TRUE, dsApiResponse.result);
			showRecipients(dsApiResponse.result, 131916);
		} else {
			// Hides the spinner raised by onLoadMore; the retry callback repeats the next-page
			// request from the unchanged pageOffset.
			this.binding.loadingView.setVisibility(View.GONE);
			handleApiErrors(true, null, createCallback("fetchSharedPostRecipients").withArgs(131916), dsApiResponse.error);
		}
	}

	@CallbackKeep
	private void onSharedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> dsApiResponse) {
		// First-page reply, cached before the adapter is built because the adapter reads from the
		// cache. On failure, the retry callback reruns the first-page fetch.
		if (DsApiUtilities.isSuccess(dsApiResponse)) {
			ContentCache.putBroadcastRecipients(this.broadcastId, null, null, null, Boolean.TRUE, dsApiResponse.result);
			showRecipients(dsApiResponse.result, 691916);
		} else {
			handleApiErrors(true, null, createCallback("fetchSharedPostRecipients").withArgs(691916), dsApiResponse.error);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setHasOptionsMenu(true);
		this.broadcastId = getArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
		// The value in the arguments is preferred because arguments survive fragment recreation;
		// the field set in newInstance is only the fallback.
		this.audienceCount = getArgs().getLong("com.garlevio.android.voicestorm.AudienceCount", this.audienceCount);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		this.binding = FragmentRecipientListBinding.inflate(layoutInflater, viewGroup, false);
		this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
		// A stale entry leads to a first-page fetch; otherwise the cached list goes through the
		// same first-page path, which resets pageOffset.
		if (ContentCache.isRecipientsStale(this.broadcastId, null, null, null, Boolean.TRUE)) {
			fetchSharedPostRecipients(691916);
		} else {
			showRecipients(ContentCache.getBroadcastRecipients(this.broadcastId, null, null, null, Boolean.TRUE), 691916);
		}
		return this.binding.getRoot();
	}

	class SharedPostRecipientsAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {
		/**
		 * Read once, when the adapter is built, and never reassigned; all row counts and binds use
		 * this list object.
		 */
		DsApiBroadcastRecipientList data = ContentCache.getBroadcastRecipients(SharedPostTabFragment.this.broadcastId, null, null, null, Boolean.TRUE);

		class RecipientViewHolder extends RecyclerView.ViewHolder {
			ItemRecipientBinding binding;

			RecipientViewHolder(ItemRecipientBinding itemRecipientBinding) {
				super(itemRecipientBinding.getRoot());
				this.binding = itemRecipientBinding;
			}

			private void onRecipientClick(DsApiBroadcastRecipient dsApiBroadcastRecipient, View view) {
				ActivityNavigator.openUserProfile(SharedPostTabFragment.this.getContext(), dsApiBroadcastRecipient.user.userId);
			}

			public void bind(DsApiBroadcastRecipient dsApiBroadcastRecipient) {
				this.binding.bindUser(dsApiBroadcastRecipient.user);
				this.binding.nameText.setText(DsApiUtilities.getUserDisplayName(SharedPostTabFragment.this.getContext(), dsApiBroadcastRecipient.user));
				this.binding.rowLayout.setOnClickListener(view -> onRecipientClick(dsApiBroadcastRecipient, view));
			}
		}

		public SharedPostRecipientsAdapter() {
			super();
			// Percentage of total over audienceCount, followed by a plural phrase whose form
			// getQuantityString picks from the total cast to int.
			SharedPostTabFragment.this.binding.headerText.setText(SharedPostTabFragment.this.getString(R.string.broadcast_report_detail_shared, ViewUtils.formatPercent(this.data.total, SharedPostTabFragment.this.audienceCount), SharedPostTabFragment.this.getResources().getQuantityString(R.plurals.broadcast_report_members, (int) this.data.total, ViewUtils.formatCount(this.data.total)))
			);
			// Makes the base class report scroll events to this adapter's onLoadMore and
			// onScrolledToTop.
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
			// Null entries are not bound, so a recycled row keeps its earlier content.
			if (dsApiBroadcastRecipient != null) {
				recipientViewHolder.bind(dsApiBroadcastRecipient);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return new RecipientViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(SharedPostTabFragment.this.getContext()), viewGroup, false));
		}

		@Override
		public void onLoadMore() {
			// The spinner shown here is hidden by showRecipients on success or by the failure path
			// of onMoreSharedPostRecipients.
			SharedPostTabFragment.this.binding.loadingView.setVisibility(View.VISIBLE);
			SharedPostTabFragment.this.fetchSharedPostRecipients(131916);
		}

		/**
		 * No action at the top of the list; only the end of the list loads more.
		 */
		@Override
		public void onScrolledToTop() {
		}
	}
}

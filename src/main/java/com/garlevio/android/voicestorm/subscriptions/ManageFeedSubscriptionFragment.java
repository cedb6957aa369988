/*
 * Lists the community's categories and lets the member subscribe to or unsubscribe from each
 * parent and child category. fetchCategories asks the retained SubscriptionsTaskFragment for the
 * list, and the answer comes back through the name-based callback onGetCategories. That callback
 * stores the list and the server's "selection required" flag in ContentCache, then installs a
 * CategoryAdapter that reads the list back from ContentCache. Each subscribe click sets the static
 * changed flag and goes through CategoryViewModel, and only a successful reply flips the button.
 * The Done item refuses to leave while a selection is pending and no categories are cached;
 * otherwise it hands changed to ContentCache and finishes the activity.
 */
package com.garlevio.android.voicestorm.subscriptions;

import app.feed.category.CategoryViewModel;

import databinding.CategoryItemBinding;
import databinding.ChildCategoryItemBinding;
import databinding.ManageFeedSubscriptionBinding;

import kotlin.Unit;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import core.AppConfig;
import config.SessionManager2;

import app.api.ContentCache;

import java.util.ArrayList;
import java.util.List;

public class ManageFeedSubscriptionFragment extends ProgressFragment implements View.OnClickListener {
	/**
	 * Tag under which ManageFeedActivity adds this fragment.
	 */
	public static final String FRAGMENT_TAG = ManageFeedSubscriptionFragment.class.getName() + ".FRAGMENT_TAG";

	public static final long communityId = SessionManager2.getInstance().getCommunityId();

	/**
	 * Static, so every instance shares it and it outlives fragment recreation. Any parent or child
	 * subscribe click sets it, and only the Done path clears it.
	 */
	private static boolean changed = false;

	private ManageFeedSubscriptionBinding binding;
	private CategoryViewModel viewModel;
	/**
	 * Also hides the Done item and is passed, inverted, to updateNavigationIcon.
	 */
	private boolean categoriesEmpty; // server returned zero categories

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		binding = ManageFeedSubscriptionBinding.inflate(inflater, container, false);

		// Check global configuration to see if direct messages are allowed for this community
		boolean messagesEnabled = AppConfig.getInstance().getSettings().enableMessages;
		binding.setMessagesEnabled(messagesEnabled);

		// Starts an asynchronous load whose result arrives later in onGetCategories. viewModel is
		// assigned afterwards, which works because only subscription requests read it, and those
		// come from clicks on rows that exist only after the load.
		fetchCategories();
		binding.messageButton.setOnClickListener(this);

		viewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
		return binding.getRoot();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Only the message button registers this listener, so other ids do nothing.
		if (viewId == R.id.message_button) {
			ConversationMessageListActivity.launchWithoutPost(
					getHelperActivity(),
					getResources().getString(R.string.managesubscriptions_messagemanagertitle),
					null,
					DsApiEnums.ConversationTypeEnum.ManagerToMember,
					ActivityNavigator.Destination.Home.name());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.managesubscription, menu);
		// Called after inflating so that the items just added are included in the tint.
		getHelperActivity().refreshMenuTint();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_done) {
			// Done is refused when the server flagged a pending selection and the cached category
			// list is null or empty. For example, pending work true with zero cached categories
			// shows the warning and keeps the screen open.
			if (ContentCache.hasPendingWork() && (ContentCache.getCategoryList()==null || ContentCache.getCategoryList().size() == 0)) {
                Toast.makeText(getContext(), R.string.managesubscriptions_completefeedwarning, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.managesubscriptions_saved, Toast.LENGTH_SHORT).show();
                // changed must be passed before it is reset; resetting first would always pass
                // false.
                ContentCache.setCacheBlocked(changed);
                changed = false;
                getActivity().finish();
            }
		}
		// Reached for Done as well, so the handled item still returns the superclass result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Reruns after each successful load, because onGetCategories calls invalidateOptionsMenu.
		menu.findItem(R.id.menu_done).setVisible(!categoriesEmpty);
	}

	/**
	 * Kept for name-based invocation through createCallback("onGetCategories").
	 */
	@CallbackKeep
	private void onGetCategories(DsApiResponse<DsApiCategories> response) {
		if (DsApiUtilities.isSuccess(response)) {
			// A null list and a list of size 0 both count as empty. For example, 3 categories
			// gives false, so the list is shown, the empty view is hidden and Done becomes
			// visible.
			categoriesEmpty = response.result.categories==null || response.result.categories.size()<1;
			binding.categoryList.setVisibility(categoriesEmpty ? View.GONE : View.VISIBLE);
			binding.emptyView.setVisibility(categoriesEmpty ? View.VISIBLE : View.GONE);
			binding.categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

			// Must come before the adapter is created, because CategoryAdapter reads this list
			// from ContentCache when it is constructed.
			ContentCache.setRecentItems(response.result.categories);
			// The server's requireSubscriptionSelection flag is what the Done check later reads
			// back through hasPendingWork.
			ContentCache.setHasPendingWork(response.result.requireSubscriptionSelection);
			binding.categoryList.setAdapter(new CategoryAdapter());
			getActivity().invalidateOptionsMenu();
			getHelperActivity().updateNavigationIcon(!categoriesEmpty);

		} else {
			// The callback retries fetchCategories by name, which is why that method also carries
			// @CallbackKeep.
			handleApiErrors(
					true,
					null,
					createCallback("fetchCategories"),
					response.error);
		}
	}

	/**
	 * Kept so the error path can call it by name; obtain reuses the retained task fragment or adds
	 * a new one.
	 */
	@CallbackKeep
	private void fetchCategories() {
		SubscriptionsTaskFragment
				.obtain(getFragmentManager())
				.loadCategories(createCallback("onGetCategories"));
	}

	/**
	 * One row per top-level category, with each row's holder building its own child rows; minWidth
	 * is shared by all holders of one adapter.
	 */
	class CategoryAdapter extends RecyclerView.Adapter {
		/**
		 * Read once at construction; each successful load builds a new adapter.
		 */
		private List<DsApiCategory> categories = ContentCache.getRecentItemsList();
		/**
		 * Stays 0 until the first holder measures the labels, and every later row reuses the
		 * value.
		 */
		private int minWidth;

		public CategoryAdapter() {
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			CategoryItemBinding b = CategoryItemBinding.inflate(layoutInflater, parent, false);
			return new CategoryViewHolder(b);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			CategoryViewHolder cvh = (CategoryViewHolder) holder;
			DsApiCategory c = categories.get(position);
			// Null entries are not bound.
			if (c != null) {
				cvh.bind(c);
			}
		}

		@Override
		public int getItemCount() {
			return categories.size();
		}

		class CategoryViewHolder extends RecyclerView.ViewHolder {
			private CategoryItemBinding binding;
			private List<ChildCategoryItemBinding> childViews;
			private List<DsApiCategory> childCategories;

			public CategoryViewHolder(CategoryItemBinding b) {
				super(b.getRoot());
				this.binding  = b;
				// Measured once per adapter as the widest label plus 48. For example, a widest
				// label of 112.4 px rounds to 112, giving 160. A missing paint yields 0 + 48 = 48,
				// which is still positive, so no remeasure happens.
				if (minWidth <= 0) {
					minWidth = measureLabelWidth(b.subscribeButton) + 48;
				}
			}

			/**
			 * Measures every entry of subscribebuttonlabels with the button's own paint and
			 * returns the largest width, rounded to an int.
			 */
			private int measureLabelWidth(TextView label) {
				float maxWidth = 0;
				Paint paint = label.getPaint();
				if (paint == null) return 0;
				String[] labels = getResources().getStringArray(R.array.subscribebuttonlabels);
				for (String s : labels) {
					float w = paint.measureText(s);
					Log.d("CategoryViewHolder", "calcWidths: \"" + s + "\" width: " + w);
					if (maxWidth < w) maxWidth = w;
				}
				return Math.round(maxWidth);
			}

			private void onDetailsClick(final DsApiCategory category, final View view) {
				toggleDescription(view, category);
			}

			private void onSubscribeClick(final DsApiCategory category, final View view) {
				if (!changed)
					changed = true;
				// The direction of the change is decided from the button's current state; the cast
				// assumes the clicked view is a SubscriptionButton.
				requestSubscriptionChange(category, (SubscriptionButton) view);
			}

			private void onChildDetailsClick(final DsApiCategory category, final View view) {
				toggleDescription(view, category);
			}

			private void onChildSubscribeClick(final DsApiCategory category, final View view) {
				if (!changed)
					changed = true;
				requestSubscriptionChange(category, (SubscriptionButton) view);
			}

			/**
			 * Runs only on success. It passes the returned categories and landing-page default to
			 * ContentCache, then flips the button. The Unit return type serves the Kotlin
			 * callback, which receives null.
			 */
			private Unit onSubscribed(SubscriptionButton button, DsApiCategory category, DsApiCategories result) {
				// Update ContentCache
				ContentCache.setDefaultCategory(result.categories, result.landingPageDefaultCategory);

				// Update both parent and child views
				updateSubscriptionState(button, category.id);
				// Copied after the toggle so the model agrees with the button on the next bind.
				category.isSubscribed = button.isSubscribed();
				return null;
			}

			private Unit onSubscribeError(final DsApiError error) {
				handleApiErrors(false, null, null, error);
				return null;
			}

			private Unit onUnsubscribed(SubscriptionButton button, DsApiCategory category, DsApiCategories result) {
				// Update ContentCache
				ContentCache.setDefaultCategory(result.categories, result.landingPageDefaultCategory);

				// Update both parent and child views
				updateSubscriptionState(button, category.id);
				// Same ordering as onSubscribed: the button is toggled first, then the model takes
				// its state.
				category.isSubscribed = button.isSubscribed();
				return null;
			}

			private Unit onUnsubscribeError(final DsApiError error) {
				handleApiErrors(false, null, null, error);
				return null;
			}

			/**
			 * Chosen by view id, and any other id does nothing. A null description leaves the view
			 * unchanged; otherwise visibility alternates between GONE and VISIBLE.
			 */
			private void toggleDescription(View view, DsApiCategory category) {
				switch(view.getId()) {
					case R.id.details_button:

						if(category.description != null) {

							binding.descriptionView.setText(category.description);

							if(binding.descriptionView.getVisibility() == View.GONE) {
								binding.descriptionView.setVisibility(View.VISIBLE);
							} else {
								binding.descriptionView.setVisibility(View.GONE);
							}
						}

						break;

					case R.id.childdetails_button:
						// The index is also valid for childViews, because bind appends to both
						// lists together in the same order.
						int index = CategoryLookup.Companion.indexOfCategory(childCategories, category.id);
						ChildCategoryItemBinding itemBinding = childViews.get(index);

						if(category.description != null) {

							itemBinding.descriptionView.setText(category.description);

							if(itemBinding.descriptionView.getVisibility() == View.GONE) {
								itemBinding.descriptionView.setVisibility(View.VISIBLE);
							} else {
								itemBinding.descriptionView.setVisibility(View.GONE);
							}
						}

						break;
				}
			}

			/**
			 * Toggles the button and reads its new state. A parent button pushes that state onto
			 * every child row, marking a child assigned when the cached child is forced or the
			 * state is now subscribed. If the parent or child is not found in ContentCache, child
			 * is null and the row is not assigned.
			 */
			private void updateSubscriptionState(SubscriptionButton button, long categoryId) {
				Log.d("CategoryViewHolder", "updateSubscriptionState: \"" + button.getText() + "\": " + button);
				button.toggle();
				boolean selected = button.isSubscribed();
				switch (button.getId()) {
					case R.id.subscribe_button:
						binding.subscribeButton.setIsSubscribed(selected);

						for (ChildCategoryItemBinding b : childViews) {
							CategoryLookup.Companion finder = CategoryLookup.Companion;
							DsApiCategory category = finder.findCategory(ContentCache.getCategoryList(), categoryId);
							DsApiCategory child = finder.findCategory(
									category != null ? category.childCategories : null,
									b.getCategory().id);
							b.subscribeButton.setIsSubscribed(selected);
							// Keeps each child's model in step with its button.
							b.getCategory().isSubscribed = selected;
							b.subscribeButton.setIsAssigned(child != null && (child.isForced || selected));
						}
						break;

					case R.id.childsubscribe_button:
						// A child button updates only its own row, leaving the parent unchanged.
						int index = CategoryLookup.Companion.indexOfCategory(childCategories, categoryId);
						ChildCategoryItemBinding b = childViews.get(index);
						b.subscribeButton.setIsSubscribed(selected);
						break;
				}
			}

			/**
			 * An unsubscribed button sends a subscribe request carrying a one-element id list; a
			 * subscribed button sends updateCategoryInfo, whose success runs onUnsubscribed. The
			 * button is only toggled in the success handlers, so a failed request leaves the UI as
			 * it was.
			 */
			private void requestSubscriptionChange(final DsApiCategory category, SubscriptionButton button) {
				final List<Long> categoryIds = new ArrayList<>();
				categoryIds.add(category.id);

				if (!button.isSubscribed()) {
					viewModel.subscribeCategories(
							SessionManager2.getInstance().getUserId(),
							categoryIds,
							(result) -> onSubscribed(button, category, (DsApiCategories) result),
							(err) -> onSubscribeError((DsApiError) err));

				} else {
					viewModel.updateCategoryInfo(
							SessionManager2.getInstance().getUserId(),
							category.id,
							(result) -> onUnsubscribed(button, category, (DsApiCategories) result),
							(err) -> onUnsubscribeError((DsApiError) err));
				}
			}

			/**
			 * Rebuilds the whole row, including all child rows, on every bind, because holders are
			 * recycled between categories.
			 */
			public void bind(final DsApiCategory category) {
				binding.subscribeButton.setIsSubscribed(category.isSubscribed);
				binding.subscribeButton.setIsAssigned(category.isForced);
				binding.subscribeButton.setMinWidth(minWidth);
				binding.bind(category);

				binding.detailsButton.setOnClickListener(view -> onDetailsClick(category, view));
				binding.subscribeButton.setOnClickListener(view -> onSubscribeClick(category, view));

				// Add the children
				binding.childContainer.removeAllViews();
				int childCount = (category.childCategories!=null ? category.childCategories.size() : 0);
				// Both lists are recreated together so that their indexes keep matching.
				childViews = new ArrayList<>(childCount);
				childCategories = new ArrayList<>();
				if (category.childCategories!=null) {
					for (DsApiCategory child : category.childCategories) {
						// attachToParent is true, so each child row is added to childContainer as
						// soon as it is inflated.
						ChildCategoryItemBinding childBinding = ChildCategoryItemBinding.inflate(
								LayoutInflater.from(getContext()), binding.childContainer, true);
						childBinding.subscribeButton.setIsSubscribed(child.isSubscribed);
						childBinding.subscribeButton.setIsAssigned(child.isForced);
						childBinding.subscribeButton.setMinWidth(minWidth);
						childBinding.bind(child);

						childBinding.detailsRow.setOnClickListener(view -> onChildDetailsClick(child, view));
						childBinding.subscribeButton.setOnClickListener(view -> onChildSubscribeClick(child, view));

						childCategories.add(child);
						childViews.add(childBinding);
					}
				}
			}
		}
	}


}

/*
 * Lists conversation summaries. A toolbar spinner switches between active and archived lists, and
 * there is a search mode, a FAB that opens the composer, and a long-press popup to archive,
 * unarchive, mark read or remove. viewState records which list is showing as bit flags, with the
 * search bit ORed in while searching. The list callbacks from ConversationListViewModel compare it
 * with ==, so while searching they drop non-search results. The view model is made in onCreate and
 * reset when launched from a notification. onCreateView registers callbacks and sets the spinner
 * selection, whose listener starts the first load. A retryable error keeps its task until the next
 * activity result.
 */
package com.garlevio.android.voicestorm.messaging;

import app.locale.ErrorMessages;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DropdownAdapter;
import app.api.EndlessScrollAdapter;
import app.api.PopupMenuBuilder;
import app.api.SpannableBuilder;
import app.databinding.ConversationSummaryListBinding;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.submit.ErrorTolerantTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages Fragment - can be shown as part of the main TabLayout.
 */
public class ConversationSummaryListFragment extends ProgressFragment implements
	HomeActivity.SearchListener,
	ConversationListViewModel.ConversationListCallbacks,
	EndlessScrollAdapter.ScrollListener,
	ConversationAdapter.ItemClickListener,
	TabLayout.OnTabSelectedListener,
	HelperActivity.KeyAndTouchListener {
	/**
	 * Tag that identifies this fragment among the navigation tabs.
	 */
	public static final String FRAGMENT_TAG = ConversationSummaryListFragment.class.getName() + "." + "FRAGMENT_TAG";
	/**
	 * Flags combine by OR: searching the archived list gives 0x4 | 0x1 = 0x5.
	 */
	private static final int VIEW_STATE_SEARCH = 0x1; //ORed with the two below
	private static final int VIEW_STATE_ACTIVE = 0x2;
	private static final int VIEW_STATE_ARCHIVED = 0x4;

	ConversationAdapter adapter;
	Spinner filterSpinner;
	FloatingActionButton fab;
	DropdownAdapter spinnerAdapter;
	/**
	 * Starts at 0 until the spinner listener sets a state; while it is 0, reloads and paging do
	 * nothing.
	 */
	int viewState;

	// Retried once an activity result comes back after an API error.
	Runnable pendingRunnable;

	ConversationSummaryListBinding binding;
	ConversationListViewModel viewModel;

	private Spinner createStatusSpinner() {
		// Returns null when the toolbar does not supply the spinner, so every later use checks for
		// null.
		final Spinner message_list_filter_spinner = DropdownAdapter.addSpinnerToToolbar( helperActivity, R.id.message_list_filter_spinner );
		if ( message_list_filter_spinner != null ) {
			message_list_filter_spinner.setAdapter( spinnerAdapter );
			message_list_filter_spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
				@Override public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
					// Hides the list and shows the status container until a load callback clears
					// it.
					updateSearchStatus( null, true );
					// Positions follow the order spinnerItems is filled in: 0 is active and 1 is
					// archived.
					if ( position == 0 ) {
						setViewState( VIEW_STATE_ACTIVE );
						viewModel.loadActiveConversations();
					} else if ( position == 1 ) {
						setViewState( VIEW_STATE_ARCHIVED );
						viewModel.loadArchivedConversations();
					}
				}

				@Override public void onNothingSelected( AdapterView<?> parent ) {
				}
			} );
		}
		return message_list_filter_spinner;
	}

	/**
	 * The item ids are the same string resource ids used as labels. Each action receives the
	 * conversation id and its adapter position.
	 */
	private void onSummaryMenuAction( DsApiConversationSummary summary, int position, int item_id, String item_label, View anchor, int listItemId ) {
		switch ( item_id ) {
			case R.string.messaging_move_to_archive:
				viewModel.archiveConversation( summary.conversationId, position );
				break;
			case R.string.messaging_mark_as_read:
				viewModel.markConversationAsRead( summary.conversationId, position );
				break;
			case R.string.messaging_remove_conversation:
				viewModel.removeConversation( summary.conversationId, position );
				break;
			// The item with this id is offered only outside the active view and unarchives the
			// conversation.
			case R.string.messaging_move_to_archive2:
				viewModel.unarchiveConversation( summary.conversationId, position );
				break;
		}
	}

	private void onNewMessageClick( View view ) {
		startActivity( new Intent( getContext(), NewMessageActivity.class ) );
	}

	private void setViewState( int viewState ) {
		this.viewState = viewState;
	}

	private void setSpinnerVisibility( int visibility ) {
		// Hides the spinner's parent view, not only the spinner.
		if ( filterSpinner != null ) {
			( ( View ) filterSpinner.getParent() ).setVisibility( visibility );
		}
	}

	private void showArchived() {
		setViewState( VIEW_STATE_ARCHIVED );
		viewModel.loadArchivedConversations();
	}

	/**
	 * Only exact states reload, so a state with the search bit, such as 0x5, or 0 does nothing.
	 */
	private void reloadCurrentState() {
		if ( viewState == VIEW_STATE_ACTIVE ) {
			showActive();
		} else if ( viewState == VIEW_STATE_ARCHIVED ) {
			showArchived();
		}
	}

	private void showActive() {
		setViewState( VIEW_STATE_ACTIVE );
		viewModel.loadActiveConversations();
	}

	/**
	 * Requests the next archived page and shows the bottom progress view only when a page was
	 * actually scheduled.
	 */
	private void refreshArchivedEmptyState() {
		setViewState( VIEW_STATE_ARCHIVED );
		boolean loadingScheduled = viewModel.loadMoreArchived();
		binding.progressView.setVisibility( loadingScheduled ? View.VISIBLE : View.GONE );
	}

	private void refreshActiveEmptyState() {
		setViewState( VIEW_STATE_ACTIVE );
		boolean loadingScheduled = viewModel.loadMoreActive();
		binding.progressView.setVisibility( loadingScheduled ? View.VISIBLE : View.GONE );
	}

	/**
	 * reset search VS not search state
	 */
	private void restoreViewState() {
		// For example 0x5 becomes 0x4 and then ARCHIVED. A state of 0 is left as it is.
		int filteredViewState = viewState & ~VIEW_STATE_SEARCH; //except the search bit
		if ( ( filteredViewState & VIEW_STATE_ACTIVE ) != 0 ) {
			setViewState( VIEW_STATE_ACTIVE );
		} else if ( ( filteredViewState & VIEW_STATE_ARCHIVED ) != 0 ) {
			setViewState( VIEW_STATE_ARCHIVED );
		}
	}

	private void updateSearchStatus( String countInfo, boolean inProgress ) {
		// The status text and the list exclude each other: the list shows only when nothing is
		// loading and there is no message.
		binding.searchStatusContainer.setVisibility( inProgress ? View.VISIBLE : View.GONE );
		if ( TextUtils.isEmpty( countInfo ) ) {
			binding.searchStatusText.setVisibility( View.GONE );
		} else {
			binding.searchStatusText.setVisibility( View.VISIBLE );
			binding.searchStatusText.setText( countInfo );
		}
		binding.conversationList.setVisibility( !inProgress && TextUtils.isEmpty( countInfo ) ? View.VISIBLE : View.GONE );
	}

	/**
	 * Scrolled to the very end of the loaded items
	 */
	@Override public void onLoadMore() {
		// Paging is skipped while searching, because the search bit makes neither comparison
		// match.
		if ( viewState == VIEW_STATE_ACTIVE ) {
			refreshActiveEmptyState();
		} else if ( viewState == VIEW_STATE_ARCHIVED ) {
			refreshArchivedEmptyState();
		}
	}

	/**
	 * A moved conversation leaves one list and enters the other. In the active view fromCreate
	 * removes it and otherwise inserts it; the archived view does the opposite.
	 */
	@Override public void onConversationMoved( boolean fromCreate, int itemId, DsApiConversationSummary summary ) {
		if ( viewState == VIEW_STATE_ACTIVE ) { //active view
			if ( fromCreate ) {
				adapter.removeConversation( itemId, summary );
			} else {
				adapter.insertConversation( itemId, summary );
			}
		} else if ( viewState == VIEW_STATE_ARCHIVED ) { //archived view
			if ( fromCreate ) {
				adapter.insertConversation( itemId, summary );
			} else {
				adapter.removeConversation( itemId, summary );
			}
		}
		if ( adapter.getItemCount() == 0 ) {
			// When the list is empty after a move, the empty text is chosen by fromCreate: true
			// gives the active-list text.
			updateSearchStatus( fromCreate ? getString( R.string.conversation_list_zero_active ) : getString( R.string.conversation_list_zero_archived ), false );
		}
	}

	@Override public void onReloadNeeded() {
		reloadCurrentState();
	}

	@Override public void onTabReselected(TabLayout.Tab tab) {
		// Reselecting only this fragment's own tab jumps back to the top.
		if ( NavigationActivity.matchesTabFragment( tab, this ) ) {
			binding.conversationList.scrollToPosition( 0 );
		}
	}

	@Override public void onArchivedPageLoaded( final List<DsApiConversationSummary> conversations, int requestedOffset ) {
		// Progress is hidden even when the page is dropped because the view changed meanwhile.
		binding.progressView.setVisibility( View.GONE );
		if ( viewState == VIEW_STATE_ARCHIVED ) {
			adapter.appendConversations( conversations );
			// Scrolls 100 pixels down after appending.
			binding.conversationList.smoothScrollBy( 0, 100 );
		}
	}

	@Override public void onArchivedLoaded( List<DsApiConversationSummary> conversations ) {
		// A result that arrives after switching to the active list or into search is ignored.
		if ( viewState == VIEW_STATE_ARCHIVED ) {
			updateSearchStatus( null, false );
			adapter.setConversations( conversations );
			if ( conversations.size() < 1 ) {
				updateSearchStatus( getString( R.string.conversation_list_zero_archived ), false );
			}
		}
	}

	/**
	 * Reloads the conversations of the currently-selected state.
	 */
	@Override public void onSearchCollapsed() {
		// Drops the search bit, then reloads the plain list for the remaining state.
		restoreViewState();
		reloadCurrentState();
		fab.show();
	}

	@Override public boolean handleKeyUp( HelperActivity activity, int keyCode, KeyEvent event ) {
		// Acts only while the fragment is resumed and focus is inside the search view. fab is null
		// until onCreateView runs.
		if ( fab != null && isResumed2() && ViewUtils.isDescendant( activity.getCurrentFocus(), binding.searchView ) ) {
			// D-pad down moves focus from the search view onto the FAB.
			if ( keyCode == KeyEvent.KEYCODE_DPAD_DOWN ) {
				fab.show();
				fab.requestFocus();
				return true;
			} else if ( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
				// The up key is replayed as a synthetic key event from a background job, because
				// Instrumentation's synchronous key sending cannot run on the main thread.
				VoiceStormApp.instance.getJobManager().addJobInBackground( new ErrorTolerantTask() {
					@Override public void onRun() {
						new Instrumentation().sendKeyDownUpSync( KeyEvent.KEYCODE_DPAD_UP );
					}
				} );
				return true;
			}
		}
		return false;
	}

	@Override public void onRetryableError( DsApiResponse response, Runnable pendingTask ) {
		// Clears the loading status and keeps the task for a retry in handleActivityResult.
		updateSearchStatus( null, false );
		pendingRunnable = pendingTask;
		// Show the error inline unless it was already handled.
		if ( !handleApiErrors( true, null, null, response.error ) ) {
			// Reached only when handleApiErrors did not handle the error; the text replaces the
			// list.
			String errorMessage = ErrorMessages.getMessage( getContext(), null, response.error );
			updateSearchStatus( errorMessage, false );
		}
	}

	@Override protected boolean handleActivityResult( int requestCode, final Intent data ) {
		// Any activity result, whatever its request code, runs the stored retry once and drops it.
		super.handleActivityResult( requestCode, data );
		if ( pendingRunnable != null ) {
			pendingRunnable.run();
			pendingRunnable = null;
		}
		return true;
	}

	/**
	 * save the results to the adapter
	 */
	@Override public void onSearchResults( List<DsApiConversationSummary> conversations, String searchTerm ) {
		// The status is cleared even when the results are dropped because search has already
		// ended.
		updateSearchStatus( null, false );
		if ( ( viewState & VIEW_STATE_SEARCH ) != 0 ) {
			adapter.setConversations( conversations );
			if ( conversations.size() < 1 ) {
				updateSearchStatus( getString( R.string.conversation_list_not_found ), false );
			}
		}
	}

	@Override protected void onVisible() {
		// Each time the fragment becomes visible it leaves search mode, reloads the selected list
		// and shows the FAB; the spinner container is hidden here and shown again in onHidden.
		super.onVisible();
		onSearchCollapsed();
		setSpinnerVisibility( View.GONE );
	}

	@Override protected void onHidden() {
		super.onHidden();
		getHelperActivity().setTitle( null );
		setSpinnerVisibility( View.VISIBLE );
		// Also registers this fragment for key and touch events through handleKeyUp and
		// handleTouch.
		viewModel.onFragmentHidden();
		getHelperActivity().setKeyAndTouchListener( this );
	}

	@Override public void onItemClick( View view, int position ) {
		// Does nothing when the fragment is detached. The title is a fixed name for
		// manager-to-member conversations and the joined participant names otherwise, with no post
		// and no up target.
		if ( getFragmentManager() != null ) {
			DsApiConversationSummary summary = adapter.getConversation( position );
			ConversationMessageListActivity.launchWithoutPost(
				getHelperActivity(),
				// If a conversation is a management conversation, set the title to Management
				summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember ?
						getString( R.string.management_participant_name ) :
						ConversationListViewModel.appendAllParticipantNames( getContext(), new SpannableBuilder(), summary.participants ).build(),
				summary.conversationId,
				summary.getConversationType(),
				null );
		}
	}

	@Override public void onActiveLoaded( List<DsApiConversationSummary> conversations ) {
		if ( viewState == VIEW_STATE_ACTIVE ) {
			updateSearchStatus( null, false );
			adapter.setConversations( conversations );
			if ( conversations.size() < 1 ) {
				updateSearchStatus( getString( R.string.conversation_list_zero_active ), false );
			} else { //trigger open
				// Once a non-empty active list arrives, a conversation named in the launching
				// intent is opened directly by its index.
				final Integer openConversationIndex = viewModel.findOpenConversationIndex( getHelperActivity().getIntent() );
				if ( openConversationIndex != null ) {
					onItemClick( null, openConversationIndex );
				}
			}
		}
	}

	@Override public boolean handleTouch( HelperActivity activity, MotionEvent event ) {
		return false;
	}

	@Override public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		viewModel = ViewModelProviders.of( this ).get( ConversationListViewModel.class );
		// When the screen was opened from a notification, the view model is reset.
		if ( DsApiFcmListenerService.hasNotificationId( getHelperActivity().getIntent() ) ) {
			viewModel.reset();
		}
	}

	@Override public void onCreateOptionsMenu( final Menu menu, final MenuInflater menuInflater ) {
		super.onCreateOptionsMenu( menu, menuInflater );
		menuInflater.inflate( R.menu.activity_messages, menu );
		// The search view exists only when the host is HomeActivity.
		if ( getActivity() instanceof HomeActivity ) {
			( ( HomeActivity ) getActivity() ).setupSearchView( menu.findItem( R.id.action_search ), this ).setQueryHint( getString( R.string.search_hint_conversations ) );
		}
		if ( getHelperActivity() != null ) {
			getHelperActivity().refreshMenuTint();
		}
	}

	@Override public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
		super.onCreateView( inflater, container, savedInstanceState );
		//databinding
		binding = DataBindingUtil.inflate( inflater, R.layout.fragment_conversation_summary_list, container, false );
		// Callbacks must be in place before the spinner selection below starts the first load.
		viewModel.setCallbacks( this );
		setContentView( binding.getRoot() );
		enableOptionsMenu();
		setHasOptionsMenu( true );
		//the FAB
		fab = ( FloatingActionButton ) inflater.inflate( R.layout.conversation_summary_fab, ( ViewGroup ) binding.getRoot(), false );
		fab.setContentDescription( getString( R.string.compose_new_message ) );
		fab.setBackgroundTintList( ViewUtils2.createColorStateList( VoiceStormApp.instance.getAccentColor() ) );
		fab.setOnClickListener( this::onNewMessageClick );
		addExtraView( fab );
		binding.conversationList.addOnScrollListener( new RecyclerView.OnScrollListener() {
			@Override public void onScrolled( RecyclerView rv, int dx, int dy ) {
				super.onScrolled( rv, dx, dy );
				//search view - no action
				if ( ( viewState & VIEW_STATE_SEARCH ) != 0 ) {
					return;

				}
				//hide/show FAB
				if ( dy > 0 ) {
					if ( ConversationSummaryListFragment.this.fab.getVisibility() == View.VISIBLE ) {
						ConversationSummaryListFragment.this.fab.hide();
					}
				} else if ( dy < 0 ) {
					if ( ConversationSummaryListFragment.this.fab.getVisibility() == View.GONE ) {
						ConversationSummaryListFragment.this.fab.show();
					}
				}
			}
		} );
		//fill the spinner
		List<String> spinnerItems = new ArrayList<>();
		// This order fixes the spinner positions the listener tests: 0 is active and 1 is
		// archived.
		spinnerItems.add( getString( R.string.conversation_list_filter_active ) );
		spinnerItems.add( getString( R.string.conversation_list_filter_archived ) );
		spinnerAdapter = new DropdownAdapter<String>( getHelperActivity(), spinnerItems, false, new DropdownAdapter.ItemMapper<String>() {
			@Override public long getId( String item ) {
				// Ids come from the default mapper; only the label is customised.
				return super.getId( item );
			}

			@Override public CharSequence getLabel( String item ) {
				return item;
			}
		} );
		//setup the list itself
		binding.conversationList.setLayoutManager( new LinearLayoutManager( getContext() ) );
		binding.conversationList.setItemAnimator( ViewUtils2.createItemAnimator() );
		binding.conversationList.setNestedScrollingEnabled( true );
		binding.conversationList.setHasFixedSize( true );
		//adapter
		adapter = new ConversationAdapter( this );
		adapter.setScrollListener( this );
		binding.conversationList.setAdapter( adapter );
		//message type spinner
		filterSpinner = createStatusSpinner();
		// Hidden at first. The selection set next restores the saved position, or 0 for active,
		// and its listener triggers the load.
		setSpinnerVisibility( View.GONE );
		//init state from savedInstance
		//default to active
		if ( filterSpinner != null ) filterSpinner.setSelection( savedInstanceState != null ? savedInstanceState.getInt( "com.garlevio.android.voicestorm.Position" ) : 0 );
		//observe tab selection
		( ( NavigationActivity ) getHelperActivity() ).addTabListener( this );
		// Also registers this fragment as a tab listener on the navigation activity.
		return getRootView();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		viewModel.setCallbacks( null );
	}

	@Override public void onRefresh() {
		super.onRefresh();
		// Pull to refresh resets the view model and reloads the selected list. The refresh spinner
		// is stopped at once, and loading is shown by the list's own status views.
		viewModel.reset();
		swipeRefresh.setRefreshing( false );
		reloadCurrentState();
	}

	@Override public void onSaveInstanceState( final Bundle outState ) {
		super.onSaveInstanceState( outState );
		// Saves the spinner position, defaulting to 0 for active, so onCreateView can restore it.
		outState.putInt( "com.garlevio.android.voicestorm.Position", filterSpinner != null ? filterSpinner.getSelectedItemPosition() : 0 ); //active
	}

	@Override public void onSearchStart( final String searchTerm ) {
		// An empty term is ignored. Otherwise the search bit is added, and the archived bit picks
		// the list to search: 0x4 becomes 0x5 and searches archived conversations.
		if ( !TextUtils.isEmpty( searchTerm ) ) {
			setViewState( viewState | VIEW_STATE_SEARCH );
			fab.hide();
			updateSearchStatus( getString( R.string.search_hint, searchTerm ), true );
			viewModel.searchConversations( ( viewState & VIEW_STATE_ARCHIVED ) != 0, searchTerm );
		}
	}

	@Override public void onConversationInserted( int itemId, DsApiConversationSummary summary ) {
		adapter.insertConversation( itemId, summary );
		// Shows the new entry at the top and clears any empty-list text.
		binding.conversationList.scrollToPosition( 0 );
		updateSearchStatus( null, false );
	}

	@Override public void onActivePageLoaded( final List<DsApiConversationSummary> conversations, int requestedOffset ) {
		binding.progressView.setVisibility( View.GONE );
		if ( viewState == VIEW_STATE_ACTIVE ) {
			adapter.appendConversations( conversations );
			binding.conversationList.smoothScrollBy( 0, 100 );
		}
	}

	@Override public void onConversationRemoved( int itemId, DsApiConversationSummary summary ) {
		// Removes the item whichever list is showing.
		adapter.removeConversation( itemId, summary );
	}

	@Override public void onTabSelected(TabLayout.Tab tab) {
	}

	@Override public void onScrolledToTop() {
		/* no op */
	}

	@Override public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override public boolean onItemLongClick( final View view, final int position ) {
		final DsApiConversationSummary conv = adapter.getConversation( position );
		PopupMenuBuilder.Builder menuBuilder = PopupMenuBuilder.create( getContext() );
		//archive or remove section
		if ( conv.unreadMessageCount > 0 ) {
			menuBuilder.addItem( R.string.messaging_mark_as_read, R.string.messaging_mark_as_read );
		}
		if ( viewState == VIEW_STATE_ACTIVE ) {
			menuBuilder.addItem( R.string.messaging_move_to_archive, R.string.messaging_move_to_archive );
		} else {
			menuBuilder.addItem( R.string.messaging_move_to_archive2, R.string.messaging_move_to_archive2 );
		}
		menuBuilder.addItem( R.string.messaging_remove_conversation, R.string.messaging_remove_conversation );
		menuBuilder.setAnchor( view );
		// The listener captures the conversation and position from the moment of the long press.
		menuBuilder.setItemListener( ( item_id, item_label, anchor, listItemId ) -> onSummaryMenuAction( conv, position, item_id, item_label, anchor, listItemId ) );
		ListPopupWindow message_list_item_context_menu = menuBuilder.build();
		// The popup width is fixed at 160 dp, converted to pixels.
		message_list_item_context_menu.setWidth( ViewUtils.dpToPx( getContext(), 160f ) );
		message_list_item_context_menu.show();
		return true;
	}

	@Override public void onConversationChanged( int position, DsApiConversationSummary summary ) {
		// Replaces the entry at the given position with the new summary.
		adapter.updateConversation( position, summary );
	}
}

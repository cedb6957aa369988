/*
 * Shows the messages of one conversation. onCreate copies the launch arguments into a
 * fragment-scoped ConversationViewModel. onCreateView builds a reversed RecyclerView with a
 * MessageAdapter and a MessageBarFragment hosted by this fragment, registers as the view model's
 * listener, then asks it for the latest messages. Results arrive through the listener callbacks,
 * which update the adapter, the message bar and the progress or error state. Because the layout is
 * reversed, position 0 is the newest message, so new messages are inserted and scrolled to at 0.
 * The listener is cleared in onDestroyView.
 */
package com.garlevio.android.voicestorm.messaging;

import app.locale.ErrorMessages;
import app.locale.ViewUtils2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import app.api.BundleBuilder;
import app.api.EndlessScrollAdapter;
import app.databinding.ConversationMessageListBinding;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.List;

/**
 * Messages in a single conversation.
 */
public class ConversationMessageListFragment extends ProgressFragment implements
	EndlessScrollAdapter.ScrollListener,
	ConversationViewModel.ConversationListener,
	MessageAdapter.ItemClickListener,
	MessageBarFragment.MessageBarHost {

	/**
	 * Tag the hosting activity uses to find an already-restored instance before creating one.
	 */
	public static final String TAG = ConversationMessageListFragment.class.getName();

	/**
	 * Created in onCreateView and shares the view model, so it is only usable after the view
	 * exists.
	 */
	MessageAdapter adapter;

	// Retried once an activity result comes back after an API error.
	Runnable pendingRunnable;
	ConversationMessageListBinding binding;
	/**
	 * Looked up by tag or created in onCreateView; its enabled state is turned off while a send is
	 * in flight.
	 */
	MessageBarFragment messageBar;
	ConversationViewModel viewModel;

	// Scroll to the latest message.
	private void scrollToLatest() {
		// With the reversed layout, position 0 is the newest message at the bottom of the screen.
		binding.recyclerView.smoothScrollToPosition( 0 );
	}

	// Scroll to the newly-added message.
	private void scrollToLatestOnAdd() {
		binding.recyclerView.smoothScrollToPosition( 0 );
	}

	/**
	 * position indexes the dialog's name list, which is built from the same participant list, so
	 * it picks the matching participant directly.
	 */
	private void openParticipantProfile( final List<DsApiConversationParticipant> participants, DialogInterface dialog, int position ) {
		ActivityNavigator.openUserProfile( getContext(), participants.get( position ).userId );
	}

	/* Open a profile when the Participants subtitle is clicked. */
	private void onParticipantsClicked( View view ) {
		// A null or empty list does nothing, one participant opens that profile directly, and
		// several open a picker dialog first.
		final List<DsApiConversationParticipant> otherParticipants = viewModel.getOtherActiveParticipants();
		if ( otherParticipants != null && !otherParticipants.isEmpty() ) {
			if ( otherParticipants.size() == 1 ) {
				ActivityNavigator.openUserProfile( getContext(), otherParticipants.get( 0 ).userId );
			} else {
				new ThemedDialogBuilder( getContext() ).setItems( ConversationViewModel.formatParticipantNames( getHelperActivity(), otherParticipants ), ( dialog, position ) -> openParticipantProfile( otherParticipants, dialog, position ) ).create().show();
			}
		}
	}

	private void updateParticipantsHeader() {
		// The subtitle always becomes the header; the retention footer is added only when
		// retention is on, formatted with the day count.
		adapter.addHeaderText( viewModel.buildSubtitle( getHelperActivity() ) );
		if ( viewModel.isMessageRetentionEnabled() ) {
			adapter.addFooterText( getString( R.string.messaging_retention_info, viewModel.getRetentionDays() ) );
		}
	}

	private void scrollToUnreadAndClear() {
		// The unread count is used as an adapter position. With the newest message at 0, three
		// unread messages fill positions 0 to 2, so the scroll goes to position 3 at the edge of
		// the unread block. Afterwards the conversation is marked read.
		binding.recyclerView.smoothScrollToPosition( viewModel.getUnreadCount() );
		viewModel.sendMarkRead( null );
	}

	/**
	 * Called whenever a new message was added to the server.
	 */
	@Override public void onMessageSent( DsApiConversationMessage message ) {
		// Re-enables the bar that sendText disabled. Input is cleared only here on success, so
		// after a failure the typed text is kept.
		messageBar.setEnabledState( true );
		messageBar.clearInput();
		// Inserts at 0, which is the newest position in the reversed list.
		adapter.insertMessage( 0, message );
		binding.recyclerView.postDelayed( this::scrollToLatestOnAdd, 300 );
	}

	/**
	 * Called when it's necessary to load more messages.
	 */
	@Override public void onLoadMore() {
		// The bottom loading indicator is shown only when the view model actually scheduled a
		// page; onMessagesLoaded hides it.
		if ( viewModel.loadNextMessages() ) {
			binding.loadingIndicator.setVisibility( View.VISIBLE );
		}
	}

	/**
	 * Called when the latest message was published in the conversation.
	 */
	@Override public void onMessageReceived( DsApiConversationMessage message ) {
		adapter.insertMessage( 0, message );
		binding.recyclerView.postDelayed( this::scrollToLatest, 300 );
	}

	/**
	 * Respond to a potentially cached load of the conversation
	 *
	 * @param fromCache whether the response came from cache.
	 */
	@Override public void onConversationLoaded( DsApiConversation conversation, boolean fromCache ) {
		// Clears the loading text set in onCreateView, or any earlier error.
		updateState( null, false );
		adapter.setMessages( conversation.messages, conversation.participants );
		messageBar.clearInput();
		final List<DsApiConversationParticipant> inactiveParticipants = viewModel.getInactiveParticipants();
		binding.participantsHeader.setText( ConversationViewModel.describeParticipants( getHelperActivity(), inactiveParticipants ) );
		// The header lists inactive participants and is hidden when there are none.
		binding.participantsHeader.setVisibility( inactiveParticipants.size() > 0 ? View.VISIBLE : View.GONE );
		// When everyone else has left, sending is disabled and the bottom of the bar is hidden;
		// canSend applies the same test.
		if ( viewModel.allParticipantsInactive() ) {
			messageBar.setEnabledState( false );
			messageBar.setBottomVisible( false );
		} else {
			messageBar.setEnabledState( true );
			messageBar.setBottomVisible( true );
		}
		// The header and footer are added only for cached results.
		if ( fromCache ) {
			updateParticipantsHeader();
		}
		// Post a runnable to scroll to the proper place.
		binding.recyclerView.postDelayed( this::scrollToUnreadAndClear, 500 );
	}

	@Override public void onPostSelected( DsApiPost post ) {
		// A null post clears the origin label.
		viewModel.setOriginLabel( post != null ? post.postId : null );
	}

	@Override public void onItemClick( View view, int position ) {
		// Only messages that carry a post open anything: the full post view, by its id.
		if ( adapter.getMessage( position ).post != null ) {
			ActivityNavigator.navigate( getHelperActivity(), ActivityNavigator.Destination.ViewPostFull, BundleBuilder.of().putString( "com.garlevio.android.voicestorm.PostId", adapter.getMessage( position ).post.postId ).build() );
		}
	}

	@Override public void onRequestFailed( DsApiResponse response, Runnable pendingTask ) {
		// Re-enables the bar without clearing its input, so the unsent text can be sent again.
		messageBar.setEnabledState( true );
		updateState( null, false );
		// Kept until the next activity result; a later failure replaces an earlier unretried task.
		pendingRunnable = pendingTask;
		// Show the error inline unless it was already handled.
		if ( !handleApiErrors( true, null, null, response.error ) ) {
			// Reached only when handleApiErrors did not handle the error; the message replaces the
			// content as an error state.
			String errorMessage = ErrorMessages.getMessage( getContext(), null, response.error );
			updateState( errorMessage, false );
		}
	}

	@Override protected boolean handleActivityResult( int requestCode, Intent data ) {
		// Any activity result, whatever its request code, runs the stored retry once and drops it.
		// The result always counts as handled.
		super.handleActivityResult( requestCode, data );
		if ( pendingRunnable != null ) {
			pendingRunnable.run();
			pendingRunnable = null;
		}
		return true;
	}

	/**
	 * Respond to newly-loaded messages.
	 *
	 * @param messages
	 *     The messages.
	 * @param fromCache
	 *     true if this result is from cache.  false if this result is from the API service.
	 */
	@Override public void onMessagesLoaded( List messages, boolean fromCache ) {
		// Hides the indicator that onLoadMore showed.
		binding.loadingIndicator.setVisibility( View.GONE );
		adapter.addMessages( messages );
		if ( fromCache ) {
			updateParticipantsHeader();
		}
	}

	@Override public void sendText( String text ) {
		// Disabled until onMessageSent or onRequestFailed re-enables it, so a second send cannot
		// start meanwhile.
		messageBar.setEnabledState( false );
		viewModel.sendMessage( text );
	}

	@Override public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		//unpack args
		final CharSequence title = getArguments().getCharSequence( "com.garlevio.android.voicestorm.Title" );
		final String conversationId = getArguments().getString( "com.garlevio.android.voicestorm.ConversationId" );
		final Long[] participantIds = ( Long[] ) getArguments().getSerializable( "com.garlevio.android.voicestorm.RecipientsUserId" );
		// The type arrives as the enum's toString from launch and is parsed back into the enum.
		final DsApiEnums.ConversationTypeEnum conversationType = ( DsApiEnums.ConversationTypeEnum ) HelperFragment.parseEnum( DsApiEnums.ConversationTypeEnum.class, getArguments().getString( "com.garlevio.android.voicestorm.ConversationType" ) );
		getHelperActivity().setTitle( title );
		//init VM
		viewModel = ViewModelProviders.of( this ).get( ConversationViewModel.class );
		// The view model is scoped to this fragment, so these setters run again on each creation
		// with the same arguments.
		viewModel.setConversationType( conversationType );
		viewModel.setConversationId( conversationId );
		viewModel.setParticipantIds( participantIds );
		// A null post id leaves the origin label unset; the message bar created in onCreateView
		// reads it.
		viewModel.setOriginLabel( getArguments().getString( "com.garlevio.android.voicestorm.PostId" ) );
	}

	/**
	 * Inflate the view, wire up and populate the view with data.
	 */
	@Override public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
		super.onCreateView( inflater, container, savedInstanceState );
		//databinding
		binding = DataBindingUtil.inflate( inflater, R.layout.fragment_conversation_message_detail, container, false );
		// Pull to refresh is turned off for this screen.
		swipeRefresh.setEnabled( false );
		setContentView( binding.getRoot() );
		binding.setLifecycleOwner( this );
		//fragments
		// After a recreation the manager restores the bar, so it is added only once; its host is set again.
		messageBar = (MessageBarFragment) getFragmentManager().findFragmentByTag( MessageBarFragment.MESSAGE_BAR_TAG );
		if ( messageBar == null ) {
			// A new bar is built from the origin label, which onCreate has already set.
			messageBar = MessageBarFragment.newInstanceForPost( viewModel.getOriginLabel() );
			getFragmentManager().beginTransaction().add( R.id.messageBarFragment, messageBar, MessageBarFragment.MESSAGE_BAR_TAG ).commit();
		}
		messageBar.setHost( this );
		//list
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager( getContext() );
		linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
		// Reverse layout together with stack-from-end puts position 0 at the bottom and keeps
		// short lists anchored there.
		linearLayoutManager.setReverseLayout( true );
		linearLayoutManager.setStackFromEnd( true );
		binding.recyclerView.setLayoutManager( linearLayoutManager );
		binding.recyclerView.setItemAnimator( ViewUtils2.createItemAnimator() );
		binding.recyclerView.setNestedScrollingEnabled( true );
		binding.recyclerView.setHasFixedSize( true );
		//adapter
		adapter = new MessageAdapter( viewModel, this );
		binding.recyclerView.setAdapter( adapter );
		adapter.setScrollListener( this );
		// Load results come back through this listener, so it is set before loadLatestMessages is
		// called.
		viewModel.setListener( this );
		// The bar's counter is shown only for group conversations.
		messageBar.counter.set( !viewModel.isGroupConversation() ? View.GONE : View.VISIBLE );
		// Tapping the toolbar opens the participant profile or picker.
		getHelperActivity().getToolbar().setOnClickListener( this::onParticipantsClicked );
		//trigger loading
		boolean loadingScheduled = viewModel.loadLatestMessages();
		// Loading text and progress are shown only when a load was scheduled; otherwise the state
		// is cleared.
		updateState( loadingScheduled ? getString( R.string.loading_a_conversation ) : null, loadingScheduled );
		return getRootView();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Stops view model callbacks from touching the destroyed binding.
		viewModel.setListener( null );
	}

	@Override public void onScrolledToTop() {
		/* no op */
	}

	@Override public boolean canSend() {
		// Sending is blocked once every other participant is inactive.
		return !viewModel.allParticipantsInactive();
	}
}

/*
 * Opens the screen for one conversation. The static launchers pack the title, recipient ids,
 * conversation type, conversation id, up target and optional post id into a bundle and hand it to
 * the navigator. onCreate passes those same extras unchanged to the message list fragment as its
 * arguments. The home button first tries the navigator's up route and finishes the activity only
 * when that route reports it did nothing.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.BundleBuilder;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * Activity for displaying a single conversation of messages.
 */
public class ConversationMessageListActivity extends HelperActivity {

	/**
	 * The extra keys must match the ones ConversationMessageListFragment.onCreate reads. Recipient
	 * ids travel as one serializable Long array, which the fragment casts back. conversationType
	 * must not be null, since toString is called on it.
	 */
	public static void launch( FragmentActivity source, CharSequence title, String conversationId, DsApiEnums.ConversationTypeEnum conversationType, String homeUpActivity, String postId, Long... recipientIds ) {
		ActivityNavigator.navigate( source, ActivityNavigator.Destination.ConversationMessageList, BundleBuilder.of()
			.putCharSequence( "com.garlevio.android.voicestorm.Title", title )
			.putSerializable( "com.garlevio.android.voicestorm.RecipientsUserId", recipientIds )
			.putString( "com.garlevio.android.voicestorm.ConversationType", conversationType.toString() )
			.putString( "com.garlevio.android.voicestorm.ConversationId", conversationId )
			.putString( "com.garlevio.android.voicestorm.HomeUpActivity", homeUpActivity )
			.putString( "com.garlevio.android.voicestorm.PostId", postId )
			.build() );
	}

	public static void launchWithoutPost( FragmentActivity source, CharSequence title, String conversationId, DsApiEnums.ConversationTypeEnum conversationType, String homeUpActivity, Long... recipientIds ) {
		// Passing a null post id means the fragment's origin label starts unset.
		launch( source, title, conversationId, conversationType, homeUpActivity, null, recipientIds );
	}

	@Override protected int getTitleResId() {
		// The fragment sets the title from the launch extras, so no title resource is supplied
		// here.
		return 0;
	}

	@Override public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Fragment fragment;
		// After a recreation the fragment manager has already restored the fragment under this
		// tag, so a new one is created and attached only on a first start.
		if ( getSupportFragmentManager().findFragmentByTag( ConversationMessageListFragment.TAG ) == null ) {
			fragment = new ConversationMessageListFragment();
			fragment.setArguments( getIntent().getExtras() );
			getSupportFragmentManager().beginTransaction().replace( R.id.messageListFragmentContainer, fragment, ConversationMessageListFragment.TAG ).commit();
		}
	}

	@Override public boolean onOptionsItemSelected( final MenuItem item ) {
		switch ( item.getItemId() ) {
			case android.R.id.home:
				// The hamburger/back button on the ActionBar was pressed.
				if ( !ActivityNavigator.navigateUp( this, getIntent() ) ) {
					setSoftInputHidden();
					ConversationMessageListActivity.this.finish();
				}
				return true;
			default:
				// Other items refresh the menu tint and then fall through to the default handling.
				refreshMenuTint();
				return super.onOptionsItemSelected( item );
		}
	}
}

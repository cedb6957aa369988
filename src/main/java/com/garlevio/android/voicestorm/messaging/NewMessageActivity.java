/*
 * Starts a new conversation. It stores the PostId extra in the activity-scoped
 * NewMessageViewModel, which the fragments read from. When recipients cannot be chosen it opens
 * the manager conversation straight away and finishes; otherwise it hosts NewMessageFragment.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;

public class NewMessageActivity extends HelperActivity {

    NewMessageViewModel viewModel;

    @Override
    protected int getTitleResId() {
        // Zero means no title from the activity; NewMessageFragment sets the title itself.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(NewMessageViewModel.class);
        // Stored before either branch, so the fragments see the selected post through the shared
        // view model.
        viewModel.setSelectedPostId(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
        if (!NewMessageViewModel.canChooseRecipients()) {
            ConversationMessageListActivity.launchWithoutPost(this, getString(R.string.new_message_manager_title), viewModel.getConversationId(), DsApiEnums.ConversationTypeEnum.ManagerToMember, null);
            finish();
        } else {
            // After a recreation the fragment manager has already restored the fragment, so it is
            // added only on a first start.
            if (getSupportFragmentManager().findFragmentByTag(NewMessageFragment.NEW_MESSAGE_TAG) == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.flLayout, NewMessageFragment.newInstance(), NewMessageFragment.NEW_MESSAGE_TAG)
                        .commit();
            }
        }
    }
}

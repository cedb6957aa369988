/*
 * Input bar for a message, with an optional attached post, that reports to a MessageBarHost. The
 * send state is recomputed through canSend whenever the text changes or a post is attached or
 * removed. Sending needs a host whose own canSend is true, plus either non-blank text or an
 * attached post, which is kept as the attach button's tag. A post can come from the shared
 * NewMessageViewModel, from the fragment argument, or from SearchPostFragment calling
 * onChoosePost, and each attach or removal is reported to the host through onPostSelected. setHost
 * has to be called before the bar is used, since canSend and sendMessage read the host.
 */
package com.garlevio.android.voicestorm.messaging;

import app.locale.ViewUtils2;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.api.ContentCache;
import databinding.MessageBarBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.dsapi.v1.type.DsApiPost;

public class MessageBarFragment extends HelperFragment implements SearchPostFragment.PostChoiceListener, TextView.OnEditorActionListener, TextWatcher {
    public static final String MESSAGE_BAR_TAG = "com.garlevio.android.voicestorm.messaging.MessageBarFragment";
    /**
     * Observable flags bound by the layout through binding.setFragment(this).
     */
    public ObservableBoolean sendEnabled = new ObservableBoolean(false);
    public ObservableBoolean inputEnabled = new ObservableBoolean(true);
    public ObservableBoolean bottomVisible = new ObservableBoolean(true);
    public ObservableInt counter = new ObservableInt(0);
    private MessageBarBinding binding;
    private MessageBarHost host;

    public static MessageBarFragment newInstance() {
        return new MessageBarFragment();
    }

    public static MessageBarFragment newInstanceForPost(String postId) {
        MessageBarFragment fragment = new MessageBarFragment();
        Bundle bundle = new Bundle();
        // Read back in onViewCreated only when the view model has no selected post id.
        bundle.putString("com.garlevio.android.voicestorm.PostId", postId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean hasText() {
        Editable text = binding.messageInput.getText();
        // Uses the trimmed length, so text of only spaces does not enable sending.
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }

    private void clearSelectedPost(View sender) {
        // Clearing the tag is what stops canSend from counting an attached post.
        binding.attachButton.setTag(null);
        host.onPostSelected(null);
        ViewUtils2.beginTransition((ViewGroup) binding.getRoot());
        binding.selectedPostContainer.setVisibility(View.GONE);
        updateSendState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void updateSendState() {
        sendEnabled.set(canSend());
    }

    public void openPostSearch(View sender) {
        // Opens the post search with this fragment as its target, so the choice comes back through
        // onChoosePost.
        getHelperActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.submit_prompt_slide_in, R.anim.activity_fade_out, R.anim.fade_in, R.anim.submit_prompt_slide_out)
                .add(R.id.flLayout, SearchPostFragment.newInstanceForTarget(this), SearchPostFragment.SEARCH_POST_TAG)
                .addToBackStack(SearchPostFragment.SEARCH_POST_TAG)
                .addToBackStack(null)
                .commit();
    }

    @Override
    @CallbackKeep
    public void onChoosePost(int resultCode, DsApiPost target) {
        // The search fragment is removed whatever the result was.
        Fragment fragment = getFragmentManager().findFragmentByTag(SearchPostFragment.SEARCH_POST_TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }
        // A cancelled result or a null post leaves any current attachment as it is.
        if (resultCode == Activity.RESULT_OK && target != null) {
            ViewUtils2.beginTransition((ViewGroup) binding.getRoot());
            binding.selectedPostContainer.setVisibility(View.VISIBLE);
            binding.selectedPostTitle.setText(target.title);
            binding.attachButton.setTag(target);
            host.onPostSelected(target);
            updateSendState();
            // The remove listener is installed only once a post is attached; clearInput's
            // performClick depends on it.
            binding.removePostButton.setOnClickListener(v -> clearSelectedPost(v));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_bar, container, false);
        binding.setFragment(this);
        // The send text and attach icon take colour state lists built from the accent colour.
        binding.sendButton.setTextColor(ViewUtils2.getColorStateList(getContext(), VoiceStormApp.instance.getAccentColor()));
        binding.attachButton.setImageTintList(ViewUtils2.getColorStateList(getContext(), VoiceStormApp.instance.getAccentColor()));
        binding.messageInput.setOnEditorActionListener(this);
        binding.messageInput.addTextChangedListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
            // Only the IME send action is consumed; other actions return false so the default
            // handling continues.
            case EditorInfo.IME_ACTION_SEND:
                handled = true;
                sendMessage(v);
        }
        return handled;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewMessageViewModel viewModel = ViewModelProviders.of(getHelperActivity()).get(NewMessageViewModel.class);
        // The view model's post id wins over the argument, so a post chosen earlier is restored.
        String postId = viewModel.getSelectedPostId();
        if (TextUtils.isEmpty(postId) && getArguments() != null) {
            postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        }
        if (!TextUtils.isEmpty(postId)) {
            DsApiPost post = ContentCache.getPost(postId);
            // If the post is not in the cache, the call goes through as RESULT_CANCELED: the
            // search fragment lookup still runs but nothing is attached.
            onChoosePost(post != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, post);
        }
    }

    public void sendMessage(View sender) {
        if (canSend()) {
            // Only the text is passed; an attached post was already reported through
            // onPostSelected.
            host.sendText(binding.messageInput.getText().toString());
        }
    }

    public void clearInput() {
        // Does nothing before the view is inflated; performClick removes the attached post through
        // clearSelectedPost when its listener is set.
        if (binding != null) {
            binding.messageInput.setText(null);
            binding.removePostButton.performClick();
        }
    }

    public void setHost(MessageBarHost host) {
        this.host = host;
    }

    public void setEnabledState(boolean enabled) {
        // Disables both sending and typing, and re-enabling sets send back to true directly
        // without checking canSend.
        sendEnabled.set(enabled);
        inputEnabled.set(enabled);
    }

    public void setBottomVisible(boolean visible) {
        bottomVisible.set(visible);
    }

    public boolean canSend() {
        return host != null && host.canSend() && (binding.attachButton.getTag() instanceof DsApiPost || hasText());
    }

    interface MessageBarHost {

        boolean canSend();

        void sendText(String text);

        void onPostSelected(DsApiPost post);
    }
}

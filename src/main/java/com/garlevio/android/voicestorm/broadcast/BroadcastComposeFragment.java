/*
 * Builds the broadcast compose screen: headline, message, one image or post attachment, priority,
 * sender and an acknowledgment flag, all gathered into one PostBroadcastParams that is saved
 * across recreation and passed on to the channel selection fragment. The params arrive through
 * newInstance arguments, are read in onCreate, drawn in onCreateView, and then changed by click
 * and dialog callbacks. Image picking and uploading go through UploadTaskFragment callbacks looked
 * up by method name. Oversized images first pass a confirmation dialog whose answer comes back
 * through onDialogButtonPressed. The attachment container keeps the current preview at child index
 * 0, which onRemoveAttachment relies on.
 */
package com.garlevio.android.voicestorm.broadcast;

import app.locale.ErrorMessages;
import app.locale.FileUtils;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import org.parceler.Parcels;

import core.AppConfig;
import config.SessionManager2;

import app.api.BundleBuilder;
import app.api.SpannableBuilder;
import app.api.ContentCache;

import databinding.BroadcastComposeBinding;

public class BroadcastComposeFragment extends HelperFragment implements GenericDialogFragment.DialogCallback, SearchPostFragment.PostChoiceListener {

	public static final String TAG = BroadcastComposeFragment.class.getName() + "TAG";

	/**
	 * The keys carry the TAG prefix so they do not collide with other entries in the same Bundle.
	 */
	private static final String BUNDLE_POST_BROADCAST_PARAMS_KEY = TAG + ".BUNDLE_POST_BROADCAST_PARAMS";

	private static final String REQUEST_CODE_KEY = TAG + ".REQUEST_CODE";

	BroadcastComposeBinding binding;
	BroadcastComposeHelper.PostBroadcastParams params;

	/////////
	// save state
	/////////
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The params hold all user edits not kept by views, so onCreate reads them back from here
		// rather than from the arguments after recreation.
		outState.putParcelable(BUNDLE_POST_BROADCAST_PARAMS_KEY, Parcels.wrap(params));
		super.onSaveInstanceState(outState);
	}

	//////////
	//  menu
	//////////
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The string resource id doubles as the menu item id, which onOptionsItemSelected matches
		// against.
		menu.add(Menu.NONE, R.string.broadcast_compose_menu_next, 1, R.string.broadcast_compose_menu_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		getHelperActivity().refreshMenuTint();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.string.broadcast_compose_menu_next:
				// An invalid headline consumes the click without navigating; isHeadlineValid has
				// already put the error on the input.
				if (!isHeadlineValid()) {
					return true;
				}
				submitBroadcast();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// On first creation the params come from the newInstance arguments and are passed
			// through PostBroadcastParams.from. A restored state is used as saved, without that
			// step.
			params =  Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey));
			params = BroadcastComposeHelper.PostBroadcastParams.from(params);
		} else {
			params =  Parcels.unwrap(savedInstanceState.getParcelable(BUNDLE_POST_BROADCAST_PARAMS_KEY));
		}
	}

	/////////////////
	// view creation
	/////////////////
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = BroadcastComposeBinding.inflate(inflater, container, false);
		getActivity().setTitle(R.string.c_broadcast_compose);

		binding.setFragment(this);
		setHasOptionsMenu(true);

		// from header
		SpannableBuilder toRecipientsText = BroadcastComposeHelper.appendRecipientsSummary(getContext(), new SpannableBuilder(), params );
		if (toRecipientsText != null){
			binding.recipientsText.setText(toRecipientsText.build());
		} else{
			binding.recipientsText.setVisibility(View.GONE);
		}

        // The organization label shows only when the params have no organization.
        binding.organizationLabel.setVisibility(params.hasOrganization() ? View.GONE : View.VISIBLE);
		// attached image
		if (params.attachmentImage != null) {
			// A restored image goes down the same path as a newly picked one, so it is measured
			// and uploaded again before onResizeImage shows it.
			onChooseImage(Activity.RESULT_OK, params.attachmentImage);
		}

		// attached post
		if (params.attachmentPostId != null) {
			// A post missing from ContentCache yields null, and onChoosePost then adds no snippet.
			onChoosePost(Activity.RESULT_OK, ContentCache.getPost(params.attachmentPostId));
		}
		applyPriority(params.getPriority());
		// "require acknowledgment" checkbox
		binding.requestAckCheckBox.setChecked(params.requestAck);
		ViewUtils2.applyCompoundButtonStyle(binding.requestAckCheckBox);
		return binding.getRoot();
	}

	/////////////
	// user input
	/////////////
	// clicks
	@CallbackKeep
	public void onClickRecipients(View sender) {
		String[] arrayOfNames;
		String alertTitle = null;

		// User recipients take precedence over divisions when both are set.
		if (params.hasUserRecipients()) {
			// show selected users
			arrayOfNames = ViewUtils.collectStringField(ContentCache.resolveTypeAheads(params.userIds), "name");
			alertTitle = getString(R.string.broadcast_compose_recipients_alert_title_users);
		} else if (params.hasDivisions()) {
			// show selected levels
			arrayOfNames = ViewUtils.collectStringField(ContentCache.mapDivisions(params.divisionsIds), "name");
			alertTitle = getString(R.string.broadcast_compose_recipients_alert_title_levels);
		} else {
			// nobody selected
			return;
		}
		// No dialog opens when the name lookup returns null or an empty array.
		if (arrayOfNames != null && arrayOfNames.length >= 1) {
			new ThemedDialogBuilder(getContext())
					.setTitle(alertTitle)
					.setItems(arrayOfNames, null)
					.setCancelable(true)
					.setPositiveButton(R.string.close, null)
					.create()
					.show();
		}
	}

	// onAttachmentButtonClick -> onChooseImage
	// -> onResizeImage
	// onAttachmentButtonClick -> onChoosePost
	@Override
	@CallbackKeep
	public void onChoosePost(int resultCode, DsApiPost result) {
		// Only a successful, non-null choice adds the snippet, but the back stack pop below runs
		// on every call, cancel included.
		if (resultCode == Activity.RESULT_OK && result != null) {
			// post snippet
			PostSnippetView snippet = (PostSnippetView)LayoutInflater.from(getContext()).inflate(R.layout.compose_broadcast_snippet, binding.attachmentContainer, false);
			// This local shadows the params field, so the field is written through this.params
			// further down.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, binding.anchorView.getId());
			snippet.setLayoutParams(params);
			snippet.setBackground(null);
			// Index 0 puts the snippet where onRemoveAttachment removes it from.
			binding.attachmentContainer.addView(snippet, 0);
			snippet.setPost(result);
			// Post attachments hide and clear the acknowledgment checkbox; image attachments and
			// removal show it again.
			binding.requestAckCheckBox.setVisibility(View.GONE);
			binding.requestAckCheckBox.setChecked(false);

			// set headline if missing
			if (TextUtils.isEmpty(binding.headlineInput.getText())) {
                // A headline is only filled in when the input is empty, so text the user typed is
                // kept. The post title is formatted into one of two strings depending on whether
                // the post is sharable.
                int resId = result.sharable? R.string.broadcast_default_headline_sharable_post : R.string.broadcast_default_headline_post;
				binding.headlineInput.setText(getString(resId, result.title));
			}

			// enable post attachment
			this.params.attachmentPostId = result.postId;
			showAttachmentPreview();
		}

		// pop fragment
		getActivity().getSupportFragmentManager().popBackStack(TAG, 0);
	}

	private void showAttachmentPreview() {
		// The container is prepared before the attach buttons are swapped for the preview.
		ViewUtils2.prepareLayoutChange(binding.attachmentContainer);
		binding.attachButtonsLayout.setVisibility(View.GONE);
		binding.attachmentContainer.setVisibility(View.VISIBLE);
	}

	/////////////
	// broadcast
	/////////////
	// validations
	private boolean isHeadlineValid() {
		boolean isValid = true;

		// Only zero length fails; a headline of two spaces passes here and reaches
		// submitBroadcast.
		if (TextUtils.isEmpty(binding.headlineInput.getText().toString())) {
			isValid = false;
			binding.headlineInput.setError(getString(R.string.broadcast_compose_headline_required));
		}

		return isValid;
	}

	// submit
	private void submitBroadcast() {
		// set all the remaining fields
		// replace new line with whitespace
		params.headline = ViewUtils.normalizeText(binding.headlineInput.getText().toString())
				.replace(System.lineSeparator(), " ");
		// Headline line breaks become spaces, so "Hi\nall" is sent as "Hi all".
		Log.d(TAG, params.headline);

		// replace new line with html line break
		params.customMsg = binding.messageInput.getText().toString()
				.replace(System.lineSeparator(), "<br />");

		// next fragment
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
				.replace(R.id.frag_container, BroadcastSelectChannelsFragment.newInstance(params))
				.addToBackStack(BroadcastSelectRecipientFragment.FRAGMENT_TAG)
				.commit();
	}

	/////////
	// image
	/////////
	// onChooseImage and onResizeImage
	@CallbackKeep
	public void onChooseImage(int resultCode, final Uri imageUri) {
		// A cancelled or failed pick is ignored without a message.
		if (resultCode != Activity.RESULT_OK) {
			// noop
		} else if (imageUri == null) {
			GenericDialogFragment.showSimpleAlert(getActivity(), ErrorMessages.getMessage(getContext(), R.string.err_api_media_process), true);
		} else {
			long bytes = FileUtils.getFileSize(getContext(), imageUri);
			// The limit is 5242880 bytes (5 × 1024 × 1024) and the check is strict. A 6,000,000
			// byte file asks for confirmation first, while a file of exactly 5242880 bytes uploads
			// at once.
			if (5242880L < bytes) {
				GenericDialogFragment confirmDialog = GenericDialogFragment.newInstance(null, getString(R.string.img_too_large_message), null);
				confirmDialog.setPositiveButtonText(getString(R.string.ok));
				confirmDialog.setNegativeButtonText(getString(R.string.cancel));
				// The URI and the request code go into the dialog arguments so
				// onDialogButtonPressed can resume the upload from the returned Bundle.
				confirmDialog.addArguments(BundleBuilder.create().putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri).build());
				confirmDialog.setDialogCallback(this, this);
				confirmDialog.addArguments(BundleBuilder.create()
						.putInt(REQUEST_CODE_KEY, 5241)
						.build());
				confirmDialog.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
			} else {
				// The upload starts from a Runnable posted to the root view, so it runs after the
				// current view pass.
				binding.getRoot().post(new Runnable() {
					@Override
					public void run() {
						UploadTaskFragment uploadTask = UploadTaskFragment.findOrCreate(getFragmentManager());
						// The callback is found by the name "onResizeImage", so renaming that
						// method breaks this link.
						uploadTask.uploadImage(imageUri, 5242880, createCallback("onResizeImage"));
					}
				});
			}
		}
	}

	@CallbackKeep
	private void onResizeImage(Uri outputUri) {
		// The resized output URI, not the original pick, becomes the attachment.
		params.attachmentImage = outputUri;

		ImageView preview = new ImageView(getContext());
		preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		preview.setAdjustViewBounds(true);
		// Index 0 keeps the image at the spot onRemoveAttachment clears.
		binding.attachmentContainer.addView(preview, 0);

		preview.setImageURI(params.attachmentImage);
		binding.requestAckCheckBox.setVisibility(View.VISIBLE);
		showAttachmentPreview();
	}

	/////////
	// ack
	/////////
	@CallbackKeep
	public void onCheckChangedRequireAck(final CompoundButton buttonView, boolean isChecked) {
		// The checkbox state is copied into the params as it changes, so submitBroadcast needs no
		// extra read.
		params.requestAck = isChecked;
	}

	//////////////////
	// dialog choices
	//////////////////
	private static void storeSenderChoice(int[] selectedIndex, DialogInterface dialog, int which) {
		// The single-element array lets the dialog lambdas share a mutable selection.
		selectedIndex[0] = which;
	}

	private void onSenderChosen(int[] selectedIndex, SessionManager2 session, DialogInterface dialog, int which) {
		// Index 1 is the signed-in user and index 0 the community, as built in onSenderClick; -1
		// marks the community sender.
		if (selectedIndex[0] == 1) {
			params.senderId = session.getUserId();
		} else {
			params.senderId = -1L;
		}
	}

	private static void storePriorityChoice(int[] selectedIndex, DialogInterface dialog, int which) {
		selectedIndex[0] = which;
	}

	private void resetPriorityToNormal(DialogInterface dialog, int which) {
		// Cancelling the urgent warning sets the priority back to Normal, not to the value chosen
		// before.
		applyPriority(DsApiEnums.UserNotificationPriorityEnum.Normal);
	}

	private void onPriorityChosen(String[] priorities, int[] selectedIndex, DialogInterface dialog, int which) {
		// The option list is reversed, so the dialog index maps back to the enum ordinal as length
		// - 1 - index; with 4 options, index 0 gives ordinal 3. This needs one string per enum
		// value, in ordinal order.
		applyPriority(DsApiEnums.UserNotificationPriorityEnum.values()[priorities.length - 1 - selectedIndex[0]]);

		if (params.getPriority().equals(DsApiEnums.UserNotificationPriorityEnum.Urgent)) {
			// inform the user about the consequences of urgent messages
			new ThemedDialogBuilder(getContext())
					.setMessage(ViewUtils.normalizeText(getString(R.string.broadcast_compose_priority_urgent_warning)))
					.setPositiveButton(R.string.lib_accept, null)
					.setNegativeButton(R.string.cancel, (dialog1, which1) -> resetPriorityToNormal(dialog1, which1))
					.create().show();
		}
	}

	/////////
	// utils
	/////////
	public void onEmptyClick(View sender) {
		// consumes the click without any action
	}

	private void applyPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
		// Each priority change updates both the detail view and the params string, so the two stay
		// in step.
		BroadcastDetailView.setPriority(binding.detailView, priority);
		params.priority = priority.toString();
	}

	//////////////////
	// factory methods
	//////////////////
	// newInstance
	public static BroadcastComposeFragment newInstance(final BroadcastComposeHelper.PostBroadcastParams bundle) {
		BroadcastComposeFragment fragment = new BroadcastComposeFragment();
		// The params are stored under the key that onCreate reads on first creation.
		fragment.setArguments(BundleBuilder.create().putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, bundle)).build());
		return fragment;
	}

	///////////////////
	// buttons
	///////////////////
	public void onAttachmentButtonClick(View sender) {
		switch (sender.getId()) {
			case R.id.broadcast_photo_button:
				// start photo picker
				UploadTaskFragment.findOrCreate(getFragmentManager()).pickImageWithCallback(createCallback("onChooseImage"));
				break;
			case R.id.broadcast_post_button:
				// start post picker
				getFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.submit_prompt_slide_in, R.anim.activity_hold, R.anim.activity_hold, R.anim.submit_prompt_slide_out)
						.add(R.id.frag_container, SearchPostFragment.newInstance(params.hasOrganization(), this))
						.addToBackStack(null)
						.commit();
				break;
		}
	}

	public void onRemoveAttachment(View sender) {
		ViewUtils2.prepareLayoutChange(binding.attachmentPlaceholderButton);
		ViewUtils2.prepareLayoutChange(binding.attachButtonsLayout);
		binding.attachmentContainer.setVisibility(View.GONE);
		// The preview sits at index 0, so this removes the image or snippet and leaves the other
		// children in place.
		binding.attachmentContainer.removeViewAt(0);
		binding.attachButtonsLayout.setVisibility(View.VISIBLE);
		binding.requestAckCheckBox.setVisibility(View.VISIBLE);
		// Both fields are cleared, since either kind of attachment may be the one present.
		params.attachmentImage = null;
		params.attachmentPostId = null;
	}

	public void onPriorityClick(View sender) {
		final int[] selectedIndex = new int[1];
		final String[] priorities = (String[]) ViewUtils.reverse(getResources().getStringArray(R.array.broadcast_compose_priority_options));
		// This is the reverse of the mapping in onPriorityChosen: with 4 options and ordinal 1,
		// the preselected index is 2.
		selectedIndex[0] = priorities.length - 1 - params.getPriority().ordinal();

		new ThemedDialogBuilder(getContext())
				.setTitle(getString(R.string.broadcast_compose_priority_alert_title))
				.setSingleChoiceItems(priorities, selectedIndex[0], (dialog, which) -> storePriorityChoice(selectedIndex, dialog, which))
				.setPositiveButton(R.string.lib_set, (dialog, which) -> onPriorityChosen(priorities, selectedIndex, dialog, which))
				.setNegativeButton(R.string.cancel, null)
				.create().show();
	}

	public void onSenderClick(View sender) {
		final String[] senders = new String[2];
		final SessionManager2 session = SessionManager2.getInstance();
		senders[0] = AppConfig.getInstance().getCommunity().translatedName;
		senders[1] = DsApiUtilities.getUserDisplayName(getContext(), session.getUser());
		final int[] selectedIndex = new int[1];
		// The user is preselected only when senderId equals their id. Any other value, including
		// -1, preselects the community.
		selectedIndex[0] = params.senderId == session.getUserId() ? 1 : 0;

		new ThemedDialogBuilder(getContext())
				.setTitle(R.string.broadcast_select_sender_alert_title)
				.setSingleChoiceItems(senders, selectedIndex[0], (dialog, which) -> storeSenderChoice(selectedIndex, dialog, which))
				.setPositiveButton(R.string.lib_set, (dialog, which) -> onSenderChosen(selectedIndex, session, dialog, which))
				.setNegativeButton(R.string.cancel, null)
				.create().show();
	}

	/////////////////////
	// GenericDialogFragment.DialogCallback
	/////////////////////
	@Override
	public void onDialogButtonPressed(Bundle data) {
		final int which = data.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
		switch (data.getInt(REQUEST_CODE_KEY)) {
			// Request code 5241 is the one set on the oversized image dialog. Only the positive
			// button uploads; any other button leaves the image unattached.
			case 5241:
				if (which == DialogInterface.BUTTON_POSITIVE) {
					UploadTaskFragment uploadTask = UploadTaskFragment.findOrCreate(getFragmentManager());
					uploadTask.uploadImage((Uri)data.getParcelable("com.garlevio.android.voicestorm.ImageUri"), 5242880, createCallback("onResizeImage"));
				}
				break;
		}
	}
}

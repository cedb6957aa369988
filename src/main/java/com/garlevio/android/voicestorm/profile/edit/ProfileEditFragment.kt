/*
 * Runs the profile editing screen: it shows the profile image and a list of profile fields whose
 * adapter and edits are backed by an activity-scoped ProfileEditViewModel. A new image goes from
 * pick or capture, through a size check and an optional resize prompt, to UploadTaskFragment, then
 * to a crop activity whose result is stored in imageUri and shown. save() uploads that image
 * through ProfileTaskFragment and asks the view model to save user fields. The LiveData observers
 * and the image callback then call finishEditing() once the pending work is done. pendingUploads,
 * saveInProgress and profileChanged are shared between these asynchronous callbacks, and callbacks
 * are looked up by the method names given as strings to createCallback.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.api.BundleBuilder
import app.api.ItemDecorations
import app.databinding.FragmentProfileEditBinding
import app.locale.ErrorMessages
import app.locale.FileUtils
import app.locale.ViewUtils
import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.profile.ProfileField
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import config.SessionManager2
import support.ApiResponseChecks
import core.AppConfig
import session.VideoCompressionManager
import profilefields.ChoiceProfileField
import profilefields.TextProfileField
import repository.ProfileRepository

class ProfileEditFragment : ConfirmChangesFragment(), GenericDialogFragment.DialogCallback, ProfileFieldAdapter.ProfileFieldListener, ProfileEditViewModel.Listener {
  /**
   * Created in onCreateView and notified on field changes; stays null until the view exists.
   */
  private var adapter: ProfileFieldAdapter? = null
  private lateinit var profileEditViewModel: ProfileEditViewModel
  /**
   * URI of the cropped image waiting to be uploaded; it is set only by the crop result or restored
   * state, and save() uploads it when present.
   */
  private var imageUri: Uri? = null
  /**
   * Number of image uploads started by the current save() and not yet answered in onSaveImage.
   */
  private var pendingUploads = 0
  /**
   * Decides the activity result in finishEditing(): RESULT_OK when true, RESULT_CANCELED
   * otherwise.
   */
  private var profileChanged = false
  /**
   * Tells the observers whether an incoming user or targets update belongs to a save and should
   * close the screen.
   */
  private var saveInProgress = false
  /**
   * Retry action handed over by onError, run once when a later activity result comes back OK.
   */
  private var pendingErrorRetry: Runnable? = null
  private var binding: FragmentProfileEditBinding? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    // Scoped to the hosting activity, so this fragment gets the same instance as any other
    // fragment of that activity.
    profileEditViewModel = ViewModelProviders.of(helperActivity!!).get(ProfileEditViewModel::class.java)
    profileEditViewModel.reloadProfile()
    helperActivity.setNavigationIconRes(R.drawable.ic_close, R.string.cd_close)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    helperActivity!!.setTitle(null)
    helperActivity!!.hideKeyboard(null)
    helperActivity!!.refreshMenuTint()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    binding = FragmentProfileEditBinding.inflate(inflater, container, false)
    binding!!.fragment = this
    // Precedence: a restored cropped-image URI replaces the session's URL, and an empty result
    // leaves the binding's image unset.
    var profileImageUrl: String? = SessionManager2.get(context).session().profileImageUrl
    if (savedInstanceState != null) {
      imageUri = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri")
      if (imageUri != null) {
        profileImageUrl = imageUri.toString()
      }
    }
    if (!TextUtils.isEmpty(profileImageUrl)) {
      binding?.profileImageUrl = profileImageUrl
    }

    val config = AppConfig.getInstance().settings
    // The app config decides whether the image can be tapped and whether the edit icon shows.
    if (config.enableEditProfileImage) {
      binding!!.profileImageButton.isEnabled = true
      binding!!.editIcon.visibility = View.VISIBLE
    } else {
      binding!!.profileImageButton.isEnabled = false
      binding!!.editIcon.visibility = View.GONE
    }

    adapter = ProfileFieldAdapter(profileEditViewModel)
    binding!!.recyclerView.adapter = adapter
    binding!!.recyclerView.isNestedScrollingEnabled = false
    // Draws a 1dp divider in the gray color between rows.
    val divider = ItemDecorations.SpacingDecoration(0,
        ViewUtils.dpToPx(requireContext(), 1f),
        ContextCompat.getColor(helperActivity!!, R.color.appStyleQmGrayMid))
    binding!!.recyclerView.addItemDecoration(divider)
    adapter!!.listener = this
    profileEditViewModel.setListener(this)
    // The progress shown here stays up until onFieldsChanged dismisses it.
    if (!profileEditViewModel.hasLoadedQuestions()) {
      showProgressDialog(getString(R.string.Loading_), true)
    }
    observeViewModel()
    return binding!!.getRoot()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Saved only when a cropped image exists, so a rotation keeps an unsaved picture.
    if (imageUri != null) {
      outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri)
    }
  }

  override fun hasUnsavedChanges(): Boolean {
    return profileEditViewModel.hasRequiredErrors()
  }

  @CallbackKeep
  fun save() {
    // An invalid form returns without saving and without a dialog, leaving the screen as it is.
    if (!profileEditViewModel.isValid()) {
      return
    }
    helperActivity.hideKeyboard(null)
    showProgressDialog(getString(R.string.Saving_), true)
    // Reset so that each save counts only its own uploads; onSaveImage decrements this and
    // finishes at zero.
    pendingUploads = 0
    val uri = imageUri
    if (uri != null) {
      pendingUploads++
      val imageCallback =
          createCallback("onSaveImage").withArgs(SessionManager2.get(context).session().profileImageUrl)
      val fragment = ProfileTaskFragment.getOrCreateFragment(parentFragmentManager)
      fragment.uploadProfileImage(requireContext(), uri, imageCallback)
    }

    if (profileEditViewModel.hasFieldErrors()) {
      // Non-editable name fields pass null instead of their value.
      val firstName = if (profileEditViewModel.firstNameProfileField.isEditable())
        profileEditViewModel.firstNameProfileField.getFirstValue()
      else
        null
      val lastName = if (profileEditViewModel.lastNameProfileField.isEditable())
        profileEditViewModel.lastNameProfileField.getFirstValue()
      else
        null
      val phoneNumber = profileEditViewModel.phoneNumberProfileField.getFirstValue()
      profileEditViewModel.saveUser(firstName, lastName, phoneNumber)
    }
    saveInProgress = true
    // Example: an image was picked, so pendingUploads is 1 and the screen waits; with no image and
    // no field save it closes at once.
    if (pendingUploads > 0 || profileEditViewModel.hasFieldErrors()) {
      profileChanged = true
      setSaveClickable(false)
      saveInProgress = true
    } else {
      finishEditing()
    }
  }

  private fun observeViewModel() {
    profileEditViewModel.getSavedUserLiveData().observe(viewLifecycleOwner) { user: DsApiUser? ->
      if (user != null && user.id == SessionManager2.get(context).session().userId) {
        SessionManager2.get(context).setUser(user)
      }
      // While changes from the field editors remain, the member is refreshed; the refreshed
      // targets reach the observer below, which closes the screen.
      if (profileEditViewModel.hasUnsavedChanges()) {
        ProfileRepository.refreshUser(profileEditViewModel.user!!.id)
      } else if (saveInProgress) {
        finishEditing()
      }
    }
    // The response content is ignored; any targets update during a save closes the screen.
    profileEditViewModel.getTargetsLiveData().observe(viewLifecycleOwner) { profileResponse ->
      if (saveInProgress) {
        finishEditing()
      }
    }
    profileEditViewModel.getSaveErrorsLiveData().observe(viewLifecycleOwner) { event ->
      val errorResponse: DsApiError? = event.error
      if (errorResponse != null) {
        // With changes left, the error dialog can resume at save(); otherwise it only reports the
        // error.
        if (profileEditViewModel.hasUnsavedChanges()) {
          val callback = createCallback("save")
          handleApiErrors(true, getString(R.string.Failed_to_save), callback, errorResponse)
        } else {
          handleApiErrors(true, null, null, errorResponse)
        }
      }
    }
  }

  /**
   * Toggles only the profile image button's clickability.
   */
  private fun setSaveClickable(enable: Boolean) {
    binding!!.profileImageButton.isClickable = enable
  }

  /**
   * Resets the save state and dismisses progress before finishing the activity, so the UI does not
   * stay locked.
   */
  fun finishEditing() {
    saveInProgress = false
    setSaveClickable(true)
    showProgressDialog(null, false)
    // Result is RESULT_OK if any field changed or a save with pending work was started.
    helperActivity!!.setResult(if (profileChanged) Activity.RESULT_OK else Activity.RESULT_CANCELED)
    helperActivity!!.finish()
    helperActivity!!.hideKeyboard(null)
  }

  @CallbackKeep
  private fun onSaveImage(originalProfilePictureUrl: String?, logo: Bitmap?,
                          imageResponse: DsApiResponse<DsApiSuccess?>) {
    // Each response uses up one pending upload, whether it succeeded or not.
    pendingUploads--
    if (ApiResponseChecks.isSuccess(imageResponse)) {
      if (imageUri != null) {
        VideoCompressionManager.get().updateProfileImage(imageUri.toString())
      }
      // Closes only when this was the last outstanding upload.
      if (pendingUploads == 0) {
        finishEditing()
      }
    } else if (imageResponse.error != null) {
      val errorResponse = imageResponse.error
      handleApiErrors(true, null, null, errorResponse)
    }
  }

  override fun shouldHandleErrors(): Boolean {
    // When the base class declines, the screen either retries save() or closes; the method returns
    // true in either case.
    if (!super.shouldHandleErrors()) {
      if (profileEditViewModel.hasUnsavedChanges()) {
        save()
      } else {
        saveInProgress = false
        finishEditing()
      }
    }
    return true
  }

  override fun handleApiErrors(showDialog: Boolean, defaultErrorMsg: String?,
                               resumeAtMethod: Callback?,
                               vararg errors: DsApiError): Boolean {
    // Re-enables the button and dismisses progress first, so every error path unlocks the UI.
    setSaveClickable(true)
    showProgressDialog(null, false)
    return super.handleApiErrors(showDialog, defaultErrorMsg, resumeAtMethod,
        *errors)
  }

  override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
    pendingErrorRetry = errorForThisTask
    // If handleErrors does not take the error, a simple alert shows the localized message.
    if (!handleErrors(errorResponse.error)) {
      GenericDialogFragment.showSimpleAlert(helperActivity,
          ErrorMessages.getMessage(helperActivity, null, errorResponse.error),
          false)
    }
  }

  override fun handleActivityResult(resultCode: Int, data: Intent): Boolean {
    // The stored retry runs once and is cleared before it runs, so a second OK result does not
    // repeat it.
    if (resultCode == Activity.RESULT_OK && pendingErrorRetry != null) {
      val retry = pendingErrorRetry!!
      pendingErrorRetry = null
      retry.run()
      return true
    }
    return super.handleActivityResult(resultCode, data)
  }

  override fun validate(profileField: TextProfileField, position: Int): String {
    // An empty string means the field has no error.
    return profileEditViewModel.getErrorMessage(profileField) ?: ""
  }

  override fun onItemClick(profileField: ChoiceProfileField, position: Int) {
    // Fields without a fragmentClass ignore clicks.
    if (profileField.fragmentClass != null && parentFragmentManager != null) {
      try {
        val fragmentTransaction = parentFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right)
        // The four known screens are built with the field id and get a named back stack entry; any
        // other class is created through its no-argument constructor with an unnamed entry.
        if (profileField.fragmentClass == TargetEditFragment::class.java) {
          val targetEditFragment = TargetEditFragment.newInstance(profileField.id)
          fragmentTransaction.replace(R.id.main_fragment, targetEditFragment)
          fragmentTransaction.addToBackStack(TargetEditFragment.getClassName())
        } else if (profileField.fragmentClass == DivisionsFragment::class.java) {
          val divisionsFragment: Fragment = DivisionsFragment()
          fragmentTransaction.replace(R.id.main_fragment, divisionsFragment)
          fragmentTransaction.addToBackStack(DivisionsFragment.FRAGMENT_TAG)
        } else if (profileField.fragmentClass == ProfileQuestionSelectEditFragment::class.java) {
          val target = ProfileQuestionSelectEditFragment.newInstance(profileField.id)
          fragmentTransaction.replace(R.id.main_fragment, target)
          fragmentTransaction.addToBackStack(ProfileQuestionSelectEditFragment.getClassName())
        } else if (profileField.fragmentClass == ProfileQuestionFreeTextEditFragment::class.java) {
          val target = ProfileQuestionFreeTextEditFragment.newInstance(profileField.id)
          fragmentTransaction.replace(R.id.main_fragment, target)
          fragmentTransaction.addToBackStack(ProfileQuestionFreeTextEditFragment.getClassName())
        } else {
          val fragment = profileField.fragmentClass!!.newInstance()
          fragmentTransaction.replace(R.id.main_fragment, fragment)
          fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.commit()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  override fun onFieldChanged(index: Int, profileField: ProfileField) {
    // Marks the result as changed and redraws just that row.
    profileChanged = true
    adapter?.notifyItemChanged(index)
  }

  override fun onDiscardChanges() {
    finishEditing()
  }

  override fun onSaveChanges() {
    save()
  }

  @CallbackKeep
  private fun onPickImage(resultCode: Int, imageUri: Uri?) {
    // A cancelled picker does nothing; an OK result without a URI shows an alert.
    if (resultCode == Activity.RESULT_OK) {
      if (imageUri != null) {
        // Example: a 6 MB file exceeds 5,242,880 bytes, so the user is asked to resize; a 3 MB
        // file goes straight to upload.
        if (MAX_IMAGE_SIZE < FileUtils.getFileSize(requireContext(), imageUri)) {
          val fragment = GenericDialogFragment.newInstance(null, getString(R.string.resize_image),
              null)
          fragment.setPositiveButtonText(getString(R.string.Resize))
          fragment.setNegativeButtonText(getString(R.string.Cancel))
          fragment.addArguments(BundleBuilder.of().putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri).bundle)
          fragment.setDialogCallback(this, this)
          fragment.show(parentFragmentManager, GenericDialogFragment.FRAGMENT_TAG)
        } else {
          // Posted to the view's queue so the upload starts after the picker callback returns;
          // both paths end in onResizeImage.
          binding!!.getRoot().post {
            UploadTaskFragment.findOrCreate(parentFragmentManager).uploadImage(imageUri,
                MAX_IMAGE_SIZE,
                createCallback("onResizeImage"))
          }
        }
      } else {
        GenericDialogFragment.showSimpleAlert(activity,
            ErrorMessages.getMessage(context, R.string.errorThereWasAnIssueTryingToGetYourLogoPleaseUploadAnotherLogo),
            true)
      }
    }
  }

  @CallbackKeep
  fun onImageClick(v: View) {
    // Branch ids 4 and 5 are matched in onPickImageBranch.
    BranchDialog.newBuilder().addButton(R.string.Choose_a_Photo, 4)
        .addButton(R.string.Take_a_Photo, 5)
        .setCallback(createCallback("onPickImageBranch"))
        .show(parentFragmentManager)
  }

  @CallbackKeep
  private fun onPickImageBranch(branchId: Int) {
    val fragment = UploadTaskFragment.findOrCreate(parentFragmentManager)
    val callback = createCallback("onPickImage")
    when (branchId) {
      4 -> fragment.pickImageWithCallback(callback)
      5 -> fragment.capturePhotoWithCallback(true, callback)
      // Ids 6 and 7 are accepted and do nothing; any other id is only logged.
      6, 7 -> {
      }
      else -> Log.e(fragmentTag, "onPickImageBranch: unknown branch ID: $branchId")
    }
  }

  @CallbackKeep
  fun onResizeImage(imageUri: Uri) {
    // Opens the crop screen with the uploaded image; onActivityResult receives the crop under
    // REQUEST_CODE_CROP_IMAGE.
    startActivityForResult(ActivityNavigator.createIntent(requireActivity(), ActivityNavigator.Destination.ImageCrop, BundleBuilder.of().putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri).bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP), REQUEST_CODE_CROP_IMAGE)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // A cancelled crop keeps the previous imageUri and preview.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_CODE_CROP_IMAGE) {
        imageUri = data?.getParcelableExtra("com.garlevio.android.voicestorm.ImageUri")
        binding?.profileImageUrl = imageUri?.toString()
      }
    }
  }

  @CallbackKeep
  override fun onDialogButtonPressed(args: Bundle) {
    // Only the positive button continues; the URI is read back from the arguments onPickImage
    // attached to the dialog.
    if (args.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == DialogInterface.BUTTON_POSITIVE) {
      UploadTaskFragment.findOrCreate(parentFragmentManager)
          .uploadImage(args.getParcelable<Parcelable>("com.garlevio.android.voicestorm.ImageUri") as Uri,
              MAX_IMAGE_SIZE,
              createCallback("onResizeImage"))
    }
  }

  override fun onFieldsChanged(profileFields: List<ProfileField?>) {
    // Ends the loading progress shown in onCreateView and redraws every row.
    showProgressDialog(null, false)
    adapter?.notifyDataSetChanged()
  }

  private fun showProgressDialog(message: String?, showProgress: Boolean) {
    // Shows a retained progress dialog, passing whether the activity state is already saved; false
    // dismisses any dialog.
    if (showProgress) {
      GenericDialogFragment.showRetainedProgress(helperActivity, message,
          helperActivity.isStateSaved)
    } else {
      GenericDialogFragment.dismissDialog(parentFragmentManager)
    }
  }

  companion object {
    /**
     * Exposes the private fragmentTag, which also tags this fragment's log messages.
     */
    val tag: String
      get() = fragmentTag
    private val fragmentTag: String = ProfileEditFragment::class.java.name + ".FRAGMENT_TAG"
    /**
     * 5 MiB, that is 5,242,880 bytes, used both as the resize threshold and as the upload size
     * limit.
     */
    private const val MAX_IMAGE_SIZE = 1024 * 1024 * 5
    private const val REQUEST_CODE_CROP_IMAGE = 1111
  }
}

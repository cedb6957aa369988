/*
 * Backs the profile edit screen by building a list of display fields from the session user and
 * repository data, and by turning edits into repository saves. reloadProfile runs loadProfileData
 * on one background thread, which builds name, phone, division, target, time zone and question
 * fields. Every change to the shared field list is posted to uiHandler, so the list is only
 * changed from tasks that handler runs. Once the questions load, the whole list goes to the
 * Listener. Later edits come back through selectDivisions, updateQuestionAnswers,
 * updateTargetSelection and updateTimeZone, which replace one field's values, mark pending changes
 * and report that field's index. setListener must be called before any load or update, because the
 * callbacks dereference the listener with !!.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.content.res.Configuration
import android.text.InputType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.customviews.DivisionsView
import com.garlevio.android.voicestorm.profile.ProfileField
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiEnums.ProfileQuestionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiUser
import core.AppConfig
import config.SessionManager2
import profilefields.ChoiceProfileField
import profilefields.TextProfileField
import repository.DivisionRepository
import repository.ProfileRepository
import ui.MainThreadExecutor
import ui.UiHandler
import app.locale.LanguageManager
import app.locale.ViewUtils
import java.util.concurrent.Executors

class ProfileEditViewModel : ViewModel() {
    /**
     * Lets the view model resolve string resources without holding a Context itself; the default
     * is StringProviderImpl.
     */
    interface StringProvider {
        fun getString(resId: Int): String
    }

    object StringProviderImpl : StringProvider {
        /**
         * Copies the application's configuration, sets the locale from LanguageManager and reads
         * the string from a context built for it, so labels follow the in-app language; a new
         * configuration context is created on every call.
         */
        override fun getString(withResId: Int): String {
            // resolve the string with the app's selected locale
            val context = VoiceStormApp.instance
            val config = Configuration(VoiceStormApp.instance.resources.configuration)
            config.setLocale(LanguageManager.getLocale())
            return context.createConfigurationContext(config).getString(withResId)
        }

    }

    /**
     * Sources for everything the view model reads at construction; applyDependencies copies each
     * value into a field once.
     */
    interface Dependencies {
        val user: DsApiUser
        val communitySettings: DsApiCommunitySettings
        val stringProvider: StringProvider
        val uiHandler: UiHandler
        val settings: AppConfig
    }

    /**
     * Each getter reaches the session or app singletons at the moment it is read.
     */
    class DefaultDependencies : Dependencies {
        override val user: DsApiUser
            get() {
                return SessionManager2.getInstance().user
            }

        override val communitySettings: DsApiCommunitySettings
            get() {
                return AppConfig.getInstance().settings
            }

        override val stringProvider: StringProvider
            get() = StringProviderImpl
        override val uiHandler: UiHandler
            get() = MainThreadExecutor.getInstance()

        override val settings: AppConfig
            get() = AppConfig.getInstance()

    }

    /**
     * One worker thread, so overlapping reloadProfile calls run one after another rather than
     * concurrently; it is shut down in onCleared.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var listener: Listener? = null
    private lateinit var uiHandler: UiHandler
    private lateinit var stringProvider: StringProvider
    private lateinit var communityInfo: DsApiCommunitySettings
    private lateinit var settings: AppConfig
    lateinit var user: DsApiUser
    /**
     * Ordered fields shown by the screen; the indices reported through onFieldChanged are
     * positions in this list.
     */
    private val profileFields: MutableList<ProfileField> = ArrayList()
    /**
     * Set by the select and update methods and read by hasUnsavedChanges.
     */
    private var hasPendingChanges = false
    lateinit var firstNameProfileField: TextProfileField
        private set
    lateinit var lastNameProfileField: TextProfileField
        private set
    lateinit var phoneNumberProfileField: TextProfileField
        private set
    /**
     * These stay null until loadProfileData creates them; the update methods use !!, so they must
     * run after a load that built the matching field.
     */
    private var timeZoneField: ChoiceProfileField? = null
    private var divisionsField: ChoiceProfileField? = null
    private var targetFields: MutableList<ChoiceProfileField>? = null
    private var questionFields: MutableList<ChoiceProfileField>? = null
    /**
     * Reset at the start of each load and set true only after targets and questions have both
     * loaded.
     */
    private var questionsLoaded = false

    init {
        applyDependencies(ProfileEditViewModel.DefaultDependencies())
    }

    private fun indexOfField(field: ProfileField): Int {
        return profileFields.indexOf(field)
    }

    /**
     * A free-text question yields its single stored answer. Single and multiple choice questions
     * yield the texts of the selected answers, in the order they appear in info.answers rather
     * than in selection order. For example, answers Red(1), Blue(2), Green(3) with selected IDs
     * {3, 1} give [Red, Green]. Any other question type shows no values.
     */
    private fun getAnswerTexts(info: DsApiProfileQuestion): Array<String> {
        val question = info.question!!
        when (question.questionType) {
            ProfileQuestionTypeEnum.FreeText -> {
                return arrayOf(ProfileRepository.getFreeTextAnswer(question.questionId))
            }
            ProfileQuestionTypeEnum.SingleAnswer, ProfileQuestionTypeEnum.MultipleAnswer -> {
                val selectedAnswerIds = ProfileRepository
                    .getSelectedAnswerIds(question.questionId)

                val answers = Array(selectedAnswerIds.size) { "it = $it" }

                var answerIndex = 0
                for (answer in info.answers!!) {
                    if (selectedAnswerIds.contains(answer.answerId)) {
                        answers[answerIndex++] = answer.answer!!
                    }
                }
                return answers
            }
            else -> return arrayOf()
        }
    }


    /**
     * Starts a new accumulator and walks the whole child tree of one target definition.
     */
    private fun collectTargetNames(info: DsApiTargetDefinitionInfo): ArrayList<String> {

        val array = ArrayList<String>()
        return collectNames(info.childTargets, array)
    }

    /**
     * Walks the tree depth-first, parent before children: a selected target's name is added, then
     * its subtree is searched whether or not the parent was selected. For P(selected) with child
     * C(selected), and Q(not selected) with child R(selected), the result is [P, C, R]. One list
     * is passed down and filled, so the recursive call's return value can be ignored.
     */
    private fun collectNames(
        childTargets: List<DsApiTargetInfo>?,
        array: ArrayList<String>,
    ): ArrayList<String> {
        if (childTargets == null) {
            return array
        }

        for (target in childTargets) {
            if (ProfileRepository.isTargetSelected(target.id)) {
                array.add(target.name!!)
            }
            collectNames(target.childTargets, array)
        }
        return array
    }


    private fun getString2(resId: Int): String {
        return stringProvider.getString(resId)
    }

    /**
     * Called only from init, so these fields are set before any load.
     */
    private fun applyDependencies(dependencies: Dependencies) {
        user = dependencies.user
        settings = dependencies.settings
        communityInfo = dependencies.communitySettings
        uiHandler = dependencies.uiHandler
        stringProvider = dependencies.stringProvider
    }

    /**
     * Runs on the executor thread. The name fields are required and are editable only if the
     * community allows members to edit names; the phone field just gets the phone input type. Each
     * field's id is its label's string resource id. A null first or last name throws.
     */
    private fun populateProfileFields() {
        var fieldName = getString2(R.string.first_name)
        firstNameProfileField = TextProfileField(
            fieldName,
            arrayOf(user.firstName!!)
        )
        firstNameProfileField.id = R.string.first_name.toLong()
        firstNameProfileField.setRequired(true)
        firstNameProfileField.setEditable(communityInfo.enableMemberEditName)
        addProfileField(firstNameProfileField)
        fieldName = getString2(R.string.last_name)
        lastNameProfileField = TextProfileField(
            fieldName,
            arrayOf(user.lastName!!)
        )
        lastNameProfileField.id = R.string.last_name.toLong()
        lastNameProfileField.setRequired(true)
        lastNameProfileField.setEditable(communityInfo.enableMemberEditName)
        addProfileField(lastNameProfileField)

        fieldName = getString2(R.string.primary_phone_num)
        // A missing phone object and a missing primary number both show as an empty value.
        val userPhoneNumber: String = if (user.phoneNumber == null) {
            ""
        } else {
            user.phoneNumber!!.primaryNumber ?: ""
        }
        phoneNumberProfileField = TextProfileField(
            fieldName,
            arrayOf(userPhoneNumber)
        )
        phoneNumberProfileField.id = R.string.primary_phone_num.toLong()
        phoneNumberProfileField.setInputType(InputType.TYPE_CLASS_PHONE)
        addProfileField(phoneNumberProfileField)
    }

    /**
     * Steps run in a fixed order, so fields appear as names and phone, divisions, targets, time
     * zone, then questions. The clear is posted before any add, so fields from a previous load are
     * removed before the new ones go in. A target failure skips time zone and questions. A time
     * zone failure only leaves out that field. A question failure returns before questionsLoaded
     * is set and before the list is published.
     */
    private fun loadProfileData() {
        uiHandler.post {
            profileFields.clear()
            questionsLoaded = false
        }
        populateProfileFields()
        //divisions
        if (settings.settings.enableDivisions) {
            val dsApiDivisions = DivisionRepository.getDivisions().result
            if (DivisionsView.hasDivisionsToShow(dsApiDivisions)) {
                val selectedDivisions = user.divisions
                divisionsField =
                    if (selectedDivisions != null) {
                        val divisionNames = Array(selectedDivisions.size) {
                            selectedDivisions[it].name!!
                        }
                        ChoiceProfileField(
                            getString2(R.string.divisions),
                            *divisionNames
                        )
                    } else {
                        ChoiceProfileField(
                            getString2(R.string.divisions),
                            ""
                        )
                    }
                divisionsField!!.setEditFragmentClass(
                    DivisionsFragment::class.java
                )
                divisionsField!!.id = R.string.divisions.toLong()
                addProfileField(divisionsField)
            }
        }

        //targets
        val targetResponse = ProfileRepository
            .getTargetDefinitionIdsInOrder(user.id)
        // Target definitions are visited in the order returned, and only those needing user
        // confirmation become fields; each one is also kept in targetFields for
        // updateTargetSelection.
        if (DsApiUtilities.isSuccess(targetResponse)) {
            targetFields = ArrayList()
            targetResponse.result!!.forEach { targetIdNumber ->
                val targetId = targetIdNumber.toLong()
                val targetInfo =
                    ProfileRepository.getTargetDefinition(targetId)
                //only show confirmation based targets
                if (!targetInfo.getUserConfirmation) {
                    return@forEach
                }

                val fieldName = targetInfo.name!!
                val selectedTargetsArray =
                    collectTargetNames(targetInfo).toTypedArray()

                val targetField =
                    ChoiceProfileField(fieldName, *selectedTargetsArray)
                targetField.id = targetInfo.id
                targetField.setEditFragmentClass(
                    TargetEditFragment::class.java
                )
                addProfileField(targetField)

                targetFields!!.add(targetField)
            }

            //time zone
            val timeZonesResponse =
                ProfileRepository.getTimeZones(user.timeZone!!)
            // After getTimeZones succeeds, the field shows getCurrentTimeZone's full name.
            if (DsApiUtilities.isSuccess(timeZonesResponse)) {
                val fieldDesc: String = getString2(R.string.time_zone)
                timeZoneField = ChoiceProfileField(
                    fieldDesc,
                    ProfileRepository.getCurrentTimeZone().fullName!!
                )
                timeZoneField!!.setEditFragmentClass(
                    TimeZoneEditFragment::class.java
                )

                timeZoneField!!.id = R.string.time_zone.toLong()
                addProfileField(timeZoneField)
            } else {
                // On failure the rest of the load carries on without a time zone field.
                uiHandler.post { postTimeZoneError(timeZonesResponse) }
            }


            //questions
            val questionResponse = ProfileRepository
                .getProfileQuestionIdsInOrder(user.id)
            // Only publicly visible questions become fields; free-text ones open the free-text
            // editor and all others open the select editor.
            if (DsApiUtilities.isSuccess(questionResponse)) {
                questionFields = ArrayList()
                questionResponse.result!!.forEach { questionIdNumber ->
                    val questionId = questionIdNumber.toLong()

                    val questionInfo =
                        ProfileRepository.getProfileQuestion(questionId)

                    val dsApiQuestion = questionInfo.question!!
                    //only show the questions that are publicly visible
                    if (!dsApiQuestion.isPubliclyVisible) {
                        return@forEach
                    }
                    val fieldName = dsApiQuestion.name!!
                    val selectedAnswersArray =
                        getAnswerTexts(questionInfo)

                    val questionField =
                        ChoiceProfileField(fieldName, *selectedAnswersArray)
                    questionField.setEditFragmentClass(
                        if (dsApiQuestion.questionType == ProfileQuestionTypeEnum.FreeText) {
                            ProfileQuestionFreeTextEditFragment::class.java
                        } else {
                            ProfileQuestionSelectEditFragment::class.java
                        })

                    questionField.setRequestCode(150)
                    questionField.id = dsApiQuestion.questionId
                    addProfileField(questionField)
                    questionFields!!.add(questionField)
                }
            } else {
                // Returning here leaves questionsLoaded false and publishes nothing, so
                // hasLoadedQuestions stays false until a retry succeeds.
                uiHandler.post { postQuestionError(questionResponse) }
                return
            }
            // Posted after every add of this load, so the listener is handed the complete list.
            uiHandler.post {
                questionsLoaded = true
                publishQuestions()
            }
        } else {
            uiHandler.post { postTargetError(targetResponse) }
        }

    }

    /**
     * Every retry handed to onError reloads the whole profile, not just the part that failed.
     */
    private fun postTargetError(errorResponse: DsApiResponse<*>) {
        listener!!.onError(errorResponse, ::retryLoad)
    }

    private fun retryLoad() {
        reloadProfile()
    }

    private fun postTimeZoneError(errorResponse: DsApiResponse<*>) {
        listener!!.onError(errorResponse, ::retryTimeZone)
    }

    private fun retryTimeZone() {
        reloadProfile()
    }

    private fun postQuestionError(errorResponse: DsApiResponse<*>) {
        listener!!.onError(errorResponse, ::retryQuestions)
    }

    private fun retryQuestions() {
        reloadProfile()
    }

    /**
     * Passes the live list itself, so changes posted later show through it.
     */
    private fun publishQuestions() {
        listener!!.onFieldsChanged(profileFields)
    }


    /**
     * Collects each division's name and id side by side; a division with a null name throws.
     */
    private fun addDivisionName(
        divisionNames: ArrayList<String>,
        divisionIds: HashSet<Long>,
        division: DsApiDivision
    ) {
        val divisionName = division.name
        divisionNames.add(divisionName!!)
        divisionIds.add(division.divisionId)
    }

    /**
     * Null fields are ignored; the add is posted so it comes after the clear posted at the start
     * of loadProfileData.
     */
    private fun addProfileField(profileField: ProfileField?) {
        if (profileField != null) {
            uiHandler.post { profileFields.add(profileField) }
        }
    }

    /**
     * This and the next two getters expose repository-owned streams without adding anything.
     */
    fun getSaveErrorsLiveData(): MutableLiveData<DsApiResponse<*>> {
        return ProfileRepository.getSaveErrorsLiveData()
    }

    fun getProfileFields(): List<ProfileField> {
        return profileFields
    }

    fun getSavedUserLiveData(): LiveData<DsApiUser?> {
        return ProfileRepository.getSavedUserLiveData()
    }

    fun getTargetsLiveData(): LiveData<DsApiTargetDefinitionInfo> {
        return ProfileRepository.getTargetsLiveData()
    }

    /**
     * Returns true as soon as any text field reports hasChanged; other field types are not
     * considered.
     */
    fun hasRequiredErrors(): Boolean {

        //only text fields are checked
        profileFields.forEach {
            if (it is TextProfileField) {
                if (it.hasChanged()) {
                    return true
                }
            }
        }
        return false
    }

    fun hasLoadedQuestions(): Boolean {
        return questionsLoaded
    }

    /**
     * Reads the three text fields directly, so populateProfileFields must have run first or the
     * lateinit access throws.
     */
    fun hasFieldErrors(): Boolean {
        return firstNameProfileField.hasChanged() || lastNameProfileField.hasChanged()
                || phoneNumberProfileField.hasChanged()
    }

    /**
     * Edits to choice fields count through hasPendingChanges; of the text fields, only the phone
     * field is checked here.
     */
    fun hasUnsavedChanges(): Boolean {
        return hasPendingChanges || phoneNumberProfileField.hasChanged()
    }

    /**
     * Returns at once; the load and all the callbacks it causes happen later.
     */
    fun reloadProfile() {
        executor.execute { loadProfileData() }
    }

    /**
     * Starts from the current session user rather than the user field and replaces only the names
     * and phone; a null mobileNumber still yields a phone object.
     */
    fun saveUser(firstName: String?, lastName: String?, mobileNumber: String?) {
        var user = SessionManager2.getInstance().user
        user = user.copy(
            firstName = firstName,
            lastName = lastName,
            phoneNumber = DsApiPhoneNumber(mobileNumber)
        )
        ProfileRepository
            .saveUser(user)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Member-hidden divisions from the stored user are added after the new selection. For example,
     * old [A hidden, B] and new [C] are saved as [C, A].
     */
    fun setDivisions(divisions: Collection<DsApiDivision>) {

        val newDivisions = ArrayList<DsApiDivision>(divisions)
        //the new divisions must be added to the user,
        // but the new list is missing some of the old divisions
        // that are hidden from the member and should not be pulled out
        val user = ViewUtils.deepCopy(SessionManager2.getInstance().user)
        for (dsApiDivision in user.divisions.orEmpty()) {
            if (dsApiDivision.memberHidden) {
                newDivisions.add(dsApiDivision)
            }
        }

        user.divisions = newDivisions
        ProfileRepository.saveUserDivisions(user)
    }

    /**
     * Marks pending changes even when there is no divisions field. For divisions X(id 1) and Y(id
     * 2), the field shows [X, Y] and {1, 2} is returned to the caller.
     */
    fun selectDivisions(divisions: List<DsApiDivision>): Set<Long> {
        //pending changes
        hasPendingChanges = true

        val divisionNames = ArrayList<String>()
        val divisionIds = HashSet<Long>()
        ViewUtils.forEach(divisions) { division ->
            addDivisionName(
                divisionNames,
                divisionIds,
                division
            )
        }
        // DivisionsActivity (from settings) has no profile fields to show them in.
        if (divisionsField == null) return divisionIds
        divisionsField!!.setOriginalValues(divisionNames)
        listener!!.onFieldChanged(
            indexOfField(divisionsField!!),
            divisionsField!!
        )

        return divisionIds
    }

    /**
     * Finds the question field by id and reloads its answers from the repository. It reports a
     * change and marks pending changes even when the answers are unchanged. An unknown id does
     * nothing.
     */
    fun updateQuestionAnswers(questionId: Long) {

        for (field in questionFields!!) {
            if (field.id == questionId) {
                //pending changes
                hasPendingChanges = true

                val liveQuestionInfo =
                    ProfileRepository
                        .getProfileQuestion(questionId)

                val updateSelectedAnswers = getAnswerTexts(liveQuestionInfo)


                field.setOriginalValues(mutableListOf(*updateSelectedAnswers))
                listener!!.onFieldChanged(indexOfField(field), field)
                return
            }
        }
    }

    /**
     * The field is updated, pending changes are marked and the listener is told only when the
     * newly collected names differ from the field's current values.
     */
    fun updateTargetSelection(targetId: Long) {
        for (field in targetFields!!) {
            if (field.id == targetId) {
                val liveTargetInfo =
                    ProfileRepository
                        .getTargetDefinition(targetId)
                val targets = collectTargetNames(liveTargetInfo)
                if (targets != field.getValues()) {
                    field.setOriginalValues(targets)
                    //pending changes
                    hasPendingChanges = true
                    listener!!.onFieldChanged(indexOfField(field), field)
                }
                break
            }
        }
    }

    /**
     * Needs the time zone field, so it must follow a load in which getTimeZones succeeded.
     */
    fun updateTimeZone(newTimeZone: DsApiTimeZone) {

        hasPendingChanges = true
        timeZoneField!!.setOriginalValues(mutableListOf(newTimeZone.fullName!!))
        listener!!.onFieldChanged(
            indexOfField(timeZoneField!!),
            timeZoneField!!
        )
    }

    /**
     * A no-op listener is swapped in, so callbacks still posted by a running load do nothing
     * instead of reaching the old listener. shutdown lets queued tasks finish but accepts no new
     * ones.
     */
    override fun onCleared() {
        listener = EmptyListener()
        executor.shutdown()
        super.onCleared()
    }

    /**
     * onError supplies a Runnable the screen can call to retry.
     */
    interface Listener {
        fun onFieldsChanged(profileFields: List<ProfileField?>)
        fun onFieldChanged(index: Int, profileField: ProfileField)
        fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)
    }

    /**
     * Every callback does nothing; the class is open so a subclass can override only the callbacks
     * it needs.
     */
    open class EmptyListener : Listener {
        override fun onFieldsChanged(profileFields: List<ProfileField?>) {
        }

        override fun onFieldChanged(index: Int, profileField: ProfileField) {
        }

        override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        }
    }

    /**
     * Checks every text field without stopping early and returns false if any of them reports an
     * error.
     */
    fun isValid(): Boolean {
        var valid = true

        //only text fields are validated
        profileFields.forEach {
            if (it is TextProfileField) {
                if (it.hasError()) {
                    valid = false
                }
            }
        }

        return valid
    }

    /**
     * Only an error that is also an invalid format gets a message, the invalid phone number text;
     * every other case returns null.
     */
    fun getErrorMessage(profileField: TextProfileField): String? {
        return if (profileField.hasError() && profileField.isInvalidFormat()) {
            getString2(R.string.invalid_phone_number)
        } else {
            null
        }
    }

}

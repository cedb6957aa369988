package repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import api.requests.ProfileQuestionsApi
import api.requests.TargetsApi
import api.requests.UserApi
import api.requests.UtilityApi
import app.profile.CurrentUserPost
import app.profile.ProfileContainer
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileAnswer
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions
import config.SessionManager2
import ui.MainThreadExecutor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Hands each value to the observers registered before it was set: a screen observing later does
 * not get the last save of an earlier one (a stale member would replace the session's).
 */
private class EventLiveData<T> : MutableLiveData<T>() {
    private var sets = 0

    override fun setValue(value: T) {
        sets++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val seen = sets
        super.observe(owner) { if (sets > seen) observer.onChanged(it) }
    }
}

/**
 * Process-wide store of members' profiles and of the signed-in member's editable profile data
 * (profile questions and answers, targets, time zones). The get... lookups that fetch run on the
 * caller's (background) thread; saves and refreshes run on its own threads and report through the
 * LiveData.
 */
object ProfileRepository {
    /** Loaded profiles by member id. */
    val profileCache: MutableMap<Long, DsApiProfile> = ConcurrentHashMap()

    /** The ids of the profiles loaded last. */
    val profileUpdates = MutableLiveData<Set<Long>?>()

    /** Every loaded profile, leaderboards hidden from it marked. */
    val profilesLiveData = MutableLiveData<List<ProfileContainer?>?>()

    /** True while profiles are being loaded. */
    val loadingLiveData = MutableLiveData<Boolean?>()

    private val hiddenLeaderboards: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    private val savedUser = EventLiveData<DsApiUser?>()
    private val saveErrors = EventLiveData<DsApiResponse<*>>()
    private val savedTargets = EventLiveData<DsApiTargetDefinitionInfo>()

    private val questions = LinkedHashMap<Long, DsApiProfileQuestion>()
    private val answers = ArrayList<DsApiProfileAnswer>()
    private val targetDefinitions = LinkedHashMap<Long, DsApiTargetDefinitionInfo>()
    private val selectedTargets = HashSet<Long>()
    private var timeZones: List<DsApiTimeZone> = emptyList()
    private var currentTimeZone = DsApiTimeZone()

    private val executor = Executors.newCachedThreadPool()

    /**
     * Sets the value on the main thread. Unlike postValue, a hand-over that never runs (the main
     * queue dropped, as a test host does between tests) leaves nothing pending that would swallow
     * later values of this process-wide store.
     */
    private fun <T> set(liveData: MutableLiveData<T>, value: T) {
        MainThreadExecutor.getInstance().post { liveData.value = value }
    }

    /** Reloads the member's profile and, for the signed-in member, their target selections. */
    fun refreshUser(userId: Long) {
        set(loadingLiveData, true)
        executor.execute {
            val response = DsApiUtilities.execute("ProfileRepository", "fetchProfile", UserApi.fetchProfile(userId))
            if (DsApiUtilities.isSuccess(response)) {
                profileCache[userId] = response.result as DsApiProfile
                publishProfiles(setOf(userId))
            } else {
                set(loadingLiveData, false)
                set(saveErrors, response)
            }
            if (userId == SessionManager2.getInstance().userId && DsApiUtilities.isSuccess(fetchUserTargets(userId))) {
                synchronized(this) { targetDefinitions.values.lastOrNull() }?.let { set(savedTargets, it) }
            }
        }
    }

    /** Reloads every loaded profile. */
    fun refresh() {
        profileCache.keys.forEach { refreshUser(it) }
    }

    fun hideLeaderboard(leaderboardId: Long) {
        hiddenLeaderboards.add(leaderboardId)
        publishProfiles(emptySet())
    }

    fun showLeaderboard(leaderboardId: Long) {
        hiddenLeaderboards.remove(leaderboardId)
        publishProfiles(emptySet())
    }

    private fun publishProfiles(updated: Set<Long>) {
        set(profilesLiveData, profileCache.map { (id, profile) -> ProfileContainer(id, profile, HashSet(hiddenLeaderboards)) })
        if (updated.isNotEmpty()) set(profileUpdates, updated)
        set(loadingLiveData, false)
    }

    /** The member as saved last (profile fields, divisions); the error of a failed save goes to getSaveErrorsLiveData. */
    fun getSavedUserLiveData(): LiveData<DsApiUser?> = savedUser

    /** The response of the last failed save or load. */
    fun getSaveErrorsLiveData(): MutableLiveData<DsApiResponse<*>> = saveErrors

    /** The target definition whose selections were saved or reloaded last. */
    fun getTargetsLiveData(): LiveData<DsApiTargetDefinitionInfo> = savedTargets

    /** Saves the member (as CurrentUserPost does) and reads them back into the session. */
    fun saveUser(user: DsApiUser) {
        executor.execute {
            val result = CurrentUserPost.postCurrentUser(user, false, false)
            val post = result.postResponse
            if (post != null && !DsApiUtilities.isSuccess(post)) set(saveErrors, post)
            else if (!DsApiUtilities.isSuccess(result.userResponse)) set(saveErrors, result.userResponse!!)
            else set(savedUser, result.userResponse!!.result as DsApiUser)
        }
    }

    fun saveUserDivisions(user: DsApiUser) = saveUser(user)

    // Profile questions

    /** Loads the questions and the member's answers; the result holds the ids of the questions in order. */
    fun getProfileQuestionIdsInOrder(userId: Long): DsApiResponse<List<Long>> {
        val all = DsApiUtilities.execute("ProfileRepository", "getProfileQuestions", ProfileQuestionsApi.getProfileQuestions())
        if (!DsApiUtilities.isSuccess(all)) return DsApiResponse<List<Long>>(all.error, all.exception)
        val mine = DsApiUtilities.execute("ProfileRepository", "getUserProfileQuestions", ProfileQuestionsApi.getUserProfileQuestions(userId))
        if (!DsApiUtilities.isSuccess(mine)) return DsApiResponse<List<Long>>(mine.error, mine.exception)
        synchronized(this) {
            questions.clear()
            (all.result as DsApiProfileQuestions).questions.orEmpty().forEach { questions[it.question!!.questionId] = it }
            setAnswers((mine.result as DsApiUserProfileQuestions).answers)
        }
        return DsApiResponse<List<Long>>(questions.keys.toList()).also { it.status = all.status }
    }

    @Synchronized
    private fun setAnswers(list: List<DsApiProfileAnswer>?) {
        answers.clear()
        answers.addAll(list.orEmpty())
    }

    @Synchronized
    fun getProfileQuestion(questionId: Long): DsApiProfileQuestion = questions[questionId] ?: DsApiProfileQuestion()

    @Synchronized
    fun getSelectedAnswerIds(questionId: Long): Set<Long> =
        answers.filter { it.questionId == questionId }.map { it.answerId }.toSet()

    /** The member's text for a free-text question, "" when none. */
    @Synchronized
    fun getFreeTextAnswer(questionId: Long): String =
        answers.firstOrNull { it.questionId == questionId }?.answer ?: ""

    fun saveSelections(questionId: Long, answerIds: List<Long>): DsApiResponse<*> =
        saveAnswers(questionId, if (answerIds.isEmpty()) listOf(DsApiProfileAnswer(questionId))
        else answerIds.map { DsApiProfileAnswer(questionId, it) })

    fun saveTextAnswer(questionId: Long, answerId: Long, answer: String): DsApiResponse<*> =
        saveAnswers(questionId, listOf(DsApiProfileAnswer(questionId, answerId, answer)))

    /** Replaces the member's answers to the question; the server answers with all of them. */
    private fun saveAnswers(questionId: Long, list: List<DsApiProfileAnswer>): DsApiResponse<*> {
        val userId = SessionManager2.getInstance().userId
        val response = DsApiUtilities.execute("ProfileRepository", "postUserProfileAnswers",
            ProfileQuestionsApi.postUserProfileAnswers(userId, list))
        if (DsApiUtilities.isSuccess(response)) setAnswers((response.result as DsApiUserProfileQuestions).answers)
        return response
    }

    // Targets

    /** Loads the target definitions and the member's targets; the result holds the definition ids in order. */
    fun getTargetDefinitionIdsInOrder(userId: Long): DsApiResponse<List<Long>> {
        val all = DsApiUtilities.execute("ProfileRepository", "fetchTargetDefinitions", TargetsApi.fetchTargetDefinitions(false))
        if (!DsApiUtilities.isSuccess(all)) return DsApiResponse<List<Long>>(all.error, all.exception)
        synchronized(this) {
            targetDefinitions.clear()
            (all.result as DsApiTargetDefinitionsInfo).targetDefinitions.orEmpty().forEach { targetDefinitions[it.id] = it }
        }
        val mine = fetchUserTargets(userId)
        if (!DsApiUtilities.isSuccess(mine)) return DsApiResponse<List<Long>>(mine.error, mine.exception)
        return DsApiResponse<List<Long>>(targetDefinitions.keys.toList()).also { it.status = all.status }
    }

    private fun fetchUserTargets(userId: Long): DsApiResponse<*> {
        val mine = DsApiUtilities.execute("ProfileRepository", "fetchUserTargets", TargetsApi.fetchUserTargets(userId))
        if (DsApiUtilities.isSuccess(mine)) setSelectedTargets((mine.result as DsApiTargetsInfo).targetIds.orEmpty())
        return mine
    }

    @Synchronized
    private fun setSelectedTargets(ids: Collection<Long>) {
        selectedTargets.clear()
        selectedTargets.addAll(ids)
    }

    @Synchronized
    fun getTargetDefinition(targetDefinitionId: Long): DsApiTargetDefinitionInfo =
        targetDefinitions[targetDefinitionId] ?: DsApiTargetDefinitionInfo()

    @Synchronized
    fun isTargetSelected(targetId: Long): Boolean = selectedTargets.contains(targetId)

    /** Puts the member in the given targets of the definition (out of its others); reported through getTargetsLiveData. */
    fun saveTargets(targetDefinitionId: Long, targetIds: Collection<Long>): DsApiResponse<*> {
        val userId = SessionManager2.getInstance().userId
        val response = DsApiUtilities.execute("ProfileRepository", "updateUserTargets",
            TargetsApi.updateUserTargets(userId, targetIds.toList(), listOf(targetDefinitionId)))
        if (DsApiUtilities.isSuccess(response)) {
            fetchUserTargets(userId)
            set(savedTargets, getTargetDefinition(targetDefinitionId))
        }
        return response
    }

    // Time zones

    /** Loads the time zones and picks the member's (by id) as the current one. */
    fun getTimeZones(timeZoneId: String): DsApiResponse<*> {
        val response = DsApiUtilities.execute("ProfileRepository", "fetchTimeZones", UtilityApi.fetchTimeZones())
        if (DsApiUtilities.isSuccess(response)) {
            synchronized(this) {
                timeZones = (response.result as DsApiTimeZones).timeZones.orEmpty()
                currentTimeZone = timeZones.firstOrNull { it.id == timeZoneId } ?: DsApiTimeZone(timeZoneId, timeZoneId)
            }
        }
        return response
    }

    @Synchronized
    fun getTimeZoneList(): List<DsApiTimeZone> = timeZones

    @Synchronized
    fun getCurrentTimeZone(): DsApiTimeZone = currentTimeZone
}

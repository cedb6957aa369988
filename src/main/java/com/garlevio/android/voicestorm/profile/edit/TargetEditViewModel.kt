/*
 * Keeps two sets of target ids for one definition: saved, taken from ProfileRepository, and
 * selected, the editor's working copy. loadTarget must come first. It replaces the definition,
 * rebuilds saved by walking the definition's target tree, and copies saved into selected through
 * reset. Toggles touch only selected, and hasChanges compares the two sets. save sends a copy of
 * selected on a single background thread and, back on the main thread, makes it the new saved set
 * on success.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import repository.ProfileRepository
import ui.MainThreadExecutor
import java.util.concurrent.Executors

/**
 * The member's selections within one target definition: loaded from ProfileRepository, toggled on
 * the editor and saved back. A definition without allowMultiple takes one target at a time.
 */
class TargetEditViewModel : ViewModel() {
    interface TargetEditListener {
        fun onSelectionsChanged(userTargetSelections: Set<Long>)
        fun onValidityChanged(isValid: Boolean)
        fun showError(errorResponse: DsApiResponse<*>?, errorForThisTask: Runnable)
        fun showTargetFields(compositeTargetFields: List<CompositeTargetField?>)
        /** The selections are saved. */
        fun onSelectionsSaved()
    }

    /**
     * One thread, so saves run one after another in the order asked; shut down in onCleared.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var listener: TargetEditListener? = null
    /**
     * A default-constructed definition until loadTarget replaces it.
     */
    private var definition = DsApiTargetDefinitionInfo()
    private val selected = HashSet<Long>()
    private val saved = HashSet<Long>()

    fun setListener(listener: TargetEditListener) {
        this.listener = listener
    }

    fun loadTarget(targetDefinitionId: Long) {
        definition = ProfileRepository.getTargetDefinition(targetDefinitionId)
        saved.clear()
        // Only targets in this definition's tree are checked, so selections elsewhere never enter
        // saved.
        fields().forEach { if (ProfileRepository.isTargetSelected(it.target.id)) saved.add(it.target.id) }
        reset()
    }

    val title: String?
        get() = definition.name

    /** At least one target is picked. */
    val isValid: Boolean
        get() = selected.isNotEmpty()

    /**
     * Set equality, so toggling a target on and off again leaves no change.
     */
    val hasChanges: Boolean
        get() = selected != saved

    fun loadFields() {
        listener?.showTargetFields(fields())
    }

    /**
     * Depth-first, each target followed by its children one level deeper: A with children B and C
     * gives (A,0), (B,1), (C,1). A null child list ends that branch.
     */
    private fun fields(): List<CompositeTargetField> {
        val out = ArrayList<CompositeTargetField>()
        fun walk(targets: List<DsApiTargetInfo>?, depth: Int) {
            targets?.forEach {
                out.add(CompositeTargetField(it, depth))
                walk(it.childTargets, depth + 1)
            }
        }
        walk(definition.childTargets, 0)
        return out
    }

    fun isSelected(targetId: Long): Boolean = selected.contains(targetId)

    /** Returns whether the target is selected afterwards. */
    fun toggleSelection(targetId: Long): Boolean {
        // If the id was selected, it is just removed; a single-choice definition can then be left
        // empty, making isValid false.
        if (!selected.remove(targetId)) {
            // In a single-choice definition the old pick is dropped and the listener is told with
            // the now empty live set, before the new id is added to that same set.
            if (!definition.allowMultiple && selected.isNotEmpty()) {
                selected.clear()
                listener?.onSelectionsChanged(selected)
            }
            selected.add(targetId)
        }
        listener?.onValidityChanged(isValid)
        return selected.contains(targetId)
    }

    /**
     * Throws away unsaved toggles without telling the listener.
     */
    fun reset() {
        selected.clear()
        selected.addAll(saved)
    }

    fun save() {
        // A copy, so toggles made while the request runs change neither what is sent nor what
        // saved becomes.
        val ids = HashSet(selected)
        executor.execute {
            val response = ProfileRepository.saveTargets(definition.id, ids)
            MainThreadExecutor.getInstance().post {
                if (DsApiUtilities.isSuccess(response)) {
                    // saved takes the ids that were sent, so toggles made during the save still
                    // count as changes.
                    saved.clear()
                    saved.addAll(ids)
                    listener?.onSelectionsSaved()
                } else {
                    // The retry calls save again, which sends the selection as it stands at retry
                    // time.
                    listener?.showError(response, Runnable { save() })
                }
            }
        }
    }

    /**
     * Results posted after this find no listener; shutdown lets a submitted save run but accepts
     * no new work.
     */
    override fun onCleared() {
        listener = null
        executor.shutdown()
        super.onCleared()
    }
}

/*
 * Multiple-choice version of the profile question editor: a RecyclerView lists the question's
 * answers through an AnswerAdapter backed by SelectProfileEditViewModel. onCreate has already
 * created the view model before onCreateView, so the adapter can take it directly. When the
 * question arrives the list is filled and made visible, and an empty selection set redraws the
 * whole list.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.api.BundleBuilder
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import profilefields.AnswerAdapter

class ProfileQuestionSelectEditFragment : ProfileQuestionEditFragment() {

    private lateinit var profileQuestionSelectEditViewModel: SelectProfileEditViewModel
    private var answerList: RecyclerView? = null
    private var answerAdapter: AnswerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var selectEdit = super.onCreateView(inflater, container, savedInstanceState)
        selectEdit = inflater.inflate(R.layout.profile_question_select_edit, container, false)
        // Bound here as well as in the base onViewCreated, so the question text view is available
        // as soon as the view exists.
        profileQuestionView = selectEdit!!.findViewById<TextView>(R.id.profile_question)
        answerList = selectEdit.findViewById<RecyclerView>(R.id.recycler_view)
        answerList!!.layoutManager = LinearLayoutManager(context)
        // The adapter shares the view model made in onCreate, so answer selections go straight to
        // it.
        answerAdapter = AnswerAdapter(profileQuestionSelectEditViewModel)
        answerList!!.adapter = answerAdapter
        // Free text is not used here, so the keyboard is closed when the view is built.
        getHelperActivity()!!.hideKeyboard(null)

        return selectEdit
    }

    override fun createViewModel(): ProfileEditViewModel2 {
        // Scoped to this fragment; the same instance is kept with its concrete type for the
        // adapter.
        profileQuestionSelectEditViewModel = ViewModelProviders.of(this).get(SelectProfileEditViewModel::class.java)
        return profileQuestionSelectEditViewModel
    }

    override fun onSelectionChanged(answerIds: Set<Long>) {
        // Only an empty selection triggers a full redraw; any other selection change leaves the
        // list as it is.
        if (answerIds.isEmpty()) {
            answerAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onQuestionSaved(profileQuestion: DsApiProfileQuestion) {
        super.onQuestionSaved(profileQuestion)
        // Shown only after the question data has arrived.
        answerList!!.visibility = View.VISIBLE
        // Requires answers to be non-null; a question without answers throws here.
        answerAdapter!!.setItems(profileQuestion.answers!!)
    }

    companion object {
        private val fragmentName: String = ProfileQuestionSelectEditFragment::class.java.name

        fun getClassName(): String {
            return fragmentName
        }

        fun newInstance(profileQuestionId: Long): ProfileQuestionSelectEditFragment {
            val result = ProfileQuestionSelectEditFragment()
            result.arguments = BundleBuilder.of().putLong("com.garlevio.android.voicestorm.ProfileQuestionId", profileQuestionId).bundle
            return result
        }
    }

}

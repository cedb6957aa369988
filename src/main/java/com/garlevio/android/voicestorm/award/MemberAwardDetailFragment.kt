/*
 * Displays one member award. onCreate reads the user id and award index from the arguments and
 * obtains an AwardViewModel. onCreateView inflates the binding, asks loadAward for the award and
 * binds it at once. bindAward fills the title, description, earned count, dates and a type label.
 * For engagement awards, bindRequirements writes per-trigger progress. The call order matters:
 * onCreate must set the view model and ids before onCreateView uses them.
 */
package com.garlevio.android.voicestorm.award

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import databinding.MemberAwardDetailBinding
import app.locale.DateFormatter
import app.locale.ViewUtils2.setText
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.type.DsApiEnums.AwardDisplayTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.WorkflowTriggerEnum
import com.garlevio.dsapi.v1.type.DsApiUserAward
import viewmodel.AwardViewModel

class MemberAwardDetailFragment : HelperFragment() {
    private lateinit var viewModel: AwardViewModel
    private lateinit var awardBinding: MemberAwardDetailBinding
    /**
     * The -1 defaults are replaced in onCreate before any view is built.
     */
    private var userId: Long = -1
    private var memberAwardIndex: Int = -1

    companion object {

        private val fragmentTag = MemberAwardDetailFragment::class.java.simpleName + ".FRAGMENT_TAG"

        fun newInstance(): MemberAwardDetailFragment {
            return MemberAwardDetailFragment()
        }

        fun getFragmentTag(): String {
            return fragmentTag
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is fetched again here; for the same fragment owner the provider returns
        // the instance already created in onCreate.
        viewModel = ViewModelProviders.of(this).get(AwardViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(AwardViewModel::class.java)
        // These key strings are the ones written by MemberAwardDetailActivity.start.
        this.userId = args.getLong("com.garlevio.android.voicestorm.UserId")
        this.memberAwardIndex = args.getInt("com.garlevio.android.voicestorm.MemberAwardIndex")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        awardBinding = MemberAwardDetailBinding.inflate(inflater, container, false)
        // Binding is synchronous: whatever loadAward returns at this moment is shown, and nothing
        // rebinds it later.
        bindAward(viewModel.loadAward(userId, memberAwardIndex))
        return awardBinding.root
    }

    private fun bindAward(userAward: DsApiUserAward?) {
        // With no award, every field keeps its inflated layout text.
        if (userAward == null) return
        awardBinding.profileMemberAwardView.userAwardResponse = userAward
        setText(awardBinding.textAwardTitle, userAward.title)
        setText(awardBinding.textDescription, userAward.description)
        // For example, grantedCount 3 shows the times-earned count and a "last granted" date,
        // while grantedCount 1 clears the count (null text) and shows an "earned" date. In both
        // branches grantedDate is asserted non-null.
        if (userAward.granted) {
            setText(
                awardBinding.textTimesEarned,
                if (userAward.grantedCount > 1) resources.getString(
                    R.string.text_times_earned,
                    userAward.grantedCount
                ) else null
            )
            if (userAward.grantedCount > 1) {
                setText(
                    awardBinding.textLastGranted,
                    resources.getString(
                        R.string.info_award_last_granted,
                        DateFormatter.DateFormatter2.format(userAward.grantedDate!!)
                    )
                )
            } else {
                setText(
                    awardBinding.textLastGranted,
                    resources.getString(
                        R.string.info_award_earned,
                        DateFormatter.DateFormatter2.format(userAward.grantedDate!!)
                    )
                )
            }
        } else {
            // An award that was never granted shows a never-granted message and no date line.
            setText(awardBinding.textTimesEarned, resources.getString(R.string.never_granted))
        }
        // The reset line is written only when a reset date exists; otherwise the view keeps its
        // layout text.
        if (userAward.resetDate!=null) {
            setText(
                awardBinding.textResetDate,
                resources.getString(
                    R.string.info_award_reset,
                    DateFormatter.DateFormatter2.format(userAward.resetDate!!)
                )
            )
        }
        // The display type picks which label goes into textDate. Types not listed here leave it
        // untouched.
        when (userAward.awardType) {
            AwardDisplayTypeEnum.Manual -> {
                setText(awardBinding.textDate, resources.getString(R.string.manual_award))
            }

            AwardDisplayTypeEnum.Milestone -> {
                userAward.requirements?.let {
                    // Each Birthday or WorkAnniversary requirement overwrites textDate, so the
                    // last matching one in the list decides the label.
                    it.forEach { req ->
                        when (req.type) {
                            WorkflowTriggerEnum.Birthday -> {
                                setText(
                                    awardBinding.textDate,
                                    resources.getString(R.string.birthday_award)
                                )
                            }

                            WorkflowTriggerEnum.WorkAnniversary -> {
                                setText(
                                    awardBinding.textDate,
                                    resources.getString(R.string.work_anniversary_award)
                                )
                            }

                            else -> {}
                        }
                    }
                }
            }

            // Engagement awards get their textDate label and progress lines from bindRequirements.
            AwardDisplayTypeEnum.Engagement -> bindRequirements(userAward)

            else -> {}
        }
    }

    private fun bindRequirements(award: DsApiUserAward) {
        // Null or empty requirements leave the engagement label and all progress views unset.
        if (award.requirements.isNullOrEmpty()) return
        // The timeFrame value is formatted into the engagement label string.
        setText(awardBinding.textDate, resources.getString(R.string.engagement_award, award.timeFrame))
        // Each trigger type writes to its own view as "current of required". A repeated type
        // overwrites the earlier one, and other types are ignored.
        award.requirements?.forEach { req ->
            when (req.type) {
                WorkflowTriggerEnum.ArticleLike -> {
                    setText(
                        awardBinding.textLike,
                        resources.getString(
                            R.string.like_progress,
                            req.currentValue,
                            req.requirementValue,
                        )
                    )
                }

                WorkflowTriggerEnum.ArticleComment -> {
                    setText(
                        awardBinding.textComment,
                        resources.getString(
                            R.string.comment_progress,
                            req.currentValue,
                            req.requirementValue,
                        )
                    )
                }

                WorkflowTriggerEnum.ArticleShare -> {
                    setText(
                        awardBinding.textShare,
                        resources.getString(
                            R.string.share_progress,
                            req.currentValue,
                            req.requirementValue,
                        )
                    )
                }

                else -> {}
            }
        }
    }
}

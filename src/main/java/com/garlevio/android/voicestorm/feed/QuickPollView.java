/*
 * Renders a single-question quick poll for a feed post. The header shows points, end date and vote
 * total, and one inflated row per option of the first question shows a votable button, a marked
 * answer or a results bar. bind stores the post, bindSurvey derives the header from the survey's
 * end date, answers and settings, and rebuildOptions then recreates every option row. Each
 * OptionHolder reads the same post and listener fields to pick its mode; a click on a votable
 * option reports the chosen ids through AnswerListener, and results bars read counts from
 * SurveyRepository.
 */
package com.garlevio.android.voicestorm.feed;

import app.locale.DateFormatter;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import app.survey.SurveyRepository;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswerResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

import java.util.List;

public class QuickPollView extends LinearLayout {

    public interface AnswerListener {
        /**
         * Receives the post id, survey id, first question id and chosen option id when the user
         * votes.
         */
        void onAnswerSubmitted(String postId, long surveyId, long questionId, long optionId);
    }

    private AnswerListener listener;

    private DsApiPost post;

    private TextView pointsView, titleView, endDateView, totalVotesView;
    private LinearLayout optionsContainer;

    public QuickPollView(Context context) {
        this(context, null);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QuickPollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    private CharSequence formatVoteCount(int voteCount) {
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so the wording agrees with the number shown.
        return getContext().getResources().getQuantityString(R.plurals.quick_poll_total_votes, voteCount, voteCount);
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);

        // Inflating with this view as root attaches the layout to it, so the lookups below search
        // the attached hierarchy.
        View pollView = inflate(getContext(), R.layout.feed_item_divider_quickpoll, this);
        pointsView = pollView.findViewById(R.id.points_text_view);
        titleView = pollView.findViewById(R.id.poll_question_title_text_view);
        optionsContainer = pollView.findViewById(R.id.options_container);
        endDateView = pollView.findViewById(R.id.end_date_text_view);
        totalVotesView = pollView.findViewById(R.id.total_votes_view);
    }

    private void addOptionView(LayoutInflater inflater, final DsApiQuestionWithOptions question, int optionIdx) {
        // attachToRoot is false so the row gets layout params generated by optionsContainer, a
        // LinearLayout, which makes the cast below valid; the row is then added explicitly with
        // its margin.
        final ViewGroup optionanswerView = (ViewGroup) inflater.inflate(R.layout.feed_item_quick_poll_answer_icon, optionsContainer, false);
        OptionHolder holder = new OptionHolder(optionanswerView);
        holder.bind(post.survey.questions.get(0).options.get(optionIdx), optionIdx);
        optionanswerView.setTag(holder);

        // add the top margin only for the views that aren't first
        LinearLayout.LayoutParams params = (LayoutParams) optionanswerView.getLayoutParams();
        // For example option 0 keeps its inflated margin while options 1 and 2 get 8dp above,
        // giving 8dp gaps between rows.
        if (optionIdx > 0) {
            params.topMargin = ViewUtils.dpToPx(getContext(), 8);
        }

        optionsContainer.addView(optionanswerView, params);
    }

    private void rebuildOptions() {
        // Clearing first keeps rebinding from stacking rows; without it each bind would append
        // another full set of options.
        optionsContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Requires the survey to have at least one question, since get(0) throws on an empty list.
        final DsApiQuestionWithOptions question = post.survey.questions.get(0);

        for (int i = 0; i < question.options.size(); i++) {
            addOptionView(inflater, question, i);
        }
    }

    //
    // model state
    //

    public static boolean shouldShowResults(DsApiSurveyWithAnswers survey) {
        // is the survey completed?
        if (survey.settings != null && survey.settings.surveyEndDate != null && survey.settings.surveyEndDate.getTime() < System.currentTimeMillis()) {
            // Once the end date has passed, results depend only on the flag, whether or not the
            // user answered. Null settings mean no end date, and null answers mean unanswered.
            return survey.showResultsAfterCompletion;
        }

        // there is no end date on the survey, or the end date is in the future

        // results are only given once the user has answered the survey
        if (survey.answers == null || survey.answers.size() == 0) {
            return false;
        }

        // For an open survey, for example no end date and one recorded answer, the result is just
        // showResultsAfterCompletion; for an ended survey the earlier branch returns the same flag
        // even with no answers.
        return survey.showResultsAfterCompletion;
    }

    public void bindSurvey() {
        // With no survey the method returns before touching any view, so the header and option
        // rows keep whatever they last showed.
        if (post.survey == null) {
            return;
        }
        // Long.MAX_VALUE stands for no end date: it keeps isSurveyOver false and is recognised
        // again below so no date string is produced.
        long surveyEndDate = Long.MAX_VALUE;
        if (post.survey.settings != null && post.survey.settings.surveyEndDate != null) {
            surveyEndDate = post.survey.settings.surveyEndDate.getTime();
        }

        long currentDate = System.currentTimeMillis();
        final boolean isSurveyOver = surveyEndDate < currentDate;

        // Only a non-empty answers list counts as answered; null and empty are both unanswered.
        boolean isAnswered = post.survey.answers != null && !post.survey.answers.isEmpty();
        String pointsStringToDisplay;

        // Missing settings count as zero points; positive points show an earned string once
        // answered and a potential-points string before.
        int surveyPoints = post.survey.settings != null ? post.survey.settings.pointsAwarded : 0;
        if (surveyPoints > 0) {
            pointsStringToDisplay = isAnswered ? getContext().getString(R.string.post_generic_points_earned, surveyPoints)
                                               : getContext().getString(R.string.post_generic_potential_points, surveyPoints);
            pointsView.setText(pointsStringToDisplay);
        } else {
            pointsStringToDisplay = null;
        }
        ViewUtils2.setTextOrHide(pointsView, pointsStringToDisplay);

        CharSequence dateStringToDisplay;
        if (isSurveyOver) {
            dateStringToDisplay = getContext().getString(R.string.poll_finished);
        } else {
            // Less than 60,000 ms (one minute) remaining shows the ending-soon string; an end 30
            // seconds away gives ending soon, while one 2 hours away falls through to the
            // formatted date.
            if ((surveyEndDate - currentDate) < (1000 * 60)) {
                dateStringToDisplay = getContext().getString(R.string.poll_ending_soon);
            } else {
                // Only the no-end-date sentinel reaches MAX_VALUE, and a null date string is
                // passed for it.
                if (surveyEndDate >= Long.MAX_VALUE) {
                    dateStringToDisplay = null;
                } else {
                    dateStringToDisplay = DateFormatter.formatDate(getContext(), surveyEndDate);
                }
            }
        }
        ViewUtils2.setTextOrHide(endDateView, dateStringToDisplay);

        titleView.setText(post.survey.title);

        // True when the results flag is set or the survey is still open and unanswered; the title
        // then uses the primary text colour, otherwise white.
        boolean hideResults = post.survey.showResultsAfterCompletion || (!isSurveyOver && !isAnswered);
        titleView.setTextColor(ContextCompat.getColor(getContext(), hideResults ? R.color.colorPrimaryText : R.color.colorwhite));

        CharSequence totalVotesToDisplay;
        // The count is shown once the survey is over, answered, or has any completions; an open,
        // unanswered poll with totalCompleted 0 shows the not-clicked-yet string instead.
        if (isSurveyOver || isAnswered || post.survey.totalCompleted != 0) {
            totalVotesToDisplay = formatVoteCount(post.survey.totalCompleted);
        } else {
            totalVotesToDisplay = getContext().getString(R.string.quick_poll_not_clicked_yet);
        }
        ViewUtils2.setTextOrHide(totalVotesView, totalVotesToDisplay);

        // Rows are rebuilt after the header, and each holder reads the current post to choose its
        // mode.
        rebuildOptions();
    }

    public void bind(DsApiPost post) {
        // bindSurvey and every OptionHolder read this field, so bindSurvey relies on a post having
        // been set here first.
        this.post = post;

        bindSurvey();
    }

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    //
    // individual option holder
    //

    private class OptionHolder {
        /**
         * Views of one option row; the holder is an inner class, so it reads post, listener and
         * the context of the enclosing QuickPollView.
         */
        private QuickPollButton button;
        private LinearLayout resultsContainer;
        private TextView percentView;
        private ProgressBar progressBar;
        private TextView optionLabel, voteCountView;

        public OptionHolder(View itemView) {
            button = itemView.findViewById(R.id.option_button);
            resultsContainer = itemView.findViewById(R.id.results_container);
            percentView = itemView.findViewById(R.id.percentage_view);
            progressBar = itemView.findViewById(R.id.progress_bar_view);
            optionLabel = itemView.findViewById(R.id.quick_poll_option_label);
            voteCountView = itemView.findViewById(R.id.votes_view);
        }

        private int pickBarColor(List<DsApiSurveyAnswerResults> optionAnswers, int idx, long userSelectedOptionId) {
            // Accent colour when the result at this index is the user's option; an empty results
            // list or a different id gives the inactive colour.
            if (!optionAnswers.isEmpty() && optionAnswers.get(idx).optionId == userSelectedOptionId) {
                return VoiceStormApp.instance.getAccentColor();
            } else {
                return ContextCompat.getColor(QuickPollView.this.getContext(), R.color.colorinactive);
            }
        }

        private int totalCount(List<DsApiSurveyAnswerResults> optionAnswers) {
            int totalVotes = 0;
            // Sums every option's count; an empty list gives 0, which showResults treats as no
            // votes.
            for (DsApiSurveyAnswerResults answer : optionAnswers) totalVotes += answer.count;

            return totalVotes;
        }

        private void onOptionClick(int optionIdx, View button) {
            QuickPollButton optionButton = ((QuickPollButton) button);
            // Only an unanswered survey submits: toggle moves the accented active button from
            // state 3 to 2, disabling stops further clicks from submitting again, and the ids come
            // from the first question at the clicked index.
            if (post.survey.answers == null || post.survey.answers.size() == 0) {
                optionButton.toggle();

                optionButton.setEnabled(false);
                if (listener != null) {
                    final DsApiQuestionWithOptions question = post.survey.questions.get(0);
                    final long optionId = question.options.get(optionIdx).optionId;

                    listener.onAnswerSubmitted(post.postId, post.surveyId, question.id, optionId);
                }
            }
            // Clickability is removed in every case, including when an answer already exists and
            // nothing is submitted.
            optionButton.setClickable(false);
        }

        private void showVotable(String text, int position) {
            this.button.setVisibility(View.VISIBLE);
            this.resultsContainer.setVisibility(View.GONE);

            this.button.setText(text);
            this.button.setActiveState(true);
            // The lambda captures this row's index so the click maps back to the same option.
            this.button.setOnClickListener(v -> onOptionClick(position, v));
        }

        private void showResult(String title, long optionId, long answeredOptionId) {
            this.button.setVisibility(View.VISIBLE);
            this.resultsContainer.setVisibility(View.GONE);

            // setInactiveState right after overrides this, so the final state is 0 for the user's
            // chosen option and 1 for every other; with answered id 7, option 7 ends in state 0
            // and option 8 in state 1.
            this.button.setActiveState(false);
            this.button.setText(title);
            boolean answerSelected = optionId == answeredOptionId;

            this.button.setInactiveState(!answerSelected);
        }

        private void showResults(int optionPosition, long answeredOptionId) {
            this.button.setVisibility(View.GONE);
            this.resultsContainer.setVisibility(View.VISIBLE);

            // Results are fetched by survey id and post id; if none are available the row stays on
            // the results container and the bar, label and counts are left untouched.
            final DsApiSurveyResults results = SurveyRepository.instance.getSurveyResults(post.survey.id, post.postId);
            if (results == null || results.questions == null || results.questions.isEmpty()) {
                return;
            }

            // Only the first question's answers are used, read at the same index as the option, so
            // the results list is expected in option order.
            List<DsApiSurveyAnswerResults> optionAnswers = results.questions.get(0).answers;

            int color = pickBarColor(optionAnswers, optionPosition, answeredOptionId);
            Drawable progressDrawable = ((LayerDrawable) progressBar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
            // SRC_IN tints only the progress layer of the bar's layer drawable with the chosen
            // colour.
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            int optionCount = 0;
            int totalVotes = totalCount(optionAnswers);
            int percent = 0;

            if (totalVotes != 0) {
                optionCount = optionAnswers.get(optionPosition).count;
                // The percent is the rounded share of votes, for example 3 of 8 gives 37.5 and
                // rounds to 38; with no votes it stays 0 and the vote count shows zero.
                percent = Math.round(ViewUtils.safeDivide(optionCount, totalVotes) * 100.0f);
            }

            percentView.setText(getContext().getString(R.string.quick_poll_results_health_survey_result_percentage, percent));

            progressBar.setProgress(percent);

            optionLabel.setText(optionAnswers.get(optionPosition).text);
            voteCountView.setText(formatVoteCount(optionCount));
        }

        public void bind(DsApiOption option, int optionPosition) {
            long userSelectedOptionId = 0;
            if (post.survey.answers != null && post.survey.answers.size() > 0) {
                userSelectedOptionId = post.survey.answers.get(0).optionId;
            }

            // Ended surveys show results bars when the flag is set, passing 0 as the answered id
            // so pickBarColor compares against 0; otherwise they show plain answer buttons.
            if (post.survey.settings != null && post.survey.settings.surveyEndDate != null && post.survey.settings.surveyEndDate.getTime() < System.currentTimeMillis()) {
                if (post.survey.showResultsAfterCompletion) {
                    showResults(optionPosition, 0);
                } else {
                    // The survey is completed without results; show the user's selected option.
                    showResult(option.text, option.optionId, userSelectedOptionId);
                }

            } else {
                // survey isn't over

                if (post.survey.answers == null || post.survey.answers.size() == 0) {
                    // it's up to the user to vote
                    showVotable(option.text, optionPosition);
                } else {
                    // An open survey that is already answered shows bars with the user's option
                    // highlighted when the flag is set, or marked buttons otherwise.
                    if (post.survey.showResultsAfterCompletion) {
                        showResults(optionPosition, userSelectedOptionId);
                    } else {
                        showResult(option.text, option.optionId, userSelectedOptionId);
                    }
                }
            }
        }
    }
}

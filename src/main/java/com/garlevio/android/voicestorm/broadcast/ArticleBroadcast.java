/*
 * Wraps one DsApiBroadcastInfo and turns it into the text and images a broadcast row shows:
 * headline, subtitle, status, message, footer and a read-confirmation line. The nested post,
 * survey and newsletter subclasses override parts of that set. The static create factory picks the
 * subclass from whichever id list in the info is non-null and then stores the info, so every
 * getter has data to read. The context is held through a WeakReference, so getContext returns null
 * once the context has been collected, and getters that load strings need a live context. The
 * highlighted and viewed flags are plain local state that callers set.
 */
package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.android.voicestorm.R;
import app.locale.DateFormatter;
import app.locale.ViewUtils;

import app.api.PostHelper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ArticleBroadcast {
	/**
	 * Getters dereference this without a null check, so it must be set before any getter runs;
	 * create sets it, a bare constructor call does not.
	 */
	private DsApiBroadcastInfo info;

	public static class PostArticleBroadcast extends ArticleBroadcast {

		@Keep
		PostArticleBroadcast(Context context) {
			super(context);
		}

		@Override
		public CharSequence getSubtitle() {
           // Reads only the first post, so posts must hold at least one entry; create chooses this
           // subclass only when posts is non-null, which does not guarantee that.
           return getInfo().posts.get(0).title;
		}

		@Override
		public CharSequence getStatusText() {
			// The base prompt to confirm reading takes precedence; only when it is empty does the
			// post's own state decide between survey, post and unavailable.
			CharSequence statusText = super.getStatusText();
			if (!TextUtils.isEmpty(statusText)) {
				return statusText;
			}
			if (isSurvey()) {
				return getContext().getString(R.string.status_survey);
			} else if (isPostValid()) {
				return getContext().getString(R.string.status_post);
			} else {
				return getContext().getString(R.string.status_unavailable);
			}
		}

		@Override
		public Map getImages() {
			return getInfo().posts.get(0).images;
		}

		public DsApiPost getPost() {
			return getInfo().posts.get(0);
		}

		public DsApiEnums.ArticleTypeEnum getPostType() {
			return getInfo().posts.get(0).getPostType();
		}

		boolean isSurvey() {
			return getPostType() == DsApiEnums.ArticleTypeEnum.Survey;
		}

		public boolean isPostValid() {
			return PostHelper.isShareActionAvailable(getPost());
		}
	}

	public static class SurveyArticleBroadcast extends ArticleBroadcast {
		/**
		 * Stays null until setSurvey is called; status, message, headline, images and footer all
		 * read it directly.
		 */
		DsApiSurveyWithAnswers survey;

		public SurveyArticleBroadcast(Context context) {
			super(context);
		}

		@Override
		public CharSequence getReadConfirmationText() {
			// Surveys never show a "read on" line, and isReadConfirmationPending below reports
			// false to match.
			return null;
		}

		@Override
		public CharSequence getStatusText() {
			return Notification.ArticleBroadcastSurveyNotification.getSurveyStatusText(getContext(), survey.status, survey.userStartDate, survey.userCompleteDate, survey.settings);
		}

		@Override
		public CharSequence getMessage() {
			// The message is built in up to three blocks separated by blank lines: the formatted
			// description, a points or end-date line, then an anonymity note.
			String str = ViewUtils.formatText(survey.description);
			if (!TextUtils.isEmpty(str)) {
				str = str + System.lineSeparator() + System.lineSeparator();
			} else {
				str = "";
			}
			DsApiSurveySettings dsApiSurveySettings = survey.settings;
			// Four cases: points and end date give the plural points-until text with the formatted
			// date and point count; points alone (e.g. 5) give the plain points plural with 5; an
			// end date alone gives the ends text; neither adds nothing.
			if (dsApiSurveySettings.pointsAwarded > 0 && dsApiSurveySettings.surveyEndDate != null) {
				Resources resources = getContext().getResources();
				int i = dsApiSurveySettings.pointsAwarded;
				Context context = getContext();
				DsApiSurveySettings dsApiSurveySettings2 = survey.settings;
				str = str + resources.getQuantityString(R.plurals.survey_points_until, i, DateFormatter.Formats.formatForDisplay(context, dsApiSurveySettings2.surveyEndDate), Integer.valueOf(dsApiSurveySettings2.pointsAwarded));
			} else if (dsApiSurveySettings.pointsAwarded > 0) {
				str = str + getContext().getResources().getQuantityString(R.plurals.survey_points, dsApiSurveySettings.pointsAwarded, new Object[]{Integer.valueOf(dsApiSurveySettings.pointsAwarded)});
			} else if (dsApiSurveySettings.surveyEndDate != null) {
				str = str + getContext().getString(R.string.survey_ends, DateFormatter.Formats.formatForDisplay(getContext(), dsApiSurveySettings.surveyEndDate));
			}
			if (!dsApiSurveySettings.isAnonymous) {
				return str;
			}
			return str + System.lineSeparator() + System.lineSeparator() + getContext().getString(R.string.survey_anonymous);
		}

		@Override
		public CharSequence getHeadline() {
			return ViewUtils.formatText(survey.title);
		}

		@Override
		public Map getImages() {
			return survey.images;
		}

		@Override
		public boolean isReadConfirmationPending() {
			return false;
		}

		@Override
		public String getFooterText() {
			Resources resources = getContext().getResources();
			// The question count both picks the plural form and fills the format argument, so 1
			// and 7 questions use different wordings.
			int i = survey.questionCount;
			return resources.getQuantityString(R.plurals.survey_question_count, i, Integer.valueOf(i));
		}

		public DsApiSurveyWithAnswers getSurvey() {
			return survey;
		}

		public CharSequence getCompletedText() {
			// A completion date wins over the Finished status; with neither, null means there is
			// no completion line.
			if (this.survey.userCompleteDate != null) {
				return getContext().getString(R.string.survey_completed_on, DateFormatter.formatTimestamp(getContext(), this.survey.userCompleteDate.getTime()));
			} else if (this.survey.getStatus() == DsApiEnums.SurveyStatusEnum.Finished) {
				return getContext().getString(R.string.survey_finished);
			} else {
				return null;
			}
		}

		public long getSurveyId() {
			// Only the first survey id is used; create picks this subclass when surveyIds is
			// non-null, even if the list is empty.
			return getInfo().surveyIds.get(0).longValue();
		}

		public void setSurvey(DsApiSurveyWithAnswers dsApiSurveyWithAnswers) {
			this.survey = dsApiSurveyWithAnswers;
		}
	}


	static class NewsletterArticleBroadcast extends ArticleBroadcast {
		DsApiNewsletter newsletter;

		private NewsletterArticleBroadcast(Context context) {
			super(context);
		}

		@Override
		public CharSequence getSubtitle() {
		   // Hides the subtitle when no newsletter is set or it repeats the headline, ignoring case.
		   if( newsletter == null || getHeadline().toString().equalsIgnoreCase(newsletter.title)) {
		   	return null;
		   }
			return newsletter.title;
		}

		@Override
		public CharSequence getStatusText() {
			// Newsletters never show a status, not even the base prompt to confirm reading.
			return null;
		}
	}

	/**
	 * Weak, so holding a broadcast does not keep its Context alive.
	 */
	private WeakReference contextRef;


	public ArticleBroadcast(Context context) {
		contextRef = new WeakReference(context);
	}

	/**
	 * Order matters: survey ids are checked first, then newsletter ids, then posts, so info
	 * carrying both survey and newsletter ids becomes a survey broadcast.
	 */
	public static ArticleBroadcast create(Context context, DsApiBroadcastInfo dsApiBroadcastInfo) {
		ArticleBroadcast articleBroadcast;
		if (dsApiBroadcastInfo.surveyIds != null) {
			articleBroadcast = new SurveyArticleBroadcast(context);
		} else if (dsApiBroadcastInfo.newsletterIds != null) {
			articleBroadcast = new NewsletterArticleBroadcast(context);
		} else if (dsApiBroadcastInfo.posts != null) {
			articleBroadcast = new PostArticleBroadcast(context);
		} else {
			// With none of the three lists present, the base class serves every getter from the
			// info alone.
			articleBroadcast = new ArticleBroadcast(context);
		}
		articleBroadcast.setInfo(dsApiBroadcastInfo);
		return articleBroadcast;
	}

	public void setInfo(DsApiBroadcastInfo dsApiBroadcastInfo) {
		this.info = dsApiBroadcastInfo;
	}

	public CharSequence getReadConfirmationText() {
		if (info.readConfirmationDate == null) {
			return null;
		}
		// Only reached when a read date exists; the date is formatted with
		// DateFormatter.Formats.format, not the display formatter the survey text uses.
		return getContext().getString(R.string.broadcast_read_on, DateFormatter.Formats.format(info.readConfirmationDate));
	}

	public CharSequence getSubtitle() {
		return null;
	}

	public CharSequence getStatusText() {
		// The prompt appears only while reading was requested and no read date is recorded yet.
		if (info.readConfirmationRequested && !hasBeenRead()) {
			return getContext().getString(R.string.status_confirm_read);
		}
		return null;
	}

	public CharSequence getFooterText() {
		return null;
	}

	public CharSequence getMessage() {
		return ViewUtils.formatText(info.customMessage);
	}

	public DsApiBroadcastInfo getInfo() {
		return info;
	}

	public CharSequence getHeadline() {
		return ViewUtils.formatText(info.headline);
	}

	public Map getImages() {
		return info.images;
	}

	public DsApiUserOverview getSenderInfo() {
		return info.senderInfo;
	}

	public boolean hasBeenRead() {
		return info.readConfirmationDate != null;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public boolean isReadConfirmationPending() {
		// Pending means requested but not yet read; once a read date arrives this turns false,
		// just as hasBeenRead turns true.
		if (info.readConfirmationRequested) {
			return info.readConfirmationDate == null;
		}
		return false;
	}

	public void setHighlighted(boolean b) {
		this.highlighted = b;
	}

	protected Context getContext() {
		return (Context) contextRef.get();
	}

	private boolean highlighted;

	private boolean viewed;

	public boolean isViewed() {
		return viewed;
	}

	public void setViewed(Boolean viewed) {
		// A null Boolean is stored as false.
		this.viewed = Boolean.TRUE.equals(viewed);
	}
}

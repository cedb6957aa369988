/*
 * Binds the survey questions screen: a back icon, a horizontally scrolling row of indicators, a
 * pager of questions and a next control made of a text and an icon. It also carries a fragment, a
 * survey with its answers and a position. The getters return the stored fields, while the setters
 * are left to a subclass. getCurrentIndex reads the pager directly and does not use the stored
 * position.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

public abstract class SurveyQuestionsBinding extends SimpleViewDataBinding {
    public final ImageView backIcon;
    public final HorizontalScrollView indicatorScroll;
    /**
     * Sits inside indicatorScroll, so indicators added here scroll horizontally when they are
     * wider than the screen.
     */
    public final LinearLayout indicatorContainer;
    public final ViewPager questionPager;
    public final LinearLayout navContainer;
    public final TextView nextText;
    public final ImageView nextIcon;
    protected Fragment mFragment;
    protected DsApiSurveyWithAnswers mSurvey;
    protected int mPosition;
    /**
     * Reads the pager's live page, which can differ from getPosition because that method returns
     * only the stored field. For example, after a swipe from page 0 to page 2, this returns 2
     * while mPosition keeps its last stored value.
     */
    public int getCurrentIndex() { return questionPager.getCurrentItem(); }

    protected SurveyQuestionsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backIcon, HorizontalScrollView indicatorScroll, LinearLayout indicatorContainer, ViewPager questionPager, LinearLayout navContainer, TextView nextText, ImageView nextIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.indicatorScroll = indicatorScroll;
        this.indicatorContainer = indicatorContainer;
        this.questionPager = questionPager;
        this.navContainer = navContainer;
        this.nextText = nextText;
        this.nextIcon = nextIcon;
    }

    public abstract void setFragment(Fragment fragment);

    /**
     * Returns null until a subclass stores a survey in mSurvey; this class never does.
     */
    public DsApiSurveyWithAnswers getSurvey() {
        return mSurvey;
    }

    public abstract void setSurvey(DsApiSurveyWithAnswers survey);

    /**
     * Returns 0 until a subclass stores a value, because int fields default to 0.
     */
    public int getPosition() {
        return mPosition;
    }

    public abstract void setPosition(int position);

    /**
     * With attachToRoot true the inflated root is added to root. The cast fails if the layout's
     * binding does not extend this type.
     */
    public static SurveyQuestionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SurveyQuestionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_survey_questions, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}

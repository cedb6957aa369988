/*
 * Binds the survey question screen. The back icon, the indicator scroll and container, the
 * question pager, the navigation container and the next text and icon fill slots 1 to 7. It
 * accepts three variables: fragment, survey and question index. Each setter stores its value and
 * reports it under its own flag, 1, 2 and 4 respectively. This class applies none of the stored
 * values to views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import databinding.SurveyQuestionsBinding;

public class FragmentSurveyQuestionsBinding extends SurveyQuestionsBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.back_icon, 1);
        VIEW_IDS.put(R.id.indicator_scroll, 2);
        VIEW_IDS.put(R.id.indicator_container, 3);
        VIEW_IDS.put(R.id.question_pager, 4);
        VIEW_IDS.put(R.id.nav_container, 5);
        VIEW_IDS.put(R.id.next_text, 6);
        VIEW_IDS.put(R.id.next_icon, 7);
    }

    public FragmentSurveyQuestionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private FragmentSurveyQuestionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are eight slots in all: the root at 0, then the seven mapped views in VIEW_IDS
        // order.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (HorizontalScrollView) bindings[2], (LinearLayout) bindings[3], (ViewPager) bindings[4], (LinearLayout) bindings[5], (TextView) bindings[6], (ImageView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false. questionIndex arrives boxed and is unboxed for setPosition,
        // so a null value throws NullPointerException.
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else if (BR.survey == variableId) {
            setSurvey((DsApiSurveyWithAnswers) variable);
        } else if (BR.questionIndex == variableId) {
            setPosition((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        markChanged(1, BR.fragment);
    }

    @Override
    public void setSurvey(DsApiSurveyWithAnswers survey) {
        mSurvey = survey;
        markChanged(2, BR.survey);
    }

    @Override
    public void setPosition(int position) {
        // The question index is kept as the position. For example, setVariable(BR.questionIndex,
        // 2) stores 2 and passes flag 4.
        mPosition = position;
        markChanged(4, BR.questionIndex);
    }
}

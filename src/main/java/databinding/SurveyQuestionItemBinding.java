package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SurveyQuestionItemBinding extends ViewDataBinding {

    protected SurveyQuestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

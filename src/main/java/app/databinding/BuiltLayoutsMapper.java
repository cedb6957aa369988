package app.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

/**
 * Maps the layouts of the screens' shared frame (activity_layout) to their binding while the app's
 * generated mapper (com.garlevio.android.voicestorm.DataBinderMapperImpl) cannot be built yet; that
 * mapper answers first once it is in the build.
 */
public class BuiltLayoutsMapper extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_layout && "layout/activity_layout_0".equals(view.getTag())) {
            return new ActivityLayoutBinding2(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/activity_layout_0".equals(tag) ? R.layout.activity_layout : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}

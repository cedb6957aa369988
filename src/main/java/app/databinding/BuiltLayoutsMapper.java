package app.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

/**
 * Maps the layouts of the screens' shared frame (activity_layout) and of the web sign-in pages to
 * their bindings while the app's
 * generated mapper (com.garlevio.android.voicestorm.DataBinderMapperImpl) cannot be built yet; that
 * mapper answers first once it is in the build.
 */
public class BuiltLayoutsMapper extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_layout && "layout/activity_layout_0".equals(tag)) {
            return new ActivityLayoutBinding2(component, view);
        }
        if (layoutId == R.layout.fragment_ds_web && "layout/fragment_ds_web_0".equals(tag)) {
            return new FragmentDsWebBinding(component, view);
        }
        if (layoutId == R.layout.fragment_ds_web_browser && "layout/fragment_ds_web_browser_0".equals(tag)) {
            return new FragmentDsWebBrowserBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_layout_0".equals(tag)) {
            return R.layout.activity_layout;
        }
        if ("layout/fragment_ds_web_0".equals(tag)) {
            return R.layout.fragment_ds_web;
        }
        return "layout/fragment_ds_web_browser_0".equals(tag) ? R.layout.fragment_ds_web_browser : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}

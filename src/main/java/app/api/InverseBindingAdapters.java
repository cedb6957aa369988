package app.api;

import androidx.databinding.InverseBindingListener;
import androidx.viewpager.widget.ViewPager;

/** Two-way binding adapters of the data-bound layouts. */
public final class InverseBindingAdapters {
    private InverseBindingAdapters() {
    }

    /**
     * Adds the given page listeners to the pager, and reports each page selection to
     * currentItemChanged so that a binding reading the current item rebinds.
     */
    public static void setPagerListeners(ViewPager pager, ViewPager.OnPageChangeListener scrolled,
            ViewPager.OnPageChangeListener selected, ViewPager.OnPageChangeListener stateChanged,
            InverseBindingListener currentItemChanged) {
        for (ViewPager.OnPageChangeListener listener : new ViewPager.OnPageChangeListener[]{scrolled, selected, stateChanged}) {
            if (listener != null) {
                pager.addOnPageChangeListener(listener);
            }
        }
        if (currentItemChanged != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentItemChanged.onChange();
                }
            });
        }
    }
}

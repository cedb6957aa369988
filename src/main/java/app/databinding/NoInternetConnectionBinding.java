/*
 * Plain view lookup for the no-connection screen: the constructor resolves the continue button and
 * wraps the included footer view in its own data binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.R;

public final class NoInternetConnectionBinding extends SimpleViewBinding {
    public final Button continueButton;
    public final IncludeLoginFooterBinding footer;

    private NoInternetConnectionBinding(View root) {
        super(root);
        continueButton = find(R.id.continue_button);
        footer = new IncludeLoginFooterBinding(DataBindingUtil.getDefaultComponent(), find(R.id.footer));
    }

    /**
     * Passes no parent and false for attach, so the caller places the returned root view itself.
     */
    public static NoInternetConnectionBinding inflate(LayoutInflater inflater) {
        return new NoInternetConnectionBinding(inflate(inflater, R.layout.no_internet_connection, null, false));
    }
}

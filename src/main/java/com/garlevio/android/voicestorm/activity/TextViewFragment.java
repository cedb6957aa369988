package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;

/**
 * A simple Fragment consisting only of a {@link TextView} that is inflated from
 * a layout resource file. The text is given either as a string resource ID or
 * as a {@link CharSequence}.
 */
public class TextViewFragment extends Fragment {
    private int resId; // Used to set text of field from strings.xml
    private CharSequence text;

    /**
     * Creates a new instance of {@link TextViewFragment} given the resource ID
     * of a string that can be found in the appropriate strings.xml file.
     */
    public static TextViewFragment newInstanceFromResId(int toSet) {
        TextViewFragment fragment = new TextViewFragment();

        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putInt("com.garlevio.android.voicestorm.ResId", toSet);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance of {@link TextViewFragment} given a piece of
     * {@link CharSequence} text.
     */
    public static TextViewFragment newInstanceFromText(CharSequence toSet) {
        TextViewFragment fragment = new TextViewFragment();

        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putCharSequence("com.garlevio.android.voicestorm.Message", toSet);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            text = args.getCharSequence("com.garlevio.android.voicestorm.Message");
            // getInt returns 0 when the key is absent, which onCreateView treats as "no resource".
            resId = args.getInt("com.garlevio.android.voicestorm.ResId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_view_fragment,
                                     container,
                                     false);

        TextView textView = (TextView) view.findViewById(R.id.text_view);

        // Text takes precedence over resId. If neither is set, the layout's default text stays.
        if (text != null) {
            textView.setText(text);
        } else if (resId != 0) {
            textView.setText(resId);
        }

        return view;
    }
}

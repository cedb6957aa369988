/*
 * Shows a bottom-sheet menu with a title and option rows ("branches"), all configured through a
 * Builder. The Builder flattens its settings into the fragment's arguments Bundle, with one nested
 * Bundle per branch. onCreateView reads that Bundle back to build the title and one TextView per
 * branch. Because everything travels in the arguments, including the Parcelable callback and tag,
 * the view can be rebuilt from them alone. Tapping a branch dismisses the sheet and passes that
 * branch's id and the tag to the callback.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import databinding.BottomSheetBinding;
import app.locale.ViewUtils;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.fragment.BaseBottomSheetDialogFragment;

import views.TextViewBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomSheetFragment extends BaseBottomSheetDialogFragment {

    public static final String FRAGMENT_TAG = BottomSheetFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Keys shared by Builder.buildBundle, Branch.toBundle and onCreateView; a value must be read
     * under the same key it was put with.
     */
    private static String titleKey = "KEY_TITLE";
    private static String branchesKey = "KEY_BRANCHES";
    private static String textKey = "KEY_TEXT";
    private static String branchIdKey = "KEY_BRANCH_ID";
    private static String callbackKey = "KEY_CALLBACK";
    private static String tagKey = "KEY_TAG";
    private static String drawableResIdKey = "KEY_DRAWABLE_RES_ID";
    private static String titleSizeKey = "KEY_TITLE_SIZE";
    private static String titleStyleKey = "KEY_TITLE_STYLE";
    private static String titleColorKey = "KEY_TITLE_COLOR";
    private static String textSizeKey = "KEY_TEXT_SIZE";
    private static String textColorKey = "KEY_TEXT_COLOR";
    private static String textLineSpacingMultKey = "KEY_TEXT_LINE_SPACING_MULT";
    private static String textPadLeftKey = "KEY_TEXT_PAD_LEFT";
    private static String textPadTopKey = "KEY_TEXT_PAD_TOP";
    private static String textPadRightKey = "KEY_TEXT_PAD_RIGHT";
    private static String textPadBottomKey = "KEY_TEXT_PAD_BOTTOM";


    static void putResourceOrText(Bundle bundle, String key, int resId, CharSequence text) {
        putIntOrText(bundle, key, resId, text);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Dismisses first, then hands the activity, the branch's id (0 if absent) and the sheet-wide
     * tag to the callback.
     */
    private void onBranchClicked(Callback callback, Bundle branchBundle, String tag, View v) {
        dismiss();
        callback.execute(getActivity(),
                branchBundle.getInt(branchIdKey),
                tag);
    }

    /**
     * A positive resource id wins over text; with neither, the key is left out, which the reading
     * side treats as hide. E.g. resId 0 with text "Delete" stores the CharSequence, while resId 0
     * with empty text stores nothing.
     */
    private static void putIntOrText(Bundle bundle, String key, int resId, CharSequence text) {
        if (resId > 0) {
            bundle.putInt(key, resId);
        } else if (!TextUtils.isEmpty(text)) {
            bundle.putCharSequence(key, text);
        }
    }

    /**
     * The stored value's type picks the setter: an Integer is a string resource, a CharSequence is
     * literal text, and anything else, including a missing key, hides the view.
     */
    private static void bindTextFromBundle(Bundle bundle, String key, TextView textView) {
        Object o = bundle.get(key);
        if (o instanceof Integer)
            textView.setText((int) o);
        else if (o instanceof CharSequence)
            textView.setText((CharSequence) o);
        else
            textView.setVisibility(View.GONE);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle _savedInstanceState) {
        BottomSheetBinding binding = BottomSheetBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        // Without arguments every value below falls back to the Bundle default of zero, and
        // neither a title nor branches appear.
        if (args == null)
            args = new Bundle();

        Callback callback = args.getParcelable(callbackKey);

        float titleSize = args.getFloat(titleSizeKey);
        int titleColor = args.getInt(titleColorKey);
        int titleStyle = args.getInt(titleStyleKey);

        bindTextFromBundle(args, titleKey, binding.title);

        binding.title.setTextSize(titleSize);
        binding.title.setTextColor(titleColor);
        // Keeps the current typeface so only its style changes.
        binding.title.setTypeface(binding.title.getTypeface(), titleStyle);

        // The Builder stores its branchId field under this key; 0 skips setting a background.
        int branchBackgroundId = args.getInt(drawableResIdKey);
        float branchSize = args.getFloat(textSizeKey);
        int branchColor = args.getInt(textColorKey);
        float branchSpacing = args.getFloat(textLineSpacingMultKey);
        // Paddings travel in dp and become pixels here; the Builder defaults give 26 left, 20 top
        // and bottom, 0 right.
        int branchLeftPadding = ViewUtils.dpToPx(getContext(), args.getInt(textPadLeftKey));
        int branchTopPadding = ViewUtils.dpToPx(getContext(), args.getInt(textPadTopKey));
        int branchRightPadding = ViewUtils.dpToPx(getContext(), args.getInt(textPadRightKey));
        int branchDownPadding = ViewUtils.dpToPx(getContext(), args.getInt(textPadBottomKey));

        Parcelable[] branchParcelables = args.getParcelableArray(branchesKey);
        // getParcelableArray returns a Parcelable[], which cannot be cast to Bundle[];
        // Arrays.copyOf with Bundle[].class builds a correctly typed array and would throw
        // ArrayStoreException for a non-Bundle element.
        Bundle[] branches = branchParcelables == null ? null
                : Arrays.copyOf(branchParcelables, branchParcelables.length, Bundle[].class);
        if (branches != null) {
            for (Bundle branchBundle : branches) {
                // A branch with resource id 0 and empty text has no text entry and gets no row.
                if (branchBundle.containsKey(textKey)) {
                    TextView branchView = new TextViewBuilder(getContext()).build();
                    // Focusable for keyboard navigation but not in touch mode, so a single tap
                    // clicks instead of first taking focus.
                    branchView.setFocusable(true);
                    branchView.setFocusableInTouchMode(false);
                    if (branchBackgroundId != 0)
                        branchView.setBackgroundResource(branchBackgroundId);
                    branchView.setGravity(Gravity.CENTER_VERTICAL);
                    branchView.setTextSize(branchSize);
                    branchView.setTextColor(branchColor);
                    branchView.setPadding(branchLeftPadding, branchTopPadding, branchRightPadding, branchDownPadding);
                    branchView.setLineSpacing(0f, branchSpacing);

                    bindTextFromBundle(branchBundle, textKey, branchView);

                    if (callback != null) {
                        // Every branch gets the same tag, so only the branch id tells them apart
                        // in the callback.
                        String tag = args.getString(tagKey);
                        branchView.setOnClickListener(v -> onBranchClicked(callback, branchBundle, tag, v));
                    }
                    binding.branchContainer.addView(branchView);
                }
            }
        }
        View view = binding.getRoot();
        // A minimum width equal to the screen width makes the sheet span the whole width.
        view.setMinimumWidth(ViewUtils.getScreenWidth(getActivity()));
        return view;
    }

    /**
     * Defaults below hold unless a setter changes them; sizes are sp as setTextSize reads them,
     * paddings are dp.
     */
    public static class Builder {
        private List<Branch> branches;
        private Callback callback;
        private int titleResId;
        private CharSequence title;
        private float titleSize = 18f;
        private int titleColor = Color.parseColor("#787878");
        private int titleStyle = Typeface.NORMAL;
        private int branchId = 0;
        private float textSize = 16f;
        private int textColor = Color.BLACK;
        private float textLineSpacingMult = 1f;
        private int textPadLeft = 26;
        private int textPadTop = 20;
        private int textPadRight = 0;
        private int textPadBottom = 20;
        private String tag;

        /**
         * The list is created on the first branch; with none added, buildBundle writes no branches
         * array and only the title shows.
         */
        private void addBranch(Branch branch) {
            if (branches == null)
                branches = new ArrayList<>();
            branches.add(branch);
        }

        @SuppressWarnings("WeakerAccess")
        public Builder addBranchResource(int textResId, int branchId) {
            addBranch(new Branch(textResId, branchId));
            return this;
        }

        public Builder addBranchText(CharSequence text, int branchId) {
            addBranch(new Branch(text, branchId));
            return this;
        }

        /**
         * Branches are written in the order they were added, which is the order the rows appear.
         */
        protected Bundle buildBundle() {
            Bundle args = new Bundle();

            putResourceOrText(args, titleKey, titleResId, title);

            args.putString(tagKey, tag);

            if (branches != null) {
                Bundle[] branchArgs = new Bundle[branches.size()];
                for (int i = 0; i < branches.size(); i++) {
                    branchArgs[i] = branches.get(i).toBundle();
                }
                args.putParcelableArray(branchesKey, branchArgs);
            }

            args.putParcelable(callbackKey, callback);

            args.putFloat(titleSizeKey, titleSize);
            args.putInt(titleColorKey, titleColor);
            args.putInt(titleStyleKey, titleStyle);
            args.putInt(drawableResIdKey, branchId);

            args.putFloat(textSizeKey, textSize);
            args.putInt(textColorKey, textColor);
            args.putFloat(textLineSpacingMultKey, textLineSpacingMult);

            args.putInt(textPadLeftKey, textPadLeft);
            args.putInt(textPadTopKey, textPadTop);
            args.putInt(textPadRightKey, textPadRight);
            args.putInt(textPadBottomKey, textPadBottom);

            return args;
        }

        public BottomSheetFragment build() {
            BottomSheetFragment fragment = new BottomSheetFragment();
            fragment.setArguments(buildBundle());
            return fragment;
        }

        // optional - without a callback, branches are not clickable
        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @SuppressWarnings("WeakerAccess")
        public Builder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        /**
         * Each call builds a new fragment and adds it under FRAGMENT_TAG.
         */
        public BottomSheetFragment show(FragmentManager fm) {
            BottomSheetFragment bottomSheetFragment = build();
            bottomSheetFragment.show(fm, FRAGMENT_TAG);
            return bottomSheetFragment;
        }

        /**
         * One option row: a string resource id or literal text, plus the id reported to the
         * callback.
         */
        private static class Branch {
            int textResId;
            CharSequence text;
            int branchId;

            public Branch(int textResId, int branchId) {
                this.textResId = textResId;
                this.branchId = branchId;
            }

            public Branch(CharSequence text, int branchId) {
                this.text = text;
                this.branchId = branchId;
            }

            /**
             * Same rule as the title: a positive textResId takes precedence over any text.
             */
            protected Bundle toBundle() {
                Bundle bundle = new Bundle();
                putResourceOrText(bundle, textKey, textResId, text);
                bundle.putInt(branchIdKey, branchId);
                return bundle;
            }
        }
    }
}

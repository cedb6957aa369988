/*
 * Static helpers that adjust Android views: text with visibility, visibility of views and
 * children, margins and layout params, tints built from theme colours, toasts and dialogs, and two
 * nested builders. None of them keeps state; the only shared values are the three constants below.
 * The colour-list helpers all go through ColorStateListBuilder, whose entry order decides which
 * colour a state gets. Theme colours are resolved through themeColor, which falls back to black,
 * and ItemViewBuilder uses that accent unless one is set.
 */
package app.locale;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** View helpers for texts, visibility, tints, messages and small layout changes. */
public final class ViewUtils2 {
    /**
     * In a ColorStateList a state id means that state must be on, and its negation means it must
     * be off, so -STATE_ENABLED matches disabled views.
     */
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_CHECKED = android.R.attr.state_checked;
    /**
     * Opaque grey shown for unchecked or inactive states by the tint lists below.
     */
    private static final int INACTIVE = 0xFF999999;

    /**
     * Private so the class is used only through its static methods.
     */
    private ViewUtils2() {
    }

    // texts and visibility

    public static void setText(TextView view, CharSequence text) {
        if (view != null) view.setText(text);
    }

    /** Shows the text, or hides the view (GONE) when the text is empty. */
    public static void setTextOrHide(TextView view, CharSequence text) {
        // A null view is ignored; a non-null view always gets the text, even an empty one.
        if (view == null) return;
        view.setText(text);
        // TextUtils.isEmpty is true for null and for length zero, so "" hides the view and " "
        // keeps it visible.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void setTextOrGone(TextView view, CharSequence text) {
        setTextOrHide(view, text);
    }

    public static void setOptionalText(TextView view, CharSequence text) {
        setTextOrHide(view, text);
    }

    public static void setMaxLength(TextView view, int maxLength) {
        // Replaces every existing input filter with this single length filter.
        view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static void hideView(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void hideViews(View... views) {
        // Null entries are skipped by hideView, but a null array throws.
        for (View view : views) hideView(view);
    }

    public static void showViews(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    /** Makes the root and its direct children visible. */
    public static void setupViews(ViewGroup root) {
        // Only direct children are shown; views deeper in the tree keep their visibility.
        root.setVisibility(View.VISIBLE);
        for (int i = 0; i < root.getChildCount(); i++) root.getChildAt(i).setVisibility(View.VISIBLE);
    }

    public static boolean hasVisibleChildren(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // INVISIBLE and GONE children both count as not visible; an empty group returns false.
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** Whether a child other than the one with this id is visible. */
    public static boolean hasVisibleChildExcept(ViewGroup group, int exceptId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() != exceptId && child.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** Clears pressed and selected states. */
    public static void resetState(View view) {
        view.setPressed(false);
        view.setSelected(false);
        // Without this, drawables would animate from the pressed or selected look instead of
        // showing the cleared state at once.
        view.jumpDrawablesToCurrentState();
    }

    // layout

    /** Animates the next layout change of the view's group. */
    public static void prepareLayoutChange(View view) {
        // A group animates its own children; any other view animates through its parent, and a
        // null view or a non-ViewGroup parent does nothing.
        if (view instanceof ViewGroup) {
            beginTransition((ViewGroup) view);
        } else if (view != null && view.getParent() instanceof ViewGroup) {
            beginTransition((ViewGroup) view.getParent());
        }
    }

    public static void beginTransition(ViewGroup root) {
        // Must be called before the changes: it records the current layout and animates what
        // changes before the next frame.
        TransitionManager.beginDelayedTransition(root);
    }

    /** Sets the start and end margins of each view. */
    public static void setMargin(int margin, View... views) {
        for (View view : views) {
            // Views whose params carry no margins are left alone; unlike layoutIndent, a null view
            // throws here.
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
                // Setting the params again makes the view request a new layout with the changed
                // margins.
                view.setLayoutParams(params);
            }
        }
    }

    /** Sets the start margin of each view. */
    public static void layoutIndent(int indent, View... views) {
        for (View view : views) {
            if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.setMarginStart(indent);
                view.setLayoutParams(params);
            }
        }
    }

    /** Gives target the layout width and height of source. */
    public static void matchSize(View source, View target) {
        // The target's own params object is changed in place, so both views must already have
        // layout params.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = source.getLayoutParams().width;
        params.height = source.getLayoutParams().height;
        target.setLayoutParams(params);
    }

    /** Copies the relative-layout rules of from into to. */
    public static void copyLayoutParams(RelativeLayout.LayoutParams from, RelativeLayout.LayoutParams to) {
        int[] rules = from.getRules();
        // getRules has one slot per verb, so copying every slot also clears rules in to that from
        // does not set (value 0).
        for (int verb = 0; verb < rules.length; verb++) to.addRule(verb, rules[verb]);
    }

    public static void fitToContent(WebView webView) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        // WRAP_CONTENT lets the height follow the loaded page instead of a fixed size.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(params);
    }

    public static void configureEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Keeps the keyboard from opening its full-screen editor in landscape.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] getSpans(Spanned text, int start, int end, Class<T> type) {
        // A null text gives an empty array of the requested type, so callers can loop without a
        // null check.
        return text == null ? (T[]) Array.newInstance(type, 0) : text.getSpans(start, end, type);
    }

    public static RecyclerView.ItemAnimator createItemAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Turning off change animations stops the cross-fade when an item is rebound by
        // notifyItemChanged.
        animator.setSupportsChangeAnimations(false);
        return animator;
    }

    public static RecyclerView.ItemAnimator getDefaultItemAnimator() {
        return new DefaultItemAnimator();
    }

    public static Drawable getBackgroundDrawable() {
        // A new drawable each call, so one caller's changes do not reach another.
        return new ColorDrawable(Color.WHITE);
    }

    // colours

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /** The theme's colorPrimary. */
    public static Integer getThemeColor(View view) {
        // Boxed, but never null, since themeColor always returns a colour.
        return themeColor(view.getContext(), androidx.appcompat.R.attr.colorPrimary);
    }

    /** The theme's colorAccent. */
    public static int getAccentColor(Context context) {
        return themeColor(context, androidx.appcompat.R.attr.colorAccent);
    }

    public static int getAccentColor(View view) {
        return getAccentColor(view.getContext());
    }

    /** The accent colour, or black when the theme's accent is too light to read on white. */
    public static int safeAccentColor(View view) {
        int color = getAccentColor(view);
        // Luminance runs from 0 (black) to 1 (white); white at 1.0 is above 0.8 and gives black, a
        // mid blue stays as it is.
        return ColorUtils.calculateLuminance(color) > 0.8 ? Color.BLACK : color;
    }

    /** The colour when enabled, the same colour at 38% alpha when disabled. */
    public static ColorStateList createColorStateList(int color) {
        // The disabled entry comes first because the first matching entry wins; alpha 255 becomes
        // round(255 × 0.38) = 97.
        return ColorStateListBuilder.builder()
                .add(-STATE_ENABLED, ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * 0.38f)))
                .add(0, color)
                .build();
    }

    public static ColorStateList getColorStateList(Context context, int color) {
        return createColorStateList(color);
    }

    public static ColorStateList getTintList(Context context, int color) {
        return createColorStateList(color);
    }

    /** The colour when checked, grey otherwise. */
    public static ColorStateList getButtonTintList(Context context, int color) {
        // The catch-all 0 entry is last, so only checked buttons get the colour.
        return ColorStateListBuilder.builder().add(STATE_CHECKED, color).add(0, INACTIVE).build();
    }

    /** The colour when activated or selected (a liked post), grey otherwise. */
    public static ColorStateList createLikeTint(Context context, int color) {
        // Either activated or selected is enough to pick the colour; each is its own entry.
        return ColorStateListBuilder.builder()
                .add(android.R.attr.state_activated, color)
                .add(android.R.attr.state_selected, color)
                .add(0, INACTIVE)
                .build();
    }

    public static void applyCompoundButtonStyle(CompoundButton button) {
        // The accent comes from the button's own context theme.
        CompoundButtonCompat.setButtonTintList(button, getButtonTintList(button.getContext(), getAccentColor(button)));
    }

    public static void tintMenuItems(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getIcon() != null) {
                // mutate gives the icon its own state, so the tint does not reach other users of
                // the same drawable resource.
                Drawable icon = item.getIcon().mutate();
                icon.setTint(color);
                // Setting the icon again makes the item show the tinted drawable.
                item.setIcon(icon);
            }
        }
    }

    public static void tintToolbarItems(Toolbar toolbar, int color) {
        tintMenuItems(toolbar.getMenu(), color);
        // Navigation and overflow icons are not menu items, so they are tinted here.
        if (toolbar.getNavigationIcon() != null) toolbar.getNavigationIcon().mutate().setTint(color);
        if (toolbar.getOverflowIcon() != null) toolbar.getOverflowIcon().mutate().setTint(color);
    }

    // messages

    public static void showToast(Context context, CharSequence message) {
        // A null context or an empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(message)) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, CharSequence message) {
        if (context != null && !TextUtils.isEmpty(message)) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showError(Context context, CharSequence message) {
        showMessage(context, message);
    }

    /** An alert with the message and an OK button. */
    public static void showDialog(Context context, CharSequence message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            // The null listener leaves the OK button with its default action of closing the
            // dialog.
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    private static int themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveAttribute with resolveRefs true follows references to the final value; when the
        // attribute is not in the theme the result is black.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : Color.BLACK;
    }

    /** Builds a ColorStateList from (state, colour) entries; the first matching entry wins, state 0 matches all. */
    public static final class ColorStateListBuilder {
        /**
         * Parallel lists: the state set and colour at the same index form one entry.
         */
        private final List<int[]> states = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();

        public static ColorStateListBuilder builder() {
            return new ColorStateListBuilder();
        }

        public ColorStateListBuilder add(int state, int color) {
            // An empty state set matches every state, so a 0 entry added earlier would hide the
            // entries after it.
            states.add(state == 0 ? new int[0] : new int[]{state});
            colors.add(color);
            return this;
        }

        public ColorStateList build() {
            int[] colorArray = new int[colors.size()];
            for (int i = 0; i < colorArray.length; i++) colorArray[i] = colors.get(i);
            // toArray(new int[0][]) gives the int[][] the ColorStateList constructor needs, in the
            // same order as colorArray.
            return new ColorStateList(states.toArray(new int[0][]), colorArray);
        }
    }

    /** Builds a small chip: an optional icon, a label and an optional trailing icon, in the accent colour. */
    public static final class ItemViewBuilder {
        private final Context context;
        private final CharSequence label;
        /**
         * 0 means no leading icon.
         */
        private int iconRes;
        private Drawable icon;
        /**
         * Null means the theme's accent is used at build time.
         */
        private Integer accentColor;
        private View.OnClickListener clickListener;

        public ItemViewBuilder(Context context, CharSequence label) {
            this.context = context;
            this.label = label;
        }

        public ItemViewBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public ItemViewBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public ItemViewBuilder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public ItemViewBuilder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public View build() {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
            // The colour is resolved when build runs, so a later setAccentColor still affects
            // later builds.
            int color = accentColor != null ? accentColor : getAccentColor(context);
            // The leading icon comes from a resource and is added before the label.
            if (iconRes != 0) layout.addView(iconView(ContextCompat.getDrawable(context, iconRes), color));
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextColor(color);
            layout.addView(text);
            // The trailing icon is the drawable from setIcon, added after the label.
            if (icon != null) layout.addView(iconView(icon, color));
            layout.setOnClickListener(clickListener);
            return layout;
        }

        private ImageView iconView(Drawable drawable, int color) {
            ImageView view = new ImageView(context);
            if (drawable != null) {
                // mutate before tinting so the colour stays on this view's copy.
                drawable = drawable.mutate();
                drawable.setTint(color);
            }
            // A null drawable leaves the ImageView empty.
            view.setImageDrawable(drawable);
            return view;
        }
    }
}

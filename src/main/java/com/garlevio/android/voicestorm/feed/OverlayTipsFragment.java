/*
 * Builds an overlay that points out controls of the running HomeActivity. onCreateView reads that
 * activity's visible window frame and the screen bounds of its help, less-more, notifications and
 * menu controls. It places an icon copy over each control with addIconTip, positions text tips
 * relative to those icons with addTextTip, and adds a view whose onDraw draws connector lines from
 * icons to texts. A bottom block holds a summary text and a dismiss button that finishes the host
 * activity with a fade; onResume moves focus to that button after one second.
 */
package com.garlevio.android.voicestorm.feed;

import app.analytics.AnalyticsDispatcher;
import ui.ViewFinder;
import app.locale.ViewUtils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import app.analytics.OverlayTipsDisplayed;
import com.garlevio.android.voicestorm.customviews.DsButton;

import views.TextViewBuilder;

public class OverlayTipsFragment extends Fragment {

    public static final String FRAGMENT_TAG = OverlayTipsFragment.class.getName();
    FrameLayout overlayLayout;
    /**
     * windowFrame is the home activity's visible display area in screen coordinates; its top is
     * subtracted from global rects to turn them into top margins inside the overlay, while left
     * margins are used without an offset.
     */
    Rect windowFrame, anchorRect, contentRect;
    DsButton dismissButton;
    int strokeColor = Color.parseColor("#8C8C8C");
    int textColor = Color.WHITE;
    int iconSize = 45;

    /**
     * overridePendingTransition has to follow finish() to affect this exit; an enter animation of
     * 0 means none.
     */
    private void dismiss(View view) {
        getActivity().finish();
        getActivity().overridePendingTransition(0, android.R.anim.fade_out);
    }

    private void focusDismissButton() {
        dismissButton.requestFocus();
    }

    /**
     * Adds a square icon button, iconSize dp on each side, centred on the anchor's on-screen
     * bounds. Example: anchor centre (540, 200), windowFrame.top 63, 45 dp = 135 px at density 3,
     * so topMargin = 200 − 67 − 63 = 70 and leftMargin = 540 − 67 = 473. The TipTarget keeps the
     * same params object, so later edits to it move the icon.
     */
    private TipTarget addIconTip(int drawableRes, View anchor) {
        AppCompatImageButton icon = new AppCompatImageButton(anchor.getContext());
        icon.setImageResource(drawableRes);
        icon.setBackgroundResource(R.drawable.feature_tips_icon);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = params.width = ViewUtils.dpToPx(getContext(), iconSize);
        Rect iconFrame = new Rect();
        anchor.getGlobalVisibleRect(iconFrame);
        params.topMargin = iconFrame.centerY() - params.height / 2 - windowFrame.top;
        params.leftMargin = iconFrame.centerX() - params.width / 2;
        overlayLayout.addView(icon, params);
        TipTarget tipTarget = new TipTarget(iconFrame, params);
        return tipTarget;
    }

    /**
     * Adds a focusable text bubble at margin 0,0; callers then change the returned view's
     * LayoutParams, which are the same object passed to addView here, to position it.
     */
    private TextView addTextTip(int stringRes) {
        TextView tipView = new TextViewBuilder(getContext()).setText(getString(stringRes))
                .setTextSize(14)
                .setTextColor(textColor)
                .setPadding(ViewUtils.dpToPx(getContext(), 5))
                .build();
        tipView.setFocusable(true);
        tipView.setBackgroundResource(R.drawable.feature_tips_text);
        overlayLayout.addView(tipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return tipView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        overlayLayout = new FrameLayout(getActivity());
        overlayLayout.setBackgroundColor(Color.parseColor("#CC000000"));
        windowFrame = new Rect();
        anchorRect = new Rect();
        contentRect = new Rect();
        // All positions come from the HomeActivity found through HelperActivity, not from this
        // fragment's own activity.
        Activity activity = HelperActivity.findActivityByClass(HomeActivity.class);
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
        final LinearLayout endButton = new LinearLayout(getContext());
        endButton.setOrientation(LinearLayout.VERTICAL);
        final FrameLayout.LayoutParams endParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The summary and dismiss block starts two thirds of the way down the visible frame, e.g.
        // 0.666666667 × 1800 gives 1200 px.
        endParams.topMargin = (int) (windowFrame.height() * 0.666666667f);
        overlayLayout.addView(endButton, endParams);

        TextView finalTips = new TextViewBuilder(getContext()).setText(getString(R.string.ds_tips_view_less_more_sub))
                .setTextSize(30)
                .setTextColor(textColor)
                .setPadding(ViewUtils.dpToPx(getContext(), 5))
                .build();
        finalTips.setGravity(Gravity.CENTER_HORIZONTAL);
        finalTips.setBackgroundResource(R.drawable.feature_tips_text);
        finalTips.setFocusable(true);
        endButton.addView(finalTips);

        dismissButton = new DsButton(getActivity());
        dismissButton.setBackgroundTintList(DsButton.createColorStateList(getContext(), VoiceStormApp.instance.getAccentColor()));
        dismissButton.setId(R.id.tips_dismiss_button);
        dismissButton.setFocusable(true);
        dismissButton.setText(R.string.ds_tips_button_dismiss);
        LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bParams.topMargin = ViewUtils.dpToPx(getContext(), 20);
        bParams.gravity = Gravity.CENTER_HORIZONTAL;
        endButton.addView(dismissButton, bParams);

        dismissButton.setOnClickListener((view) -> dismiss(view));
        // The help anchor is the first AppCompatImageButton found inside header_item_container.
        View helpButton = ViewFinder.findFirstOfType(
                (ViewGroup) activity.findViewById(R.id.header_item_container),
                AppCompatImageButton.class

        );
        final View lessMoreButton = activity.findViewById(R.string.tab_name_feeds);
        final View notificationsButton = activity.findViewById(R.id.notifications_menu_item);
        final View menuButton = activity.findViewById(R.id.menuButton);
        final TipTarget helpButtonTarget = addIconTip(R.drawable.help_menu_item, helpButton);
        final TipTarget lessMoreButtonTarget = addIconTip(R.drawable.feature_tips_end_menu_item, lessMoreButton);
        final TipTarget notificationsButtonTarget = addIconTip(R.drawable.navigation_item_notifications, notificationsButton);
        // The notifications icon is moved so its right edge sits 3 dp left of the anchor's right
        // edge, instead of being centred on it; because TipTarget shares this params object, its
        // left, right and centerX follow the move.
        FrameLayout.LayoutParams params = notificationsButtonTarget.params;
        params.leftMargin = notificationsButtonTarget.bounds.right - notificationsButtonTarget.params.width
                - ViewUtils.dpToPx(getContext(), 3);
        final TipTarget sideMenuButtonTarget = addIconTip(R.drawable.feature_tips_side_menu, menuButton);

        final TextView helpText = addTextTip(R.string.ds_tips_view_help);
        FrameLayout.LayoutParams topTextParams = (FrameLayout.LayoutParams) helpText.getLayoutParams();
        // The help text starts at the help icon's left, sits just below the less-more anchor in
        // overlay coordinates, and is as wide as the gap from the help anchor's left to the
        // less-more anchor's left.
        topTextParams.leftMargin = helpButtonTarget.params.leftMargin;
        topTextParams.topMargin = lessMoreButtonTarget.bounds.bottom - windowFrame.top;
        topTextParams.width = lessMoreButtonTarget.bounds.left - helpButtonTarget.bounds.left;

        final TextView lessMoreText = addTextTip(R.string.ds_tips_view_less_more);
        FrameLayout.LayoutParams lessMoreParams = (FrameLayout.LayoutParams) lessMoreText.getLayoutParams();
        // 60% across the frame, minus the drawn width of the first five characters, puts the sixth
        // character near that point; e.g. 0.6 × 1080 = 648, minus 90 px gives 558.
        lessMoreParams.leftMargin = (int) (windowFrame.width() * 0.6f) - (int) lessMoreText.getPaint().measureText(lessMoreText.getText().subSequence(0, 5).toString());
        lessMoreParams.topMargin = notificationsButtonTarget.params.topMargin + notificationsButtonTarget.params.height
                + ViewUtils.dpToPx(getContext(), 160);
        // The text runs from its left margin up to the side menu icon's left edge.
        lessMoreParams.width = sideMenuButtonTarget.left() - lessMoreParams.leftMargin;

        final TextView sideMenuText = addTextTip(R.string.ds_tips_view_side_menu);
        FrameLayout.LayoutParams sideMenuParams = (FrameLayout.LayoutParams) sideMenuText.getLayoutParams();
        // The left margin leaves exactly the drawn width of the first fifteen characters before
        // the frame's right edge.
        sideMenuParams.leftMargin = windowFrame.width() - (int) sideMenuText.getPaint().measureText(sideMenuText.getText().subSequence(0, 15).toString());
        sideMenuParams.topMargin = sideMenuButtonTarget.bounds.bottom - windowFrame.top;

        // Connector lines use a 6 px antialiased stroke; the end dots are filled circles of radius
        // 10 in the same color.
        final Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        final Paint circlePaint = new Paint();
        circlePaint.setColor(strokeColor);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(10);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);

        // Added after every icon and text, so it draws above them. FrameLayout's default params
        // make it fill the overlay. Each onDraw reads the texts' current getTop and getLeft
        // values, which hold real positions only after layout.
        final View connectors = new View(getContext()) {


            // A vertical line runs from the help icon's bottom to the help text's top, with a dot
            // centred 10 px below that top.
            private void drawTopConnector(Canvas canvas) {
                int x = helpButtonTarget.centerX();
                int y = helpText.getTop();
                canvas.drawLine(x, helpButtonTarget.bottom(), x, y, strokePaint);
                canvas.drawCircle(x, y + 10, 10, circlePaint);
            }

            // A line drops from the less-more icon to the help text's vertical middle, then runs
            // horizontally to 10 px past the text's right edge, with a dot on that edge.
            private void drawLeftConnector(Canvas canvas) {
                int x = lessMoreButtonTarget.centerX();
                int y1 = helpText.getTop() + helpText.getHeight() / 2;
                canvas.drawLine(x, lessMoreButtonTarget.bottom(), x, y1, strokePaint);

                int x2 = helpText.getLeft() + helpText.getWidth();
                int y2 = helpText.getTop() + helpText.getHeight() / 2;
                canvas.drawLine(lessMoreButtonTarget.centerX(), y2, x2 + 10, y2, strokePaint);
                canvas.drawCircle(x2, y2, 10, circlePaint);
            }

            // Uses the menu anchor's centre x, not the icon params, and ends at
            // sideMenuParams.topMargin, which drawAdaptiveConnector may have just lowered.
            private void drawBottomConnector(Canvas canvas) {
                int endX = sideMenuButtonTarget.bounds.centerX();
                int endY = sideMenuParams.topMargin;

                canvas.drawLine(sideMenuButtonTarget.bounds.centerX(), sideMenuButtonTarget.bottom(), endX, endY, strokePaint);
                canvas.drawCircle(endX, endY + 10, 10, circlePaint);
            }

            // draws the line from the notifications icon to its text, avoiding the side menu text
            private void drawAdaptiveConnector(@NonNull Canvas canvas) {
                // isRightMost is true when the icon's centre x lies left of the less-more icon's
                // right edge, e.g. 900 − 950 = −50 < 0; it and isUnderLessMoreButton together pick
                // one of four paths.
                int iconX = notificationsButtonTarget.centerX();
                int iconY = notificationsButtonTarget.centerY();
                int textTop = lessMoreText.getTop();
                lessMoreButton.getGlobalVisibleRect(anchorRect);
                boolean isRightMost = (iconX - lessMoreButtonTarget.right()) < 0;
                // contentRect is filled again on every draw because the Rect.intersect call below
                // shrinks it in place when it returns true.
                sideMenuText.getGlobalVisibleRect(contentRect);
                // checking if thin rectangle intersects with the side menu text, then the text position needs adjusting
                boolean isUnderLessMoreButton = contentRect.intersect(iconX, iconY, iconX, textTop);
                // When both are true, a vertical line runs down the icon's right edge to the
                // text's top margin, and the side menu text moves to 80% of the bottom block's top
                // margin, e.g. 0.8 × 1200 = 960.
                if (isRightMost && isUnderLessMoreButton) {
                    int endX1 = notificationsButtonTarget.right();
                    int endY1 = notificationsButtonTarget.bottom();
                    int endX2 = notificationsButtonTarget.right();
                    int endY2 = lessMoreParams.topMargin;
                    canvas.drawLine(endX1, endY1, endX2, endY2, strokePaint);

                    canvas.drawCircle(endX1, lessMoreText.getTop() + 10, 10, circlePaint);

                    // move the text up a little
                    sideMenuParams.topMargin = (int) (0.8f * endParams.topMargin);
                    // setLayoutParams asks for a new layout, so the moved text is drawn in its new
                    // place on the next pass.
                    sideMenuText.setLayoutParams(sideMenuParams);

                } else if (isRightMost) {
                    int endX = notificationsButtonTarget.right();
                    int endY = notificationsButtonTarget.centerY();

                    // startMidX is halfway between the less-more icon's right edge and the side
                    // menu icon's left, e.g. 950 + (1010 − 950) / 2 = 980.
                    int startMidX = lessMoreButtonTarget.right() + (sideMenuButtonTarget.left() - lessMoreButtonTarget.right()) / 2;

                    // When that midpoint is left of the icon's right edge, only a vertical line at
                    // the midpoint is drawn; otherwise an L runs from the icon's centre row over
                    // to the midpoint and then down to the text.
                    if (startMidX < notificationsButtonTarget.right()) { //dont draw horizontal line
                        //draw only vertical line
                        endX = startMidX;
                        endY = lessMoreText.getTop();
                        canvas.drawLine(endX, notificationsButtonTarget.bottom(), endX, endY, strokePaint);
                        canvas.drawCircle(endX, lessMoreText.getTop() + 10, 10, circlePaint);
                    } else {
                        //draw horizontal and vertical lines
                        canvas.drawLine(endX, endY, startMidX, endY, strokePaint);
                        endX = startMidX;
                        endY = lessMoreText.getTop();
                        Rect lShape = new Rect(endX, notificationsButtonTarget.centerY(), endX, endY);
                        canvas.drawLine(lShape.left, lShape.top, lShape.right, lShape.bottom, strokePaint);

                        canvas.drawCircle(endX, lessMoreText.getTop() + 10, 10, circlePaint);
                        Rect sideMenuContent = new Rect();
                        sideMenuText.getGlobalVisibleRect(sideMenuContent);
                        if (lShape.intersect(sideMenuContent)) {
                            // move the text up a little
                            sideMenuParams.topMargin = (int) (0.8f * endParams.topMargin);
                            sideMenuText.setLayoutParams(sideMenuParams);
                        }

                    }
                } else if (isUnderLessMoreButton) {
                    // With the icon's centre at or right of the less-more right edge, a horizontal
                    // line runs from the icon's left edge to the less-more text's horizontal
                    // middle, then down to its top.
                    int endX = notificationsButtonTarget.left();
                    int endY = notificationsButtonTarget.centerY();
                    int startMidX = lessMoreText.getLeft() + lessMoreText.getWidth() / 2;
                    //draw horizontal line
                    canvas.drawLine(endX, endY, startMidX, endY, strokePaint);
                    //draw vertical line
                    canvas.drawLine(startMidX, endY, startMidX, lessMoreText.getTop(), strokePaint);

                    canvas.drawCircle(startMidX, lessMoreText.getTop() + 10, 10, circlePaint);
                } else {
                    // In the remaining case iconX equals endX, so the line is a straight vertical
                    // from the icon's bottom to the text top.
                    int endX = notificationsButtonTarget.centerX();
                    int endY = notificationsButtonTarget.bottom();
                    canvas.drawLine(endX, endY, iconX, textTop, strokePaint);
                    canvas.drawCircle(iconX, lessMoreText.getTop() + 10, 10, circlePaint);
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // The adaptive connector runs before the bottom one, so a side menu margin changed
                // in this pass is already used by drawBottomConnector.
                super.onDraw(canvas);
                drawTopConnector(canvas);
                drawLeftConnector(canvas);
                drawAdaptiveConnector(canvas);
                drawBottomConnector(canvas);

            }
        };
        overlayLayout.addView(connectors);
        AnalyticsDispatcher.INSTANCE.dispatchEvent(new OverlayTipsDisplayed());
        return overlayLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the dismiss button one second after each resume, posted to the button's
        // message queue.
        dismissButton.postDelayed(
                () -> focusDismissButton(),
                1000
        );
    }

    /**
     * Pairs the anchor's global rect (bounds, in screen coordinates) with the icon's layout
     * params. The helper methods read only params, so they return the icon's position inside the
     * overlay; e.g. leftMargin 473 and width 135 give centerX 540 and right 608.
     */
    class TipTarget {

        Rect bounds;
        FrameLayout.LayoutParams params;

        TipTarget(Rect rect, FrameLayout.LayoutParams params) {
            this.bounds = rect;
            this.params = params;
        }

        int centerX() {
            return left() + params.width / 2;
        }

        int centerY() {
            return top() + params.height / 2;
        }

        int bottom() {
            return params.topMargin + params.height;
        }

        int left() {
            return params.leftMargin;
        }

        int right() {
            return params.leftMargin + params.width;
        }

        int top() {
            return params.topMargin;
        }
    }
}

/*
 * Shows a post's like, comment and share counts as one line of text built from plural resources,
 * and clears the text for null statistics.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;

/** A post's likes, comments and shares in one line, e.g. "2 likes · 1 comment · 3 shares". */
public class StatisticsView extends AppCompatTextView {
    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatistics(DsApiPostStatistics statistics) {
        if (statistics == null) {
            setText(null);
            return;
        }
        Resources r = getResources();
        // Each count is passed twice, once to pick the plural form and once as the format
        // argument, so 1 selects the singular string and 2 the plural; the three parts are joined
        // with " · ".
        setText(r.getQuantityString(R.plurals.discussion_header_like_count, (int) statistics.likeCount, (int) statistics.likeCount)
                + " · " + r.getQuantityString(R.plurals.discussion_header_comment_count, (int) statistics.commentCount, (int) statistics.commentCount)
                + " · " + r.getQuantityString(R.plurals.discussion_header_share_count, (int) statistics.shareCount, (int) statistics.shareCount));
    }
}

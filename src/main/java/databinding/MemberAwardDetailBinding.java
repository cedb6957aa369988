/*
 * Gives typed fields for a member-award detail screen. There is an AwardIconView, texts for title,
 * description and date, counters for times earned, last granted and reset date, and three texts
 * for like, comment and share. The fields only hold views and nothing is bound here, so callers
 * format and set every text themselves. Inflate has the data-binding runtime build
 * member_award_fragment and returns the populated binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.AwardIconView;

public abstract class MemberAwardDetailBinding extends SimpleViewDataBinding {
    public final AwardIconView profileMemberAwardView;
    public final TextView textAwardTitle;
    public final TextView textDescription;
    public final TextView textDate;
    public final TextView textTimesEarned;
    public final TextView textLastGranted;
    public final TextView textResetDate;
    public final TextView textLike;
    public final TextView textComment;
    public final TextView textShare;

    /**
     * The constructor only stores the views it receives, in parameter order. Each argument must
     * therefore match the field of the same position.
     */
    protected MemberAwardDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AwardIconView profileMemberAwardView, TextView textAwardTitle, TextView textDescription, TextView textDate, TextView textTimesEarned, TextView textLastGranted, TextView textResetDate, TextView textLike, TextView textComment, TextView textShare) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileMemberAwardView = profileMemberAwardView;
        this.textAwardTitle = textAwardTitle;
        this.textDescription = textDescription;
        this.textDate = textDate;
        this.textTimesEarned = textTimesEarned;
        this.textLastGranted = textLastGranted;
        this.textResetDate = textResetDate;
        this.textLike = textLike;
        this.textComment = textComment;
        this.textShare = textShare;
    }

    /**
     * The layout resource is member_award_fragment, not a name matching this class. The cast
     * succeeds only if the runtime's binding for it extends this class.
     */
    public static MemberAwardDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (MemberAwardDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.member_award_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}

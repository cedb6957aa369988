/*
 * Looks up the views of a category card: content area, image, two title texts, description, member
 * count, required label, subscribe and unsubscribe buttons, and a back image. Unlike the
 * data-binding classes, it inflates with the plain LayoutInflater straight into the parent. It
 * then finds every view by id inside that parent, so the parent itself serves as the binding's
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dscore.ui.components.PrimaryButton;

import app.databinding.SimpleViewBinding;

/** The category card's views, merged into the card itself. */
public final class CategoryCardBinding extends SimpleViewBinding {
    public final LinearLayout categoryCardContent;
    public final ImageView categoryCardImage;
    public final TextView categoryCardTitleEmptyImage;
    public final TextView categoryCardTitle;
    public final TextView categoryCardDescription;
    public final TextView categoryCardMemberCount;
    public final TextView categoryCardRequired;
    /**
     * Both a subscribe and an unsubscribe button are kept. Nothing here chooses which one is
     * shown.
     */
    public final PrimaryButton categoryCardSubscribe;
    public final PrimaryButton categoryCardUnsubscribe;
    public final ImageView categoryCardBack;

    private CategoryCardBinding(ViewGroup root) {
        super(root);
        categoryCardContent = find(R.id.category_card_content);
        categoryCardImage = find(R.id.category_card_image);
        categoryCardTitleEmptyImage = find(R.id.category_card_title_empty_image);
        categoryCardTitle = find(R.id.category_card_title);
        categoryCardDescription = find(R.id.category_card_description);
        categoryCardMemberCount = find(R.id.category_card_member_count);
        categoryCardRequired = find(R.id.category_card_required);
        categoryCardSubscribe = find(R.id.category_card_subscribe);
        categoryCardUnsubscribe = find(R.id.category_card_unsubscribe);
        categoryCardBack = find(R.id.category_card_back);
    }

    /** Inflates the card's views into parent. */
    public static CategoryCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Attaching with true places the card's views in parent before the constructor looks them
        // up there; with false they would not be inside parent. Calling this twice on one parent
        // adds a second set of views with the same ids.
        inflater.inflate(R.layout.category_card, parent, true);
        return new CategoryCardBinding(parent);
    }
}

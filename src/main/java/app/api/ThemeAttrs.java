/*
 * Holds int arrays of attribute resource ids in the form Android's styled-attribute lookups take,
 * where each attribute's position in its array is the index its value is read back at. The first
 * group lists individual attributes, many as numbered variants; the last group points at styleable
 * arrays generated from the app's resources.
 */
package app.api;

import com.garlevio.android.voicestorm.R;

public abstract class ThemeAttrs {

    /**
     * Holds only the platform text attribute, read at index 0.
     */
    public static final int[] textAttrs = new int[]{
            android.R.attr.text
    };
    /**
     * Nine attributes; index n holds contextualBar n, from 0 through 8.
     */
    public static final int[] contextualBarAttrs = new int[]{
            R.attr.contextualBar0,
            R.attr.contextualBar1,
            R.attr.contextualBar2,
            R.attr.contextualBar3,
            R.attr.contextualBar4,
            R.attr.contextualBar5,
            R.attr.contextualBar6,
            R.attr.contextualBar7,
            R.attr.contextualBar8
    };
    public static final int[] colorRotateAttrs = new int[]{R.attr.colorRotate0, R.attr.colorRotate1};
    public static final int[] validationAttrs = new int[]{R.attr.validation0, R.attr.validation1};
    public static final int[] disabledStateAttrs = new int[]{R.attr.disabledState0, R.attr.disabledState1};
    /**
     * Mixes the platform orientation attribute at index 0 with the app's orientation1 to
     * orientation3 at indices 1 to 3.
     */
    public static final int[] orientationAttrs = new int[]{android.R.attr.orientation, R.attr.orientation1, R.attr.orientation2, R.attr.orientation3};
    public static final int[] errorStateAttrs = new int[]{R.attr.errorState0, R.attr.errorState1};
    /**
     * Nine size attributes, at indices 0 through 8 matching their numbered names.
     */
    public static final int[] imageViewSizeAttrs = new int[]{
            R.attr.imageViewSize0,
            R.attr.imageViewSize1,
            R.attr.imageViewSize2,
            R.attr.imageViewSize3,
            R.attr.imageViewSize4,
            R.attr.imageViewSize5,
            R.attr.imageViewSize6,
            R.attr.imageViewSize7,
            R.attr.imageViewSize8
    };
    /**
     * Four visibility attributes, at indices 0 to 3.
     */
    public static final int[] visibilityAttrs = new int[]{
            R.attr.visibility0,
            R.attr.visibility1,
            R.attr.visibility2,
            R.attr.visibility3
    };
    public static final int[] sizeVariantAttrs = new int[]{R.attr.sizeVariant0, R.attr.sizeVariant1};
    public static final int[] foregroundAttrs = new int[]{android.R.attr.foreground};
    public static final int[] outlineFocusAttrs = new int[]{R.attr.outlineFocus};
    /**
     * Three placeholder attributes, at indices 0 to 2.
     */
    public static final int[] placeholderAttrs = new int[]{R.attr.placeholder0, R.attr.placeholder1, R.attr.placeholder2};
    public static final int[] progressAttrs = new int[]{R.attr.progress};
    /**
     * Fourteen badge attributes, badge0 through badge13, each at the index of its number.
     */
    public static final int[] badgeAttrs = new int[]{
            R.attr.badge0,
            R.attr.badge1,
            R.attr.badge2,
            R.attr.badge3,
            R.attr.badge4,
            R.attr.badge5,
            R.attr.badge6,
            R.attr.badge7,
            R.attr.badge8,
            R.attr.badge9,
            R.attr.badge10,
            R.attr.badge11,
            R.attr.badge12,
            R.attr.badge13
    };
    public static final int[] reminderAttrs = new int[]{R.attr.reminder0, R.attr.reminder1};
    public static final int[] separatorAttrs = new int[]{R.attr.separator};
    public static final int[] successWatermarkAttrs = new int[]{R.attr.successWatermark};
    /**
     * Four stop indicator attributes, at indices 0 to 3.
     */
    public static final int[] stopIndicatorAttrs = new int[]{
            R.attr.stopIndicator0,
            R.attr.stopIndicator1,
            R.attr.stopIndicator2,
            R.attr.stopIndicator3
    };
    public static final int[] watermarkTextAttrs = new int[]{R.attr.watermarkText};
    public static final int[] topSeparatorAttrs = new int[]{R.attr.topSeparator};
    public static final int[] watermarkAttrs = new int[]{R.attr.watermark};
    public static final int[] unreadWatermarkAttrs = new int[]{
            R.attr.unreadWatermark0,
            R.attr.unreadWatermark1,
            R.attr.unreadWatermark2,
            R.attr.unreadWatermark3
    };
    /**
     * From here the fields hold references to the generated styleable arrays, not copies, so each
     * names the same array object as its R.styleable counterpart.
     */
    public static final int[] dsButton = com.garlevio.android.voicestorm.R.styleable.DsButton;
    public static final int[] subscriptionButton = com.garlevio.android.voicestorm.R.styleable.SubscriptionButton;
    /**
     * attrGroupL refers to the MaxHeightFrameLayout styleable array.
     */
    public static final int[] attrGroupL = com.garlevio.android.voicestorm.R.styleable.MaxHeightFrameLayout;
    public static final int[] foregroundImageView = com.garlevio.android.voicestorm.R.styleable.ForegroundImageView;
    public static final int[] documentsViewAttrs = com.garlevio.android.voicestorm.R.styleable.DocumentsView;
    public static final int[] avatarTextView = com.garlevio.android.voicestorm.R.styleable.AvatarTextView;
    public static final int[] quickPollButton = com.garlevio.android.voicestorm.R.styleable.QuickPollButton;
    public static final int[] twitterCharProgressView = com.garlevio.android.voicestorm.R.styleable.TwitterCharProgressView;
    public static final int[] MEDIA_VIEW = com.garlevio.android.voicestorm.R.styleable.MediaView;
}

package app.api;

/**
 * These are attribute id sets. Code that reads the values back by index depends on each entry's
 * position.
 */
public abstract class ThemeAttrs {

    /**
     * Each array is public and mutable. Every entry is in ascending order, so add new ids in order
     * and update any readers for the shifted positions.
     */
    public static final int[] textAttrs = new int[]{
            16843087
    };
    public static final int[] contextualBarAttrs = new int[]{
            2130968725,
            2130968969,
            2130969043,
            2130969218,
            2130969454,
            2130969455,
            2130969516,
            2130969529,
            2130969609
    };
    public static final int[] colorRotateAttrs = new int[]{2130969288, 2130969509};
    public static final int[] validationAttrs = new int[]{2130969045, 2130969286};
    public static final int[] disabledStateAttrs = new int[]{2130968616, 2130968618};
    /**
     * This is the one set that mixes the low id with higher ones. It stays ascending.
     */
    public static final int[] orientationAttrs = new int[]{16842948, 2130969070, 2130969071, 2130969072};
    public static final int[] errorStateAttrs = new int[]{2130969536, 2130970056};
    public static final int[] imageViewSizeAttrs = new int[]{
            2130969144,
            2130969145,
            2130969146,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969152
    };
    public static final int[] visibilityAttrs = new int[]{
            2130969244,
            2130969308,
            2130969429,
            2130970070
    };
    public static final int[] sizeVariantAttrs = new int[]{2130969339, 2130969405};
    public static final int[] foregroundAttrs = new int[]{16843017};
    public static final int[] outlineFocusAttrs = new int[]{2130969510};
    public static final int[] placeholderAttrs = new int[]{2130969079, 2130969080, 2130969082};
    public static final int[] progressAttrs = new int[]{2130969081};
    public static final int[] badgeAttrs = new int[]{
            2130968578,
            2130968579,
            2130968580,
            2130969021,
            2130969022,
            2130969023,
            2130969024,
            2130969025,
            2130969026,
            2130969027,
            2130969457,
            2130969595,
            2130969634,
            2130969635
    };
    public static final int[] reminderAttrs = new int[]{2130968620, 2130969265};
    public static final int[] separatorAttrs = new int[]{2130969275};
    public static final int[] successWatermarkAttrs = new int[]{2130969334};
    public static final int[] stopIndicatorAttrs = new int[]{
            2130968754,
            2130969276,
            2130969285,
            2130969829
    };
    public static final int[] watermarkTextAttrs = new int[]{2130969969};
    public static final int[] topSeparatorAttrs = new int[]{2130969426};
    public static final int[] watermarkAttrs = new int[]{2130969968};
    public static final int[] unreadWatermarkAttrs = new int[]{
            2130968786,
            2130968975,
            2130969691,
            2130969845
    };
    public static final int[] dsButton = com.garlevio.android.voicestorm.R.styleable.DsButton;
    public static final int[] subscriptionButton = com.garlevio.android.voicestorm.R.styleable.SubscriptionButton;
    public static final int[] attrGroupL = com.garlevio.android.voicestorm.R.styleable.MaxHeightFrameLayout;
    public static final int[] foregroundImageView = com.garlevio.android.voicestorm.R.styleable.ForegroundImageView;
    public static final int[] documentsViewAttrs = com.garlevio.android.voicestorm.R.styleable.DocumentsView;
    public static final int[] avatarTextView = com.garlevio.android.voicestorm.R.styleable.AvatarTextView;
    public static final int[] quickPollButton = com.garlevio.android.voicestorm.R.styleable.QuickPollButton;
    public static final int[] twitterCharProgressView = com.garlevio.android.voicestorm.R.styleable.TwitterCharProgressView;
    public static final int[] MEDIA_VIEW = com.garlevio.android.voicestorm.R.styleable.MediaView;
}

// Stand-in for the barcode scanner module's R (obfuscated package): its resources are the app's.
package Z1;

public final class R {
    public static final class layout extends com.garlevio.android.voicestorm.R.layout {
    }

    public static final class id extends com.garlevio.android.voicestorm.R.id {
    }

    public static final class string extends com.garlevio.android.voicestorm.R.string {
    }

    public static final class animator extends com.garlevio.android.voicestorm.R.animator {
    }
}

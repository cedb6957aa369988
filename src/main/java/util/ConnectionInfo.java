package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garlevio.dsapi.v1.type.DsApiEnums;

/** The kind of network the device is on. */
public final class ConnectionInfo {
    private ConnectionInfo() {
    }

    /** null without a connection; _3G or LTE on a mobile network; WiFi for any other. */
    public static DsApiEnums.LiveStreamConnectionType getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE
                    ? DsApiEnums.LiveStreamConnectionType.LTE : DsApiEnums.LiveStreamConnectionType._3G;
        }
        return DsApiEnums.LiveStreamConnectionType.WiFi;
    }
}

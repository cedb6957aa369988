/*
 * A Callback that targets a view by its id rather than by reference, so it can be parcelled and
 * later run against whatever activity is current. execute looks the view up by id and hands it to
 * invokeMethod with the arguments.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

public class ViewCallback extends Callback {
    private static final String TAG = ViewCallback.class.getSimpleName();
    private int viewId;

    public ViewCallback( String methodName, View v) {
        super( methodName);
        // Only the id is kept, so a view with the same id in a recreated activity is found.
        viewId = v.getId();
    }

    private ViewCallback( Parcel in) {
        super( in);
        viewId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean execute( Activity activity, Object... args) {
        View v = activity.findViewById( viewId);
        // Returns false and logs when the given activity has no view with this id.
        if( v == null) {
            Log.w( TAG, "invoke: no view: " + toString());
            return false;
        }
        return invokeMethod( v, args);
    }

    @Override
    public ViewCallback withArgs( Object... args) {
        return (ViewCallback)super.withArgs( args);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder( "ViewCallback{");
        sb.append( getMethodName()).append( ", view Id:").append( viewId);
        return sb.append( "}").toString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads the superclass fields first and
        // then viewId.
        super.writeToParcel( dest, flags);
        dest.writeInt( viewId);
    }

    public static final Parcelable.Creator<ViewCallback> CREATOR = new Parcelable.Creator<ViewCallback>() {
        @Override
        public ViewCallback createFromParcel( Parcel in) {
            return new ViewCallback( in);
        }

        @Override
        public ViewCallback[] newArray( int size) {
            return new ViewCallback[size];
        }
    };
}

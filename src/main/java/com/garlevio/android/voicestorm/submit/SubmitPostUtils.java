package com.garlevio.android.voicestorm.submit;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.submit.cache.TargetPermissionCache;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.ArrayList;
import java.util.List;

import api.CategoryApi;

/** Sending a post from the submit flow, and the limits that apply to it. */
public final class SubmitPostUtils {
    private SubmitPostUtils() {
    }

    /** The outcome of one submit: the server's response and, when it failed, its errors. */
    public static final class SubmitResult {
        public final boolean success;
        public final DsApiResponse response;
        public final DsApiError[] errors;

        public SubmitResult(DsApiResponse response) {
            this.response = response;
            this.success = DsApiUtilities.isSuccess(response);
            if (!success) response.success = false;
            this.errors = response.error != null ? new DsApiError[]{response.error} : new DsApiError[0];
        }
    }

    /** Starts an animated thumbnail with its lifecycle and stops it when the lifecycle stops. */
    public static final class AnimatableStarter implements DefaultLifecycleObserver {
        private final Animatable animatable;

        public AnimatableStarter(Animatable animatable) {
            this.animatable = animatable;
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            animatable.start();
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            animatable.stop();
        }
    }

    public static int getMaxDocumentCount() {
        return 5;
    }

    /** In bytes. */
    public static long getMaxDocumentFileSize() {
        return 10485760L;
    }

    public static DsApiDocumentInfo createDocumentInfo(Uri uri) {
        DsApiDocumentInfo info = new DsApiDocumentInfo();
        info.fileName = uri.getLastPathSegment();
        info.url = uri.toString();
        return info;
    }

    /** Posts are targeted when the community defines target permissions for the member. */
    public static boolean isTargetPermissionFlow() {
        return !TargetPermissionCache.getInstance().getPermissionList().isEmpty();
    }

    /** Creates the post on the server; blocking. */
    public static SubmitResult createResult(boolean isPostEnabled, String summary, String description, String attachmentName,
            String attachmentContentType, Boolean forwardingEnabled, List categoryIds, List tagIds, List groupIds,
            DsApiPostImport importPost, Long originalId, Uri attachmentUri, Uri pictureUri, Uri[] pictureUris, Uri[] videoUris,
            Boolean isQuality) {
        List<String> tags = null;
        if (tagIds != null) {
            tags = new ArrayList<>();
            for (Object id : tagIds) tags.add(String.valueOf(id));
        }
        return new SubmitResult(CategoryApi.createPost(summary, description, forwardingEnabled, tags, categoryIds, groupIds));
    }
}

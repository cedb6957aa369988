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

import android.content.Context;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import app.locale.FileUtils;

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

        /** The post was created (response) but a later step failed with error. */
        SubmitResult(DsApiResponse response, DsApiError error) {
            this.response = response;
            this.success = false;
            this.errors = new DsApiError[]{error};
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

    /**
     * Creates the post on the server, then uploads its images: the gallery's in order, or else the
     * single image when it is a local file. Blocking. Arguments come in the order
     * SubmitPostActivity.uploadPost hands them to SubmitCache.submitPostAsync.
     */
    public static SubmitResult createPost(boolean managerFlow, String title, String description, String content,
            String creatorComments, Boolean sharable, List tags, List categoryIds, List targetIds,
            DsApiPostImport importPost, Long activityId, Uri image, Uri videoDraft, Uri[] documents, Uri[] images,
            Boolean allowComments) {
        List<String> tagNames = new ArrayList<>();
        if (tags != null) {
            for (Object tag : tags) tagNames.add(((DsApiPostTag) tag).name);
        }
        boolean gallery = images != null && images.length > 0;
        DsApiEnums.ArticleTypeEnum postType = importPost != null ? importPost.getPostType()
                : gallery || image != null ? DsApiEnums.ArticleTypeEnum.Gallery : DsApiEnums.ArticleTypeEnum.Text;
        DsApiResponse<DsApiPost> response = CategoryApi.createPost(title, description, content, creatorComments,
                importPost != null ? importPost.permaLink : null, postType,
                importPost != null ? importPost.provider : DsApiEnums.ChannelTypeEnum.InApp.name(), allowComments, sharable,
                tagNames, categoryIds, targetIds);
        if (!DsApiUtilities.isSuccess(response)) {
            return new SubmitResult(response);
        }
        String postId = response.result.postId;
        Uri[] uploads = gallery ? images : image != null && importPost == null ? new Uri[]{image} : new Uri[0];
        // The post exists from here on: a failed upload is reported, never thrown, since the job
        // queue would run the whole submission (and create the post) again.
        try {
            for (Uri uri : uploads) {
                Context context = VoiceStormApp.instance;
                byte[] data = FileUtils.readUri(context, uri);
                String type = context.getContentResolver().getType(uri);
                DsApiResponse upload = data == null ? new DsApiResponse(new DsApiError("invalid_media_missing"), null)
                        : gallery ? CategoryApi.addPostGalleryImage(postId, data, type != null ? type : "image/jpeg")
                        : CategoryApi.uploadPostImage(postId, data, type != null ? type : "image/jpeg");
                if (!DsApiUtilities.isSuccess(upload)) {
                    return new SubmitResult(response, upload.error != null ? upload.error : new DsApiError("upload_failed"));
                }
            }
        } catch (RuntimeException e) {
            return new SubmitResult(response, new DsApiError("upload_failed"));
        }
        return new SubmitResult(response);
    }
}

/*
 * Background job that posts a broadcast for BroadcastComposeTaskFragment: call() uploads the
 * attached image if there is one, then sends the broadcast with that image's identifier. Both
 * responses are gathered in a PostState and wrapped in a response that always counts as a success,
 * so the outcome lives in the inner responses. The result reaches the callback only through
 * postFinished, posted to the main handler; onSuccess and onFailure deliver nothing.
 */
package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;

import config.SessionManager2;
import api.CategoryApi;

import app.api.DsApiTask;

class PostBroadcastTask extends DsApiTask
{
    final BroadcastComposeTaskFragment fragment;
    final BroadcastComposeHelper.PostBroadcastParams params;
    final Callback callback;

    PostBroadcastTask(BroadcastComposeTaskFragment fragment, BroadcastComposeHelper.PostBroadcastParams params, Callback callback)
    {
        this.fragment = fragment;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected void postFinished(boolean successPosted)
    {
        if (successPosted) {
            // Delivers only when the task reports it finished; the callback receives the PostState
            // on the main thread.
            MAIN_HANDLER.post(() -> deliverResult(callback));
        }
    }

    private void deliverResult(Callback callback) {
        callback.execute(fragment.getActivity(), getResponse().result);
    }


    @Override
    protected void onSuccess()
    {

    }

    @Override
    protected void onFailure()
    {
    }

    /**
     * The task's own outcome: the send ran to its end, so it counts as a success (status 200);
     * the responses inside tell how the upload and the broadcast went.
     */
    private static DsApiResponse finished(BroadcastComposeTaskFragment.PostState postState)
    {
        // The status is set here because the response is built locally and never comes from the
        // server.
        DsApiResponse<BroadcastComposeTaskFragment.PostState> response = new DsApiResponse<>(postState);
        response.status = 200;
        return response;
    }

    @Override
    public DsApiResponse call()
    {
        DsApiOrganizationalHierarchy orgHierarchy = null;

        BroadcastComposeTaskFragment.PostState postState = new BroadcastComposeTaskFragment.PostState(null, null);

        if (params.attachmentImage != null) {
            // A failed upload stops the job before the broadcast is sent, so the caller sees only
            // imageResponse.
            postState.imageResponse = BroadcastComposeTaskFragment.uploadPostImageFor(fragment, params.attachmentImage);
            if (!DsApiUtilities.isSuccess(postState.imageResponse)) {
                return finished(postState);
            }
        }

        if (params.organizationalSearchType != null)
        {
            orgHierarchy = new DsApiOrganizationalHierarchy();
            // A selectedManagerId of 0 or less falls back to the signed-in user, so the hierarchy
            // is rooted at the sender by default.
            orgHierarchy.managerId = params.selectedManagerId > 0 ? params.selectedManagerId : SessionManager2.getInstance().getUserId();
            // Enum valueOf throws IllegalArgumentException when the string names no constant of
            // the enum.
            orgHierarchy.setSearchType(DsApiEnums.OrganizationalSearchTypeEnum.valueOf(params.organizationalSearchType));
        }
        postState.broadcastResponse = CategoryApi.postManageBroadcast(params.headline, params.headline, params.customMsg,
                params.headline, params.headline,
                Boolean.TRUE.equals(params.notificationChannels[4]) ? params.headline : null,
                params.userIds, params.groupIds, params.divisionsIds,
                params.notificationChannels[2],
                params.notificationChannels[1],
                params.notificationChannels[3],
                params.notificationChannels[4],
                params.sendDate, params.waitUntilReady,
                params.getPriority(), params.requestAck, params.tagIds,
                params.senderId, orgHierarchy,
                false, postState.imageResponse != null ? ((DsApiUploadBroadcastImage) postState.imageResponse.result).imageIdentifier : null, params.attachmentPostId, null);
        DsApiUtilities.logResponse("BroadcastComposeTaskFragment", "postManageBroadcast", postState.broadcastResponse);
        // Attached after posting so the receiver can see what was sent next to its response.
        postState.params = params;

        return finished(postState);
    }
}

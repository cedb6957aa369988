/*
 * Wraps a CategoryApi.submit call on the stored query as a DsApiTask, which
 * UploadTaskFragment.submitRequest queues on the app's job manager; the success and failure hooks
 * do nothing.
 */
package com.garlevio.android.voicestorm.activity;

import com.garlevio.dsapi.v1.DsApiResponse;

import api.CategoryApi;

import app.api.DsApiTask;

class UploadRequestTask extends DsApiTask {
    final UploadTaskFragment fragment;
    final String query;

    UploadRequestTask( UploadTaskFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public DsApiResponse call() {
        return CategoryApi.submit( query);
    }

    @Override
    protected void onSuccess() {
    }

    @Override
    protected void onFailure() {
    }
}

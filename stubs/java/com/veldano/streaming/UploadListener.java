// Stand-in for the streaming SDK's upload task listener (the SDK is not served): records one upload task's bits in its BandwidthResult and frees the task's slot; a failure ends the whole check.
package com.veldano.streaming;

import java.util.Date;

class UploadListener implements R5BandwidthDetection.CallbackListener {
  private final R5BandwidthDetection detection;
  private final int resultIdx;
  private final int taskIdx;

  UploadListener(R5BandwidthDetection detection, int resultIdx, int taskIdx) {
    this.detection = detection;
    this.resultIdx = resultIdx;
    this.taskIdx = taskIdx;
  }

  /** The task moved result bits. */
  @Override
  public void onSuccess(int result) {
    onSuccess(resultIdx, result);
  }

  @Override
  public void onSuccess(int idx, int result) {
    synchronized (detection) {
      R5BandwidthDetection.BandwidthResult bandwidthResult = (R5BandwidthDetection.BandwidthResult) detection.uploadResults.get(idx);
      bandwidthResult.bitsReceived = result;
      bandwidthResult.finishTime = new Date();
      bandwidthResult.state = R5BandwidthDetection.TaskState.COMPLETED;
      detection.uploadTasks.set(taskIdx, null);
    }
  }

  /** Stops the checker and reports the error once, for the first task that fails. */
  @Override
  public void onFailure(Error error) {
    synchronized (detection) {
      R5BandwidthDetection.BandwidthResult bandwidthResult = (R5BandwidthDetection.BandwidthResult) detection.uploadResults.get(resultIdx);
      bandwidthResult.finishTime = new Date();
      bandwidthResult.state = R5BandwidthDetection.TaskState.FAILED;
      detection.uploadTasks.set(taskIdx, null);
      if (detection.uploadExecutor != null && !detection.uploadExecutor.isShutdown()) {
        detection.uploadExecutor.shutdownNow();
        detection.logError("upload task " + taskIdx + " failed: " + error.getMessage());
        detection.getListener().onFailure(error);
      }
    }
  }
}

// Stand-in for the streaming SDK's download task listener (the SDK is not served): records one download task's bits in its BandwidthResult and frees the task's slot; a failure ends the whole check.
package com.veldano.streaming;

import java.util.Date;

class DownloadListener implements R5BandwidthDetection.CallbackListener {
  private final R5BandwidthDetection detection;
  private final int resultIdx;
  private final int taskIdx;

  DownloadListener(R5BandwidthDetection detection, int resultIdx, int taskIdx) {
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
      R5BandwidthDetection.BandwidthResult bandwidthResult = (R5BandwidthDetection.BandwidthResult) detection.downloadResults.get(idx);
      bandwidthResult.bitsReceived = result;
      bandwidthResult.finishTime = new Date();
      bandwidthResult.state = R5BandwidthDetection.TaskState.COMPLETED;
      detection.downloadTasks.set(taskIdx, null);
    }
  }

  /** Stops the checker and reports the error once, for the first task that fails. */
  @Override
  public void onFailure(Error error) {
    synchronized (detection) {
      R5BandwidthDetection.BandwidthResult bandwidthResult = (R5BandwidthDetection.BandwidthResult) detection.downloadResults.get(resultIdx);
      bandwidthResult.finishTime = new Date();
      bandwidthResult.state = R5BandwidthDetection.TaskState.FAILED;
      detection.downloadTasks.set(taskIdx, null);
      if (detection.downloadExecutor != null && !detection.downloadExecutor.isShutdown()) {
        detection.downloadExecutor.shutdownNow();
        detection.logError("download task " + taskIdx + " failed: " + error.getMessage());
        detection.getListener().onFailure(error);
      }
    }
  }
}

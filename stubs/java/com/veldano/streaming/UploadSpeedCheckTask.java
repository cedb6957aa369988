// Stand-in for the streaming SDK's upload checker (the SDK is not served): every 50 ms it keeps four uploads going until timeoutMs passes, then waits for pending ones and reports Kbps.
package com.veldano.streaming;

import java.util.Date;

class UploadSpeedCheckTask implements Runnable {
  private final R5BandwidthDetection detection;
  private final Date startDate;
  private final long timeoutMs;
  private final String url;

  UploadSpeedCheckTask(R5BandwidthDetection detection, Date startDate, long timeoutMs, String url) {
    this.detection = detection;
    this.startDate = startDate;
    this.timeoutMs = timeoutMs;
    this.url = url;
  }

  @Override
  public void run() {
    long now = new Date().getTime() - startDate.getTime();
    int pendingCount = detection.countUploadTasks();
    if (now >= timeoutMs) {
      if (pendingCount == 0) {
        double totalBits = 0;
        for (Object result : detection.uploadResults) {
          totalBits += ((R5BandwidthDetection.BandwidthResult) result).bitsReceived;
        }
        int bandwidth = (int) Math.round(totalBits / (now / 1000.0) / 1024.0);
        detection.logInfo("checkUploadSpeed finished check with bandwidth of " + bandwidth + "Kbps");
        detection.getListener().onSuccess(bandwidth);
        detection.uploadExecutor.shutdown();
      } else if (pendingCount != detection.lastPendingCount) {
        detection.logInfo("Waiting for " + pendingCount + " pending upload tasks to complete");
      }
    } else {
      for (; pendingCount < 4; pendingCount = detection.countUploadTasks()) {
        detection.startUploadTask(url);
      }
    }
    detection.lastPendingCount = pendingCount;
  }
}

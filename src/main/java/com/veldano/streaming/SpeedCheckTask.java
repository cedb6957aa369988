/*
 * Polls a download bandwidth check on a fixed schedule. Before the timeout it tops the detection's
 * download task list back up to four, and after the timeout, once the count of non-null download
 * tasks is zero, it sums bitsReceived over all download results, converts to Kbps, reports through
 * the detection's current listener and shuts down the download executor. It shares
 * lastPendingCount with the detection across runs.
 */
package com.veldano.streaming;

import java.util.Date;
import java.util.Iterator;

class SpeedCheckTask implements Runnable {

  final R5BandwidthDetection detection;
  final Date startDate;
  final long timeoutMs;
  final String url;

  SpeedCheckTask(R5BandwidthDetection detection, Date startDate, long timeoutMs, String url) {
    this.detection = detection;
    this.startDate = startDate;
    this.timeoutMs = timeoutMs;
    this.url = url;
  }

  @Override
  public void run() {
    // Elapsed milliseconds since the check started, compared against timeoutMs.
    long now = new Date().getTime() - startDate.getTime();
    int pendingCount = detection.countDownloadTasks();
    if (now >= timeoutMs) {
      detection.logInfo("checkDownloadSpeed: Maybe done...");
      if (pendingCount > 0) {
        // Logs only when the pending count changed since the previous tick, so repeated polls stay
        // quiet.
        if (pendingCount != detection.lastPendingCount) {
          detection.logInfo("Waiting for " + pendingCount + " pending download tasks to complete");
        }
      } else {
        detection.logInfo("checkDownloadSpeed: Done...");
        double totalTime = (double) now / 1000.0;
        // Add up the total bits for the entire operation...
        double totalBits = 0;
        Iterator iterator = detection.downloadResults.iterator();
        detection.logInfo("checkDownloadSpeed: Have " + detection.downloadResults.size() + " results");
        while (iterator.hasNext()) {
          R5BandwidthDetection.BandwidthResult result = (R5BandwidthDetection.BandwidthResult) iterator.next();
          totalBits += (double) result.bitsReceived;
        }
        // Example: 3,276,800 bits over 10 s gives 3,276,800 / 10 / 1024 = 320 Kbps.
        detection.logInfo("checkDownloadSpeed: totalBits: " + totalBits + " and totalTime: " + totalTime);
        // Kbps... bits per second / 1024
        int bandwidth = (int) Math.round(totalBits / totalTime / 1024.0);
        detection.logInfo("checkDownloadSpeed finished check with bandwidth of " + bandwidth + "Kbps");
        // Call onSuccess with the check completed!!
        detection.getListener().onSuccess(bandwidth);
        // Abort this scheduled task...
        detection.downloadExecutor.shutdown();
      }
    } else {
      // The loop below re-counts after each addition, so it keeps adding tasks until four non-null
      // entries exist.
      detection.logInfo("checkDownloadSpeed: Not done, will attempt to add more");
      // more to go... Add up to max
      for (; pendingCount < 4; pendingCount = detection.countDownloadTasks()) {
        detection.logInfo("checkDownloadSpeed: Adding task");
        R5BandwidthDetection.addDownloadTask(detection, url);
      }
    }
    // Saved for the next tick's change check.
    detection.lastPendingCount = pendingCount;
  }
}

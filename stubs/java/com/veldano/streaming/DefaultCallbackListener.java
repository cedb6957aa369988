// Stand-in for the streaming SDK's default bandwidth listener (the SDK is not served): logs the results of a check that has no listener of its own.
package com.veldano.streaming;

class DefaultCallbackListener implements R5BandwidthDetection.CallbackListener {
  private final R5BandwidthDetection detection;

  DefaultCallbackListener(R5BandwidthDetection detection) {
    this.detection = detection;
  }

  @Override
  public void onSuccess(int result) {
    detection.logInfo("Bandwidth check finished: " + result + "Kbps");
  }

  @Override
  public void onSuccess(int taskIdx, int result) {
    detection.logVerbose("Task " + taskIdx + " moved " + result + " bits");
  }

  @Override
  public void onFailure(Error error) {
    detection.logError("Bandwidth check failed: " + error.getMessage());
  }
}

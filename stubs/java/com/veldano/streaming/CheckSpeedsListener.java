// Stand-in for the streaming SDK's combined-check listener (the SDK is not served): takes the download result, runs the upload check, then gives the caller's listener the lower of the two speeds.
package com.veldano.streaming;

class CheckSpeedsListener implements R5BandwidthDetection.CallbackListener {
  private final R5BandwidthDetection detection;
  private final String serverAddress;
  private final double duration;

  CheckSpeedsListener(R5BandwidthDetection detection, String serverAddress, double duration) {
    this.detection = detection;
    this.serverAddress = serverAddress;
    this.duration = duration;
  }

  /** First the download speed (then the upload check starts), then the upload speed (the check ends). */
  @Override
  public void onSuccess(int result) {
    if (detection.downloadBandwidth < 0) {
      detection.downloadBandwidth = result;
      detection.logTrace("checkSpeeds starting checkUploadSpeed");
      try {
        detection.checkUploadSpeed(serverAddress, duration);
      } catch (Exception e) {
        onFailure(new Error(e.getMessage(), e));
      }
    } else {
      detection.uploadBandwidth = result;
      R5BandwidthDetection.changeListener(detection, detection.resultListener);
      detection.resultListener.onSuccess(Math.min(detection.downloadBandwidth, detection.uploadBandwidth));
    }
  }

  @Override
  public void onSuccess(int taskIdx, int result) {
  }

  /** Gives the caller's listener back its place and the error. */
  @Override
  public void onFailure(Error error) {
    R5BandwidthDetection.changeListener(detection, detection.resultListener);
    detection.resultListener.onFailure(error);
  }
}

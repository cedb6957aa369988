package com.veldano.streaming;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each check starts four parallel HTTP transfers against port 5080 of the server. It then
 * schedules a checker every 50 ms that reads the same task and result lists.
 */
public class R5BandwidthDetection {

  private static final String TAG = "R5BandwidthDetection";

  private static final int CONNECT_TIMEOUT_MS = 5000; // 5s
  private static final int THREAD_COUNT = 4;
  /**
   * 40960 bytes, so each finished upload reports 40960 * 8 = 327680 bits.
   */
  private static final int PAYLOAD_SIZE = 1024 * 40; // 40kb

  /**
   * checkSpeeds resets both to -1 before each combined run.
   */
  int downloadBandwidth = -1;
  int uploadBandwidth = -1;
  /**
   * Pending count seen on the checker's previous run. Each check resets it to 0, so the first
   * waiting message is always logged.
   */
  int lastPendingCount = 0;
  /**
   * Task and result lists grow in lockstep: entry i of a task list belongs with entry i of its
   * result list. Each check replaces them with new lists.
   */
  ArrayList downloadTasks;
  ArrayList uploadTasks;
  ArrayList downloadResults;
  ArrayList uploadResults;

  ScheduledExecutorService downloadExecutor;
  ScheduledExecutorService uploadExecutor;

  /**
   * Holds the caller's listener while checkSpeeds has its own listener installed.
   */
  CallbackListener resultListener;

  private CallbackListener listener;
  private static final int PARALLEL_TASKS = 4;
  private boolean logEnabled = false;
  private boolean verboseLogEnabled = false;
  private boolean traceLogEnabled = false;
  CallbackListener defaultListener = new DefaultCallbackListener(this);

  /**
   * Counts non-null entries, so a task stays pending until its slot holds null. downloadTasks must
   * already exist, which checkDownloadSpeed ensures before the checker runs.
   */
  final int countDownloadTasks() {
    int count = 0;
    for (AsyncTask aDownloadTasks : (ArrayList<AsyncTask>) downloadTasks) {
      if (aDownloadTasks != null) {
        count++;
      }
    }
    return count;
  }

  final int countUploadTasks() {
    int count = 0;
    for (AsyncTask uploadTask : (ArrayList<AsyncTask>) uploadTasks) {
      if (uploadTask != null) {
        count++;
      }
    }
    return count;
  }

  final CallbackListener getListener() {
    return listener;
  }

  /**
   * Build a DownloadListener for CHECKING
   *
   * @param resultIdx the index of the corresponding BandwidthResult
   * @return the built DownloadListener
   */
  private CallbackListener newDownloadListener(int resultIdx, int taskIdx) {
    return new DownloadListener(this, resultIdx, taskIdx);
  }

  /**
   * Build an UploadListener for CHECKING
   *
   * @param resultIdx the index of the corresponding BandwidthResult
   * @return the built UploadListener
   */
  private CallbackListener newUploadListener(int resultIdx, int taskIdx) {
    return new UploadListener(this, resultIdx, taskIdx);
  }

  /**
   * Tag an error log statement
   *
   * @param message the log message
   */
  final void logError(String message) {
    if (logEnabled) {
      Log.e(TAG, message);
    }
  }

  /**
   * Tag a verbose log statement
   *
   * @param message the log message
   */
  final void logVerbose(String message) {
    if (verboseLogEnabled) {
      Log.d(TAG, message);
    }
  }

  /**
   * Tag a verbose error log statement
   *
   * @param message the log message
   */
  final void logVerboseError(String message) {
    if (verboseLogEnabled) {
      Log.e(TAG, message);
    }
  }

  /**
   * Tag a trace log statement
   *
   * @param message the log message
   */
  final void logTrace(String message) {
    if (traceLogEnabled) {
      Log.d(TAG, message);
    }
  }

  /**
   * Tag a trace error log statement
   *
   * @param message the log message
   */
  final void logTraceError(String message) {
    if (traceLogEnabled) {
      Log.e(TAG, message);
    }
  }

  /**
   * Build a CheckSpeedsListener
   *
   * @param serverAddress the server IP
   * @param duration      how long to run the bandwidth check
   * @return the built CheckSpeedsListener
   */
  private CallbackListener newCheckSpeedsListener(String serverAddress, double duration) {
    return new CheckSpeedsListener(this, serverAddress, duration);
  }

  /**
   * Lets other classes of the package start another download task
   *
   * @param detection     the detection to add the task to
   * @param serverAddress the detection URL to connect to
   */
  static void addDownloadTask(R5BandwidthDetection detection, String serverAddress) {
    detection.startDownloadTask(serverAddress);
  }

  /**
   * Tag an info log statement
   *
   * @param message the log message
   */
  final void logInfo(String message) {
    if (logEnabled) {
      Log.d(TAG, message);
    }
  }

  /**
   * Set the listener that will receive the results of the bandwidth check
   *
   * @param listener the callback that will receive a result in onSuccess or an Error in onFailure
   */
  private void setListener(CallbackListener listener) {
    this.listener = listener;
  }

  /**
   * Create and run an upload task, adding it to the class list and create a result to go along with it
   *
   * @param serverAddress the detection URL to connect to
   */
  final void startUploadTask(String serverAddress) {
    // Sizes are read before anything is added, so resultIdx and the task index are the positions
    // the new entries take.
    int resultIdx = uploadResults.size();
    BandwidthResult result = new BandwidthResult(resultIdx);
    uploadResults.add(result);
    // Get a listener to track the upload
    CallbackListener listener = newUploadListener(resultIdx, uploadTasks.size());
    // Get a new instance of AsyncTask to do the work of uploading
    AsyncTask task = new UploadTask(listener, result);
    // Track the task, then execute it
    uploadTasks.add(task);
    // AsyncTask runs onPreExecute on this thread before queuing, so a null listener cancels the
    // task here.
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{serverAddress});
    // Mark the task as running
    ((BandwidthResult) uploadResults.get(resultIdx)).state = TaskState.PROCESSING;
  }

  /**
   * Lets other classes of the package replace the listener
   *
   * @param detection the detection to change
   * @param listener  the new listener
   */
  static void changeListener(R5BandwidthDetection detection, CallbackListener listener) {
    detection.setListener(listener);
  }

  /**
   * Create and run a download task, adding it to the class list and create a result to go along with it
   *
   * @param serverAddress the detection URL to connect to
   */
  private void startDownloadTask(String serverAddress) {
    // Sizes are read before anything is added, so resultIdx and the task index are the positions
    // the new entries take.
    int resultIdx = downloadResults.size();
    BandwidthResult result = new BandwidthResult(resultIdx);
    downloadResults.add(result);
    // Get a listener to track the download
    CallbackListener listener = newDownloadListener(resultIdx, downloadTasks.size());
    // Get a new instance of AsyncTask to do the work of downloading
    AsyncTask task = new DownloadTask(listener, result);
    // Track the task, then execute it
    downloadTasks.add(task);
    // AsyncTask runs onPreExecute on this thread before queuing, so a null listener cancels the
    // task here.
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{serverAddress});
    // Mark the task as running
    ((BandwidthResult) downloadResults.get(resultIdx)).state = TaskState.PROCESSING;
  }

  /**
   * Constructor, sets the listener for return results
   *
   * @param listener the callback that will receive the results
   */
  public R5BandwidthDetection(CallbackListener listener) {
    // Attach the listener
    setListener(listener);
  }

  /**
   * Start DownloadTasks and schedule the CheckerTask.
   *
   * @param serverAddress the IP of your bandwidth streaming server
   * @param duration      how long to run the bandwidth check
   * @throws Exception in the case that there is no listener set up for results
   */
  public void checkDownloadSpeed(String serverAddress, double duration) throws Exception {
    if (getListener() == null) {
      throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
    }
    String address = "http://" + serverAddress + ":5080/bandwidthdetection/detect";
    // Taken before the tasks start, so their setup counts toward the elapsed time the checker
    // divides by.
    Date start = new Date();
    // Seconds to milliseconds, truncated: 2.5 becomes 2500.
    final long durationMs = (long) (duration * 1000);
    // Start tasks
    lastPendingCount = 0;
    // New lists per call, so indices start at 0 and results from an earlier check are never
    // summed.
    downloadTasks = new ArrayList();
    downloadResults = new ArrayList();
    for (int i = 0; i < PARALLEL_TASKS; i++) {
      startDownloadTask(address);
    }

    // Checker task
    if (downloadExecutor != null) {
      downloadExecutor.shutdownNow();
      downloadExecutor = null;
    }
    downloadExecutor = Executors.newScheduledThreadPool(THREAD_COUNT);
    // Fixed rate with no initial delay: the first check runs at once, then every 50 ms. Runs of
    // one periodic task never overlap.
    downloadExecutor.scheduleAtFixedRate(new SpeedCheckTask(this, start, durationMs, address), 0, 50, TimeUnit.MILLISECONDS);
  }


  /**
   * Start CheckSpeed and a listener and call checkDownloadSpeed
   *
   * @param serverAddress the IP of your bandwidth streaming server
   * @param duration      how long to run the bandwidth check
   * @throws Exception in the case that there is no listener set up for results
   */
  public void checkSpeeds(String serverAddress, double duration) throws Exception {
    if (getListener() == null) {
      throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
    }
    // Cut the duration in half
    double measleLength = duration * 0.5;
    // The null check above must come first, because after the swap below getListener is never
    // null. From here on the caller's listener survives only in resultListener.
    resultListener = getListener();
    uploadBandwidth = -1;
    downloadBandwidth = -1;
    // Must be installed before checkDownloadSpeed, because its checker reports to whatever
    // getListener returns when it finishes.
    setListener(newCheckSpeedsListener(serverAddress, measleLength));
    logTrace("checkSpeeds starting checkDownloadSpeed");
    checkDownloadSpeed(serverAddress, measleLength);
  }


  /**
   * Start UploadTasks and schedule the CheckerTask.
   *
   * @param serverAddress the IP of your bandwidth streaming server
   * @param duration      how long to run the bandwidth check
   * @throws Exception in the case that there is no listener set up for results
   */
  public void checkUploadSpeed(String serverAddress, double duration) throws Exception {
    if (getListener() == null) {
      throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
    }
    String address = "http://" + serverAddress + ":5080/bandwidthdetection/detect";
    Date start = new Date();
    final long durationMs = (long) (duration * 1000);
    // Start tasks
    lastPendingCount = 0;
    uploadTasks = new ArrayList();
    uploadResults = new ArrayList();
    for (int i = 0; i < PARALLEL_TASKS; i++) {
      startUploadTask(address);
    }
    // Checker task
    if (uploadExecutor != null) {
      uploadExecutor.shutdownNow();
      uploadExecutor = null;
    }
    uploadExecutor = Executors.newScheduledThreadPool(THREAD_COUNT);
    uploadExecutor.scheduleAtFixedRate(new UploadSpeedCheckTask(this, start, durationMs, address), 0, 50, TimeUnit.MILLISECONDS);
  }

  /**
   * Used to get random strings for uploading data
   */
  private class RandomStringGenerator {
    private final Random random = new Random();
    private final char[] alphabet;

    /**
     * 62 symbols: digits, lower case, upper case. All are ASCII, so each encodes to one UTF-8 byte
     * and the character count equals the bytes sent.
     */
    private RandomStringGenerator() {
      StringBuilder alphabetBuilder = new StringBuilder();
      for (char ch = '0'; ch <= '9'; ++ch) {
        alphabetBuilder.append(ch);
      }
      for (char ch = 'a'; ch <= 'z'; ++ch) {
        alphabetBuilder.append(ch);
      }
      for (char ch = 'A'; ch <= 'Z'; ++ch) {
        alphabetBuilder.append(ch);
      }
      this.alphabet = alphabetBuilder.toString().toCharArray();
    }

    /**
     * A length of 0 gives an empty string; a negative length throws NegativeArraySizeException.
     */
    String randomString(int length) {
      char[] buffer = new char[length];
      for (int i = 0; i < length; ++i) {
        buffer[i] = alphabet[random.nextInt(alphabet.length)];
      }
      return new String(buffer);
    }
  }

  private class UploadTask extends AsyncTask<String, Void, Boolean> {

    private CallbackListener listener;
    private BandwidthResult result;

    UploadTask(CallbackListener listener, BandwidthResult result) {
      this.listener = listener;
      this.result = result;
    }

    /**
     * Cancelling before start means doInBackground, which calls the listener without a null check,
     * never runs.
     */
    protected void onPreExecute() {
      if (listener == null) {
        cancel(true);
      } else {
        super.onPreExecute();
      }
    }

    @Override
    protected Boolean doInBackground(String... urls) {
      HttpURLConnection urlConnection = null;
      try {
        String urlString = urls[0];
        URL url = new URL(urlString);
        urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        urlConnection.setRequestMethod("POST");
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        // getOutputStream opens the connection, so connecting happens before startTime is stamped
        // and is not timed.
        OutputStream out = urlConnection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));

        // generate a 40k random String
        RandomStringGenerator rand = new RandomStringGenerator();
        String randomString = rand.randomString(PAYLOAD_SIZE);

        // write, flush, close
        result.startTime = new Date();
        writer.write(randomString);
        writer.flush();
        writer.close();
        out.close();

        // Only codes 200 to 399 succeed. The -1 returned for a response that is not valid HTTP
        // also fails.
        int responseCode = urlConnection.getResponseCode();
        // If wasn't successful, inform listener
        if (responseCode >= 400 || responseCode < 200) {
          listener.onFailure(new Error("Status code returned from server was outside of acceptable range"));
          return false;
        }
      } catch (IOException e) {
        e.printStackTrace();
        listener.onFailure(new Error("There was an unexpected error when attempting to connect to your server or the bandwidthdetection web app"));
        return false;
      } finally {
        // Always disconnect
        if (urlConnection != null) {
          // Runs on every path, so the connection is closed before onSuccess below and after each
          // failure return.
          urlConnection.disconnect();
        }
      }
      // auto to listener that the upload is complete & the number of bits sent (convert bytes to bits)
      listener.onSuccess(PAYLOAD_SIZE * 8);
      return true;
    }
  }

  private class DownloadTask extends AsyncTask<String, Void, Boolean> {

    private CallbackListener listener;
    private BandwidthResult result;

    DownloadTask(CallbackListener listener, BandwidthResult result) {
      this.listener = listener;
      this.result = result;
    }

    protected void onPreExecute() {
      if (listener == null) {
        cancel(true);
      } else {
        super.onPreExecute();
      }
    }

    @Override
    protected Boolean doInBackground(String... urls) {
      HttpURLConnection urlConnection = null;
      int size;
      try {
        String urlString = urls[0];
        URL url = new URL(urlString);
        urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        urlConnection.setRequestMethod("GET");
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        // getResponseCode connects and sends the GET. The same 200 to 399 rule as uploads applies.
        int responseCode = urlConnection.getResponseCode();
        // If the response was outside of the 200-399 range (success), then inform & return
        if (responseCode >= 400 || responseCode < 200) {
          listener.onFailure(new Error("Status code returned from server was outside of acceptable range"));
          return false;
        }
        BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
        // Decodes with the platform default charset. size below counts characters, which matches
        // bytes only while every character is one byte.
        InputStreamReader reader = new InputStreamReader(in);
        boolean first = false;
        StringBuilder builder = new StringBuilder();
        // read chars (bytes) into a string... I'm sure there are better ways to do this, but oh well
        int d;
        while ((d = reader.read()) != -1) {
          // Get the first one
          if (!first) {
            first = true;
            // Timing starts at the first character, so connecting and waiting for the headers are
            // not counted.
            result.startTime = new Date();
          }

          char c = (char) d;
          builder.append(c);
        }
        // With an empty body, size is 0, startTime keeps the constructor's value, and the task
        // reports 0 bits.
        size = builder.toString().length();
      } catch (IOException e) {
        e.printStackTrace();
        listener.onFailure(new Error("There was an unexpected error when attempting to connect to your server or the bandwidthdetection web app"));
        return false;
      } finally {
        // Always disconnect
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
      }
      // auto to listener that the download is complete & the number of bits received (convert bytes to bits)
      listener.onSuccess(size * 8);
      return true;
    }
  }

  /**
   * An interface for all of the callbacks related to the R5BandwidthDetection class
   */
  public interface CallbackListener {
    /**
     * Where the final result for bandwidth will be handed back to the Activity or other code after the bandwidth check.
     *
     * @param result the measured bandwidth in Kbps for a whole check, or the bits transferred by a single task
     */
    void onSuccess(int result);

    /**
     * Where responses for individual tasks are returned in order to calculate aggregate numbers.
     *
     * @param taskIdx the index of the task that completed, likely for accessing the proper BandwidthResult object
     * @param result  the result for the specific task
     */
    void onSuccess(int taskIdx, int result);

    /**
     * Where the Error to signify the failure of the bandwidth check will be returned.
     *
     * @param error an error object of some kind with the (hopefully) useful information
     */
    void onFailure(Error error);
  }

  /**
   * Values for the state of tasks while they are running, processing, or complete. Used to verify completion of a check.
   */
  enum TaskState {
    PENDING,
    PROCESSING,
    COMPLETED,
    FAILED
  }

  /**
   * Contains the start, end, and results for individuals tasks.
   */
  class BandwidthResult {
    int index;
    /**
     * Defaults to creation time; the tasks overwrite it when data starts to move.
     */
    Date startTime;
    Date finishTime;
    TaskState state;
    /**
     * Stays 0 unless assigned, and SpeedCheckTask sums it as is.
     */
    int bitsReceived;

    /**
     * Constructor sets up an index and start date, and sets the state to pending
     *
     * @param idx the index of this result
     */
    BandwidthResult(int idx) {
      index = idx;
      startTime = new Date();
      state = TaskState.PENDING;
    }
  }
}

package com.c.tracking;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TrackingManager {
  /**
   * Created when the class loads; there is only one.
   */
  private static final TrackingManager instance = new TrackingManager();

  /** The tracking server's address: a setting. */
  public static volatile String serverUrl = "https://tracking.obvalio.com/event";

  /** Set while an upload is under way; FlushRunnable clears it. */
  final AtomicBoolean flushing = new AtomicBoolean(false);
  private Context applicationContext;

  static TrackingManager getInstance() {
    return instance;
  }

  /** Keeps the application context and loads the stored settings, once for the application. */
  void ensureInitialized(Context context) {
    // Same lock as TrackingSettings, so this load cannot interleave with a settings write.
    synchronized (SyncLock.lock) {
      // Loads again only when the application context changes. Repeat calls for the same app do
      // nothing, and null is ignored.
      if (context != null && applicationContext != context.getApplicationContext()) {
        applicationContext = context.getApplicationContext();
        TrackingSettings.getInstance().load(applicationContext);
      }
    }
  }

  /** Sends one event's data to the tracking server; its answer is not read. */
  void flush(Context context, String eventData) {
    try {
      // serverUrl is read for each upload.
      HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(eventData.getBytes(StandardCharsets.UTF_8));
      }
      // getResponseCode sends the request and waits for the answer. The status is only logged, so
      // a rejected upload is not retried here.
      Log.i("AcmeTracking", "Upload answered " + connection.getResponseCode());
      connection.disconnect();
    } catch (IOException ex) {
      // Failures are logged and swallowed; the caller cannot tell an upload failed.
      Log.w("AcmeTracking", "Upload failed: " + ex);
    }
  }
}

/*
 * Builds one analytics event as string key-value parameters and uploads a copy of them on a new
 * thread running an EventUploader. The constructor first initializes the TrackingManager
 * singleton; subclasses then add parameters through putParam before calling send or sendAndWait.
 * TrackingSettings decides whether an upload happens: if it permits all events, every event
 * passes; otherwise only conversion events and a launch event not yet marked as sent pass. Sending
 * that launch event marks it as sent, so later launch events are blocked.
 */
package com.c.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

abstract class TrackingEvent {
  // Collection of key - value pairs that represent the event
  private final HashMap<String, String> eventParams;
  /**
   * This field is static, so all events share it; an event built with a null context reuses the
   * application context stored by an earlier event.
   */
  private static Context applicationContext = null;
  protected Context context = null;

  protected TrackingEvent(Context context, String eventName) {
    // Make sure the tracking manager is initialized before the event is built.
    TrackingManager.getInstance().ensureInitialized(context);

    eventParams = new HashMap<>();

    // Set the parameters common to all events
    putParam(EventParameter.EVENT, eventName);

    // Use the application context to avoid memory leaks.
    if (context != null) {
      applicationContext = context.getApplicationContext();
    }
    this.context = applicationContext;
  }

  protected static SharedPreferences getPreferences(Context context) {
    return (context == null) ? null : context.getSharedPreferences("FiksuSharedPreferences",
      Context.MODE_PRIVATE);
  }

  /**
   * The uploader gets this snapshot, so parameters put after sending never reach the running
   * upload.
   */
  private HashMap<String, String> copyEventParams() {
    return new HashMap<>(eventParams);
  }

  private boolean isUploadPermitted() {
    boolean uploadPermitted = true;
    if (TrackingSettings.getInstance().areAllEventsPermitted()) {
      Log.i("AcmeTracking", "Event: " + getEventName() + " permitted to upload");
    } else if (isLaunchEventRestricted() || isConversionEvent()) {
      Log.i("AcmeTracking", "Event: " + getEventName() + " permitted to upload");
    } else {
      Log.i("AcmeTracking", "Event: " + getEventName() + " not permitted to upload");
      uploadPermitted = false;
    }
    return uploadPermitted;
  }

  private boolean isLaunchEventRestricted() {
    return isLaunchEvent() && !TrackingSettings.getInstance().isLaunchEventSent();
  }

  private boolean isConversionEvent() {
    return getEventName() == EventType.CONVERSION.getName();
  }

  private boolean isLaunchEvent() {
    return getEventName() == EventType.LAUNCH.getName();
  }

  private String getEventName() {
    return eventParams.get(EventParameter.EVENT.getKey());
  }

  protected void send() {
    if (isUploadPermitted()) {
      new Thread(new EventUploader(context, copyEventParams())).start();

      // Record that the launch event has been sent.
      if (isLaunchEventRestricted()) {
        TrackingSettings.getInstance().setLaunchEventSent(context, true);
      }
    }
  }

  protected void sendAndWait(long timeoutMillis) {
    if (isUploadPermitted()) {
      EventUploader uploader = new EventUploader(context, copyEventParams());
      // The thread starts while this thread holds the uploader's monitor, and wait releases that
      // monitor, so the uploader cannot enter a block synchronized on itself until this thread is
      // already waiting.
      synchronized (uploader) {
        new Thread(uploader).start();
        if (isLaunchEventRestricted()) {
          TrackingSettings.getInstance().setLaunchEventSent(context, true);
        }
        try {
          // Returns on notify, on interrupt, or after timeoutMillis; a timeout of 0 waits with no
          // limit.
          uploader.wait(timeoutMillis);
        } catch (InterruptedException ex) {
          // Stop waiting; the upload continues in the background.
        }
      }
    }
  }

  protected void putParam(EventParameter param, String value) {
    eventParams.put(param.getKey(), value);
  }
}

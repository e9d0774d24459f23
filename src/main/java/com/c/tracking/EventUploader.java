/*
 * Turns one event's parameters into a URL-encoded query string, takes the manager's flushing flag,
 * then runs the flush on this thread. Threads waiting on this uploader are woken when it is done.
 */
package com.c.tracking;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one event's parameters, one upload at a time, then wakes whoever waits on it.
 */
final class EventUploader implements Runnable {
  private final Context context;
  private final HashMap<String, String> params;

  EventUploader(Context context, HashMap<String, String> params) {
    this.context = context;
    this.params = params;
  }

  @Override
  public void run() {
    // Uri.Builder percent-encodes each key and value, so for example {event=Launch} becomes
    // event=Launch.
    Uri.Builder data = new Uri.Builder();
    for (Map.Entry<String, String> param : params.entrySet()) {
      data.appendQueryParameter(param.getKey(), param.getValue());
    }
    TrackingManager manager = TrackingManager.getInstance();
    // Spins until this thread flips flushing from false to true, so at most one upload holds the
    // flag at a time; releasing it is left to the flush that follows.
    while (!manager.flushing.compareAndSet(false, true)) {
      Thread.yield();
    }
    new FlushRunnable(manager, context, data.build().getEncodedQuery()).run();
    // notifyAll needs this object's monitor, hence the synchronized block.
    synchronized (this) {
      notifyAll();
    }
  }
}

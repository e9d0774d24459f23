package com.c.tracking;

import android.content.Context;

class FlushRunnable implements Runnable {
  /**
   * Fields are fixed at construction. The runnable holds the manager whose flushing flag it clears
   * when it finishes.
   */
  final TrackingManager owner;
  final Context appContext;
  final String eventData;

  FlushRunnable(TrackingManager owner, Context appContext, String eventData) {
    this.owner = owner;
    this.appContext = appContext;
    this.eventData = eventData;
  }

  @Override
  public void run() {
    try {
      owner.flush(appContext, eventData);
    } finally {
      // Whenever the flusher exits, even if an exception is thrown,
      // we must reset the owner's flushing status.
      owner.flushing.set(false);
    }
  }
}

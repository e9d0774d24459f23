package com.c.tracking;

import android.content.Context;

/**
 * The stored tracking settings, kept by TrackingPreferences in the tracking preferences.
 */
final class TrackingSettings {
  private static final TrackingSettings instance = new TrackingSettings();

  /**
   * Loads and saves hold SyncLock.lock, the lock TrackingManager takes as well.
   */
  private final TrackingPreferences preferences = new TrackingPreferences();

  static TrackingSettings getInstance() {
    return instance;
  }

  void load(Context context) {
    synchronized (SyncLock.lock) {
      preferences.loadFromPreferences(TrackingEvent.getPreferences(context));
    }
  }

  /** With app tracking disabled, only conversions and the first launch event upload. */
  boolean areAllEventsPermitted() {
    return preferences.isAppTrackingEnabled();
  }

  /**
   * The stored first-launch-queued flag stands for "sent".
   */
  boolean isLaunchEventSent() {
    return preferences.isFirstLaunchEventQueued();
  }

  void setLaunchEventSent(Context context, boolean sent) {
    synchronized (SyncLock.lock) {
      preferences.setFirstLaunchEventQueued(sent);
      // Saved at once, so the flag survives a restart.
      preferences.savePreferences(TrackingEvent.getPreferences(context));
    }
  }
}

/*
 * Keeps a client id and three tracking flags in memory and mirrors them to SharedPreferences under
 * fixed keys. Loading passes each field's current value as the default, so a key missing from the
 * file leaves its field unchanged. Saving writes all four fields in a single committed edit.
 */
package com.c.tracking;

import android.content.SharedPreferences;

final class TrackingPreferences {

  private String clientId = "";
  private boolean appTrackingEnabled = true;
  private boolean loyalUsageEventsEnabled = true;
  private boolean firstLaunchEventQueued = false;

  String getClientId() {
    return clientId;
  }

  /**
   * Loads the fields in this instance from the preferences.
   *
   * @param preferences the preferences file from which to load the state.
   */
  void loadFromPreferences(SharedPreferences preferences) {
    clientId = preferences.getString("clientId", clientId);
    appTrackingEnabled = preferences.getBoolean("app_tracking_enabled",
      appTrackingEnabled);
    loyalUsageEventsEnabled = preferences.getBoolean("loyal_usage_events_enabled",
      loyalUsageEventsEnabled);
    firstLaunchEventQueued = preferences.getBoolean("first_launch_event_queued",
      firstLaunchEventQueued);
  }

  /**
   * This only changes the in-memory value; savePreferences must be called afterward to persist it.
   */
  void setFirstLaunchEventQueued(boolean firstLaunchEventQueued) {
    this.firstLaunchEventQueued = firstLaunchEventQueued;
  }

  void savePreferences(SharedPreferences preferences) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("clientId", clientId);
    editor.putBoolean("app_tracking_enabled", appTrackingEnabled);
    editor.putBoolean("loyal_usage_events_enabled", loyalUsageEventsEnabled);
    editor.putBoolean("first_launch_event_queued", firstLaunchEventQueued);
    // commit writes synchronously, and its success result is discarded.
    editor.commit();
  }

  boolean isAppTrackingEnabled() {
    return appTrackingEnabled;
  }

  boolean isLoyalUsageEventsEnabled() {
    return loyalUsageEventsEnabled;
  }

  boolean isFirstLaunchEventQueued() {
    return firstLaunchEventQueued;
  }
}

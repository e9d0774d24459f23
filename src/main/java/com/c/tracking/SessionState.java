package com.c.tracking;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cached server options and the time they were last updated.
 */
final class SessionState {

  /**
   * A missing key or a non-boolean value falls back to defaultValue instead of failing the whole
   * update.
   */
  private static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
    try {
      return json.getBoolean(key);
    } catch (JSONException ex) {
      // Ignore the exception and return the default value
      return defaultValue;
    }
  }
  // Defaults
  private boolean facebookAttribution = true;
  private boolean debugModeEnabled = false;
  /**
   * -1 marks a state that was never updated; hasUpdateTimestamp counts only positive values as
   * set.
   */
  private long lastUpdateTimestamp = -1;

  /**
   * Update the timestamp to the current time.
   */
  void recordUpdateTime() {
    // Wall-clock time, so changing the device clock also moves the staleness check.
    lastUpdateTimestamp = System.currentTimeMillis();
  }

  /**
   * Save the fields in this instance to preferences. The timeStamp will not be modified by this
   * operation.
   *
   * @param preferences the preferences file in which to save the state.
   *
   * @return true if the fields were saved successfully, false otherwise.
   */
  boolean saveToPreferences(SharedPreferences preferences) {
    // Return failure if preferences are not set
    if (preferences == null) {
      return false;
    }

    // Only the two options and the timestamp are written; other keys in the file are untouched.
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("facebook_attribution", facebookAttribution);
    editor.putBoolean("debug_mode_enabled", debugModeEnabled);
    // The timestamp is stored as it is, so a state that was never updated saves -1.
    editor.putLong("last_update_timestamp", lastUpdateTimestamp);
    // commit writes synchronously and reports whether the write succeeded.
    return editor.commit();
  }

  /**
   * Updates this session state instance from the options contained within the JSONObject. The
   * timestamp will be updated by this action.
   *
   * @param options the JSONObject contains a list of options and values.
   *
   * @return true if the fields were updated successfully from json, false otherwise.
   */
  boolean updateFromJson(JSONObject options) {
    // Return failure if options is null
    if (options == null) {
      return false;
    }

    // Each option defaults to its current value, so a key absent from the JSON keeps its previous
    // setting.
    facebookAttribution = getBooleanOrDefault(options,
      "facebook_attribution",
      facebookAttribution);
    debugModeEnabled = getBooleanOrDefault(options,
      "debug_mode_enabled",
      debugModeEnabled);
    // The timestamp is refreshed even when the JSON holds none of the known keys.
    lastUpdateTimestamp = System.currentTimeMillis();
    // Always true once options is non-null, since bad values fall back and never fail.
    return true;
  }

  boolean hasUpdateTimestamp() {
    // Zero counts as unset as well as -1.
    return lastUpdateTimestamp > 0;
  }

  /**
   * Loads the fields in this instance from the preferences. If a value is not present within
   * preferences, the value of this instance will remain unchanged.
   *
   * @param preferences the preferences file from which to load the state.
   *
   * @return true if the fields were updated successfully from preferences, false otherwise.
   */
  boolean loadFromPreferences(SharedPreferences preferences) {
    // Return failure if preferences are not set
    if (preferences == null) {
      return false;
    }

    // These keys must match saveToPreferences: a renamed key reads as absent and keeps the current
    // value.
    facebookAttribution = preferences.getBoolean("facebook_attribution",
      facebookAttribution);
    debugModeEnabled = preferences.getBoolean("debug_mode_enabled", debugModeEnabled);
    // Absent keys leave fields unchanged, so a fresh instance keeps -1.
    lastUpdateTimestamp = preferences.getLong("last_update_timestamp", lastUpdateTimestamp);
    return true;
  }

  /* package */ boolean isFacebookAttribution() {
    return facebookAttribution;
  }

  /**
   * @return True if the time since the last update is still within the refresh period
   * (30 minutes in debug mode, 24 hours otherwise). False otherwise.
   */
  boolean isStale() {
    // 1,800,000 ms is 30 minutes and 86,400,000 ms is 24 hours.
    final long timeToLive = debugModeEnabled ? 1800000L :
      86400000L;
    // For a state never updated, elapsed is now + 1 ms, far beyond either period, so the result is
    // false.
    long elapsedTime = System.currentTimeMillis() - lastUpdateTimestamp;
    // If the clock is set back, elapsed is negative and counts as within the period.
    return elapsedTime < timeToLive;
  }
}

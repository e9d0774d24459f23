/*
 * Asks the advertising ID client once, in the constructor, and keeps its answer. Every query then
 * reads that single answer. If the call throws, info stays null and each query reports false or
 * null.
 */
package com.c.tracking;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The advertising ID as Google Play services' client answers it; nothing is known when it cannot.
 */
final class GooglePlayAdvertisingIdProvider extends AdvertisingIdProvider {
  private AdvertisingIdClient.Info info;

  GooglePlayAdvertisingIdProvider(Context context) {
    try {
      // A blocking call; the client library rejects calls made from the main thread.
      info = AdvertisingIdClient.getAdvertisingIdInfo(context);
    } catch (Exception ex) {
      Log.w("AcmeTracking", "No advertising ID: " + ex);
    }
  }

  @Override
  boolean isLimitAdTrackingEnabled() {
    return info != null && info.isLimitAdTrackingEnabled();
  }

  @Override
  boolean isAdvertisingIdAvailable() {
    // A present Info can still carry a null ID, so both checks are needed.
    return info != null && info.getId() != null;
  }

  @Override
  boolean isLimitAdTrackingKnown() {
    // Known whenever the client answered at all, whatever the flag's value.
    return info != null;
  }

  @Override
  String getAdvertisingId() {
    return info == null ? null : info.getId();
  }
}

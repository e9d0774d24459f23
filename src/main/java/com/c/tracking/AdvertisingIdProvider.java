package com.c.tracking;

import android.content.Context;

/**
 * Generic wrapper for classes that provide an advertising ID when used with Google Play Services.
 * This generic wrapper is used when the Google Play library is not present.  {@link
 * com.c.tracking.GooglePlayAdvertisingIdProvider} is the implementation that is used when the
 * Google Play library is present.
 */
class AdvertisingIdProvider {

  protected AdvertisingIdProvider() {
  }

  /**
   * Create an appropriate instance of AdvertisingIdProvider.
   *
   * @param context The context in which to create the provider.
   * @return An instance of the provider class {@link com.c.tracking.GooglePlayAdvertisingIdProvider}
   * if the Google Play library is present or an instance of
   * {@link com.c.tracking.AdvertisingIdProvider} if not.
   */
  static AdvertisingIdProvider create(Context context) {
    try {
      // Probing for the Play services class by name avoids a hard link to it; if the class cannot
      // be loaded, the fallback provider is returned instead.
      Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
      return new GooglePlayAdvertisingIdProvider(context);
    } catch (ClassNotFoundException ex) {
      return new AdvertisingIdProvider();
    } catch (SecurityException ex) {
      return new AdvertisingIdProvider();
    }
  }

  /**
   * Without the Play library, ad tracking is reported as not limited.
   */
  boolean isLimitAdTrackingEnabled() {
    return false;
  }

  /**
   * Callers must not reach these accessors on the fallback provider, because each one throws
   * IllegalStateException.
   */
  boolean isAdvertisingIdAvailable() {
    throw new IllegalStateException("Google Play library not present");
  }

  boolean isLimitAdTrackingKnown() {
    throw new IllegalStateException("Google Play library not present");
  }

  String getAdvertisingId() {
    throw new IllegalStateException("Google Play library not present");
  }
}

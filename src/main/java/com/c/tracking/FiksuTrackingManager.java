package com.c.tracking;

import android.app.Application;
import android.content.Context;

/**
 * The package's entry: the launch and purchase events.
 */
public final class FiksuTrackingManager {

  /**
   * Initializes tracking and sends the launch event; the rules in TrackingEvent decide whether it
   * uploads.
   */
  public static void initialize(Application application) {
    // Runs on every call; TrackingEvent alone decides whether the launch uploads.
    new TrackingEvent(application, EventType.LAUNCH.getName()) { }.send();
  }

  public static void uploadPurchase(Context context, PurchaseEvent kind, double amount, String currency) {
    // amount is sent as Double text: 4.99 becomes "4.99", but 1e7 becomes "1.0E7".
    TrackingEvent event = new TrackingEvent(context, kind.type.getName()) { };
    event.putParam(EventParameter.FVALUE, String.valueOf(amount));
    event.putParam(EventParameter.CURRENCY, currency);
    event.send();
  }
}

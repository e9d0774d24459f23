package com.c.tracking;

import android.app.Application;
import android.content.Context;

/**
 * The package's entry: the launch and purchase events.
 */
public final class n {

  /**
   * Initializes tracking and sends the launch event; the rules in TrackingEvent decide whether it
   * uploads.
   */
  public static void a(Application application) {
    new TrackingEvent(application, EventType.LAUNCH.getName()) { }.send();
  }

  public static void a(Context context, o kind, double amount, String currency) {
    TrackingEvent event = new TrackingEvent(context, kind.type.getName()) { };
    event.putParam(EventParameter.FVALUE, String.valueOf(amount));
    event.putParam(EventParameter.CURRENCY, currency);
    event.send();
  }
}

package com.c.tracking;

import android.content.Context;

final class ConversionEvent extends TrackingEvent {

  ConversionEvent(Context context, String value) {
    // Stores the conversion value under TVALUE, next to the common event name.
    super(context, EventType.CONVERSION.getName());

    // Set the parameters common to all conversion events
    putParam(EventParameter.TVALUE, value);
  }
}

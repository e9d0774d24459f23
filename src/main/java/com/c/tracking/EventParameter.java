/*
 * The keys under which an event's parameters appear in the uploaded query.
 */
package com.c.tracking;

enum EventParameter {
  EVENT("event"),
  TVALUE("tvalue"),
  FVALUE("fvalue"),
  CURRENCY("currency");

  private final String key;

  EventParameter(String key) {
    this.key = key;
  }

  String getKey() {
    return key;
  }
}

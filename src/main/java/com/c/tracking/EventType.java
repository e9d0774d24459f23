/*
 * The event types, each with the name an event is sent under.
 */
package com.c.tracking;

enum EventType {
  CONVERSION("Conversion"),
  LAUNCH("Launch"),
  PURCHASE("Purchase");

  private final String name;

  EventType(String name) {
    this.name = name;
  }

  String getName() {
    return name;
  }
}

package com.c.tracking;

/**
 * The kinds of purchase the entry sends, each with its event type.
 */
public enum o {
  EVENT1(EventType.PURCHASE);

  final EventType type;

  o(EventType type) {
    this.type = type;
  }
}

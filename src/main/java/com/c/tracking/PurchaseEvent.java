package com.c.tracking;

/**
 * The kinds of purchase the entry sends, each with its event type.
 */
public enum PurchaseEvent {
  /**
   * Each kind names the event type whose name is sent.
   */
  EVENT1(EventType.PURCHASE);

  final EventType type;

  PurchaseEvent(EventType type) {
    this.type = type;
  }
}

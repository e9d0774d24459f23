/*
 * Holds one shared monitor object for package-wide synchronized blocks.
 */
package com.c.tracking;

final class SyncLock {

  final static Object lock = new Object();
}

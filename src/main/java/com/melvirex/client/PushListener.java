package com.melvirex.client;

/**
 * Listens to the push client (PushCallback.setListener).
 */
public interface PushListener
{
}

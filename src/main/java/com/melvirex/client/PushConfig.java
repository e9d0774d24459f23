package com.melvirex.client;

/**
 * The push client's configuration, given to PushCallback.init.
 */
public interface PushConfig
{
}

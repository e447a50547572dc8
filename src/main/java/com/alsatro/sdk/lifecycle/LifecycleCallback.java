package com.alsatro.sdk.lifecycle;

import com.alsatro.sdk.listener.StopListener;

/**
 * The banner video's StopListener.
 */
public interface LifecycleCallback extends StopListener {
}

// Stand-in for the Flurry analytics SDK's FlurryAgentListener: told when a session starts.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}

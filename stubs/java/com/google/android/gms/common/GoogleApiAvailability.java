// Stand-in for Google Play services' GoogleApiAvailability: answers whether the services are
// usable. The stand-in services run in memory, so the answer is 0 (usable) unless a test sets
// another code.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    /**
     * The code for usable services.
     */
    public static final int SUCCESS = 0;

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();
    private static volatile int answer = SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /**
     * 0 when the services can be used, else an error code.
     */
    public int a(Context context) {
        // The context is ignored; the real class checks the device.
        return answer;
    }

    /**
     * For tests: the code that a(Context) answers from now on.
     */
    public static void setAnswer(int code) {
        answer = code;
    }
}

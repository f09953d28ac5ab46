// Stand-in for the Facebook SDK's CallbackManager: the host activity passes its activity results
// here. The stand-in sign-in opens no activity (LoginManager answers its callback directly), so no
// activity result is ever its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /**
     * True when the result belonged to a Facebook request and was handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager a() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false; the Facebook SDK handles results for its own request codes.
                    return false;
                }
            };
        }
    }
}

// Stand-in for OneSignal's push SDK (com.onesignal:OneSignal): no push service here; init only
// records the settings in the log.
package com.onesignal;

import android.content.Context;
import android.util.Log;

/** startInit(context) gives a builder of the push settings; init() applies them. */
public class OneSignal {
    private OneSignal() {
    }

    /** How a notification arriving while the app is in front is shown. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Collects the push settings. */
    public static class Builder {
        private OSInFocusDisplayOption displayOption;
        private boolean unsubscribeWhenDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public void init() {
            Log.i("OneSignal", "stand-in initialized: inFocus=" + this.displayOption
                    + ", unsubscribeWhenDisabled=" + this.unsubscribeWhenDisabled);
        }
    }
}

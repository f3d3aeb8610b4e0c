// Stand-in for com.google.android.gms.ads.AdRequest (not rebuilt): a request nothing sends.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        /**
         * The extras are dropped, while the real builder adds them to the request it builds.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

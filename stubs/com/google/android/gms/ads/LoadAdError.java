// Stand-in for Google Mobile Ads' LoadAdError (not served by any registry here).
package com.google.android.gms.ads;

public class LoadAdError {

    private final String message;

    private LoadAdError(String message) {
        this.message = message;
    }

    public static LoadAdError noNetwork() {
        return new LoadAdError("No ad network on this host");
    }

    @Override
    public String toString() {
        return message;
    }
}

/* Stand-in for Google Mobile Ads (an outside ad service): no ad ever loads. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

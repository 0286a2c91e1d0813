/* Stand-in for the Facebook Audience Network SDK (an outside ad service): no ad ever loads. */
package com.facebook.ads;

public class AdError {
    /** The one error this stand-in gives: the service had no ad for the request. */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}

/* Stand-in for the Facebook Audience Network SDK (an outside ad service): no ad ever loads. */
package com.facebook.ads;

public interface Ad {
}

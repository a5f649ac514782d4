/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is an ad service: no
 * ad is ever served here; every load answers "no fill". Only the members the app calls. */
package com.facebook.ads;

/** An ad the listener callbacks refer to. */
public interface Ad {
}

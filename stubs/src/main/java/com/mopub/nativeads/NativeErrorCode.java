/* Stand-in for the MoPub native ads SDK (com.mopub.nativeads), which is an ad service: no ad is
 * ever served here; every request answers "no fill". Only the members the app calls. */
package com.mopub.nativeads;

/** Why a request failed. */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}

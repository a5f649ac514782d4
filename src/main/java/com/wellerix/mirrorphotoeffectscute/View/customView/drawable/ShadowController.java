/*
 * Contract for switching shadows on, placing them by edge coordinates, and registering a callback.
 */
package com.wellerix.mirrorphotoeffectscute.View.customView.drawable;

public interface ShadowController {
	boolean isEnabled();
	
	void setShadowBounds(float l, float t, float r, float b);

	interface ShadowCallback {}

	void setCallback(ShadowCallback callback);
}

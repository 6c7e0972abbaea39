/*
 * Callback for a button press and for submitting a rating as a String.
 */
package com.dralatix.common;

public interface QMButtonListener {
	
	public void onButtonPressed();
	
	public void onSubmitted(String rating);
}

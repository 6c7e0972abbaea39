package com.dralatix.qmactivity;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * Implemented by the activities that host a {@link QMFragment} or a {@link QMDialogFragment}:
 * it gives the fragments the component and the quick event of the screen.
 */
public interface QMFragmentInterface extends QMInterface {

	public QPComponent getQPComponent();

	public QPQuickEvent getQPQuickEvent();

	public void runOnActivityUiThread(Runnable runnable);

}

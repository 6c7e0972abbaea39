package com.dralatix.qmactivity;

/**
 * The basic facilities every Quick Event screen offers.
 */
public interface QMInterface {

	public void refresh();

	public void setLoadingProgressBarVisible(boolean flag);

	public boolean isLoadingProgressBarVisible();

	public void setProgressBarStatus(int status);

}

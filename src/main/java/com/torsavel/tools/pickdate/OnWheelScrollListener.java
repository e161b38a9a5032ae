package com.torsavel.tools.pickdate;

/**
 * Callback pair for a scroll; a started call comes before the matching finished call for the same
 * wheel.
 */
public interface OnWheelScrollListener {
	 /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}

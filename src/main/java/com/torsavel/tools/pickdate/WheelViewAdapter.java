package com.torsavel.tools.pickdate;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based wheel adapter. Item views may be recycled through convertView, so getItem and
 * getEmptyItem must fully rebind any view they are given. Empty items pad the space before the
 * first and after the last real item.
 */
public interface WheelViewAdapter {
	 /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * 
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data set.
     * 
     * @param index the item index
     * @param convertView the old view to reuse if possible.
     *        if null, the new view should be return otherwise - old view should updated and returned
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View.
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Get a View that displays an empty wheel item placed before the first or after the last item.
     * @param convertView the old view to reuse if possible.
     * 		  if null, the new view should be return otherwise - old view should updated and returned
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item wheel  View.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Get items count
     * @return the items count
     */
    int getItemsCount();
}

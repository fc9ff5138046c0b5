package com.rallevel.assistproject.wiget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a WheelView its item count and item views, and lets the wheel register to hear when the
 * data changes.
 */
public interface WheelViewAdapter {
	
	/**
	 * Number of items in the data set. The index passed to getItem refers to a position counted
	 * against this number.
	 */
	int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position in the data set. You can either create a View
	 * manually or inflate it from an XML layout file. When the View is inflated, the parent View (GridView,
	 * ListView...)
	 * will apply layout parameters defined in the cell's layout file.
	 *
	 * @param index       The position of the item within the adapter's data set of the item whose view we want.
	 * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of
	 *                    an appropriate type before using. If it is not possible to convert this view to display the
	 *                    correct data, this method can create a new view. Heterogeneous lists can specify their number
	 *                    of view types, so that this View is always of the right type (see getViewTypeCount() and
	 *                    getItemViewType(int)).
	 * @param parent      The parent that this view will eventually be attached to
	 * @return Returns the View provides the UI Widget representing the data.
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get a View that displays an empty wheel view. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView, ListView...) will apply layout parameters
	 * defined in the cell's layout file.
	 *
	 * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of
	 *                    an appropriate type before using. If it is not possible to convert this view to display the
	 *                    correct data, this method can create a new view. Heterogeneous lists can specify their number
	 *                    of view types, so that this View is always of the right type (see getViewTypeCount() and
	 *                    getItemViewType(int)).
	 * @param parent      The parent that this view will eventually be attached to
	 * @return Returns the View of empty wheel.
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 *
	 * @param observer the object that gets notified when the adapter changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via
	 * registerDataSetObserver.
	 *
	 * @param observer the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}

/*
 * Supplies a wheel's item count and one view per index, plus a view for empty positions, and lets
 * DataSetObserver instances register and unregister to hear of data changes.
 */
package korean.food.KoreanRestaurantGuide.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter 
{
	public abstract int getItemsCount();
	
	public abstract View getItem(int index, View convertView, ViewGroup parent);
	
	public abstract View getEmptyItem(View convertView, ViewGroup parent);
	
	public abstract void registerDataSetObserver(DataSetObserver observer);
	public abstract void unregisterDataSetObserver(DataSetObserver observer);

}

/*
 * Feeds a WheelView from a fixed array: each item becomes a centred black TextView showing its
 * toString at the set text size.
 */
package korean.food.KoreanRestaurantGuide.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: one text view per item.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private Context context;
	private T[] items;
	/**
	 * Passed to TextView.setTextSize, so in scaled pixels; 24 unless setTextSize is called.
	 */
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A TextView passed back is reused; anything else, null included, gets a new one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// A null element throws NullPointerException here.
		view.setText(items[index].toString());
		view.setTextSize(textSize);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Returns null, giving no view for empty rows.
		return null;
	}

	// The items never change, so there is nothing to tell an observer.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}

/*
 * Supplies the text for each wheel item from a list. An index inside the list maps to a Province
 * name, a City name, the CharSequence itself, or any other object's toString, checked in that
 * order. An index outside the list, including a negative one, returns null instead of throwing.
 */
package com.rallevel.assistproject.wiget.wheel;

import android.content.Context;

import com.rallevel.assistproject.bean.City;
import com.rallevel.assistproject.bean.Province;

import java.util.List;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private List<T> items;

	public ArrayWheelAdapter(Context context, List<T> items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.size()) {
			T item = items.get(index);
			if (item instanceof Province) {
				return ((Province) item).getProvinceName();
			} else if (item instanceof City) {
				return ((City) item).getCityName();
			} else if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

}

/*
 * Base list adapter holding a replaceable list of items and an inflater for subclasses. Count and
 * item lookup read that list; row views and ids come from subclasses, with BaseViewHolder as the
 * shape for binding one record to a row.
 */
package com.calneza.plugin.slidemenuplugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the items given to setItem.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected LayoutInflater mLayoutInflater;

	private List<T> items = new ArrayList<T>();

	public BaseAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The given list is kept, not copied, and must not be null, since getCount calls size on it.
	 */
	public void setItem(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	public abstract class BaseViewHolder {

		protected BaseViewHolder(View convertView) {
		}

		protected abstract void bindView(int position, T record);
	}
}

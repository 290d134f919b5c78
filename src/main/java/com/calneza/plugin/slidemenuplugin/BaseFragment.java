/*
 * Fragment base that puts its subclass hooks in a fixed order. onBeforeCreate runs before the
 * platform's onCreate and onAfterCreate runs after it. onCreateView inflates the layout named by
 * the class's @ContentView, then calls setComponent with the saved state and then initComponent,
 * so both can already find views.
 */
package com.calneza.plugin.slidemenuplugin;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calneza.common.target.ContentView;

/**
 * A fragment whose view is inflated from the layout that its class's @ContentView names.
 */
public abstract class BaseFragment extends Fragment {

	private View contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onBeforeCreate();
		super.onCreate(savedInstanceState);
		onAfterCreate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each subclass needs @ContentView; without it getAnnotation yields null and inflation
		// throws NullPointerException.
		contentView = inflater.inflate(getClass().getAnnotation(ContentView.class).value(), container, false);
		setComponent(savedInstanceState);
		initComponent();
		return contentView;
	}

	/**
	 * Searches only this fragment's view, which exists only once onCreateView has run.
	 */
	public View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public abstract int onBeforeCreate();

	public abstract boolean onAfterCreate();

	public abstract void setComponent(Bundle savedInstanceState);

	public abstract boolean initComponent();

	public abstract String getTarget();
}

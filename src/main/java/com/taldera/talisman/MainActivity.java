/*
 * Home screen. It copies the bundled database, wires each tab label to its fragment, and shows the
 * first tab on a fresh start. Choosing a tab replaces the container's fragment and recolours the
 * labels.
 */
package com.taldera.talisman;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;

import java.io.IOException;

/**
 * Home screen: a row of tab labels over the tab fragment they choose, the first at start. It
 * copies the shipped database on first use.
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Indexed by the label's place among the tabs view's children: the child at index i opens
	 * TABS[i], so index 1 is Information.
	 */
	private static final Class<?>[] TABS = { HealthTab.class, Information.class, Wellness.class,
			Relaxations.class, ActivityFavourite.class };
	private ViewGroup tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		try {
			// A failed copy is only logged; the screen still opens.
			new DBHelper(this).createDataBase();
		} catch (IOException e) {
			Log.e("MainActivity", "database not copied", e);
		}
		tabs = (ViewGroup) findViewById(R.id.tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// The listener needs a final copy of the loop index.
			final int tab = i;
			tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
		}
		// After recreation the fragment manager restores the shown fragment itself, so only a
		// fresh start picks tab 0.
		if (savedInstanceState == null) {
			showTab(0);
		}
	}

	private void showTab(int tab) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, Fragment.instantiate(this, TABS[tab].getName())).commit();
		// The chosen label turns white and the rest grey. This assumes every child of the tabs
		// view is a TextView.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(Color.parseColor(i == tab ? "#ffffff" : "#666666"));
		}
	}
}

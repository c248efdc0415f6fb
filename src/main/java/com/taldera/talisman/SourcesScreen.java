/*
 * Lists every news source with a checkbox. Ticking or clearing a box writes that source's blocked
 * flag to the database at once and updates the in-memory list. Leaving by back or by the button
 * returns the ticked sources as the "mylist" extra with RESULT_OK. The list is read from the
 * database only once, in onCreate.
 */
package com.taldera.talisman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/**
 * Lists the news sources, each with a checkbox; a checked source is blocked and stored so. Leaving
 * returns the blocked sources to HelthNewsScreen as "mylist".
 */
public class SourcesScreen extends Activity {

	/**
	 * In-memory copy of the rows; the toggles keep it current, and onBackPressed builds the result
	 * from it.
	 */
	private ArrayList<NewsSource> sources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sources);

		// The database is opened only long enough to read the list; each later toggle opens its
		// own access.
		SourcesDAO sourcesDAO = new SourcesDAO(this);
		sourcesDAO.open();
		sources = sourcesDAO.getSources();
		sourcesDAO.close();

		ListView list = (ListView) findViewById(R.id.listView1);
		// Resource 0 is never used, because getView builds each row itself.
		list.setAdapter(new ArrayAdapter<NewsSource>(this, 0, sources) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolderSource holder;
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.source_item, null);
					holder = new ViewHolderSource();
					holder.source = (TextView) convertView.findViewById(R.id.textView1);
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolderSource) convertView.getTag();
				}
				final NewsSource source = getItem(position);
				holder.source.setText(source.getName());
				// Cleared first, or setChecked would fire the listener left from the row's
				// previous source and write this state to that other source's row.
				holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setChecked(source.isChecked());
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The in-memory flag is kept current so recycled rows and the returned
						// list match what was stored.
						source.setChecked(isChecked);
						// A fresh DAO per toggle, opened and closed around the single update.
						SourcesDAO sourcesDAO = new SourcesDAO(SourcesScreen.this);
						sourcesDAO.open();
						sourcesDAO.setBlocked(source.getId(), isChecked);
						sourcesDAO.close();
					}
				});
				return convertView;
			}
		});

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the result is set the same way as with the back
				// key.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Built from the in-memory flags rather than reread from the database. For example, with A
		// ticked, B clear and C ticked, "mylist" holds A then C.
		ArrayList<NewsSource> blocked = new ArrayList<NewsSource>();
		for (NewsSource source : sources) {
			if (source.isChecked()) {
				blocked.add(source);
			}
		}
		// The result must be set before super.onBackPressed finishes the activity, or it would not
		// reach the caller.
		setResult(RESULT_OK, new Intent().putExtra("mylist", blocked));
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop for analytics of this screen's visible time.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}

/*
 * Lets the user pick an app to share an article. It asks the package manager for every activity
 * that accepts plain-text sends and lists each with its icon and label. A tap sends the article's
 * title and link straight to that activity and closes this screen. The caller supplies the title
 * and address as the "TITLE" and "URL" extras.
 */
package com.taldera.talisman;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

/**
 * Lists the apps that take shared text; the chosen one gets the article's title and link.
 */
public class ShareOptionScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_option);

		final PackageManager packageManager = getPackageManager();
		// With no flags this returns each matching activity; an empty result leaves the list
		// empty.
		final List<ResolveInfo> apps = packageManager.queryIntentActivities(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);

		ListView list = (ListView) findViewById(R.id.listView1);
		// Resource id 0 is never inflated, because getView is overridden below and builds its own
		// rows.
		list.setAdapter(new ArrayAdapter<ResolveInfo>(this, 0, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				OptionViewHolder holder;
				if (convertView == null) {
					// Inflated only for a new row. A recycled one comes back with its holder in
					// the tag.
					convertView = getLayoutInflater().inflate(R.layout.option_item, null);
					holder = new OptionViewHolder();
					holder.setOptionIcon((ImageView) convertView.findViewById(R.id.imageView1));
					holder.setOption((TextView) convertView.findViewById(R.id.textView1));
					convertView.setTag(holder);
				} else {
					holder = (OptionViewHolder) convertView.getTag();
				}
				ResolveInfo app = getItem(position);
				// Icon and label are loaded on every bind, because a recycled row still shows the
				// previous app.
				holder.getOptionIcon().setImageDrawable(app.loadIcon(packageManager));
				holder.getOption().setText(app.loadLabel(packageManager));
				return convertView;
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResolveInfo app = apps.get(position);
				// The title may carry HTML markup; fromHtml turns it into plain text for both the
				// subject and the body.
				String title = Html.fromHtml(getIntent().getStringExtra("TITLE")).toString();
				Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
						.setClassName(app.activityInfo.packageName, app.activityInfo.name)
						.putExtra(Intent.EXTRA_SUBJECT, title)
						.putExtra(Intent.EXTRA_TEXT, title + "\n" + getIntent().getStringExtra("URL"));
				startActivity(share);
				// Closing after the send keeps this picker off the back stack.
				finish();
			}
		});

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without sharing.
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the analytics tracker counts the time this screen
		// is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}

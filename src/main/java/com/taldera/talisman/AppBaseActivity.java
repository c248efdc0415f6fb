/*
 * Lets a group of screens finish together through one in-process broadcast. A screen joins by
 * calling registerBaseActivityReceiver and leaves with unRegisterBaseActivityReceiver. Any screen
 * can call closeAllActivities, and every screen still registered then finishes itself, including
 * the sender if it joined.
 */
package com.taldera.talisman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

/**
 * A screen that registers here finishes when any screen calls closeAllActivities().
 */
public class AppBaseActivity extends FragmentActivity {
	/**
	 * Receiver filter and sender both use this action, so the two must stay equal for a close to
	 * reach anyone.
	 */
	private static final String FINISH_ALL = "com.dalmettechnologies.talisman.FINISH_ALL";

	private BroadcastReceiver baseActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Must be paired with unRegisterBaseActivityReceiver, since the broadcast manager keeps the
	 * receiver, and so this activity, until it is removed.
	 */
	protected void registerBaseActivityReceiver() {
		LocalBroadcastManager.getInstance(this).registerReceiver(baseActivityReceiver, new IntentFilter(FINISH_ALL));
	}

	protected void unRegisterBaseActivityReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(baseActivityReceiver);
	}

	protected void closeAllActivities() {
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(FINISH_ALL));
	}
}

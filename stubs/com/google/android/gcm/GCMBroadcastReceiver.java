/*
 * Stand-in for Google's GCM client library (com.google.android.gcm): the receiver that the
 * manifest names hands each push message and registration intent to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Runs the service at once on this thread; the library starts it through startService.
		GCMBaseIntentService.deliver(context, intent);
	}
}

/*
 * Stand-in for Google's GCM client library (com.google.android.gcm). The base service turns a
 * registration intent into onRegistered/onUnregistered/onError and a received push message
 * (action com.google.android.c2dm.intent.RECEIVE, payload as extras) into onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		// Every RECEIVE intent goes straight to onMessage here. The library first sends a
		// deleted_messages type to onDeletedMessages, and a SERVICE_NOT_AVAILABLE error to
		// onRecoverableError with a retry.
		if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (intent.getStringExtra("error") != null) {
			onError(context, intent.getStringExtra("error"));
		} else if (intent.getStringExtra("unregistered") != null) {
			onUnregistered(context, intent.getStringExtra("unregistered"));
		} else {
			onRegistered(context, intent.getStringExtra("registration_id"));
		}
	}

	/**
	 * Runs the intent through the app's GCMIntentService at once, as the push service's worker
	 * would: the host here records startService() calls without running any service.
	 */
	static void deliver(Context context, Intent intent) {
		try {
			Class<?> type = Class.forName(context.getPackageName() + ".GCMIntentService");
			GCMBaseIntentService service = (GCMBaseIntentService) type.getDeclaredConstructor().newInstance();
			service.attachBaseContext(context.getApplicationContext());
			service.onHandleIntent(intent);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no GCMIntentService in " + context.getPackageName(), e);
		}
	}
}

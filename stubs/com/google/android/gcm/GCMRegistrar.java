/*
 * Stand-in for Google's GCM client library (com.google.android.gcm), which no registry here serves
 * and whose push service is shut down. It keeps the registration id on the device and hands
 * registrations to the app's <package>.GCMIntentService the way the push service would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Empty here, unlike the library's checks, which throw on an unsupported device or an
	 * incomplete manifest.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	/** Makes a new registration id for this device and hands it to the app's service. */
	public static void register(Context context, String... senderIds) {
		// The id is made here and delivered at once; in the library it comes back later from the
		// push service by broadcast.
		String regId = "APA91" + UUID.randomUUID().toString().replace("-", "");
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra("registration_id", regId);
		GCMBaseIntentService.deliver(context, intent);
	}

	public static void unregister(Context context) {
		String regId = getRegistrationId(context);
		prefs(context).edit().remove(KEY_REG_ID).commit();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra("unregistered", regId);
		GCMBaseIntentService.deliver(context, intent);
	}

	public static void onDestroy(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

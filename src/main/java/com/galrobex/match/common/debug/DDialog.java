/*
 * Shows simple one-button alert dialogs: alert displays the given text, and error displays the
 * code prefixed with "error-"; both use an OK-style button labelled from a string resource.
 */
package com.galrobex.match.common.debug;

import android.app.AlertDialog;
import android.content.Context;

import com.galrobex.match.R;

public class DDialog {
	
	public static void alert(Context context, String message){
		new AlertDialog.Builder(context)
		.setMessage(message)
		.setPositiveButton(context.getString(R.string.dialog_positive_button), null)
		.show();
	}
	
	public static void error(Context context, String error_number){
		new AlertDialog.Builder(context)
		.setMessage("error-" + error_number)
		.setPositiveButton(context.getString(R.string.dialog_positive_button), null)
		.show();
	}

}

package me.megatag.plugins.toast;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PhoneGap Plugin for Toast messages
 */

public class ToastPlugin extends CordovaPlugin {
	final String LOG_TAG = "ToastLog";
	public static final String ACTION_NORMAL_TOAST = "normalToast";
	public static final String ACTION_CUSTOM_TOAST = "customToast";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean success = true;

		// Only the first element of args is read, and all three keys are required for both
		// actions; a missing key throws JSONException before the try, so the caller gets no error
		// callback for it.
		JSONObject arg_object = args.getJSONObject(0);

		String toastTitle = arg_object.getString("toastTitle");
		String toastText = arg_object.getString("toastText");
		// Only the exact string "LONG" selects Toast.LENGTH_LONG; any other value, including
		// "long", falls back to LENGTH_SHORT.
		String toastDuration = arg_object.getString("toastDuration");

		try {
			if (ACTION_NORMAL_TOAST.equals(action)) {
				Log.i(LOG_TAG, "[Normal toast] toastText: " + toastText);
				// Runs on the UI thread
				Runnable runnable = new Runnable() {
					public void run() {
						Context context = cordova.getActivity()
								.getApplicationContext();
						int duration = Toast.LENGTH_SHORT;
						if (toastDuration.equals("LONG")) {
							duration = Toast.LENGTH_LONG;
						}
						Toast.makeText(context, toastText, duration).show();
					}
				};
				cordova.getActivity().runOnUiThread(runnable);
				// Success is reported once the toast is queued, not after it is shown, so a
				// failure inside the runnable never reaches the callback.
				callbackContext.success();
			}
			else if(ACTION_CUSTOM_TOAST.equals(action)){
				Log.i(LOG_TAG, "[Custom toast] toastTitle: "+toastTitle+"\n toastText: "+toastText);
				// Runs on the UI thread
				Runnable runnable = new Runnable() {
					public void run() {
						int duration = Toast.LENGTH_SHORT;
						if (toastDuration.equals("LONG")) {
							duration = Toast.LENGTH_LONG;
						}
						Context context = cordova.getActivity()
								.getApplicationContext();
						
						/** Create the Toast */
						Toast toast = new Toast(context);
						/** Set the Duration for the Toast */
						toast.setDuration(duration);
						/** Get the layout inflator for inflating the customView */
						LayoutInflater inflater = LayoutInflater.from(context);
						/** Get the Layout Resources */
						Resources r = context.getResources();
						/** Get the Package Name */
						String pkgName = context.getPackageName();
						/** The main view that contains the custom layout */
						View toastLayout = inflater.inflate(r.getIdentifier("toast_layout", "layout", pkgName), null);
						
						/** Now set the inflated view to the toast of your application */
						toast.setView(toastLayout);
						/** Get the TextView of the toastLayout */
						TextView title = toastLayout.findViewById(r.getIdentifier("toastTitle", "id", pkgName));
						/** Set the title for Toast */
						title.setText(toastTitle);
						/** Get the TextView of the toastLayout */
						TextView description = toastLayout.findViewById(r.getIdentifier("toastDescription", "id", pkgName));
						/** Set the message for Toast */
						description.setText(toastText);
						
						/** Show the toast */
						toast.show();
					}
				};
				cordova.getActivity().runOnUiThread(runnable);
				callbackContext.success();
			} else {
				callbackContext.error("Invalid action");
				// Returning false tells Cordova the action was not handled, even though an error
				// callback has already been sent.
				success = false;
			}
		} catch (Exception e) {
			System.err.println("Exception: " + e.getMessage());
			callbackContext.error(e.getMessage());
			success = false;
		}
		return success;
	}
}

/*
 * Tests the Toast plugin inside a fully started MainActivity under Robolectric. Each test reaches
 * the plugin through the web view's plugin manager. exec takes the page's route, and its result is
 * not read here. execute calls the plugin directly and stores whatever it sends in the result
 * field. ShadowToast then reports which toast was shown, with its text and duration.
 */
package me.megatag.plugins.toast;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.megatag.hoopswho1314.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the actions as the page's cordova.exec reaches them in the started app. */
@RunWith(RobolectricTestRunner.class)
public class ToastPluginTest {
	CordovaWebView webView;
	/**
	 * Set by the callback in execute to the last result the plugin sent; null until then.
	 */
	PluginResult result;

	@Before
	public void startApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The web view is found by view id 100 and cast to the system engine's view to reach its
		// CordovaWebView.
		webView = ((SystemWebView) activity.findViewById(100)).getCordovaWebView();
	}

	static String args(String duration) {
		// Builds a one-element argument array that org.json's lenient parser accepts despite
		// unquoted keys and single quotes.
		return "[{toastTitle:'Score',toastText:'Swish!',toastDuration:'" + duration + "'}]";
	}

	void exec(String action, String rawArgs) {
		// Any result goes back through the web view, so tests using this check only the shown
		// toast.
		webView.getPluginManager().exec("Toast", action, "Toast1", rawArgs);
	}

	boolean execute(String action, String rawArgs) throws JSONException {
		// Calls the plugin directly, so both its boolean return and the result it sends can be
		// asserted. A JSONException from argument parsing reaches the caller.
		return webView.getPluginManager().getPlugin("Toast").execute(action, rawArgs,
				new CallbackContext("Toast1", webView) {
					@Override
					public void sendPluginResult(PluginResult pluginResult) {
						result = pluginResult;
					}
				});
	}

	String text(View view, String id) {
		// Resolves the id by name in the app's package, then reads that TextView's text.
		return ((TextView) view.findViewById(view.getResources().getIdentifier(id, "id",
				view.getContext().getPackageName()))).getText().toString();
	}

	@Test
	public void normalToastIsLongOnlyForLONG() {
		exec("normalToast", args("LONG"));
		assertEquals("Swish!", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		// Lowercase "long" gives a short toast, so the duration match is case-sensitive.
		exec("normalToast", args("long"));
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void customToastShowsTitleAndDescription() {
		exec("customToast", args("LONG"));
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("Score", text(toast.getView(), "toastTitle"));
		assertEquals("Swish!", text(toast.getView(), "toastDescription"));
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
	}

	@Test
	public void unknownActionGetsInvalidActionError() throws JSONException {
		assertFalse(execute("bounceToast", args("LONG")));
		assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
		assertEquals("Invalid action", result.getStrMessage());
	}

	@Test
	public void missingKeyThrowsAndShowsNoToast() {
		// normalToast shows only the text, yet it still throws when toastTitle is missing, and no
		// toast appears.
		assertThrows(JSONException.class, () -> execute("normalToast", "[{toastText:'Swish!',toastDuration:'LONG'}]"));
		assertNull(ShadowToast.getLatestToast());
	}
}

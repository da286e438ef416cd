/*
 * Finds the launcher activity through the package manager instead of by name and runs it through
 * setup. It then builds the activity the launcher started and prints four of that screen's text
 * views on one line.
 */
package com.lee.creditcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher does and prints what Main_cal shows. Not a test: run it
 * alone with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
		// Null when the login screen starts nothing, which makes the next line throw.
		Intent next = shadowOf(login).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println(((TextView) main.findViewById(R.id.sCal_dateTextView)).getText()
				+ "  사용 " + ((TextView) main.findViewById(R.id.viewUseSum)).getText()
				+ " (" + ((TextView) main.findViewById(R.id.textCnt)).getText() + "건)"
				+ "  결제 " + ((TextView) main.findViewById(R.id.viewSum)).getText());
	}
}

package com.fenvitia.kleurenleren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the launcher activity from the manifest, created, started,
 * resumed and visible; then prints the screen as a person sees it. Run by the README's start
 * command; surefire's default includes leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		System.out.println("== " + activity.getTitle() + " ==");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
			return;
		}
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
		String shown = text.length() > 0 ? text.toString()
				: view.getId() > 0 ? "@id/" + view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(view.getClass().getSimpleName() + ": " + shown);
	}
}

package com.fenvitia.kleurenleren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: starts screens the way the app joins them, and does the speaker's part that
 * Robolectric leaves to the test.
 */
final class App {
	/** The colours in AudioPlayer's order, then the six phrases. */
	static final int[] NAMES = {R.string.Rood, R.string.Geel, R.string.Blauw, R.string.Groen,
			R.string.Roze, R.string.Bruin, R.string.Paars, R.string.Oranje, R.string.Zwart,
			R.string.Grijs, R.string.Wit, R.string.Goed, R.string.Fantastisch, R.string.Gazodoor,
			R.string.Supergoed, R.string.NogEenKeer, R.string.Helaas};
	/** The colours' bundled sounds, in the same order. */
	static final int[] SOUNDS = {R.raw.rood, R.raw.geel, R.raw.blauw, R.raw.groen, R.raw.roze,
			R.raw.bruin, R.raw.paars, R.raw.oranje, R.raw.zwart, R.raw.grijs, R.raw.wit};
	static final List<ShadowMediaPlayer> players = new ArrayList<>();

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launcher activity from the manifest, as Android starts it. */
	static HoofdMenu launch() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertEquals(HoofdMenu.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(HoofdMenu.class, launch).setup().get();
	}

	/** Clicks a control and starts the screen that it asked for. */
	static <T extends Activity> ActivityController<T> open(Activity from, int control, Class<T> screen) {
		from.findViewById(control).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Every sound lasts 300 ms; a recording that is not there fails to load, as on a device. */
	static void speaker(String... recorded) {
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		for (int id : NAMES) {
			String name = context().getString(id);
			if (!Arrays.asList(recorded).contains(name)) {
				ShadowMediaPlayer.addException(file(name), new IOException());
			}
		}
	}

	static DataSource sound(int raw) {
		return DataSource.toDataSource("android.resource://" + context().getPackageName() + "/" + raw);
	}

	static DataSource file(String name) {
		return DataSource.toDataSource(context().getFilesDir() + "/" + name + ".3gp");
	}

	/** What the last player that was made is playing. */
	static DataSource playing() {
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
		return last.getDataSource();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void assertDialog(int title) {
		assertEquals(context().getString(title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}

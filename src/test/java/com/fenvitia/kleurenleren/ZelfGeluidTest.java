/*
 * Robolectric tests of the own-sound screen. Opnemen records into a file in app storage whose name
 * starts with "tempfile". Vervangen moves that file to the chosen colour's name plus .3gp, which
 * the pronunciation screen then plays, and terugNaarOrigineel writes the bundled bytes back over
 * it. Further tests cover listen and replace with no fresh recording, a recording started during
 * playback, a recorder whose stop throws, and the landscape layout.
 */
package com.fenvitia.kleurenleren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaRecorder;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ZelfGeluidTest {

	/** The recordings that Opnemen made and Vervangen has not renamed yet. */
	private static File[] recordings() {
		// Matches only names starting with tempfile, so saved colour files are left out of the
		// count.
		return App.context().getFilesDir().listFiles((dir, name) -> name.startsWith("tempfile"));
	}

	/** Presses Opnemen twice and returns the file that the recording went to. */
	private static File record(Activity screen) {
		TextView button = screen.findViewById(R.id.button1);
		// The first press starts recording and relabels the button Stop; the second press stops
		// recording and restores Opnemen.
		button.performClick();
		assertEquals(App.context().getString(R.string.Stop), button.getText().toString());
		button.performClick();
		assertEquals(App.context().getString(R.string.Opnemen), button.getText().toString());
		File[] made = recordings();
		// Exactly one temporary file is expected, so this helper suits only a files directory with
		// no earlier recording.
		assertEquals(1, made.length);
		return made[0];
	}

	@Test
	public void ownSoundReplacesAndRestoresGeel() throws IOException {
		String geel = App.context().getString(R.string.Geel);
		// Only Geel's recording loads; every other name fails to load.
		App.speaker(geel);
		HoofdMenu menu = App.launch();
		VoorOuders ouders = App.open(menu, R.id.forParents, VoorOuders.class).get();
		ZelfGeluid zelf = App.open(ouders, R.id.zelfGeluid, ZelfGeluid.class).get();
		// The radio choice sets which colour Vervangen and terugNaarOrigineel act on.
		zelf.findViewById(R.id.radioGeel).performClick();

		File recording = record(zelf);
		zelf.findViewById(R.id.beluisteren).performClick();
		// Beluisteren plays the temporary file itself, before it is saved.
		assertEquals(DataSource.toDataSource(recording.getPath()), App.playing());

		zelf.findViewById(R.id.vervangen).performClick();
		File saved = new File(App.context().getFilesDir(), geel + ".3gp");
		assertTrue(saved.exists());
		// Once Vervangen runs, the temporary file is gone and the colour's file exists, so the
		// recording was moved rather than copied.
		assertFalse(recording.exists());
		App.assertDialog(R.string.GeluidVervangen);

		// Opened from the same menu, the pronunciation screen now plays the saved Geel file
		// instead of the bundled sound.
		KleurenUitspraak uitspraak = App.open(menu, R.id.button1, KleurenUitspraak.class).get();
		uitspraak.findViewById(R.id.button2).performClick();
		assertEquals(App.file(geel), App.playing());

		zelf.findViewById(R.id.terugNaarOrigineel).performClick();
		// The restored file must match the bundled raw geel sound byte for byte.
		try (InputStream original = App.context().getResources().openRawResource(R.raw.geel)) {
			assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
		App.assertDialog(R.string.OrigineelTerug);
	}

	@Test
	public void nothingToPlayOrSaveWithoutAFreshRecording() {
		App.speaker();
		ZelfGeluid zelf = Robolectric.buildActivity(ZelfGeluid.class).setup().get();
		// Before any recording, both listen and replace must do nothing.
		zelf.findViewById(R.id.beluisteren).performClick();
		zelf.findViewById(R.id.vervangen).performClick();

		record(zelf);
		// Picking another colour after recording counts as having no fresh recording, so the
		// following listen and replace also do nothing.
		zelf.findViewById(R.id.radioBlauw).performClick();
		zelf.findViewById(R.id.beluisteren).performClick();
		zelf.findViewById(R.id.vervangen).performClick();

		// No player was ever created, no dialog was shown, and Blauw has no saved sound.
		assertTrue(App.players.isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(new File(App.context().getFilesDir(), App.context().getString(R.string.Blauw) + ".3gp").exists());
	}

	@Test
	public void recordingStartedDuringPlaybackStopsOnTheNextPress() {
		App.speaker();
		ZelfGeluid zelf = Robolectric.buildActivity(ZelfGeluid.class).setup().get();
		File first = record(zelf);
		zelf.findViewById(R.id.beluisteren).performClick();
		TextView button = zelf.findViewById(R.id.button1);
		// Pressing Opnemen while the first recording plays starts a second recording.
		button.performClick();
		// The playback ends during the recording, and the next press must still stop that
		// recording.
		App.idle(400);
		button.performClick();

		assertEquals(App.context().getString(R.string.Opnemen), button.getText().toString());
		// Both temporary files remain, one for each recording.
		assertEquals(2, recordings().length);
		zelf.findViewById(R.id.beluisteren).performClick();
		// Listening now plays the newer recording, not the first.
		assertNotEquals(DataSource.toDataSource(first.getPath()), App.playing());
	}

	/** A recorder stopped before it captured anything: a device's stop throws then. */
	@Implements(MediaRecorder.class)
	public static class EmptyRecorder extends ShadowMediaRecorder {
		/**
		 * Makes every stop throw, as a device does when recording is stopped before anything was
		 * captured.
		 */
		@Implementation
		@Override
		protected void stop() {
			throw new RuntimeException("stop failed");
		}
	}

	@Test
	@Config(shadows = EmptyRecorder.class)
	public void recordingStoppedAtOnceKeepsNothing() {
		App.speaker();
		ZelfGeluid zelf = Robolectric.buildActivity(ZelfGeluid.class).setup().get();
		TextView button = zelf.findViewById(R.id.button1);
		button.performClick();
		button.performClick();

		// A failed stop still restores the Opnemen label and leaves no temporary file, so there is
		// nothing to play or save.
		assertEquals(App.context().getString(R.string.Opnemen), button.getText().toString());
		assertEquals(0, recordings().length);
		zelf.findViewById(R.id.beluisteren).performClick();
		zelf.findViewById(R.id.vervangen).performClick();
		assertTrue(App.players.isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeHasItsOwnLayout() {
		App.speaker();
		ZelfGeluid zelf = Robolectric.buildActivity(ZelfGeluid.class).setup().get();
		// The first child of the content view is the layout root, and landscape must arrange it
		// horizontally.
		LinearLayout root = (LinearLayout) ((ViewGroup) zelf.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(LinearLayout.HORIZONTAL, root.getOrientation());

		File recording = record(zelf);
		zelf.findViewById(R.id.beluisteren).performClick();
		assertEquals(DataSource.toDataSource(recording.getPath()), App.playing());
	}
}

/*
 * Robolectric tests of the pronunciation screens. A click plays the colour's bundled sound, and a
 * click while a sound plays is ignored. A recording in app storage named after the colour plays
 * instead of the bundled sound. A saved photo appears on the matching button of the eight-colour
 * screen.
 */
package com.fenvitia.kleurenleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class KleurenUitspraakTest {

	@Test
	public void fourColoursPlayTheBundledSoundOneAtATime() {
		// With no recordings, every colour falls back to its bundled sound.
		App.speaker();
		KleurenUitspraak screen = App.open(App.launch(), R.id.button1, KleurenUitspraak.class).get();
		screen.findViewById(R.id.button1).performClick();
		assertEquals(App.sound(R.raw.rood), App.playing());

		// Counting players shows that the second click created none.
		int made = App.players.size();
		screen.findViewById(R.id.button2).performClick();
		assertEquals("dropped while rood plays", made, App.players.size());

		// After 400 ms the 300 ms sound has ended, so the next click is accepted.
		App.idle(400);
		screen.findViewById(R.id.button2).performClick();
		assertEquals(App.sound(R.raw.geel), App.playing());
	}

	@Test
	public void aRecordingPlaysBeforeTheBundledSound() throws IOException {
		String rood = App.context().getString(R.string.Rood);
		// An empty file is enough, because App.speaker decides by name which recordings load.
		assertTrue(new File(App.context().getFilesDir(), rood + ".3gp").createNewFile());
		App.speaker(rood);
		KleurenUitspraak screen = App.open(App.launch(), R.id.button1, KleurenUitspraak.class).get();
		screen.findViewById(R.id.button1).performClick();
		assertEquals(App.file(rood), App.playing());
	}

	@Test
	public void eightColoursPairButtonsWithTheirColour() throws IOException {
		// The 40-wide fpaars.png must appear on the purple button, telling it apart from the
		// bundled picture.
		try (FileOutputStream out = new FileOutputStream(new File(App.context().getFilesDir(), "fpaars.png"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		App.speaker();
		HoofdMenu menu = App.launch();
		((RatingBar) menu.findViewById(R.id.nivoBar)).setRating(2);
		KleurenUitspraak8 screen = App.open(menu, R.id.button2, KleurenUitspraak8.class).get();

		ImageButton paars = screen.findViewById(R.id.button5);
		assertEquals(40, ((BitmapDrawable) paars.getDrawable()).getBitmap().getWidth());
		paars.performClick();
		assertEquals(App.sound(R.raw.paars), App.playing());
	}
}

/*
 * Robolectric tests of the three guessing games, one per level, all run through the shared play
 * routine. play sets the level on the menu and opens the game. It reads which colour the text
 * button asks for, then hears it, guesses wrong, guesses right and recreates the screen.
 * App.speaker is called with no recordings, so each colour plays its bundled sound, and every
 * sound lasts 300 ms of idle time.
 */
package com.fenvitia.kleurenleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KleurRadenTest {

	/** The colour that the text button asks for, as an index into AudioPlayer's colours. */
	private static int asked(Activity screen, int text, int colours) {
		// Compares the text with the SpeelKleurAf prefix followed by each colour name, trying only
		// the first colours entries of App.NAMES.
		String shown = ((Button) screen.findViewById(text)).getText().toString();
		for (int i = 0; i < colours; i++) {
			if (shown.equals(App.context().getString(R.string.SpeelKleurAf) + App.context().getString(App.NAMES[i]))) {
				return i;
			}
		}
		// Text matching no colour in play fails the test at once.
		throw new AssertionError("asks for no colour: " + shown);
	}

	/**
	 * True when the last player made was started on any of the given raw sounds.
	 */
	private static boolean playingOneOf(int... sounds) {
		DataSource playing = App.playing();
		return Arrays.stream(sounds).anyMatch(raw -> App.sound(raw).equals(playing));
	}

	/**
	 * Plays the game on one screen: hear the colour, guess wrong, guess right, then recreate.
	 * buttons holds the colour buttons in AudioPlayer's colour order.
	 */
	private static <T extends Activity> void play(int level, int control, Class<T> type, int text, int... buttons) {
		App.speaker();
		HoofdMenu menu = App.launch();
		((RatingBar) menu.findViewById(R.id.nivoBar)).setRating(level);
		ActivityController<T> controller = App.open(menu, control, type);
		Activity screen = controller.get();
		// buttons.length also gives the number of colours in play: 4, 8 or 11.
		int colour = asked(screen, text, buttons.length);

		View rotating = screen.findViewById(R.id.button10);
		// button10 animates while a question waits; clicking it must play the asked colour and
		// stop the animation.
		assertNotNull(rotating.getAnimation());
		rotating.performClick();
		assertEquals(App.sound(App.SOUNDS[colour]), App.playing());
		assertNull(rotating.getAnimation());
		// 400 ms outlasts the 300 ms sound, so it has finished before the next click.
		App.idle(400);

		// (colour + 1) % length always picks a wrong button; for example, colour 3 of 4 wraps to
		// index 0.
		screen.findViewById(buttons[(colour + 1) % buttons.length]).performClick();
		assertTrue(playingOneOf(R.raw.nogkeer, R.raw.helaas));
		// A wrong guess keeps the same question.
		assertEquals(colour, asked(screen, text, buttons.length));
		App.idle(400);

		screen.findViewById(buttons[colour]).performClick();
		assertTrue(playingOneOf(R.raw.goed, R.raw.fantastisch, R.raw.gazodoor, R.raw.supergoed));
		// 1000 ms lets the praise sound end and the game move on to a new question.
		App.idle(1000);
		int next = asked(screen, text, buttons.length);
		assertNotEquals(colour, next);
		assertNotNull(rotating.getAnimation());

		controller.recreate();
		// The question must survive recreation unchanged.
		assertEquals(next, asked(controller.get(), text, buttons.length));
	}

	@Test
	public void guessFourColours() {
		play(1, R.id.button3, KleurRaden.class, R.id.button0,
				R.id.button1, R.id.button2, R.id.button3, R.id.button4);
	}

	@Test
	public void guessEightColours() {
		play(2, R.id.button4, KleurRaden8.class, R.id.button6,
				R.id.button2, R.id.button7, R.id.button9, R.id.button4,
				R.id.button1, R.id.button3, R.id.button5, R.id.button8);
	}

	@Test
	public void guessElevenColours() {
		play(3, R.id.button11, KleurRaden11.class, R.id.button6,
				R.id.button2, R.id.button7, R.id.button9, R.id.button4,
				R.id.button1, R.id.button3, R.id.button5, R.id.button8,
				R.id.button13, R.id.button14, R.id.button15);
	}
}

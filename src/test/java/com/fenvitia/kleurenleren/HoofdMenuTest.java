/*
 * Robolectric tests of the main menu. Setting the rating bar chooses which game buttons are
 * visible and writes the level as a single byte to the private file "nivo". The menu brings the
 * level back from that file at launch and from saved state on recreation. The remaining tests
 * follow the parents' screen to its two targets and check the store link for the other app.
 */
package com.fenvitia.kleurenleren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HoofdMenuTest {

	/**
	 * Lists the visible game buttons by short name with single spaces, so level 1 reads "1 3".
	 * trim drops the trailing space, and with no visible button the result is empty.
	 */
	private static String gameButtons(Activity menu) {
		String shown = "";
		int[] ids = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button11};
		String[] names = {"1", "2", "3", "4", "11"};
		for (int i = 0; i < ids.length; i++) {
			if (menu.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
				shown += names[i] + " ";
			}
		}
		return shown.trim();
	}

	private static RatingBar bar(Activity menu) {
		return menu.findViewById(R.id.nivoBar);
	}

	/**
	 * Reads the whole nivo file; the tests expect exactly one byte equal to the level.
	 */
	private static byte[] storedLevel() throws IOException {
		try (FileInputStream in = App.context().openFileInput("nivo")) {
			return in.readAllBytes();
		}
	}

	@Test
	public void firstStartShowsLevelOne() {
		HoofdMenu menu = App.launch();
		// With no nivo file yet, the menu starts at level 1 with buttons 1 and 3.
		assertEquals("1 3", gameButtons(menu));
		assertEquals(1f, bar(menu).getRating(), 0f);
	}

	@Test
	public void levelIsStoredShownAndReadAtStart() throws IOException {
		HoofdMenu menu = App.launch();
		// Setting the rating alone must update both the buttons and the file, with no further
		// click.
		bar(menu).setRating(2);
		assertEquals("2 4", gameButtons(menu));
		assertArrayEquals(new byte[] {2}, storedLevel());
		bar(menu).setRating(3);
		assertEquals("11", gameButtons(menu));
		assertArrayEquals(new byte[] {3}, storedLevel());

		// A second launch reads the stored byte 3 and shows only button11.
		HoofdMenu again = App.launch();
		assertEquals("11", gameButtons(again));
		assertEquals(3f, bar(again).getRating(), 0f);

		// The Nivo control stores what the bar shows.
		App.context().deleteFile("nivo");
		again.findViewById(R.id.nivo).performClick();
		assertArrayEquals(new byte[] {3}, storedLevel());
	}

	@Test
	public void levelSurvivesRecreation() {
		// Built without the launch intent, because only saving and restoring state matter here.
		ActivityController<HoofdMenu> controller = Robolectric.buildActivity(HoofdMenu.class).setup();
		bar(controller.get()).setRating(2);
		// The rating bar must be restored from the instance-state bundle.
		App.context().deleteFile("nivo"); // only the saved state can bring it back
		controller.recreate();
		assertEquals(2f, bar(controller.get()).getRating(), 0f);
		assertEquals("2 4", gameButtons(controller.get()));
	}

	@Test
	public void parentsScreenLeadsToOwnSoundAndExplanation() {
		VoorOuders ouders = App.open(App.launch(), R.id.forParents, VoorOuders.class).get();
		ouders.findViewById(R.id.zelfGeluid).performClick();
		assertEquals(ZelfGeluid.class.getName(),
				shadowOf(ouders).getNextStartedActivity().getComponent().getClassName());

		Uitleg uitleg = App.open(ouders, R.id.uitleg, Uitleg.class).get();
		String text = ((TextView) uitleg.findViewById(R.id.uitlegText)).getText().toString();
		assertTrue(text.contains("Eigen geluid"));
		// No angle bracket may reach the shown text, so any markup in the explanation string must
		// be rendered rather than shown raw.
		assertFalse(text.contains("<"));
	}

	@Test
	public void otherAppOpensInTheStore() {
		HoofdMenu menu = App.launch();
		menu.findViewById(R.id.leerBeroepen).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store link is compared as an exact string.
		assertEquals("market://details?id=com.fenvitia.beroepenleren2", intent.getDataString());
	}
}

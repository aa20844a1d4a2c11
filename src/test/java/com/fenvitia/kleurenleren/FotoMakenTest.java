/*
 * Robolectric tests of the photo screen. The first follows a photo from the camera intent through
 * the provider's file, then rotation and saving, and finally onto the guessing game's blue button.
 * The test plays the camera app itself: it writes a JPEG through MyFileContentProvider's URI
 * before delivering RESULT_OK, so the screen must read the file only once the result arrives. The
 * second test checks that, with no camera feature and no photo, the controls leave no image,
 * dialog or file behind.
 */
package com.fenvitia.kleurenleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class FotoMakenTest {

	/**
	 * Writes width then height, so a 400 by 300 bitmap reads "400x300" and a quarter turn swaps
	 * the numbers.
	 */
	private static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	/**
	 * Casts without checking, so a view that is not an ImageView showing a BitmapDrawable makes
	 * this throw instead of failing an assertion.
	 */
	private static String shown(Activity screen, int view) {
		return size(((BitmapDrawable) ((ImageView) screen.findViewById(view)).getDrawable()).getBitmap());
	}

	@Test
	public void ownPhotoReplacesTheBlueButton() throws IOException {
		// Robolectric reports no camera unless told, and the second test relies on that default.
		shadowOf(App.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		FotoMaken foto = App.open(App.launch(), R.id.fotoMaken, FotoMaken.class).get();
		((Spinner) foto.findViewById(R.id.fotospinner)).setSelection(0); // Blauw
		foto.findViewById(R.id.fotoMaken).performClick();

		Intent camera = shadowOf(foto).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(MyFileContentProvider.CONTENT_URI, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The camera app's part: a 4:3 JPEG through the given URI, then RESULT_OK.
		try (OutputStream out = App.context().getContentResolver().openOutputStream(MyFileContentProvider.CONTENT_URI)) {
			// The 4:3 shape lets each quarter turn show up as swapped sides.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(foto).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("400x300", shown(foto, R.id.imageView1));

		foto.findViewById(R.id.rotateRight).performClick();
		assertEquals("300x400", shown(foto, R.id.imageView1));
		foto.findViewById(R.id.rotateLeft).performClick();
		assertEquals("400x300", shown(foto, R.id.imageView1));
		// Right then left returns to 400x300, and this second left turn leaves 300x400, which is
		// the shape Vervangen must save.
		foto.findViewById(R.id.rotateLeft).performClick();
		foto.findViewById(R.id.vervangen).performClick();
		// The blue colour's photo goes to fblauw.png in app storage and keeps the last rotation.
		assertEquals("300x400", size(BitmapFactory.decodeFile(App.context().getFilesDir() + "/fblauw.png")));
		App.assertDialog(R.string.PlaatjeVervangen);

		// A fresh launch at level 1 opens the four-colour game, whose button3 must now show the
		// saved 300x400 photo.
		KleurRaden raden = App.open(App.launch(), R.id.button3, KleurRaden.class).get();
		assertEquals("300x400", shown(raden, R.id.button3));
	}

	@Test
	public void nothingHappensWithoutCameraOrPhoto() {
		FotoMaken foto = App.open(App.launch(), R.id.fotoMaken, FotoMaken.class).get();
		foto.findViewById(R.id.fotoMaken).performClick();
		// The toast text is compared literally, so changing the message breaks this test.
		assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(foto).getNextStartedActivity());

		// Rotating and saving before any photo must do nothing rather than throw.
		foto.findViewById(R.id.rotateRight).performClick();
		foto.findViewById(R.id.vervangen).performClick();
		assertEquals(View.INVISIBLE, foto.findViewById(R.id.imageView1).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(new File(App.context().getFilesDir(), "fblauw.png").exists());
	}
}

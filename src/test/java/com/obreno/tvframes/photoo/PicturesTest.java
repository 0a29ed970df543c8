/*
 * Robolectric tests of the screens that show, share and delete saved pictures, using real JPEG
 * files on mounted external storage. The full picture sits at TV_Photo_Frame.jpg in the storage
 * root and the saved list lives in the TV_Photo_Frame folder. Share buttons are checked through
 * the chooser intent they start.
 */
package com.obreno.tvframes.photoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.obreno.tvframes.photoo.SelectFrameTest.nextScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
	File folder;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The folder of saved pictures, under the storage root.
		folder = new File(Environment.getExternalStorageDirectory(), "TV_Photo_Frame");
	}

	/**
	 * Writes a blank JPEG of the given size, creating its folder first, so the screens get a file
	 * whose width can be checked.
	 */
	static File picture(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Takes the next started activity, requires it to be a chooser and returns the intent wrapped
	 * inside it.
	 */
	static Intent chosen(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void savedPictureShowsInTheFramesOrientationAndShares() throws Exception {
		// With position 5 stored, the display screen is expected to lay the picture out
		// horizontally.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
				.putInt("positionValue", 5).commit();
		picture(new File(Environment.getExternalStorageDirectory(), "TV_Photo_Frame.jpg"), 60, 40);
		Activity display = Robolectric.buildActivity(FrameWorkingActivityDisplyImage.class).setup().get();
		ImageView image = (ImageView) display.findViewById(R.id.image1);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) image.getParent()).getOrientation());
		// The background is the saved 60x40 file, as its width shows.
		assertEquals(60, ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());
		display.findViewById(R.id.text_share1).performClick();
		// The share intent points at the storage root file by a file URI.
		assertEquals(Uri.parse("file:///sdcard/TV_Photo_Frame.jpg"), chosen(display).getParcelableExtra(Intent.EXTRA_STREAM));
		display.findViewById(R.id.whatsapp).performClick();
		// The second share button targets one fixed package.
		assertEquals("com.whatsapp", chosen(display).getPackage());
		display.findViewById(R.id.home).performClick();
		assertEquals(Activity_Select.class.getName(), nextScreen(display));
		// Back is sent as a key down and leads to SelectFrame rather than home.
		display.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SelectFrame.class.getName(), nextScreen(display));
	}

	@Test
	public void myCreationShowsTheEmptyStateWhenNothingIsSaved() {
		Activity creations = Robolectric.buildActivity(MyCreation.class).setup().get();
		// With no saved pictures the empty panel shows, the grid is hidden and the animation runs.
		assertEquals(View.VISIBLE, creations.findViewById(R.id.inner_relative_mycreation).getVisibility());
		assertEquals(View.INVISIBLE, creations.findViewById(R.id.gridView1).getVisibility());
		assertTrue(((AnimationDrawable) creations.findViewById(R.id.animation).getBackground()).isRunning());
		creations.findViewById(R.id.next).performClick();
		assertEquals(SelectFrame.class.getName(), nextScreen(creations));
	}

	@Test
	public void myCreationListsThePicturesAndOpensOne() throws Exception {
		picture(new File(folder, "picture20261215T101010.jpg"), 30, 20);
		picture(new File(folder, "picture20261215T101011.jpg"), 30, 20);
		Activity creations = Robolectric.buildActivity(MyCreation.class).setup().get();
		GridView grid = (GridView) creations.findViewById(R.id.gridView1);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Two files give two cells; cell 1 shows a 30-wide bitmap, and clicking it passes POS 1 to
		// DisplyImage.
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals(30, ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap().getWidth());
		grid.performItemClick(cell, 1, 1);
		Intent open = shadowOf(creations).getNextStartedActivity();
		assertEquals(DisplyImage.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("POS", -1));
	}

	@Test
	public void onePictureSharesAndDeletes() throws Exception {
		File saved = picture(new File(folder, "picture20261215T101010.jpg"), 30, 20);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplyImage.class).putExtra("POS", 0);
		Activity display = Robolectric.buildActivity(DisplyImage.class, intent).setup().get();
		ImageView image = (ImageView) display.findViewById(R.id.image1);
		assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// Sharing a single picture writes a copy to temp.jpg in the storage root first.
		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		display.findViewById(R.id.text_share1).performClick();
		assertTrue(temp.length() > 0);
		assertEquals(Uri.parse("file:///sdcard/temp.jpg"), chosen(display).getParcelableExtra(Intent.EXTRA_STREAM));
		// Deleting temp.jpg here shows that the second button writes the copy again.
		temp.delete();
		display.findViewById(R.id.whatsapp).performClick();
		assertTrue(temp.length() > 0);
		assertEquals("com.whatsapp", chosen(display).getPackage());
		// Delete removes the saved file and goes back to MyCreation.
		display.findViewById(R.id.text_delete).performClick();
		assertFalse(saved.exists());
		assertEquals(MyCreation.class.getName(), nextScreen(display));
	}

	@Test
	public void deleteWithoutThePictureFolderGoesBackToMyCreation() {
		// With no folder and no POS extra, delete still returns to MyCreation.
		Activity display = Robolectric.buildActivity(DisplyImage.class).setup().get();
		display.findViewById(R.id.text_delete).performClick();
		assertEquals(MyCreation.class.getName(), nextScreen(display));
	}
}

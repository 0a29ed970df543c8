/*
 * Robolectric tests of FrameWorkingActivity and the text screen, driven through clicks, activity
 * results and synthetic touch events. Each test opens the editor on a plain green 100x100 photo
 * with frame position 0 stored in MyPref. Colour checks on drawn views and on the saved file then
 * tell the photo, frame and text apart.
 */
package com.obreno.tvframes.photoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obreno.tvframes.photoo.Text_View.TextView_Tabs_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
	Activity editor;

	@Before
	public void openEditorOnAGreenPhoto() {
		// textBitmaps is static and survives between tests, so it is emptied before each one.
		TextView_Tabs_Activity.textBitmaps.clear();
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
				.putInt("positionValue", 0).commit();
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		MainActivity.croppedImage = photo;
		editor = Robolectric.buildActivity(FrameWorkingActivity.class).setup().get();
	}

	/** Adds a text as the user does: Add Text, typing, the button, and the result back. */
	Activity addText(String text) {
		editor.findViewById(R.id.TextView_txt).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		Activity textScreen = Robolectric.buildActivity(TextView_Tabs_Activity.class, intent).setup().get();
		((EditText) textScreen.findViewById(R.id.edit_text)).setText(text);
		textScreen.findViewById(R.id.button_add_text).performClick();
		shadowOf(editor).receiveResult(intent, shadowOf(textScreen).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		return textScreen;
	}

	@Test
	public void aStoredFrameOutsideTheFramesClosesTheEditor() {
		// A stored position outside the frames is expected to close the editor at once with a
		// toast.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
				.putInt("positionValue", 21).commit();
		Activity closed = Robolectric.buildActivity(FrameWorkingActivity.class).setup().get();
		assertTrue(closed.isFinishing());
		assertEquals("Please Select Right Frame", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds a MotionEvent from x, y pairs with pointer ids 0, 1 and so on. The action is passed
	 * unchanged, so callers add the pointer index for POINTER_DOWN. dispatchTouchEvent routes it
	 * through the view's touch listener.
	 */
	static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void addedTextShowsOnThePictureAndMoves() {
		Activity textScreen = addText("Hello");
		assertTrue(textScreen.isFinishing());
		RelativeLayout texts = (RelativeLayout) editor.findViewById(R.id.rreas);
		assertEquals(1, texts.getChildCount());
		View text = texts.getChildAt(0);
		// A down at 5, 5 and a move to 35, 25 shift the text by 30, 20.
		touch(text, MotionEvent.ACTION_DOWN, 5, 5);
		touch(text, MotionEvent.ACTION_MOVE, 35, 25);
		assertEquals(30, text.getTranslationX(), 0.01);
		assertEquals(20, text.getTranslationY(), 0.01);
	}

	@Test
	public void twoFingersScaleAndTurnAText() {
		addText("Turn");
		View text = ((RelativeLayout) editor.findViewById(R.id.rreas)).getChildAt(0);
		// Fingers 10 apart at angle 0 move to 20 apart at 90 degrees, so the text doubles and
		// turns a quarter.
		touch(text, MotionEvent.ACTION_DOWN, 0, 0);
		// Pointer index 1 sits in the action's index bits, marking the second finger as the one
		// put down.
		touch(text, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 10, 0);
		touch(text, MotionEvent.ACTION_MOVE, 0, 0, 0, 20);
		assertEquals(2, text.getScaleX(), 0.01);
		assertEquals(90, text.getRotation(), 0.01);
	}

	static boolean greenAt(View view, int x, int y) {
		// Renders the view at its own size and compares one pixel exactly with pure green.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(x, y) == Color.GREEN;
	}

	@Test
	public void photoMovesAndZoomsUntilAddTextIsPressed() {
		View photo = editor.findViewById(R.id.canvas_view);
		int middle = photo.getWidth() / 2;
		assertTrue(greenAt(photo, middle, 60));
		// A 100-pixel drag down moves the photo off the point at (middle, 60).
		touch(photo, MotionEvent.ACTION_DOWN, middle, 200);
		touch(photo, MotionEvent.ACTION_MOVE, middle, 300);
		assertFalse(greenAt(photo, middle, 60));
		// Doubling the spread from 40 to 80 zooms about the fingers and brings the photo back over
		// that point.
		touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), middle, 300, middle, 340);
		touch(photo, MotionEvent.ACTION_MOVE, middle, 300, middle, 380);
		assertTrue(greenAt(photo, middle, 60));
		// After Add Text is clicked, a drag up by 300 must leave the photo where it was.
		editor.findViewById(R.id.TextView_txt).performClick();
		touch(photo, MotionEvent.ACTION_DOWN, middle, 300);
		touch(photo, MotionEvent.ACTION_MOVE, middle, 0);
		assertTrue(greenAt(photo, middle, 60));
	}

	@Test
	public void textScreenDrawsTheTextAndRefusesAnEmptyOne() {
		Intent intent = new Intent(editor, TextView_Tabs_Activity.class);
		Activity textScreen = Robolectric.buildActivity(TextView_Tabs_Activity.class, intent).setup().get();
		// With nothing typed there is only a toast: the screen stays open and no bitmap is added.
		textScreen.findViewById(R.id.button_add_text).performClick();
		assertEquals("Please Type any Text", ShadowToast.getTextOfLatestToast());
		assertFalse(textScreen.isFinishing());
		assertEquals(0, TextView_Tabs_Activity.textBitmaps.size());
		((EditText) textScreen.findViewById(R.id.edit_text)).setText("Hi");
		textScreen.findViewById(R.id.button_add_text).performClick();
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(textScreen).getResultCode());
		Bitmap text = TextView_Tabs_Activity.textBitmaps.get(0);
		// Just big enough for the text, which is drawn in white
		assertTrue(text.getWidth() < 100 && text.getHeight() < 80);
		boolean drawn = false;
		for (int x = 0; x < text.getWidth(); x++) {
			// Scans the middle row for any white pixel of the text.
			drawn |= text.getPixel(x, text.getHeight() / 2) == Color.WHITE;
		}
		assertTrue(drawn);
	}

	@Test
	public void removeTakesOffTheLastText() {
		// Remove with no text gives the same toast as an empty text.
		editor.findViewById(R.id.remove_txt).performClick();
		assertEquals("Please Type any Text", ShadowToast.getTextOfLatestToast());
		addText("One");
		addText("Two");
		RelativeLayout texts = (RelativeLayout) editor.findViewById(R.id.rreas);
		// Remove hides the newest text view, which stays a child, and the list drops one bitmap.
		editor.findViewById(R.id.remove_txt).performClick();
		assertEquals(View.GONE, texts.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, texts.getChildAt(0).getVisibility());
		assertEquals(1, TextView_Tabs_Activity.textBitmaps.size());
	}

	@Test
	public void saveWritesThePictureWithFramePhotoAndText() {
		// The save goes to external storage, which the test marks as mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		addText("Saved");
		editor.findViewById(R.id.save_exit).performClick();
		assertEquals(FrameWorkingActivityDisplyImage.class.getName(), SelectFrameTest.nextScreen(editor));
		File root = Environment.getExternalStorageDirectory();
		Bitmap saved = BitmapFactory.decodeFile(new File(root, "TV_Photo_Frame.jpg").getPath());
		// Besides the fixed TV_Photo_Frame.jpg, exactly one copy lands in the TV_Photo_Frame
		// folder. Its name is picture, then eight digits, T, six digits and .jpg.
		String[] pictures = new File(root, "TV_Photo_Frame").list();
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].matches("picture\\d{8}T\\d{6}\\.jpg"));
		View screen = editor.findViewById(R.id.hello_relative_screen);
		// The saved picture must be exactly as wide as the hello_relative_screen view.
		assertEquals(screen.getWidth(), saved.getWidth());
		// The frame's border at the edge, the photo through its middle, the text at the centre
		assertTrue(near(saved.getPixel(10, 10), 0xFFD81515));
		int middle = saved.getHeight() / 2;
		assertTrue(near(saved.getPixel(saved.getWidth() / 2, middle - 80), Color.GREEN));
		// More than ten near-white pixels across the middle row show the text was drawn.
		int white = 0;
		for (int x = 0; x < saved.getWidth(); x++) {
			white += near(saved.getPixel(x, middle), Color.WHITE) ? 1 : 0;
		}
		assertTrue(white > 10);
	}

	static boolean near(int pixel, int color) {
		// The red, green and blue differences must sum to under 60, with alpha ignored, so JPEG
		// loss still matches.
		return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
				+ Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
	}
}

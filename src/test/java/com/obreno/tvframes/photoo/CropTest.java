/*
 * Robolectric tests with native graphics for CropImageView and the crop screen. A 400x200 image,
 * red on the left and blue on the right, lets a pixel's colour show where a crop came from. The
 * view is laid out at that size so touch coordinates equal image pixels.
 */
package com.obreno.tvframes.photoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
	/** A 400x200 image, red on its left half and blue on its right. */
	static Bitmap halves() {
		Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		for (int x = 200; x < 400; x++) {
			for (int y = 0; y < 200; y++) {
				bitmap.setPixel(x, y, Color.BLUE);
			}
		}
		return bitmap;
	}

	/** A crop view laid out at the image's size, so that view and image pixels are one. */
	static CropImageView cropView() {
		CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 400, 200);
		view.setImageBitmap(halves());
		return view;
	}

	static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
		EditorTest.touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		EditorTest.touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		EditorTest.touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	@Test
	public void doneHandsTheCroppedPartToTheEditor() {
		// Set before building MainActivity; the crop checked below must come from this image.
		SelectFrame.selectedBitmap = halves();
		Activity crop = Robolectric.buildActivity(MainActivity.class).setup().get();
		crop.findViewById(R.id.button3_4).performClick();
		crop.findViewById(R.id.buttonDone).performClick();
		Intent next = shadowOf(crop).getNextStartedActivity();
		assertEquals(FrameWorkingActivity.class.getName(), next.getComponent().getClassName());
		Bitmap cropped = MainActivity.croppedImage;
		assertEquals(150, cropped.getWidth());
		assertEquals(200, cropped.getHeight());
		// The frame is centred: 125 to 275 of the image, so red then blue at its middle
		assertEquals(Color.RED, cropped.getPixel(70, 100));
		assertEquals(Color.BLUE, cropped.getPixel(80, 100));
		Robolectric.buildActivity(FrameWorkingActivity.class, next).setup();
	}

	@Test
	public void eachShapeGivesTheLargestCentredFrame() {
		CropImageView view = cropView();
		assertCrop(view, 400, 200);
		CropImageView.CropMode[] modes = {CropImageView.CropMode.RATIO_FIT_IMAGE, CropImageView.CropMode.RATIO_1_1, CropImageView.CropMode.RATIO_3_4,
				CropImageView.CropMode.RATIO_4_3, CropImageView.CropMode.RATIO_9_16, CropImageView.CropMode.RATIO_16_9, CropImageView.CropMode.RATIO_FREE,
				CropImageView.CropMode.CIRCLE};
		// Fractional widths round: 4:3 gives 266.7 to 267, 9:16 gives 112.5 to 113 and 16:9 gives
		// 355.6 to 356.
		int[] widths = {400, 200, 150, 267, 113, 356, 400, 200};
		for (int i = 0; i < modes.length; i++) {
			view.setCropMode(modes[i]);
			assertCrop(view, widths[i], 200);
		}
		view.setCustomRatio(7, 5);
		assertCrop(view, 280, 200);
		// On a taller image the width limits the frame
		view.setCropMode(CropImageView.CropMode.RATIO_16_9);
		Bitmap turned = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
		// The mode carries over to a new image: 16:9 on 200x400 gives height 112.5, rounded to
		// 113.
		view.setImageBitmap(turned);
		assertCrop(view, 200, 113);
	}

	static void assertCrop(CropImageView view, int width, int height) {
		Bitmap cropped = view.getCroppedBitmap();
		assertEquals(width, cropped.getWidth());
		assertEquals(height, cropped.getHeight());
	}

	@Test
	public void circleCropIsTransparentOutsideTheCircle() {
		CropImageView view = cropView();
		view.setCropMode(CropImageView.CropMode.CIRCLE);
		Bitmap cropped = view.getCroppedBitmap();
		// The 200x200 circle crop has its corners outside the oval, while x 50 and 150 map to
		// image x 150 and 250.
		assertEquals(0, Color.alpha(cropped.getPixel(2, 2)));
		assertEquals(0, Color.alpha(cropped.getPixel(197, 197)));
		assertEquals(Color.RED, cropped.getPixel(50, 100));
		assertEquals(Color.BLUE, cropped.getPixel(150, 100));
	}

	@Test
	public void dragsMoveAndResizeTheFrameWithinTheImage() {
		CropImageView view = cropView();
		view.setCropMode(CropImageView.CropMode.RATIO_1_1);
		// A drag inside moves the frame, and it stops at the image's edge: all red
		drag(view, 200, 100, 20, 100);
		Bitmap moved = view.getCroppedBitmap();
		assertEquals(200, moved.getWidth());
		assertEquals(Color.RED, moved.getPixel(199, 100));
		// The bottom right corner pulled in keeps the square
		drag(view, 200, 200, 120, 110);
		assertCrop(view, 120, 120);
		// The top left corner pulled past the opposite one leaves a small minimum
		drag(view, 0, 0, 200, 200);
		assertCrop(view, 40, 40);
		// In free mode a corner gives any shape
		view.setCropMode(CropImageView.CropMode.RATIO_FREE);
		// Free mode first resets the frame to the full image; corner 0 taken to 100, 50 against
		// the anchor 400, 200 leaves 300 by 150.
		drag(view, 0, 0, 100, 50);
		assertCrop(view, 300, 150);
		// A touch outside the frame moves nothing
		drag(view, 50, 20, 0, 0);
		assertCrop(view, 300, 150);
	}
}

/*
 * Drives the frame-picking screen and the preview screen under Robolectric by clicking views and
 * dispatching touches, then reads back background drawables, saved preferences, dialogs and
 * started intents. The photo tests answer the screen's gallery or camera request with a 40x20 JPEG
 * and expect SelectFrame's static selectedBitmap to be decoded at half size before MainActivity is
 * started. NamesOnlyGallery answers gallery queries with a name but no file path, so the pick must
 * still get through.
 */
package com.obreno.tvframes.photoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelectFrameTest {
	/**
	 * Gives the drawable resource id the background was inflated from, read through the
	 * Robolectric shadow, so tests compare against R.drawable constants instead of pixels.
	 */
	static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Each call takes the next intent off the started-activity queue, and it throws
	 * NullPointerException when nothing was started.
	 */
	static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void arrowsStepThroughTheFramesAndATapChoosesOne() {
		Activity select = Robolectric.buildActivity(SelectFrame.class).setup().get();
		View forward = select.findViewById(R.id.forward_frame);
		// One forward step from the first frame shows frames_2 in the portrait container.
		forward.performClick();
		assertEquals(View.VISIBLE, select.findViewById(R.id.frame_relative_background_portrait).getVisibility());
		assertEquals(R.drawable.frames_2, background(select, R.id.frame_relative_background_portrait));
		// The second step reaches frames_3, which appears in the landscape container, with its
		// neighbours frames_2 and frames_4 shown as thumbnails.
		forward.performClick();
		View landscape = select.findViewById(R.id.frame_relative_background_landscape);
		assertEquals(View.VISIBLE, landscape.getVisibility());
		assertEquals(R.drawable.frames_3, background(select, R.id.frame_relative_background_landscape));
		assertEquals(R.drawable.frames_2, background(select, R.id.back_display_frame));
		assertEquals(R.drawable.frames_4, background(select, R.id.forward_display_frame));
		// Three plus 25 steps would pass frames_28, yet frames_21 is expected, so forward stepping
		// stops at the last frame.
		for (int i = 0; i < 25; i++) {
			forward.performClick();
		}
		assertEquals(R.drawable.frames_21, background(select, R.id.frame_relative_background_landscape));
		select.findViewById(R.id.back_frame).performClick();
		assertEquals(R.drawable.frames_20, background(select, R.id.frame_relative_background_landscape));
		// frames_20 is saved as 19, so the stored position is zero-based, and the -1 default fails
		// the check if nothing was saved.
		landscape.performClick();
		assertEquals(19, select.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("positionValue", -1));
		// After a frame is chosen, the plus3 slot shows and relative_left is gone.
		assertEquals(View.VISIBLE, select.findViewById(R.id.plus3).getVisibility());
		assertEquals(View.GONE, select.findViewById(R.id.relative_left).getVisibility());
		select.onBackPressed();
		assertEquals(Activity_Select.class.getName(), nextScreen(select));
	}

	/** A 40x20 JPEG at the storage root. */
	static File photo(String name) throws Exception {
		return PicturesTest.picture(new File(Environment.getExternalStorageDirectory(), name), 40, 20);
	}

	/**
	 * NATIVE mode runs the real bitmap code, so decoded sizes follow the JPEG and any sample size
	 * the screen asks for.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryPickIsDecodedAtHalfSizeForTheCrop() throws Exception {
		Activity select = Robolectric.buildActivity(SelectFrame.class).setup().get();
		select.findViewById(R.id.frame_relative_background_portrait).performClick();
		select.findViewById(R.id.plus1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// At the runner's SDK this row starts invisible, and the next test finds it visible below
		// API 23.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.linear_camera_gallery).getVisibility());
		dialog.findViewById(R.id.gallery1).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("pick.jpg"))));
		// A 40x20 picture decoded to 20x10 means a sample size of 2.
		assertEquals(20, SelectFrame.selectedBitmap.getWidth());
		assertEquals(10, SelectFrame.selectedBitmap.getHeight());
		assertEquals(MainActivity.class.getName(), nextScreen(select));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void belowApi23TheCameraShotIsDecodedAtHalfSize() throws Exception {
		ActivityController<SelectFrame> controller = Robolectric.buildActivity(SelectFrame.class).setup();
		Activity select = controller.get();
		select.findViewById(R.id.frame_relative_background_portrait).performClick();
		// The finally puts SDK_INT back to 35 even if the click throws, because the static field
		// is shared with all later code in the run.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		try {
			select.findViewById(R.id.plus1).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_camera_gallery).getVisibility());
		// A device below API 23 hands the camera a file URI as it is; a newer one would convert it
		select.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		dialog.findViewById(R.id.camera).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Calling photo here also writes the 40x20 JPEG at UPF.jpg, the file the screen decodes
		// once the result arrives.
		assertEquals(photo("UPF.jpg").getPath(), output.getPath());
		// The system may recreate the screen while the camera app is open.
		select = controller.recreate().get();
		// The result carries no data intent, so the recreated screen has to find UPF.jpg on its
		// own.
		shadowOf(select).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertEquals(20, SelectFrame.selectedBitmap.getWidth());
		assertEquals(MainActivity.class.getName(), nextScreen(select));
	}

	/** A gallery whose rows name a picture but give no file path. */
	public static class NamesOnlyGallery extends ContentProvider {
		/**
		 * Returning true marks the provider as loaded so queries reach it.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query gets this one row with only DISPLAY_NAME, so any lookup of a file path
			// column finds none.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DISPLAY_NAME});
			cursor.addRow(new Object[] {"shot.jpg"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aGalleryPickWithoutAFilePathStillOpensTheCrop() {
		// The authority gallery.test matches the content URI returned as the pick below.
		Robolectric.buildContentProvider(NamesOnlyGallery.class).create("gallery.test");
		Activity select = Robolectric.buildActivity(SelectFrame.class).setup().get();
		select.findViewById(R.id.frame_relative_background_portrait).performClick();
		select.findViewById(R.id.plus1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery1).performClick();
		Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/7")));
		// Only the start of MainActivity is checked, because there is no file behind the row to
		// decode.
		assertEquals(MainActivity.class.getName(), nextScreen(select));
	}

	/**
	 * DOWN and UP share one timestamp and y of 200 with no MOVE in between, so only the x distance
	 * sets the direction; 250 to 50 is a 200-pixel swipe to the left.
	 */
	static void swipe(Activity activity, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void previewSwipesStepThroughTheImages() {
		Activity preview = Robolectric.buildActivity(Preview.class).setup().get();
		assertEquals(R.drawable.preview_1, background(preview, R.id.imageView1));
		// A leftward swipe moves on to preview_2.
		swipe(preview, 250, 50);
		assertEquals(R.drawable.preview_2, background(preview, R.id.imageView1));
		// preview_2 is the last image, so a further leftward swipe only shows the toast.
		swipe(preview, 250, 50);
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts keeps the second toast check from passing on the first toast.
		ShadowToast.reset();
		// A rightward swipe steps back to preview_1, and another finds no earlier image.
		swipe(preview, 50, 250);
		assertEquals(R.drawable.preview_1, background(preview, R.id.imageView1));
		swipe(preview, 50, 250);
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		preview.onBackPressed();
		assertEquals(Activity_Select.class.getName(), nextScreen(preview));
	}
}

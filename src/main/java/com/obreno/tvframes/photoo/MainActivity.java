/*
 * Lets the user crop the picture SelectFrame left in its static selectedBitmap, using fixed
 * ratios, a 7:5 custom ratio, free or circle crop, and 90-degree rotation. All buttons share one
 * listener that switches on the clicked view's id. Done stores the crop in the static
 * croppedImage, which FrameWorkingActivity reads in its onCreate, so Done must run before that
 * screen opens.
 */
package com.obreno.tvframes.photoo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {
	private CropImageView cropView;
	/**
	 * Static handoff to FrameWorkingActivity, replaced on each Done and kept for the life of the
	 * process.
	 */
	public static Bitmap croppedImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		cropView = (CropImageView) findViewById(R.id.cropImageView);
		findViewById(R.id.buttonDone).setOnClickListener(buttonListener);
		findViewById(R.id.buttonFitImage).setOnClickListener(buttonListener);
		findViewById(R.id.button1_1).setOnClickListener(buttonListener);
		findViewById(R.id.button3_4).setOnClickListener(buttonListener);
		findViewById(R.id.button4_3).setOnClickListener(buttonListener);
		findViewById(R.id.button9_16).setOnClickListener(buttonListener);
		findViewById(R.id.button16_9).setOnClickListener(buttonListener);
		findViewById(R.id.buttonFree).setOnClickListener(buttonListener);
		findViewById(R.id.buttonRotateImage).setOnClickListener(buttonListener);
		findViewById(R.id.buttonCustom).setOnClickListener(buttonListener);
		findViewById(R.id.buttonCircle).setOnClickListener(buttonListener);

		// SelectFrame must set selectedBitmap before this screen opens, since it is read here
		// directly.
		cropView.setImageBitmap(SelectFrame.selectedBitmap);
	}

		private final View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
				case R.id.buttonDone:
					// Cropped with whichever mode or ratio was chosen last.
					croppedImage = cropView.getCroppedBitmap();
					startActivity(new Intent(MainActivity.this,	FrameWorkingActivity.class));
					break;
				case R.id.buttonFitImage:
					cropView.setCropMode(CropImageView.CropMode.RATIO_FIT_IMAGE);
					break;
				case R.id.button1_1:
					cropView.setCropMode(CropImageView.CropMode.RATIO_1_1);
					break;
				case R.id.button3_4:
					cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
					break;
				case R.id.button4_3:
					cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
					break;
				case R.id.button9_16:
					cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
					break;
				case R.id.button16_9:
					cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
					break;
				case R.id.buttonCustom:
					// Sets a 7:5 ratio directly instead of choosing a named mode.
					cropView.setCustomRatio(7, 5);
					break;
				case R.id.buttonFree:
					cropView.setCropMode(CropImageView.CropMode.RATIO_FREE);
					break;
				case R.id.buttonCircle:
					cropView.setCropMode(CropImageView.CropMode.CIRCLE);
					break;
				case R.id.buttonRotateImage: {
					// Rotate the current image by 90 degrees
					Bitmap bitmap = cropView.getBitmap();
					if (bitmap != null) {
						Matrix matrix = new Matrix();
						matrix.postRotate(CropImageView.RotateDegrees.ROTATE_90D.degrees);
						cropView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), matrix, true));
					}
					break;
				}
			}
		}
	};
	@Override
	public void onBackPressed() {
		// super finishes this screen first, then CLEAR_TOP with SINGLE_TOP brings an existing
		// SelectFrame forward.
		super.onBackPressed();
		Intent newActivity = new Intent(getApplicationContext(),SelectFrame.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(newActivity);
	}
}

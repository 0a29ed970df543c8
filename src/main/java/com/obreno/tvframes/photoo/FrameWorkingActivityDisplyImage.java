/*
 * Shows the picture FrameWorkingActivity last saved as TV_Photo_Frame.jpg at the external storage
 * root, with buttons to share it, send it to WhatsApp or go home. Orientation and layout follow
 * the same "positionValue" preference and range checks as the editor, with a landscape layout for
 * frames 2 and up. Unlike DisplyImage, both share buttons send the saved file as it is, without
 * re-encoding. Back goes to SelectFrame, and home goes to Activity_Select.
 */
package com.obreno.tvframes.photoo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obreno.tvframes.photoo.ads.AdConfig;
import com.obreno.tvframes.photoo.ads.AdManager;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;

public class FrameWorkingActivityDisplyImage extends Activity {
	ImageView frameImageView;
	SharedPreferences prefs;
	/**
	 * Fixed path written by the editor's save button; each save replaces this file.
	 */
	File savedFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// Same ranges as the editor; an out-of-range index shows a toast but, unlike the editor,
		// neither sets a layout nor finishes, and the view lookups below then find nothing.
		if(prefs.getInt("positionValue", 0) >=0 && prefs.getInt("positionValue", 0) <= 1){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.frame_working_activity_display_image);
		}else if(prefs.getInt("positionValue", 0) >=2 && prefs.getInt("positionValue", 0) < FrameWorkingActivity.frameResources.length){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.frame_working_activity_display_image_landscape);
		}else{
			Toast.makeText(getApplicationContext(), "Please Select Right Frame", Toast.LENGTH_SHORT).show();
		}
		// The banner is added only when the ad config is enabled, into the LinearLayout with id Ad
		// in whichever layout was set.
		if (AdConfig.getInstance(this).isEnabled()) {
			AdManager adManager = new AdManager();
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.Ad);
			adContainer.addView(adManager.createBannerView(this));
			adManager.loadBanner(this);
		}

		savedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "TV_Photo_Frame.jpg");
		// decodeFile returns null when the file is missing or cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(savedFile.getAbsolutePath());
		frameImageView = (ImageView)findViewById(R.id.image1);
		// Any exception from setting the background is swallowed, leaving the view empty.
		try{
			frameImageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		}catch (Exception e) {
		}
		findViewById(R.id.text_share1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                
                // Sends the saved file directly, at the quality the editor wrote it.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/TV_Photo_Frame.jpg"));
                share.putExtra(Intent.EXTRA_TEXT, "TV Photo Frame ...\nhttps://play.google.com/store/apps/details?id=com.obreno.tvframes.photoo");
                try {
                	startActivity(Intent.createChooser(share, "Share via"));
    	        } catch (ActivityNotFoundException exception) {
    	        	Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_LONG).show();
    	        }
			}
		});
		findViewById(R.id.whatsapp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
	            share.setType("image/*");
	            // Limits the send to that one package; when it is not installed,
	            // ActivityNotFoundException leads to the toast below.
	            share.setPackage("com.whatsapp");
	            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/TV_Photo_Frame.jpg"));
	            share.putExtra(Intent.EXTRA_TEXT, "TV Photo Frame ...\nhttps://play.google.com/store/apps/details?id=com.obreno.tvframes.photoo");
	            try {
                	startActivity(Intent.createChooser(share, "Share via"));
    	        } catch (ActivityNotFoundException exception) {
    	        	Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_LONG).show();
    	        }
			}
		});
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CLEAR_TOP with SINGLE_TOP brings an existing Activity_Select forward and
				// finishes the screens above it.
				Intent home = new Intent(getApplicationContext(), Activity_Select.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(home);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true without calling super, so it is consumed here; all other keys get the
        // default handling and its result.
        boolean result = true;
        switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
            Log.e("back key pressed", "Back key pressed");
            Intent newActivity = new Intent(getApplicationContext(), SelectFrame.class)
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(newActivity);
            break;
          default:
            result = super.onKeyDown(keyCode, event);
            break;
        }

        return result;
    }
}

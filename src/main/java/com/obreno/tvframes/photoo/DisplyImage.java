/*
 * Shows one picture from the TV_Photo_Frame folder on external storage and lets the user share it,
 * send it to WhatsApp or delete it. The picture is chosen by the "POS" index in the launching
 * intent. onCreate lists the folder and decodes only the entry at that index into currentBitmap.
 * Both share handlers re-encode that bitmap as JPEG into temp.jpg at the storage root and send it
 * as a file URI. The delete handler reads the same index through currentIndex and imagePaths,
 * removes the file and opens MyCreation, and the back key also returns to MyCreation.
 */
package com.obreno.tvframes.photoo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obreno.tvframes.photoo.ads.AdConfig;
import com.obreno.tvframes.photoo.ads.AdManager;
import com.startapp.android.publish.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DisplyImage extends Activity {
	/**
	 * The folder FrameWorkingActivity writes its timestamped saves into; its listing supplies the
	 * picture shown here.
	 */
	File frameDirectory;
    ImageButton shareButton;
    File[] imageFiles;
    int currentIndex;
    /**
     * Shared by both share handlers; each click opens a new stream on temp.jpg and closes it after
     * one write.
     */
    FileOutputStream tempStream;
    /**
     * Sized to the folder listing, but only the slot at the opened index gets a path; the delete
     * handler reads that slot through currentIndex.
     */
    String[] imagePaths;
    /**
     * Holds the site_icon drawable until the folder file is decoded; both share handlers compress
     * whatever this holds at click time.
     */
    Bitmap currentBitmap;
    ImageView imageView;
    /**
     * Index into the folder listing, taken from the "POS" extra.
     */
    int position;
    MyCreation myCreation = new MyCreation();
    ImageButton deleteButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.display_image_vertical);

		// The banner is added only when the ad config is enabled, and the layout must contain a
		// LinearLayout with id Ad to hold it.
		if (AdConfig.getInstance(this).isEnabled()) {
			AdManager adManager = new AdManager();
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.Ad);
			adContainer.addView(adManager.createBannerView(this));
			adManager.loadBanner(this);
		}


        frameDirectory = new File(Environment.getExternalStorageDirectory(),"TV_Photo_Frame");
        shareButton = (ImageButton)findViewById(R.id.text_share1);
        deleteButton = (ImageButton)findViewById(R.id.text_delete);
        Intent intent = getIntent();
        currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.site_icon);
        // Defaults to 0 when the intent has no "POS" extra; it indexes the listing directly, so it
        // must be below the number of entries in the folder.
        position = intent.getIntExtra("POS", 0);
        imageView = (ImageView)findViewById(R.id.image1);
        // When the folder is missing, imagePaths stays null and the view keeps its layout default.
        if(frameDirectory.isDirectory()){
            imageFiles = frameDirectory.listFiles();
            imagePaths = new String[imageFiles.length];
            currentIndex = position;
            imagePaths[position]=imageFiles[position].getAbsolutePath();
            // decodeFile returns null for an entry that is not a readable image, which leads to
            // the icon fallback below.
            currentBitmap = BitmapFactory.decodeFile(imagePaths[position]);
            if(currentBitmap != null){
            	imageView.setImageBitmap(currentBitmap);
            }else{
            	// The icon goes into the background, not the image source, so nothing is drawn
            	// over it.
            	imageView.setBackgroundResource(R.drawable.site_icon);
            }
        }
        
        shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SdCardPath") @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");            
                // Encodes at quality 100 in memory, then writes the whole array to temp.jpg;
                // opening a FileOutputStream truncates the file, so each share replaces the
                // previous one.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes); 
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg");			        
				
                try {
                    f.createNewFile();
                    tempStream = new FileOutputStream(f);
                    tempStream .write(bytes.toByteArray());
                    tempStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                // The URI is a fixed path string, not built from f, so it names the written file
                // only where /sdcard maps to the external storage directory.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temp.jpg"));
                share.putExtra(Intent.EXTRA_TEXT, "TV Photo Frame\n https://play.google.com/store/apps/details?id=com.obreno.tvframes.photoo");
                try {
                	// When no installed app accepts the intent, ActivityNotFoundException is
                	// caught and a toast is shown instead.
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
	            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	            // Same encode-and-write steps as the share button; the only difference is
	            // setPackage below.
	            currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes); 
	            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg");			        
				
	            try {
	                f.createNewFile();
	                tempStream = new FileOutputStream(f);
	                tempStream .write(bytes.toByteArray());
	                tempStream.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            // Limits the send to that one package, so the chooser offers only its activities
	            // and the toast appears when it is not installed.
	            share.setPackage("com.whatsapp");
	            
	            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temp.jpg"));
	            share.putExtra(Intent.EXTRA_TEXT, "TV Photo Frame\n https://play.google.com/store/apps/details?id=com.obreno.tvframes.photoo");
	            try {
                	startActivity(Intent.createChooser(share, "Share via"));
    	        } catch (ActivityNotFoundException exception) {
    	        	Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_LONG).show();
    	        }
			}
		});
       
        
        deleteButton.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				// imagePaths stays null when the folder does not exist, so there is nothing to delete.
				if(imagePaths != null){
					// Deletes only the file at the index this screen opened; the toast is shown
					// whatever delete returns.
					new File(imagePaths[currentIndex]).delete();
					Toast.makeText(getApplicationContext(), "File Deleted", Toast.LENGTH_LONG).show();
				}
				// Returns to MyCreation in either case.
				startActivity(new Intent(getApplicationContext(), MyCreation.class));
			 }
		});
    }
    @Override
    public void onBackPressed(){
    	// super finishes this screen first; CLEAR_TOP with SINGLE_TOP then reuses an existing
    	// MyCreation in the task instead of stacking a new one.
    	super.onBackPressed();
    	Intent newActivity = new Intent(getApplicationContext(), MyCreation.class).
    			addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	startActivity(newActivity);
    }
    
}

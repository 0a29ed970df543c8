/*
 * Shows a grid of the image files saved in the TV_Photo_Frame folder on external storage, under ad
 * banners and a looping animation. onCreate builds the ad views, lists the folder into parallel
 * path and name arrays, and shows either an empty-state layout or the grid. It then hands the
 * paths to GridAdapter, which decodes each file into a cell. Tapping a cell opens DisplyImage with
 * that cell's position, the next button opens SelectFrame, and back returns to Activity_Select.
 */
package com.obreno.tvframes.photoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obreno.tvframes.photoo.ads.AdConfig;
import com.obreno.tvframes.photoo.ads.AdManager;
import com.revmob.RevMob;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;

public class MyCreation extends Activity 
{
	/**
	 * Filled from the folder listing in onCreate, where index i of files, filePaths and fileNames
	 * names the same file and is also that file's grid position; left null when the folder is not
	 * listed.
	 */
	public File[] files;
	public String filePaths[];
	public String fileNames[];
	public GridView gridView;
	public GridAdapter adapter;
	SharedPreferences prefs;
	RelativeLayout emptyLayout;
	ImageView animationView;
	private AnimationDrawable frameAnimation;
	File framesDir;
	
	AdManager adManager = new AdManager();
	
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        
        setContentView(R.layout.my_creation);
        
        LinearLayout revBanner = (LinearLayout) findViewById(R.id.Revmob);
		revBanner.addView(adManager.createBannerLayout(MyCreation.this));
			
		// Start RevMob and put its banner into the ad layout
		adManager.revMob = RevMob.start(MyCreation.this);
		// createBanner is called on the RevMob instance returned by start just above, so start
		// must run first.
		adManager.banner = adManager.revMob.createBanner(MyCreation.this);
		adManager.bannerLayout.addView(adManager.banner);
		
		
        // The second banner is only built and loaded when AdConfig reports ads enabled; otherwise
        // the Ad layout stays empty.
        if (AdConfig.getInstance(MyCreation.this).isAdEnabled())
        {
        	LinearLayout ad = (LinearLayout) findViewById(R.id.Ad);
        	ad.addView(adManager.createBannerLayout(MyCreation.this));
        	adManager.loadAd(MyCreation.this);
        }
        
    	prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        
        animationView = (ImageView) findViewById(R.id.animation);
		// Set the background to the image animation xml file
		animationView.setBackgroundResource(R.drawable.frame_animation_list);
		// Get the background, which has been compiled to an AnimationDrawable
		// object.
		frameAnimation = (AnimationDrawable) animationView.getBackground();
		// Start the animation with looped playback.
		frameAnimation.setOneShot(false);
		frameAnimation.start();
        emptyLayout = (RelativeLayout) findViewById(R.id.inner_relative_mycreation);
        gridView = (GridView)findViewById(R.id.gridView1); 
        
        // When storage is not mounted, framesDir stays null, the listing below is skipped, files
        // stays null and the empty layout is shown instead of the grid.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
        	Toast.makeText(MyCreation.this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
		}
		
		else
        {
			File directory = Environment.getExternalStorageDirectory();
            framesDir = new File(directory.getAbsolutePath() + "/TV_Photo_Frame/");
          
            // mkdir returns false when the folder already exists; the result is ignored because
            // isDirectory below decides whether to list it.
            framesDir.mkdir();
        }
		if (framesDir != null && framesDir.isDirectory()) 
		{
			files= framesDir.listFiles();
			filePaths=new String[files.length];
			fileNames=new String[files.length];
			for (int i = 0; i < files.length; i++) 
			{
				filePaths[i]=files[i].getAbsolutePath();
				fileNames[i]=files[i].getName();
			}		
		}
		
		// Null and zero-length listings both count as empty; for example, a freshly created folder
		// lists 0 files and shows emptyLayout.
		if((files==null) || (files.length==0))
		{
			emptyLayout.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		}
		else
		{
			emptyLayout.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.VISIBLE);
		}
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(getApplicationContext(),SelectFrame.class));
			}
		});
        
		// With no listing filePaths is null, and getCount turns that into 0 cells.
		adapter=new GridAdapter(MyCreation.this, filePaths, fileNames);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				Intent in=new Intent(getApplicationContext(), DisplyImage.class);
				// POS is the grid position, which equals the file's index in this activity's
				// listing order.
				in.putExtra("POS", position);
				startActivity(in);
			}
		});
    }
	/**
	 * Serves one cell per entry of paths; the item and id of each cell are just its position.
	 */
	public final class GridAdapter extends BaseAdapter
	{
		Context context;
		private String[] paths;
		String fileNames[];
		
		public GridAdapter(Context context,String[]  paths, String fileNames[]) 
		{
			this.context=context;
			this.paths = paths;
			this.fileNames=fileNames;
		} 
		public int getCount() 
		{
			return paths == null ? 0 : paths.length;
		}
		public Object getItem(int position)
		{
			return position;
		}
		public long getItemId(int position)
		{
			return position;
		}
		/**
		 * Reuses a recycled convertView when given and inflates grid_lis only otherwise. Every
		 * call decodes the file again at full size, and decodeFile yields null for an unreadable
		 * file, which leaves the cell's image empty.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// This calls the enclosing activity's getSystemService, since GridAdapter is a
			// non-static inner class.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.grid_lis, null);
			}
			try 
			{
				ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
				Bitmap bitmap=BitmapFactory.decodeFile(paths[position]);
				imageView.setImageBitmap(bitmap);
			} 
			catch (Exception e)
			{
				// Any exception while finding the view or decoding only shows a toast; the cell is
				// still returned and keeps whatever it last displayed.
				Toast.makeText(getApplicationContext(), "SomeThing Went Wrong Please Go back", Toast.LENGTH_LONG).show();
			}
			return convertView;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void onBackPressed() 
	{
		// super finishes this activity first; the flags then bring an existing Activity_Select
		// forward and clear the activities above it instead of stacking a new copy.
		super.onBackPressed();
		Intent in=new Intent(getApplicationContext(),Activity_Select.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(in);
	}
}

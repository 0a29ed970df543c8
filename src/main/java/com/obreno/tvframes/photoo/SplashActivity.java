package com.obreno.tvframes.photoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class SplashActivity extends Activity 
{
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Replaces the layout set just above with a full-screen splash image stretched by FIT_XY.
		ImageView img = new ImageView(this);
		img.setImageResource(R.drawable.splash);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(img);
		// Waits 3000 ms off the main thread, then opens Activity_Select unless the user has left
		// with back meanwhile. The finally block always finishes the splash, even on interruption.
		Thread splashThread = new Thread() 
		{
			@Override
			public void run() 
			{
				try 
				{
					sleep(3000);
					Intent intent = new Intent(getApplicationContext(), Activity_Select.class);
					if (!isFinishing())
					{
						startActivity(intent);
					}
				} 
				catch (Exception e) 
				{
				}
				finally 
				{
					SplashActivity.this.finish();
				}
			}
		};
		splashThread.start();
	}
}

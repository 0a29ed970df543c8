/*
 * Steps through a fixed set of preview drawables by horizontal swipes, with back returning to
 * Activity_Select.
 */
package com.obreno.tvframes.photoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

public class Preview extends Activity 
{
	ImageView imageView;
	private int currentIndex =0; 
	private static int[] previewImages ={R.drawable.preview_1, R.drawable.preview_2 };
	/**
	 * Must equal previewImages.length - 1. With two images it is 1, so adding an image means
	 * updating this value.
	 */
	private int lastIndex =1;
	ImageSwitcher switcher;
	float startX;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		switcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setBackgroundResource(previewImages[currentIndex]);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Only the down and up actions matter: down records startX, and up compares it with the
		// release point.
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			break;
		case MotionEvent.ACTION_UP: 
			float endX = event.getX();
			// A right-to-left swipe (start greater than end) moves forward; any other release,
			// including a tap with equal x, moves back. For example, with two images at index 1, a
			// leftward swipe only shows the toast.
			if (startX > endX)
			{
				if (currentIndex < lastIndex)
				{
					// The switcher child and the imageView background change together, so both
					// stay on currentIndex.
					switcher.showNext();
					currentIndex++;
					imageView.setBackgroundResource(previewImages[currentIndex]);
				} else
				Toast.makeText(getApplicationContext(),"No More Images To Swipe", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				if (currentIndex > 0) 
				{
					switcher.showPrevious();
					currentIndex--;
					imageView.setBackgroundResource(previewImages[currentIndex]);
				} else
					Toast.makeText(getApplicationContext(),"No More Images To Swipe", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}
	
	public void onBackPressed() 
	{
		super.onBackPressed();
		Intent in = new Intent(this, Activity_Select.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(in);
	}
}

/*
 * Home screen that wires the three buttons of activity_select to open SelectFrame, MyCreation and
 * Preview. No click finishes this activity, so each opened screen comes back here on back.
 */
package com.obreno.tvframes.photoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: opens the frame choice, the saved pictures and the preview.
 */
public class Activity_Select extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		// Each listener names its screen's class in an explicit Intent and passes nothing else
		// along with it.
		findViewById(R.id.button_select_frame).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(Activity_Select.this, SelectFrame.class));
			}
		});
		findViewById(R.id.button_my_creation).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(Activity_Select.this, MyCreation.class));
			}
		});
		findViewById(R.id.button_preview).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(Activity_Select.this, Preview.class));
			}
		});
	}
}

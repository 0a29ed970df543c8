/*
 * Lets the user browse 21 frame drawables, pick one, and then supply a photo from the camera or
 * the gallery. The arrows move frameIndex, and showFrame draws that frame into the portrait layout
 * for indices 0 and 1 or the landscape layout for 2 to 20, while two small views preview the
 * neighbouring frames. Tapping the shown frame stores selectedPosition, hides the arrows and
 * reveals a plus button that opens a source dialog. The chosen image is decoded into the static
 * selectedBitmap before MainActivity starts, and onResume brings the arrows back.
 */
package com.obreno.tvframes.photoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class SelectFrame extends Activity 
{
	ImageView backFrameView,forwardFrameView,backDisplayView,forwardDisplayView;
	/**
	 * homeImage and selectedBitmap are static, so they can be read without a reference to this
	 * instance; each result in onActivityResult overwrites them.
	 */
	public static ImageView homeImage;
	public static Bitmap selectedBitmap;
	RelativeLayout portraitLayout,landscapeLayout,leftLayout,rightLayout;
	SharedPreferences prefs;
	/**
	 * Indices 0 to 20 are the values frameIndex and selectedPosition take. showFrame and
	 * showPlusButton have one case per index, so a new frame needs a case in each, or its default
	 * branch does nothing.
	 */
	int[] frameDrawables={R.drawable.frames_1,R.drawable.frames_2,R.drawable.frames_3,R.drawable.frames_4,R.drawable.frames_5,R.drawable.frames_6,R.drawable.frames_7,R.drawable.frames_8,R.drawable.frames_9,R.drawable.frames_10,R.drawable.frames_11,R.drawable.frames_12
			,R.drawable.frames_13,R.drawable.frames_14,R.drawable.frames_15,R.drawable.frames_16,R.drawable.frames_17,R.drawable.frames_18,R.drawable.frames_19,R.drawable.frames_20,R.drawable.frames_21};
	/**
	 * frameIndex is the frame currently shown, and selectedPosition copies it after each arrow
	 * tap. Both start at 0, matching frames_1 set on the portrait layout in onCreate.
	 */
	int frameIndex;
	int selectedPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame);
		Toast.makeText(SelectFrame.this, " Tap On Frame To Select ", Toast.LENGTH_LONG).show();
		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		portraitLayout=(RelativeLayout)findViewById(R.id.frame_relative_background_portrait);
		landscapeLayout=(RelativeLayout)findViewById(R.id.frame_relative_background_landscape);
		portraitLayout.setVisibility(View.VISIBLE);
		portraitLayout.setBackgroundResource(R.drawable.frames_1);
		homeImage=(ImageView)findViewById(R.id.image_home);
		backFrameView=(ImageView)findViewById(R.id.back_frame);
		backDisplayView=(ImageView)findViewById(R.id.back_display_frame);
		forwardFrameView=(ImageView)findViewById(R.id.forward_frame);
		forwardDisplayView=(ImageView)findViewById(R.id.forward_display_frame);
		leftLayout=(RelativeLayout)findViewById(R.id.relative_left);
		rightLayout=(RelativeLayout)findViewById(R.id.relative_right);
		// Starts with the arrows visible and every plus button hidden. showPlusButton relies on
		// this because it only makes one button visible and never hides the others.
		resetFrameControls();
		backFrameView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Back arrow. From index 5 it moves to 4, shows frames_5, previews frames_4 on the
				// back view and frames_6 on the forward view.
				if(frameIndex != 0)
				{
					frameIndex--;
					showFrame(frameIndex);
					if(frameIndex != 0)
					{
						backDisplayView.setBackgroundResource(frameDrawables[frameIndex-1]);
					}
					else
					{
						// At index 0 there is no earlier frame; resource id 0 clears the back
						// preview's background.
						backDisplayView.setBackgroundResource(frameIndex);
					}
					// After a decrement frameIndex is at most 19, so frameIndex+1 stays inside the
					// 21-entry array.
					forwardDisplayView.setBackgroundResource(frameDrawables[frameIndex+1]);
				}
				else
				{
					// Already at the first frame: nothing moves, and the back preview shows the
					// current frame itself.
					showFrame(frameIndex);
					backDisplayView.setBackgroundResource(frameDrawables[frameIndex]);
					forwardDisplayView.setBackgroundResource(frameDrawables[frameIndex+1]);
				}
				selectedPosition=frameIndex;
			}
		});
		
		forwardFrameView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Forward arrow, bounded by the last index, 20; after the increment frameIndex is
				// at least 1, so frameIndex-1 is valid.
				if(frameIndex < frameDrawables.length-1)
				{
					frameIndex++;
					showFrame(frameIndex);
					backDisplayView.setBackgroundResource(frameDrawables[frameIndex-1]);
					if(frameIndex == frameDrawables.length-1)
					{
						forwardDisplayView.setBackgroundResource(frameDrawables[frameIndex-1]);
					}
					else
					{
						forwardDisplayView.setBackgroundResource(frameDrawables[frameIndex+1]);
					}
				}
				else
				{
					// Already at index 20: the frame is shown again, the forward preview shows it,
					// and the back preview shows index 19.
					showFrame(frameIndex);
					forwardDisplayView.setBackgroundResource(frameDrawables[frameIndex]);
					backDisplayView.setBackgroundResource(frameDrawables[frameIndex-1]);
				}
				selectedPosition=frameIndex;
			}
		});
		
		// Tapping the visible frame fixes the choice: the arrows hide, a plus button appears, and
		// selectedPosition is committed synchronously under positionValue. Because the arrows are
		// gone, the value cannot change until onResume restores them.
		portraitLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				showPlusButton();
				// Storing position selected in shared preferences
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("positionValue", selectedPosition);
				editor.commit();
			}
		});
		// Only one of the two layouts is visible at a time, so only one of these identical
		// listeners can fire.
		landscapeLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showPlusButton();
				// Storing position selected in shared preferences
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("positionValue", selectedPosition);
				editor.commit();
			}
		});
		// Every plus button opens the same source dialog; nothing here records which button was
		// tapped.
		findViewById(R.id.plus1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{				
				showImageSourceDialog();
			}
		});
		findViewById(R.id.plus2).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{				
				showImageSourceDialog();
			}
		});
		findViewById(R.id.plus3).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{				
				showImageSourceDialog();
			}
		});
		findViewById(R.id.plus4).setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v)
			{				
				showImageSourceDialog();
			}
		});
		findViewById(R.id.plus5).setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v)
			{				
				showImageSourceDialog();
			}
		});
		findViewById(R.id.plus6).setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{				
				showImageSourceDialog();
			}
		});
		findViewById(R.id.plus7).setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{				
				showImageSourceDialog();
			}
		});
		findViewById(R.id.plus8).setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{				
				showImageSourceDialog();
			}
		});
		findViewById(R.id.plus9).setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{				
				showImageSourceDialog();
			}
		});	
	}
	// Hides the frame arrows and shows the plus button that belongs to the selected frame
	public final void showPlusButton()
	{
		leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);    		
		// Maps the frame index to the plus button placed for it: 0 uses plus1, 1 uses plus8, 10
		// and 20 use plus5, 15 uses plus7, 19 uses plus3, and every other index uses plus2. A
		// value outside 0 to 20 hides the arrows without showing any button.
		switch (selectedPosition) 
		{
			case 0:
				findViewById(R.id.plus1).setVisibility(View.VISIBLE);
				break;
			case 1:
				findViewById(R.id.plus8).setVisibility(View.VISIBLE);
				break;
			case 2:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 3:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 4:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 5:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 6:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 7:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 8:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 9:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 10:
				findViewById(R.id.plus5).setVisibility(View.VISIBLE);
				break;
			case 11:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 12:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 13:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 14:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 15:
				findViewById(R.id.plus7).setVisibility(View.VISIBLE);
				break;
			case 16:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 17:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 18:
				findViewById(R.id.plus2).setVisibility(View.VISIBLE);
				break;
			case 19:
				findViewById(R.id.plus3).setVisibility(View.VISIBLE);
				break;
			case 20:
				findViewById(R.id.plus5).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	/**
	 * Each of these two helpers shows its own layout, sets GONE on the other, and sets the frame
	 * as the visible layout's background.
	 */
	private void showPortraitFrame(int selectedImageIndex)
	{
		portraitLayout.setVisibility(View.VISIBLE);
		landscapeLayout.setVisibility(View.GONE);
		portraitLayout.setBackgroundResource(frameDrawables[selectedImageIndex]);
	}
	private void showLandscapeFrame(int selectedImageIndex) 
	{
		portraitLayout.setVisibility(View.GONE);
		landscapeLayout.setVisibility(View.VISIBLE);
		landscapeLayout.setBackgroundResource(frameDrawables[selectedImageIndex]);
	}
	
	// Shows the frame arrows again and hides all plus buttons
	private void resetFrameControls()
	{
		leftLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);		
		findViewById(R.id.plus1).setVisibility(View.INVISIBLE);
		findViewById(R.id.plus2).setVisibility(View.INVISIBLE);
		findViewById(R.id.plus3).setVisibility(View.INVISIBLE);
		findViewById(R.id.plus4).setVisibility(View.INVISIBLE);
		findViewById(R.id.plus5).setVisibility(View.INVISIBLE);
		findViewById(R.id.plus6).setVisibility(View.INVISIBLE);
		findViewById(R.id.plus7).setVisibility(View.INVISIBLE);
		findViewById(R.id.plus8).setVisibility(View.INVISIBLE);
		findViewById(R.id.plus9).setVisibility(View.INVISIBLE);
	}
	public final void showFrame(int selectedImageIndex) 
	{
		// Indices 0 and 1 go to the portrait layout and 2 to 20 to the landscape one; any other
		// index changes nothing and leaves the previous frame shown.
		switch (selectedImageIndex) 
		{
			case 0:
				showPortraitFrame(selectedImageIndex);
				break;
			case 1:
				showPortraitFrame(selectedImageIndex);
				break;
			case 2:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 3:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 4:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 5:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 6:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 7:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 8:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 9:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 10:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 11:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 12:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 13:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 14:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 15:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 16:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 17:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 18:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 19:
				showLandscapeFrame(selectedImageIndex);
				break;
			case 20:
				showLandscapeFrame(selectedImageIndex);
				break;
			default:
				break;
		}
	}
	/**
	 * Builds a new untitled dialog on every call. Each choice dismisses it before launching, and
	 * results come back to onActivityResult by request code: 208 for the camera and 188 for the
	 * gallery.
	 */
	final void showImageSourceDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom);
		dialog.show();
		TextView camera=(TextView)dialog.findViewById(R.id.camera);
		
		// On API 23 (M) and above only the gallery1 entry is shown; below that, the combined
		// camera and gallery row is shown instead.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{
			dialog.findViewById(R.id.linear_camera_gallery).setVisibility(View.INVISIBLE);
			dialog.findViewById(R.id.gallery1).setVisibility(View.VISIBLE);
		}
		else
		{	
			dialog.findViewById(R.id.linear_camera_gallery).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.gallery1).setVisibility(View.INVISIBLE);
		}
		
		camera.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to UPF.jpg at the external storage root, so each capture
				// replaces the last. onActivityResult reads the photo from cameraUri, not from the
				// result intent.
				Uri imageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "UPF.jpg"));
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
				cameraUri=imageCaptureUri;
				startActivityForResult(cameraIntent, 208);
			}
		}); 
		dialog.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				Intent intent =new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 188);
			}
		});
		
		dialog.findViewById(R.id.gallery1).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				Intent intent =new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 188);
			}
		});
	}
	/**
	 * Location of the last camera capture or gallery pick; the gallery branch of onActivityResult
	 * overwrites it with the picked URI.
	 */
	Uri cameraUri;
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		// cameraUri is carried across recreation, since the camera app may be open meanwhile.
		cameraUri = savedInstanceState.getParcelable("file_uri");
	}
	/**
	 * Stored under file_uri, the key onRestoreInstanceState reads back.
	 */
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", cameraUri);
	}
	Uri fileUri;
	/**
	 * A null cursor falls back to the URI's own path, as for the camera's file URI. Otherwise the
	 * DATA column of the first row is returned, or the URI's own path when there is no such row
	 * or column.
	 */
	private String getPathFromUri(Uri selectedImageUri) 
	{
		Cursor cursor= getContentResolver().query(selectedImageUri, null, null, null,null);	   
		if(cursor==null)
		{
		 return selectedImageUri.getPath();
		}
		else
		{
		   int idx= cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		   String path= cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : selectedImageUri.getPath();
		   cursor.close();
		   return path;
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the image is the file named by cameraUri because the capture was sent to
		// EXTRA_OUTPUT, so data is not needed here.
		if(requestCode == 208 && resultCode == RESULT_OK)
		{
			String filePath = getPathFromUri(cameraUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes as 2000x1500, a
			// quarter of the pixels. decodeFile returns null for an unreadable path, and that null
			// reaches selectedBitmap and homeImage.
			options.inSampleSize = 2;
			selectedBitmap = BitmapFactory.decodeFile(filePath, options);
			homeImage.setImageBitmap(selectedBitmap);
			startActivity(new Intent(SelectFrame.this, MainActivity.class));
		}
		// The gallery result needs a non-null data intent to read the picked URI. The two request
		// codes differ, so at most one of these blocks runs.
		if (requestCode == 188 && resultCode == RESULT_OK && data != null)
		{
			cameraUri = data.getData();
			String filePath = getPathFromUri(cameraUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			selectedBitmap = BitmapFactory.decodeFile(filePath, options);
			// homeImage loads from the URI itself at full resolution, while selectedBitmap holds
			// the half-size decode.
			homeImage.setImageURI(cameraUri);
			startActivity(new Intent(SelectFrame.this, MainActivity.class));
		}
	}
	public void onResume() 
	{
		super.onResume();
		// Runs after onCreate and whenever the user returns, for example from MainActivity or a
		// cancelled picker. The arrows reappear and all plus buttons hide again, while frameIndex
		// and selectedPosition keep their values.
		resetFrameControls();
	}
	
	@SuppressWarnings("deprecation")
	public void onBackPressed() 
	{
		// super finishes this activity; the flags then reuse an existing Activity_Select and clear
		// the activities above it.
		super.onBackPressed();
        Intent in=new Intent(getApplicationContext(),Activity_Select.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(in);
	}
}

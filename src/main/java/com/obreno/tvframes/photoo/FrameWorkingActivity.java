/*
 * Composes the cropped photo from MainActivity.croppedImage with one of the frame drawables,
 * selected by the stored "positionValue" index, and lets the user stack text bitmaps over it.
 * onCreate picks orientation from that index, hands the photo to the multi-touch canvas and sets
 * the frame as a background. Adding text opens TextView_Tabs_Activity for a result, and
 * onActivityResult turns the newest entry of its static textBitmaps list into a movable ImageView.
 * Removing text pops the newest view and the newest bitmap together, so textViews and textBitmaps
 * must stay paired end to end. Saving snapshots the screen layout, writes it as TV_Photo_Frame.jpg
 * at the storage root and as a timestamped copy in the TV_Photo_Frame folder, then opens
 * FrameWorkingActivityDisplyImage, which reads the root file.
 */
package com.obreno.tvframes.photoo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obreno.tvframes.photoo.Text_View.TextView_Tabs_Activity;
import com.obreno.tvframes.photoo.ads.AdManager;
import com.obreno.tvframes.photoo.multitouch_old.MultiTouchListener;
import com.obreno.tvframes.photoo.multitouch_old.MultiTouchView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FrameWorkingActivity extends Activity{
	MultiTouchView canvasView;
	Bitmap croppedBitmap;
	TextView addTextButton;
	TextView removeText;
	FrameLayout frameLayout;
	RelativeLayout overlayLayout;
	RelativeLayout screenLayout;
	ImageView innerBackground;
	int framePosition;
	TextView textPreview;
	SharedPreferences prefs;
	int layoutMode = 1;
	private Matrix transformMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

    private int touchMode = 0;

    private PointF startPoint = new PointF();  
    private PointF midPoint = new PointF();  
    private float scale = 1f;  
    private float rotationAngle = 0f;
    private float lastDistance = 0f;  
    private float[] matrixValues = null;  
    /**
     * Frame drawables indexed by "positionValue"; its length is the upper bound this screen and
     * the display screen check, and indices 0 and 1 are the portrait frames, so 21 entries give
     * valid indices 0 to 20.
     */
    public static Integer[] frameResources = {R.drawable.frames_1, R.drawable.frames_2, R.drawable.frames_3, R.drawable.frames_4,
    								R.drawable.frames_5, R.drawable.frames_6, R.drawable.frames_7, R.drawable.frames_8,
    								R.drawable.frames_9, R.drawable.frames_10, R.drawable.frames_11, R.drawable.frames_12,
    								R.drawable.frames_13, R.drawable.frames_14, R.drawable.frames_15, R.drawable.frames_16,
    								R.drawable.frames_17, R.drawable.frames_18, R.drawable.frames_19, R.drawable.frames_20,
    								R.drawable.frames_21} ;
	String className = getClass().getSimpleName();
	/**
	 * Used to hide the banner before the text editor opens.
	 */
	AdManager adManager = new AdManager();
	// Mirrors the typed text into the preview label
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable editable) {
			textPreview.setText(editable.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "MyPref" and its "positionValue" key are read the same way by the display screen, so
		// both pick the same orientation.
		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// Frames 0 and 1 use portrait and 2 up to the last index use landscape; any other value
		// shows a toast and closes the screen, since it sets no layout.
		framePosition = prefs.getInt("positionValue", 0);
		if(framePosition >=0 && framePosition <= 1){
			setContentView(R.layout.frame_working_activity);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if(framePosition >=2 && framePosition < frameResources.length){
			setContentView(R.layout.frame_working_activity);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			Toast.makeText(getApplicationContext(), "Please Select Right Frame", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Static handoff set by MainActivity's Done button; it is used as is, and stays null if no
		// crop was done in this process.
		croppedBitmap = MainActivity.croppedImage;
		canvasView = (MultiTouchView)findViewById(R.id.canvas_view);
		canvasView.setPinchWidget(croppedBitmap);
		addTextButton = (TextView)findViewById(R.id.TextView_txt);
		removeText = (TextView)findViewById(R.id.remove_txt);
		overlayLayout = (RelativeLayout)findViewById(R.id.rreas);
		
		innerBackground = (ImageView)findViewById(R.id.inner_background_layout);
		framePosition = prefs.getInt("positionValue", 0);			
		// The index was range-checked above, so this array access is in bounds.
		innerBackground.setBackgroundResource(frameResources[framePosition]);
		frameLayout = (FrameLayout)findViewById(R.id.frame_picture);
		screenLayout = (RelativeLayout)findViewById(R.id.hello_relative_screen);
		findViewById(R.id.save_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Bitmap bitmap;
					// The drawing cache holds everything drawn in the layout, including photo,
					// frame and text overlays; the copy is made before the cache is disabled,
					// since disabling it discards the cache.
					screenLayout.setDrawingCacheEnabled(true);
					screenLayout.buildDrawingCache(true);
					bitmap = Bitmap.createBitmap(screenLayout.getDrawingCache());
					screenLayout.setDrawingCacheEnabled(false);
					// Names have one-second resolution, so two saves within the same second share
					// a name, and the delete below makes the later save replace the earlier one.
					SimpleDateFormat simpleDateformat=new  SimpleDateFormat("yyyyMMdd'T'HHmmss");
					String imgCurrentDate = simpleDateformat.format(new Date());
					String folderpath = Environment.getExternalStorageDirectory().getAbsolutePath()  + "/TV_Photo_Frame/";
					String rootpath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator ;
					// First copy at a fixed name at the storage root, replaced on every save; the
					// display screen and its share buttons read exactly this path.
					try {
						File folder = new File(rootpath);
						if (!folder.exists()) {
							folder.mkdirs();
						}
						File myFile = new File(rootpath,"TV_Photo_Frame.jpg");
						if (myFile.exists()) {
							myFile.delete();
						}
						myFile.createNewFile();
						OutputStream out = new FileOutputStream(myFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						// Each write has its own catch, so a failure here is only logged and the
						// folder copy below is still attempted.
						Log.e("saveToExternalStorage()", e.getMessage());
					}
					// Second, timestamped copy in the folder that DisplyImage lists.
					try {
						File folder = new File(folderpath);
						if (!folder.exists()) {
							folder.mkdirs();
						}
						File myFile = new File(folderpath,"picture"+imgCurrentDate + ".jpg");
						if (myFile.exists()) {
							myFile.delete();
						}
						myFile.createNewFile();
						OutputStream out = new FileOutputStream(myFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						Log.e("saveToExternalStorage()", e.getMessage());
					}
					// Shown even when one or both writes failed and were only logged.
					Toast.makeText(getApplicationContext(), "Image Saved in TV_Photo_Frame", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Some Thing Went Worng Please Restart The Application", Toast.LENGTH_SHORT).show();
				}
				
				// Opened whether or not the save succeeded.
				startActivity(new Intent(getApplicationContext(), FrameWorkingActivityDisplyImage.class));
			}
		});
		addTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AdManager().hideBanner(FrameWorkingActivity.this);
				canvasView.setOnTouchListener(null);
				adManager.hideBanner(FrameWorkingActivity.this);
				// Request code 2 is not checked in onActivityResult, which acts on any result
				// equal to RESULT_FIRST_USER.
				startActivityForResult(new Intent(getApplicationContext(), TextView_Tabs_Activity.class), 2);
			}
		});
		removeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Hides the newest overlay, drops it from textViews and removes the last
					// bitmap from the shared static list, so a later result cannot pick up removed
					// text; GONE hides the view but leaves it a child of overlayLayout.
					if(textViews.size()>0){
						textViews.get(textViews.size()-1).setVisibility(View.GONE);
						textViews.remove(textViews.size()-1);
						TextView_Tabs_Activity.textBitmaps.remove(TextView_Tabs_Activity.textBitmaps.size()-1);
					}else{
						Toast.makeText(FrameWorkingActivity.this, "Please Type any Text", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	/**
	 * Overlay views in the order they were added; the last one is the newest text and matches the
	 * last entry of textBitmaps.
	 */
	List<ImageView> textViews = new ArrayList<ImageView>();
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_FIRST_USER adds an overlay; any other result, including a cancel, adds
		// nothing.
		if(resultCode == Activity.RESULT_FIRST_USER){
			if(TextView_Tabs_Activity.textBitmaps.size()>0){
				// Only the newest bitmap is used; for example, with 3 entries s is 2.
				int s = TextView_Tabs_Activity.textBitmaps.size()-1;
					RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Each new overlay starts centred in overlayLayout before the user moves it.
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					ImageView imageView = new ImageView(FrameWorkingActivity.this);
					imageView.setLayoutParams(lp);
					imageView.setMaxHeight(50);
					imageView.setMaxWidth(50);
					imageView.setImageBitmap(TextView_Tabs_Activity.textBitmaps.get(s));
					overlayLayout.addView(imageView);
					textViews.add(imageView);
					// Each overlay gets its own MultiTouchListener, so it moves independently of
					// the canvas and of other overlays.
					imageView.setOnTouchListener(new MultiTouchListener());
			}
		}
	}
	@Override
	public void onBackPressed(){
		// super is not called, so back does not finish this screen directly; CLEAR_TOP finishes it
		// only if SelectFrame is already below it in the task.
		Intent newActivity = new Intent(getApplicationContext(), SelectFrame.class)
		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(newActivity);
	}
 }

/*
 * One button press reads the EditText. Text that is empty after trimming only shows a toast and
 * leaves the screen open. Any other text is measured, drawn once into its own bitmap and handed
 * over through the static list before the screen closes.
 */
package com.obreno.tvframes.photoo.Text_View;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obreno.tvframes.photoo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text screen: the typed text is drawn into a bitmap just big enough for it, appended to
 * textBitmaps, and the screen finishes with RESULT_FIRST_USER for the editor to show it.
 */
public class TextView_Tabs_Activity extends Activity {
	/**
	 * Static, so the bitmaps outlive this activity and are shared with any screen that reads the
	 * list; nothing here removes them.
	 */
	public static List<Bitmap> textBitmaps = new ArrayList<Bitmap>();
	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textview_tabs_activity);
		editText = (EditText) findViewById(R.id.edit_text);
		findViewById(R.id.button_add_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				if (text.trim().length() == 0) {
					Toast.makeText(TextView_Tabs_Activity.this, "Please Type any Text", Toast.LENGTH_SHORT).show();
					return;
				}
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(48);
				paint.setColor(Color.WHITE);
				paint.setShadowLayer(2, 1, 1, Color.BLACK);
				Paint.FontMetrics metrics = paint.getFontMetrics();
				// Room for the shadow beside the text itself
				int width = (int) Math.ceil(paint.measureText(text)) + 4;
				int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 4;
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				new Canvas(bitmap).drawText(text, 1, 1 - metrics.ascent, paint);
				textBitmaps.add(bitmap);
				setResult(RESULT_FIRST_USER);
				finish();
			}
		});
	}
}

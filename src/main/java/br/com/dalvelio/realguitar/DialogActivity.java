/*
 * Shows a full-screen activity styled as a dialog, with a title, close and edit buttons and a
 * list, in a window 410 density-independent pixels wide. The views are kept in protected fields,
 * so subclasses can fill the title and list after this onCreate runs. Touches on the transparent
 * surround close it, while the gray panel consumes its own touches so they do not reach the
 * surround.
 */
package br.com.dalvelio.realguitar;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogActivity extends Activity {
	protected TextView titleView;
	protected Button closeButton;
	protected Button editButton;
	protected RelativeLayout transparentLayout;
	protected LinearLayout grayLayout;
	protected ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog);
		
		float density = getResources().getDisplayMetrics().density;
		// Converts 410 dp to pixels; at density 2.0 the window is 820 px wide.
		float width = 410 * density;
		
		getWindow().setLayout((int)width, WindowManager.LayoutParams.WRAP_CONTENT);
		
		titleView = (TextView)findViewById(R.id.textTitle);
		closeButton = (Button)findViewById(R.id.buttonClose);
		editButton = (Button)findViewById(R.id.buttonEdit);
		transparentLayout = (RelativeLayout)findViewById(R.id.transparentLayout);
		grayLayout = (LinearLayout)findViewById(R.id.grayLayout);
		listView = (ListView)findViewById(R.id.listView);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Returning false does not matter here, since finish() has already been requested.
		transparentLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						finish();
						return false;
					}
				});
		
		grayLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Consuming every touch on the panel keeps the parent's listener from
						// running, so taps inside the dialog do not close it.
						return true;
					}
				});
	}

}

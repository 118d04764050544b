/*
 * Shows a draggable floating button as an overlay window and opens a menu dialog when it is
 * tapped. A single static instance is built by create, which must run before show has any effect;
 * show and hide add or remove the window, and the shown flag keeps each of those calls from being
 * made twice. destroy removes the window and drops the instance so that a later create builds a
 * new one.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public final class ToolBar {

	/**
	 * Set by create and cleared by destroy; hide and show do nothing while it is null.
	 */
	private static ToolBar instance = null;
	
	Activity activity;
	WindowManager windowManager;
	LinearLayout layout;
	WindowManager.LayoutParams layoutParams;
	float touchX, touchY;
	MenuDialog dialog;
	private final String tag = "quicksdk ToolBar";
	/**
	 * Tracks whether the layout is currently added to the window manager, so addView and
	 * removeView run only when the state actually changes.
	 */
	private boolean shown = false;
	private ToolBar(Activity activity){
		this.activity = activity;
	}
	
	public static void hide(){
		if (instance != null && instance.shown){
			instance.detachView();
		}
	}
	
	public static void create(Activity activity){
		// A second create while an instance exists is ignored, even with a different activity.
		if (instance == null){
			instance = new ToolBar(activity);
			instance.setupLayout();
		}
	}
	
	public static void show(){
		if (instance != null && !instance.shown){
			instance.attachView();
		}
	}

	public static void destroy(){
		// The window is removed before the reference is dropped, since nothing could remove it
		// afterwards.
		hide();
		instance = null;
	}
	

	private void setupLayout(){
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager)activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// On Android O and later only TYPE_APPLICATION_OVERLAY is accepted for overlay windows, so
		// older system overlay types are kept for earlier versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		}
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the window behind the button.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With top-left gravity, x and y are offsets from the screen's top-left corner, which the
		// drag code sets directly.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		layout = new LinearLayout(activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		Button btn1 = new ToolButton(activity);
		layout.addView(btn1);
		btn1.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY;
			int paramX, paramY;

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// The raw finger position and the window position at touch-down are the
						// base that each move is measured from.
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						paramX = layoutParams.x;
						paramY = layoutParams.y;
						break;

					case MotionEvent.ACTION_MOVE:
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;
						// A touch-down at raw (100, 200) with the window at (0, 0), followed by a
						// move to (130, 260), puts the window at (30, 60).
						layoutParams.x = paramX + dx;
						layoutParams.y = paramY + dy;
						// 更新悬浮窗控件布局
						windowManager.updateViewLayout(layout, layoutParams);
						break;
				}

				// Returning false lets the button handle the touch itself, so a tap still reaches
				// the click listener.
				return false;
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	
	private void showDialog(){
		// The dialog and its listener are built once and reused for every later tap.
		if (dialog == null){
			dialog = new MenuDialog(activity);
			dialog.setListener(new MenuDialog.FloatViewClickListener() {
				@Override
				public void onType(int type) {
					switch (type){
						case 1:
							postText("点击了切换");
							break;
						case 2:
							postText("点击了退出");
							break;
						case 3:
							postText("点击了关闭");
							// Only the window is removed; the instance stays, so show can add it
							// back.
							detachView();
							break;
					}
				}
			});
			dialog.show();
		}
		// Right after the first creation the dialog is already showing, so this only reopens a
		// dialog that has since been dismissed.
		if (!dialog.isShowing()){
			dialog.show();
		}
	}

	private void postText(final String toast){
		// Posted to the UI thread because a toast has to be shown from the main thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity,toast,Toast.LENGTH_LONG).show();
			}
		});
	}
	
	private void detachView(){
		if (shown){
			windowManager.removeView(layout);
			shown = false;
		}
	}
	private void attachView(){
		if (!shown){
			windowManager.addView(layout,layoutParams);
			shown = true;
		}
	}
}

package com.telderex.icey;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer player;

	// Setup activity layout
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// A window feature must be requested before content is set by setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		
		// Gives the window an opaque 32-bit pixel format.
		getWindow().setFormat(PixelFormat.RGBX_8888);

		player = new UnityPlayer(this);
		setContentView(player);
		// Focus lets key events reach the player view.
		player.requestFocus();
	}

	@Override protected void onDestroy()
	{
		player.quit();
		super.onDestroy();
	}

	// onNewIntent is called when FLAG_ACTIVITY_SINGLE_TOP is specified.
	@Override protected void onNewIntent(Intent intent)
	{
		// Only stores the intent so a later getIntent() returns it. The player is not told.
		setIntent(intent);
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		player.pause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		player.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		player.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		player.windowFocusChanged(hasFocus);
	}

	// Force event injection by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to the player. Other keys take normal dispatch and
		// reach onKeyDown/onKeyUp when no view handles them.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		return player.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return player.injectEvent(event); }

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return player.injectEvent(event); }

	@Override public boolean onTouchEvent(MotionEvent event) { return player.injectEvent(event); }

	@Override public boolean onGenericMotionEvent(MotionEvent event) { return player.injectEvent(event); }
	
	/**
	 * Only TRIM_MEMORY_RUNNING_CRITICAL is forwarded to the player. Other levels only reach super.
	 */
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Let Unity know if this is a critical low memory event.
		if (level==TRIM_MEMORY_RUNNING_CRITICAL) player.lowMemory();
	}

	@Override public void onLowMemory()
	{
		super.onLowMemory();
		player.lowMemory();
	}
}

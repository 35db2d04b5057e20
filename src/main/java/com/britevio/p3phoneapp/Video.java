/*
 * Plays the video whose path arrives in the "name" intent extra, with a media controller anchored
 * to the view. It also opens LoginActivity when the stored last-login date is not today, checking
 * on create and on every restart. Once the player is prepared, the view is scaled on one axis
 * using the ratio between the video's and the view's aspect ratios.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.britevio.ppp.activity.LoginActivity;

import java.util.Calendar;

public class Video extends Activity {

	@Override
	protected void onRestart() {
		super.onRestart();
		checkTodayLogin();
	}

	/**
	 * Reads LastLoginDate from the config row through TestAdapter and compares it with today's
	 * date built as M/D/YYYY. Calendar.MONTH is zero-based, hence the +1, and there is no zero
	 * padding, so the fifth day of the third month starts "3/5/". The stored value must match that
	 * exact text.
	 */
	private void checkTodayLogin() {
		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor c = mDbHelper.getConfig();
		String LastLoginDate = c.getString(c.getColumnIndex("LastLoginDate"));
		c.close();
		mDbHelper.close();

		final Calendar calNow = Calendar.getInstance();

		int year = calNow.get(Calendar.YEAR);

		String CurrentDate = (calNow.get(Calendar.MONTH) + 1) + "/" + calNow.get(Calendar.DAY_OF_MONTH) + "/" + year;

		if (!LastLoginDate.equals(CurrentDate)) {
			// not matched login page
			this.startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		checkTodayLogin();
		final VideoView videoView = (VideoView) findViewById(R.id.videoView);

		// Create media controller
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		// get video path from the intent extras
		Bundle bun = getIntent().getExtras();
		String vid = bun.getString("name");
		videoView.setVideoPath(vid);

		// Set media controller
		videoView.setMediaController(mediaController);

		// Start playback
		videoView.start();

		try {

			// Back Image Button
			findViewById(R.id.ivBackBtn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {

					MediaPlayer mediaPlayer = mp;

					// For example, a 1920x1080 video (ratio 1.78) in a 1000x1000 view (ratio 1.0)
					// gives a factor of 1.78, so X is stretched by 1.78. A factor below 1 instead
					// stretches Y by its inverse.
					float videoRatio = mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();

					float screenRatio = videoView.getWidth() / (float) videoView.getHeight();

					float scaleFactor = videoRatio / screenRatio;

					if (scaleFactor >= 1f) {

						videoView.setScaleX(scaleFactor);

					} else {

						videoView.setScaleY(1f / scaleFactor);

					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false for every touch event, ACTION_DOWN included.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return false;
		}
		return false;
	}
}

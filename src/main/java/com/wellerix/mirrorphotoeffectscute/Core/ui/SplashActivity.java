/*
 * Splash screen that plays a zoom animation, counts down six seconds of foreground time, and then,
 * after an interstitial attempt, opens MainActivity. The countdown pauses with the activity and
 * resumes with the time left. Back presses are ignored, so the splash cannot be left early.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.wellerix.mirrorphotoeffectscute.R;

import app.ads.AdCallbacks;
import app.ads.AdsManager;

public class SplashActivity extends BaseActivity {

	CountDownTimer timer;
	/**
	 * Milliseconds left, updated on each tick so that a resume restarts from about where the pause
	 * stopped; if paused about two seconds in, the new timer runs about 4000 ms.
	 */
	long timeLeft = 6000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user opened the app: the reminder counts its days from here.
		AdsManager.getInstance(this).setLastOpenTime(System.currentTimeMillis());
		setContentView(R.layout.activity_splash);
		ImageView imageView = findViewById(R.id.image);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.zoominloading);
		imageView.startAnimation(animation);
	}

	private void startTimer() {
		// Cancelling first means only one timer runs even if onResume fires again.
		if (timer != null)
			timer.cancel();
		
		timer = new CountDownTimer(timeLeft, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				timeLeft = millisUntilFinished;
			}
			
			@Override
			public void onFinish() {
				openMain();
			}
		};
		
		timer.start();
	}
	
	private void openMain() {
		adCallbacks.showInterstitial(new AdCallbacks.AdListener2() {
			@Override
			public void onFinished(boolean isLoaded) {
					Intent intent = new Intent(SplashActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
			}
		});
	}
	
	@Override
	protected void onPause() {
		timer.cancel();
		super.onPause();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	if (timeLeft > 0) {
    		startTimer();
    	}
    }
    
    @Override
    public void onBackPressed() {
    	// do nothing
    }
	
}

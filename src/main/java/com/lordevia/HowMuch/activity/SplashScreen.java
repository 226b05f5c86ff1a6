/*
 * Shows a splash screen for two seconds, then opens NavbarActivity and closes itself. onCreate
 * starts Crashlytics, sets the shared analytics tracker, logs a screen view and prints the app
 * version. onPostCreate initialises NetworkHelper and schedules the hand-off. isRunning, cleared
 * in onDestroy, keeps the delayed task from opening the next screen once this one is gone.
 */
package com.lordevia.HowMuch.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.systemui.SystemUiHelper;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.HitBuilders;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class SplashScreen extends BaseActivity {

	String name;
	private static final String SPLASH_SCREEN = "SplashScreen";

	// Timer delay for splash
	private static int SPLASH_TIME_OUT = 2000;
	private boolean isRunning = true;
	private ImageView logoImage;
	private RelativeLayout splashImage;
	private ImageView lordevia_logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled( false)
                .build();
		Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build(), new Crashlytics());

		setContentView(R.layout.activity_splash_screen);

		TextView textViewVersion = (TextView) findViewById(R.id.text_view_version);

		PackageManager manager = this.getPackageManager();
		splashImage = (RelativeLayout) findViewById(R.id.splash);
		logoImage = (ImageView) findViewById(R.id.how_much_logo);
		lordevia_logo = (ImageView) findViewById(R.id.lordevia_logo);
		if (!"Fresh Corner".contains("howmuch")){
			splashImage.setBackground(getResources().getDrawable(R.drawable.splash));
			logoImage.setImageResource(0);
			lordevia_logo.setImageResource(0);
		}
		// Obtain the shared Tracker instance.
		HowmuchApplication application = (HowmuchApplication) getApplication();
		// The tracker goes into a static field of HowmuchApplication so other code can reach it;
		// the two calls below need it set first.
		HowmuchApplication.mTracker = application.getDefaultTracker();

		Log.i("Google Analytics", "Setting screen name: " + "how much started");

		HowmuchApplication.mTracker.setScreenName("Splash Screen");
		HowmuchApplication.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		try {
			// If the package cannot be found, the stack trace is printed and the version label
			// keeps what the layout sets.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			textViewVersion.setText("version " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


	}

	@Override
	protected void onResume() {

		super.onResume();
		getHowMuchApplication().trackScreen(SPLASH_SCREEN);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);

		// A failure here is only logged, and the splash still moves on after the delay.
		try {
			NetworkHelper.init(getApplicationContext());
		} catch (Exception e) {
			Timber.e("onPostCreate : " + e.getMessage());
		}

		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer, then opening the next screen.
			 */
			@Override
			public void run() {
				// The Handler still holds this task after the activity is destroyed, so this flag
				// stops a closed splash from opening NavbarActivity.
				if (isRunning) {
					startNextActivity();
					finish();
				}
			}
		}, SPLASH_TIME_OUT);
	}

	private void startNextActivity() {
		Intent intent = new Intent(this, NavbarActivity.class);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Full screen is reapplied on every focus change, whether focus is gained or lost.
		fullScreenActivity(this);
	}

	/**
	 * Static so other activities can call it as well; it builds a SystemUiHelper for the given
	 * activity and hides the system UI at once.
	 */
	public static void fullScreenActivity(AppCompatActivity activity) {
		SystemUiHelper uiHelper = new SystemUiHelper(activity,
				3,
				5894);
		uiHelper.hide();
	}
}

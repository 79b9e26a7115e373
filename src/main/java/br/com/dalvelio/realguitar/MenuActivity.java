/*
 * Shows the full-screen menu: a version line and links to rate the app, other apps, social pages,
 * settings and the premium purchase. onCreate sets the window to immersive mode and applies the
 * side padding stored through setSafeMargin. It hides the premium and other-apps entries when the
 * ad-free flag is set or the build is free, then wires each button. Settings and premium reach the
 * main screen through MainActivity.getInstance(), and any exception from it is swallowed so the
 * menu itself keeps working.
 */
package br.com.dalvelio.realguitar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.Calendar;

public class MenuActivity extends AppCompatActivity {
	/**
	 * Static, so a value set before this activity exists is read by its next onCreate; zero or a
	 * negative value leaves the layout unpadded.
	 */
	private static int safeMargin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				getWindow().getAttributes().layoutInDisplayCutoutMode =
						WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			} catch (Exception ignored) {
			}
		}

		// Applied before setContentView, so the content is laid out already without status and
		// navigation bars.
		onWindowFocusChanged(true);
		
		setContentView(R.layout.activity_menu);

		if (!Preferences.getInstance(this).isDeviceRotate()) {
			// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so with rotation turned off the menu
			// stays in landscape.
			this.setRequestedOrientation(0);
		}

		if (MenuActivity.safeMargin > 0) {
			try {
				// Only the left and right sides are padded.
				findViewById(R.id.layoutMain).setPadding(safeMargin, 0, safeMargin, 0);
			} catch (Exception ignored) {}
		}
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {}

		// If the package lookup fails, the version part of the text stays empty.
		String versionName = "";
        if (pinfo!=null) {
			versionName = pinfo.versionName;
		}

		// The line reads the app name, the version label, the version name, "_free" on free
		// builds, then the year from the device clock through menu_year.
		StringBuilder version = new StringBuilder(getString(R.string.app_name)).append(" - ").
				append(getString(R.string.menu_version)).
				append(": ").
				append(versionName).
				append(BuildConfig.IS_FREE ? "_free" : "").
				append(" © ").
				append(getString(R.string.menu_year, Calendar.getInstance().get(Calendar.YEAR))).
				append(" Example Apps");

		TextView tv = findViewById(R.id.textVersion);
		tv.setText(version.toString());
		
		if (Preferences.getInstance(this).isRkadl() || BuildConfig.IS_FREE) {
			findViewById(R.id.layoutFreeApps).setVisibility(View.GONE);
			findViewById(R.id.layoutPremium).setVisibility(View.GONE);
		}

		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		View btnSettings = findViewById(R.id.layoutSettings);
		btnSettings.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				try {
					// Flagged on the main screen before the settings screen opens; a failure there
					// is ignored, so settings still opens.
					MainActivity.getInstance().setDoesntReleaseSound(true);
				} catch (Exception ignored) {}

				Intent it = new Intent(getBaseContext(), PreferencesActivity.class);
				startActivity(it);
			}
		});
		
		findViewById(R.id.layoutRate).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				final String mp = "market://details?id=" + getPackageName();
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse(mp));
				try {
					// Without a store app the launch throws ActivityNotFoundException, which is
					// only logged.
					startActivity(it);
				} catch (ActivityNotFoundException e) {
                    Log.w("xxx", "Rate não funciona no emulador");
                }
			}
		});
		
		findViewById(R.id.layoutFreeApps).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Free builds open a web page; paid builds open a store search.
				final String mp = BuildConfig.IS_FREE ? "https://apps.example" :
						"market://search?q=pub:Example+Apps";

				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse(mp));
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
                    Log.w("xxx", "More free apps não funciona no emulador");
                }
			}
		});
		
		findViewById(R.id.layoutPremium).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu closes first, then the main screen starts the purchase.
				finish();
				try {
					MainActivity.getInstance().buyPremiumVersion();
				} catch (Exception ignore) {}
			}
		});

		findViewById(R.id.btnFacebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Each social button tries its app's own URI scheme first and falls back to
					// the web page when no app handles it.
					Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("fb://page/1000000000000000"));
					startActivity(facebookIntent);
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://facebook.com/exampleapps"));
					startActivity(intent);
				}
			}
		});

		findViewById(R.id.btnYoutube).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showYoutube(MenuActivity.this);
			}
		});

		findViewById(R.id.btnInstagram).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showInstagram(MenuActivity.this);
			}
		});
	}

	public static void showInstagram(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=exampleapps"));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/exampleapps/"));
			context.startActivity(intent);
		}
	}

	public static void showYoutube(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("youtube://channel/UCexampleChannel00000000"));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UCexampleChannel00000000"));
			context.startActivity(intent);
		}
	}

	@Override
	synchronized public void onWindowFocusChanged(boolean f) {
		// Each time focus returns, the window goes back to drawing behind hidden bars; a swipe
		// shows them only briefly.
		super.onWindowFocusChanged(f);
		if (f) {
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
			controller.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
			controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
			// The cutout mode and the no-limits flag are set only on API 28 and above, where
			// cutout mode exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				getWindow().getAttributes().layoutInDisplayCutoutMode =
						WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}
	}

	public static void setSafeMargin(int safeMargin) {
		// Read only in onCreate, so it affects menus opened after this call.
		MenuActivity.safeMargin = safeMargin;
	}
}

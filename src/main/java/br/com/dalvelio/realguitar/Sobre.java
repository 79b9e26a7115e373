package br.com.dalvelio.realguitar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

/**
 * The "about" dialog of the menu, solo and chord screens: the app's name, version and year.
 */
public class Sobre {
	public static void mostrar(Activity activity) {
		String versionName = "";
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.menu_version) + ": " + versionName + " \u00a9 " + activity.getString(R.string.sobre_year))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}

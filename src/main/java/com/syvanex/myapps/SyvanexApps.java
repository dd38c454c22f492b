/*
 * Opens store pages by sending a view intent with a fixed store URI; every public method goes
 * through goMarket.
 */
package com.syvanex.myapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Opens the store pages of the publisher and of its apps.
public class SyvanexApps {

	public static void goSyvanexApps(Context context) {
		goMarket(context, "market://search?q=pub:Syvanex");
	}

	public static void goPaintJoy(Context context) {
		goMarket(context, "market://details?id=com.syvanex.paintjoy");
	}

	public static void goSketchMovie(Context context) {
		goMarket(context, "market://details?id=com.syvanex.sketchmovie");
	}

	public static void goMirrorDraw(Context context) {
		goMarket(context, "market://details?id=com.syvanex.mirrordraw");
	}

	public static void goKidsDoodle(Context context) {
		goMarket(context, "market://details?id=com.valnono.dookid");
	}

	private static void goMarket(Context context, String uri) {
		// startActivity throws ActivityNotFoundException when no installed app handles the URI,
		// and nothing here catches it.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}

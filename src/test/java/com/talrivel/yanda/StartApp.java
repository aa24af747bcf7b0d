/*
 * Renders the launcher screen to a PNG. It restarts TestServer, sets up MainActivity and calls
 * waitFor with a condition that holds at once. It then draws the decor view into an ARGB_8888
 * bitmap of the view's size and writes it to target/screenshot.png.
 */
package com.talrivel.yanda;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity under Robolectric, against the server stand-in, and
 * saves the screen to target/screenshot.png (README: the start command; not part of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServer.restart();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The condition is already true, so anything this call does comes from waitFor itself
		// rather than from the condition.
		TestServer.waitFor(() -> true);
		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics and the fixed 360x640dp xhdpi qualifiers give the decor view a real
		// size. createBitmap needs a width and height above zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality value of 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}

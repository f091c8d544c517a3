package de.cybetix.android.geocalc_lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric (mvn -B test -Dtest=Start): launches the manifest's
 * launcher activity as Android does, follows each screen it opens on a first start and writes a
 * PNG of every screen shown to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		List<Activity> shown = new ArrayList<Activity>();
		while (intent != null) {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(c, intent).setup().get();
			shown.add(activity);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// Drawn once all are up, as Android redraws a screen that is uncovered again.
		for (int n = 0; n < shown.size(); n++) {
			View v = shown.get(n).getWindow().getDecorView();
			Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(bmp));
			String name = (n + 1) + "_" + shown.get(n).getClass().getSimpleName() + ".png";
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}

package de.cybetix.android.geocalc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Runs the screens as Android joins them: clicks on their controls, results back to the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class robotest {

	@Before
	public void firststart() {
		cncdraw.start = true;
		cncgeomain.cncoutputfile = "geocalc.geo";
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static cncdraw launch() {
		return open(cncdraw.class, new Intent());
	}

	/** Launches the drawing, closes the file menu it opens and paints the first frame. */
	static cncdraw ready() {
		cncdraw d = launch();
		cncgeomain m = next(d, cncgeomain.class);
		click(m, "Close");
		back(d, m);
		while (shadowOf(d).getNextStartedActivity() != null) {
			// the help shown once per version
		}
		paint(d);
		return d;
	}

	/** A short tap, or a long one, on the drawing at world x, y. */
	static void tap(cncdraw d, double x, double y, long ms) {
		touch(d, d.xt(x), d.yt(y), d.xt(x), d.yt(y), ms);
	}

	static void touch(cncdraw d, float x1, float y1, float x2, float y2, long ms) {
		View v = d.findViewById(101);
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		v.onTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, x2, y2, 0));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View v, String text, Class<?> type) {
		if (type.isInstance(v) && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
		if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
				View r = find(((ViewGroup) v).getChildAt(n), text, type);
				if (r != null) return r;
			}
		}
		return null;
	}

	/** Clicks the visible button with this word. */
	static void click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text, Button.class);
		assertNotNull(text, v);
		v.performClick();
		idle();
	}

	/** Presses keypad buttons: words such as Down as they are, numbers one button a character. */
	static void keys(Activity a, String keys) {
		for (String k : keys.split(" ")) {
			if (k.length() > 1 && Character.isLetter(k.charAt(0))) click(a, k);
			else for (char c : k.toCharArray()) click(a, String.valueOf(c));
		}
	}

	/** Selects elements as taps do, e.g. "P2 L1 C1". */
	static void select(String elements) {
		data.clearball();
		for (String e : elements.split(" ")) {
			if (e.isEmpty()) continue;
			int n = Integer.parseInt(e.substring(1));
			if (e.charAt(0) == 'P') data.setbpunkt(n);
			if (e.charAt(0) == 'L') data.setblinie(n, 0, 0);
			if (e.charAt(0) == 'C') data.setbkreis(n);
		}
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the screen that a started, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity a, Class<T> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(c.getSimpleName(), i);
		return (T) open(c, i);
	}

	/** Hands the finished child's result back to the screen that started it. */
	static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Runs each case through the drawing: setup lines, selection, keys, method, and 1 made, n
	 * candidates or the x y of the point made.
	 */
	static void cases(cncdraw draw, String button, Class<? extends Activity> screen, String[][] cases) {
		cncdraw.cncquickmode = false;
		for (String[] c : cases) {
			data.reset();
			for (String line : c[0].split(";")) data.importgeoline(line);
			select(c[1]);
			click(draw, button);
			Activity a = next(draw, screen);
			keys(a, c[2]);
			assertEquals(c[3], a.getString(a.getResources().getIdentifier(c[3], "string", a.getPackageName())),
					text(a, R.id.txtmethode));
			int before = data.maxpunkt + data.maxlinie + data.maxkreis;
			click(a, "Create");
			back(draw, a);
			assertEquals(c[3], 1, shadowOf(a).getResultCode());
			int made = data.maxpunkt + data.maxlinie + data.maxkreis - before;
			if (!c[4].equals("n")) {
				assertEquals(c[3], 1, made);
				assertEquals(c[3], 1, cncdraw.selectmode);
				if (c[4].contains(" ")) {
					String[] xy = c[4].split(" ");
					assertEquals(c[3], Double.parseDouble(xy[0]), data.punkt[data.maxpunkt].x1, 1e-9);
					assertEquals(c[3], Double.parseDouble(xy[1]), data.punkt[data.maxpunkt].y1, 1e-9);
				}
			} else {
				assertTrue(c[3], made > 1);
				assertEquals(c[3], 2, cncdraw.selectmode);
				click(draw, "Cancel");
			}
		}
	}

	/** Whether the draw list holds a line that starts so. */
	static boolean listed(String start) {
		for (int n = 1; n <= data.maxcncdraw; n++) {
			if (data.cncdraw[n].startsWith(start)) return true;
		}
		return false;
	}

	/** Picks a word on the function menu and hands its result back to the drawing. */
	static void function(cncdraw draw, String word) {
		click(draw, "Func");
		cncdrawadv adv = next(draw, cncdrawadv.class);
		click(adv, word);
		back(draw, adv);
	}

	/** Paints the drawing and gives back its pixels. */
	static Bitmap paint(cncdraw a) {
		View v = a.findViewById(101);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}
}

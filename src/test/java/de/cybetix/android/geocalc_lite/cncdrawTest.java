/*
 * Drives the drawing screen through its inputs. It checks what a first start leaves in data, and
 * how the zoom buttons, volume keys, drags and pinches move the world window xw1..xw2. It checks
 * that taps toggle selection and that Undo and Back ask before acting. It also covers how the
 * function menu, measure bar, lite element limit, candidate solutions and quick mode change
 * data.punkt, data.linie and the record geoeditor. Elements come from data.importgeoline and are
 * selected with setbpunkt or select, so each case starts from known coordinates.
 */
package de.cybetix.android.geocalc_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class cncdrawTest extends robotest {

	@Test
	public void startResetsDataAndOpensFileMenu() {
		cncdraw draw = launch();
		// A first start leaves one point, two lines, no circles and no record lines. The later
		// tests count from this state, so the first imported point is P2 and the first imported
		// line is L3.
		assertEquals(1, data.maxpunkt);
		assertEquals(2, data.maxlinie);
		assertEquals(0, data.maxkreis);
		assertEquals(0, data.maxgeoline);
		assertEquals(0.0, data.punkt[1].x1, 0);
		assertEquals(0.0, data.linie[1].x1, 0);
		assertEquals(0.0, data.linie[2].y1, 0);
		cncgeomain menu = next(draw, cncgeomain.class);
		// first start of this version also shows the help
		assertEquals(cnchelp.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds a two-finger event with both pointers at y 100, so only the horizontal spread between
	 * them differs from event to event.
	 */
	static MotionEvent pinch(int action, float x1, float x2) {
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
		a.x = x1;
		b.x = x2;
		a.y = b.y = 100;
		return MotionEvent.obtain(0, 0, action, 2, new int[] { 0, 1 }, new MotionEvent.PointerCoords[] { a, b }, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void drawingPaintsZoomsPansSelectsAndUndoes() {
		cncdraw draw = ready();
		data.importgeoline("P[XY]X10Y10");
		draw.redraw(true);
		Bitmap b = paint(draw);
		// xt and yt map world coordinates to bitmap pixels, so the pixel under (10,10) shows
		// whether the point was painted yellow.
		assertEquals(Color.YELLOW, b.getPixel(draw.xt(10), draw.yt(10)));

		double span = cncdraw.xw2 - cncdraw.xw1;
		click(draw, "+");
		assertEquals(span * 0.8, cncdraw.xw2 - cncdraw.xw1, 1e-9);
		click(draw, "-");
		// The zoom steps do not cancel each other: zooming in shrinks the span to 0.8 and zooming
		// out widens it by 1.2, so a span of 100 ends at 96.
		assertEquals(span * 0.8 * 1.2, cncdraw.xw2 - cncdraw.xw1, 1e-9);
		span = cncdraw.xw2 - cncdraw.xw1;
		draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(span * 0.8, cncdraw.xw2 - cncdraw.xw1, 1e-9);
		draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(span * 0.8 * 1.2, cncdraw.xw2 - cncdraw.xw1, 1e-9);

		double xw1 = cncdraw.xw1;
		double f = cncdraw.getfactor(1);
		// A 100 px drag to the right shifts the left edge of the window left by 100 divided by
		// getfactor(1), which turns the drag into world units.
		touch(draw, 100, 100, 200, 100, 100);
		assertEquals(xw1 - 100 / f, cncdraw.xw1, 1e-9);

		// a pinch from 2 px to 400 px zooms in by at most a third of each side
		span = cncdraw.xw2 - cncdraw.xw1;
		View v = draw.findViewById(101);
		v.onTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN, 200, 202));
		// The pointer-up action carries pointer index 1 in its index bits. The spread has grown
		// from 2 px at the down event to 400 px here.
		v.onTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 400));
		assertEquals(span / 3, cncdraw.xw2 - cncdraw.xw1, 1e-9);
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));

		// Taps at (10,10) toggle the point there. The first makes point 2 the only selection and
		// the second clears it. The pair that passes 100 and then 1500 as the last argument also
		// ends with nothing selected.
		tap(draw, 10, 10, 100);
		assertEquals(1, data.maxbpunkt);
		assertEquals(2, data.bpunkt[1]);
		tap(draw, 10, 10, 100);
		assertEquals(0, data.maxbpunkt);
		tap(draw, 10, 10, 100);
		tap(draw, 10, 10, 1500);
		assertEquals(0, data.maxbpunkt);

		// Undo asks first. The point count drops from 2 back to 1 only after the dialog's negative
		// button is pressed.
		click(draw, "Undo");
		assertEquals(2, data.maxpunkt);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, data.maxpunkt);

		// Releasing Back also asks first, and the activity finishes only after the negative
		// button.
		draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(draw.isFinishing());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(draw.isFinishing());
	}

	@Test
	public void functionMenuMirrorsRotatesCopiesDimensionsAndHides() {
		cncdraw draw = ready();
		data.importgeoline("P[XY]X10Y20");
		data.importgeoline("L[PA]P1A45");
		draw.redraw(true);
		paint(draw);

		// Mirror needs exactly one selected line: no line and two lines each give their own toast.
		// With L3 (the 45° line through P1) selected and P2 at (10,20) picked, the image (20,10)
		// is added as P3.
		function(draw, "Mirror");
		assertEquals("R.err_mirrorline", "Select a line to mirror at", ShadowToast.getTextOfLatestToast());
		data.setblinie(3, 0, 0);
		data.setblinie(1, 0, 0);
		function(draw, "Mirror");
		assertEquals("Select only one line to mirror at", ShadowToast.getTextOfLatestToast());
		data.clearball();
		data.setblinie(3, 0, 0);
		function(draw, "Mirror");
		assertTrue(draw.findViewById(R.id.mleisteauswahl).isShown());
		data.setbpunkt(2);
		click(draw, "Accept");
		assertEquals(3, data.maxpunkt);
		assertEquals(20, data.punkt[3].x1, 1e-9);
		assertEquals(10, data.punkt[3].y1, 1e-9);

		// Rotate needs a selected point as its centre. After 90 is entered, button_ac appears, and
		// rotating P2 about P1 gives P4 at (-20,10).
		function(draw, "Rotate");
		assertEquals("Select a point to rotate about", ShadowToast.getTextOfLatestToast());
		data.setbpunkt(1);
		function(draw, "Rotate");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, cncdraw.selectmode);
		function(draw, "Rotate");
		((EditText) dialog().findViewById(R.id.inputa)).setText("90");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(draw.findViewById(R.id.button_ac).isShown());
		data.setbpunkt(2);
		click(draw, R.id.button_ac);
		assertEquals(4, data.maxpunkt);
		assertEquals(-20, data.punkt[4].x1, 1e-9);
		assertEquals(10, data.punkt[4].y1, 1e-9);
		click(draw, "Cancel");

		// The copy offsets accept a comma as the decimal mark, so 0,0001 and -5 move P2 from
		// (10,20) to (10.0001,15).
		function(draw, "Copy");
		((EditText) dialog().findViewById(R.id.inputx)).setText("0,0001");
		((EditText) dialog().findViewById(R.id.inputy)).setText("-5");
		press(AlertDialog.BUTTON_NEGATIVE);
		data.setbpunkt(2);
		click(draw, "Accept");
		assertEquals(10.0001, data.punkt[5].x1, 1e-9);
		assertEquals(15, data.punkt[5].y1, 1e-9);

		// Dimension marks the selected point with f -1. Hide sets its d flag and appends a P[DEL]
		// record line.
		data.setbpunkt(5);
		function(draw, "Dimension");
		assertEquals(-1, data.punkt[5].f);
		data.setbpunkt(5);
		function(draw, "Hide");
		assertTrue(data.punkt[5].d);
		assertEquals("P[DEL]P5", data.geoeditor[data.maxgeoline]);
	}

	@Test
	public void measureBarShowsValuesOfSelection() {
		cncdraw draw = ready();
		data.importgeoline("P[XY]X3Y4");
		data.setbpunkt(1);
		data.setbpunkt(2);
		click(draw, "Measure");
		assertTrue(draw.findViewById(R.id.mleistemessen).isShown());
		// With P1 and P2 at (3,4) selected, the distance button shows the line ending in 5, which
		// is hypot(3,4). A second press sets measure to 0 and removes that line. The angle 53.13
		// is atan2(4,3) in degrees.
		click(draw, R.id.button_md);
		assertTrue(listed("31;0;0;3;4;0;0;5;"));
		click(draw, R.id.button_md);
		assertEquals(0, data.measure);
		assertFalse(listed("31;"));
		click(draw, R.id.button_mxyr);
		assertTrue(listed("31;3;4;3;4;0;0;X3\nY4;"));
		click(draw, R.id.button_ma);
		assertTrue(listed("312;0;0;3;4;0;0;A53.13"));
		paint(draw);
		click(draw, "Back");
		assertTrue(draw.findViewById(R.id.mleisteelemente).isShown());
	}

	@Test
	public void liteLimitStopsAtEightElements() {
		cncdraw draw = ready();
		// One start point plus five imported points gives 6 points. With the 2 start lines that
		// makes 8 elements, so Point only shows the limit toast and opens no form.
		for (int n = 1; n <= 5; n++) data.importgeoline("P[XY]X" + n + "Y1");
		click(draw, "Point");
		assertEquals("The lite version holds at most 8 elements", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(draw).getNextStartedActivity());
		assertEquals(6, data.maxpunkt);
	}

	@Test
	public void candidatesAreTappedAndAccepted() {
		cncdraw draw = ready();
		// L2 and the radius-5 circle C1 meet twice, so Point adds two candidates as P2 and P3 and
		// waits in selectmode 2. Tapping (5,0) keeps one of them, and Accept leaves a single point
		// with f 0, recorded with S1 or S2.
		data.importgeoline("C[XYR]X0Y0R5");
		select("L2 C1");
		click(draw, "Point");
		assertEquals("Tap the solutions to keep, then accept", ShadowToast.getTextOfLatestToast());
		assertEquals(2, cncdraw.selectmode);
		assertTrue(draw.findViewById(R.id.button_ac_buffer).isShown());
		assertEquals(3, data.maxpunkt);
		paint(draw);
		tap(draw, 5, 0, 100);
		assertEquals(1, data.maxbpunkt);
		click(draw, "Accept");
		assertEquals(2, data.maxpunkt);
		assertEquals(5, data.punkt[2].x1, 1e-9);
		assertEquals(0, data.punkt[2].f);
		assertTrue(data.geoeditor[data.maxgeoline].matches("P\\[LC\\]L2C1S[12]"));
		assertTrue(draw.findViewById(R.id.mleisteelemente).isShown());
	}

	@Test
	public void quickModeConstructsFromSelection() {
		cncdraw draw = ready();
		data.importgeoline("P[XY]X10Y20");
		// Quick mode acts on the selection. With nothing selected, Point opens its form. With P1
		// and P2 selected, it adds their midpoint (5,10) at once and clears the selection. Line
		// and Circle likewise record L[PP] and C[PPP] without opening a form.
		click(draw, "Point");
		assertNotNull(shadowOf(draw).getNextStartedActivity());
		select("P1 P2");
		click(draw, "Point");
		assertNull(shadowOf(draw).getNextStartedActivity());
		assertEquals(5, data.punkt[3].x1, 0);
		assertEquals(10, data.punkt[3].y1, 0);
		assertEquals(0, data.maxbpunkt);
		select("P1 P2");
		click(draw, "Line");
		assertEquals("L[PP]P1P2", data.geoeditor[data.maxgeoline]);
		data.importgeoline("P[XY]X20Y0");
		select("P1 P2 P4");
		click(draw, "Circle");
		assertNull(shadowOf(draw).getNextStartedActivity());
		assertEquals("C[PPP]P1P2P4", data.geoeditor[data.maxgeoline]);
	}
}

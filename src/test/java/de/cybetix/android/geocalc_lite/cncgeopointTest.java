/*
 * Checks the point form. The keypad edits whichever field is active, and the method code follows
 * the fields that are filled. Create adds the point and closes the form. The cases rows pair
 * record lines, selections and keys with the expected method and coordinates, or n.
 */
package de.cybetix.android.geocalc_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class cncgeopointTest extends robotest {

	@Test
	public void keypadEntersIntoActiveField() {
		cncdraw draw = ready();
		click(draw, "Point");
		cncgeopoint point = next(draw, cncgeopoint.class);
		assertEquals(point.getString(R.string.empty), text(point, R.id.txtmethode));
		// Each '<' removes one character, so 12.5 becomes 12. A second '.' is ignored, so the
		// field becomes 12.5 again. After C, minus starts a negative number, and two more minus
		// presses leave -3.
		keys(point, "12.5 < <");
		assertEquals("12", text(point, R.id.txtxpos));
		keys(point, ". . 5");
		assertEquals("12.5", text(point, R.id.txtxpos));
		keys(point, "C -");
		assertEquals("-", text(point, R.id.txtxpos));
		keys(point, "3 - -");
		assertEquals("-3", text(point, R.id.txtxpos));
		// Down moves from x to y. Two Ups from y reach the angle field, and Down from there
		// returns to x.
		keys(point, "Down 4");
		assertEquals("4", text(point, R.id.txtypos));
		keys(point, "Up Up 7");
		assertEquals("7", text(point, R.id.txtangle));
		keys(point, "Down C 0.0005");
		assertEquals("0.0005", text(point, R.id.txtxpos));
		assertEquals(point.getString(R.string.pxy), text(point, R.id.txtmethode));
		click(point, "Create");
		back(draw, point);
		assertEquals(2, data.maxpunkt);
		assertEquals(0.0005, data.punkt[2].x1, 0);
		assertEquals(4, data.punkt[2].y1, 0);
		// The listed value shows Java's double formatting, where 0.0005 prints as 5.0E-4.
		assertTrue(listed("P;2;5.0E-4;4.0;0;"));

		click(draw, "Point");
		point = next(draw, cncgeopoint.class);
		// Create with every field empty keeps the form open, and Cancel returns code 0.
		click(point, "Create");
		assertFalse(point.isFinishing());
		click(point, "Cancel");
		assertEquals(0, shadowOf(point).getResultCode());
	}

	@Test
	public void methodFollowsValuesAndSelection() {
		cncdraw draw = ready();
		String b = "P[XY]X10Y20;L[PP]P1P2;C[XYR]X0Y0R5;C[XYR]X6Y0R5";
		// The expected coordinates follow from b. P2 is (10,20), so offset (5,5) gives (15,25) and
		// a distance of 10 at 180° gives (0,20). The midpoint of P1 at the origin and P2 is
		// (5,10), and C2 alone gives its centre (6,0).
		cases(draw, "Point", cncgeopoint.class, new String[][] { { b, "", "1 Down 2", "pxy", "1 2" },
				{ b, "", "Up 90 Up 10", "pda", "0 10" }, { b, "P2", "5 Down 5", "ppxy", "15 25" },
				{ b, "P2", "Up 180 Up 10", "ppda", "0 20" }, { b, "P2 L2", "", "ppl", "10 -20" },
				{ b, "P1 L2", "Up Up 3", "ppld", "n" }, { b, "P1 P2", "", "ppp", "5 10" }, { b, "L1 L3", "", "pll", "0 0" },
				{ b, "L2 C1", "", "plc", "n" }, { b, "C2", "", "pc", "6 0" }, { b, "C1 C2", "", "pcc", "n" } });
	}
}

/*
 * Checks the circle form. Typed keys fill the centre and radius of a plain circle, then each cases
 * row imports record lines, selects elements, types keys and expects a method code.
 */
package de.cybetix.android.geocalc_lite;

import static org.junit.Assert.*;

import org.junit.Test;

public class cncgeocircleTest extends robotest {

	@Test
	public void methods() {
		cncdraw draw = ready();
		click(draw, "Circle");
		cncgeocircle circle = next(draw, cncgeocircle.class);
		assertEquals(circle.getString(R.string.empty), text(circle, R.id.txtmethode));
		// Down moves to the next field, and the second Down skips one field, so 1, 2 and 3 become
		// centre (1,2) and radius 3.
		keys(circle, "1 Down 2 Down Down 3");
		click(circle, "Create");
		back(draw, circle);
		assertEquals(1, data.kreis[1].x1, 0);
		assertEquals(2, data.kreis[1].y1, 0);
		assertEquals(3, data.kreis[1].r, 0);

		String pts = "P[XY]X10Y20;P[XY]X20Y10";
		String c1 = "C[XYR]X0Y0R5";
		// The method code follows the inputs in each row. For example, P2 with 4 gives cpr and two
		// lines with 2 give cllr. C1 gives ccd with a value in the first field but ccr after a
		// Down.
		cases(draw, "Circle", cncgeocircle.class, new String[][] { { pts, "P2", "4", "cpr", "1" },
				{ pts, "P1 P2", "", "cpp", "n" }, { pts, "P1 P2", "30", "cppr", "n" }, { pts, "P2 P3 L2", "", "cppl", "n" },
				{ pts, "P1 P2 P3", "", "cppp", "1" }, { pts, "L1 L2", "2", "cllr", "n" },
				{ pts + ";L[PP]P2P3", "L1 L2 L3", "", "clll", "n" }, { c1, "C1", "2", "ccd", "n" },
				{ c1, "C1", "Down 7", "ccr", "1" }, { pts + ";" + c1, "P2 C1", "", "cpc", "n" },
				{ pts + ";" + c1, "L1 C1", "2", "cclr", "n" }, { c1 + ";C[XYR]X20Y0R5", "C1 C2", "6", "cccr", "n" } });
	}
}

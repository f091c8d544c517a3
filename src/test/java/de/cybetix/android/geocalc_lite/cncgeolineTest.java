/*
 * Checks the line form. The angle buttons write their angle into the field, and Create with 45°
 * adds L3 with slope 1, recorded as L[A]A45.0. The cases rows then pair selections with methods,
 * such as P2 giving lpa and two circles giving lcc.
 */
package de.cybetix.android.geocalc_lite;

import static org.junit.Assert.*;

import org.junit.Test;

public class cncgeolineTest extends robotest {

	@Test
	public void anglesButtonsAndMethods() {
		cncdraw draw = ready();
		click(draw, "Line");
		cncgeoline line = next(draw, cncgeoline.class);
		assertEquals(line.getString(R.string.la), text(line, R.id.txtmethode));
		// 0° is pressed last, so 45° has to be set again before Create.
		for (String angle : new String[] { "45", "90", "135", "0" }) {
			click(line, angle + "°");
			assertEquals(angle, text(line, R.id.txtangle));
		}
		click(line, "45°");
		click(line, "Create");
		back(draw, line);
		geo.linie l = data.linie[3];
		assertEquals(1, (l.y2 - l.y1) / (l.x2 - l.x1), 1e-9);
		assertEquals("L[A]A45.0", data.geoeditor[data.maxgeoline]);

		String base = "P[XY]X10Y20;C[XYR]X0Y0R5;C[XYR]X20Y0R5";
		cases(draw, "Line", cncgeoline.class, new String[][] { { base, "P2", "", "lpa", "1" },
				{ base, "P2 L2", "30", "lpla", "1" }, { base, "P1 P2", "", "lpp", "1" }, { base, "L2", "3", "lld", "n" },
				{ base, "L1 L2", "", "lll", "n" }, { base, "C1", "", "lca", "n" }, { base, "P2 C1", "", "lpc", "n" },
				{ base, "C1 C2", "", "lcc", "n" } });
	}
}

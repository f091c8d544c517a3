/*
 * Replays record lines through data.importgeoline and checks the stored points, lines and circles
 * against hand-computed numbers. Each test starts from geo.init and data.reset. The helpers p, l
 * and c import a line and then check the newest element at maxpunkt, maxlinie or maxkreis. Further
 * tests cover how candidate solutions, the W[SET] view line, undo, bad lines and number formatting
 * show up in geoeditor and in the draw list built by createcncdraw.
 */
package de.cybetix.android.geocalc_lite;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The geometry record as data replays it, with the results worked out by hand. */
public class dataTest extends robotest {

	/**
	 * After a reset there is one point and two lines, so the first imported point is P2 and the
	 * first imported line is L3, which the numbers below rely on.
	 */
	@Before
	public void empty() {
		geo.init();
		data.reset();
	}

	/**
	 * The failing line is used as the assertion message, so a failure names the record line.
	 */
	static void ok(String line) {
		assertTrue(line, data.importgeoline(line));
	}

	static void p(String line, double x, double y) {
		ok(line);
		assertEquals(line, x, data.punkt[data.maxpunkt].x1, 1e-9);
		assertEquals(line, y, data.punkt[data.maxpunkt].y1, 1e-9);
	}

	/** Distance of a point from the infinite line. */
	static double dist(double x, double y, geo.linie l) {
		// Takes the cross product of the line direction with the vector from x1,y1 to the point
		// and divides it by the direction's length, so the result is the same wherever the line's
		// two stored points lie.
		double dx = l.x2 - l.x1, dy = l.y2 - l.y1;
		return Math.abs(dy * (x - l.x1) - dx * (y - l.y1)) / Math.hypot(dx, dy);
	}

	static geo.linie l(String line) {
		ok(line);
		return data.linie[data.maxlinie];
	}

	static void c(String line, double x, double y, double r) {
		ok(line);
		geo.kreis k = data.kreis[data.maxkreis];
		assertEquals(line, x, k.x1, 1e-9);
		assertEquals(line, y, k.y1, 1e-9);
		assertEquals(line, r, k.r, 1e-9);
	}

	@Test
	public void pointConstructions() {
		p("P[XY]X10Y20", 10, 20);
		p("P[PXY]P2X5Y-5", 15, 15);
		p("P[DA]D10A90", 0, 10);
		p("P[PDA]P2D10A0", 20, 20);
		// P1 is the origin, so the midpoint of P1 and P2 at (10,20) is (5,10).
		p("P[PP]P1P2", 5, 10);
		ok("L[PA]P4A0");
		p("P[LL]L1L3", 0, 10);
		ok("C[XYR]X0Y0R5");
		p("P[LC]L2C1S1", 5, 0);
		p("P[C]C1", 0, 0);
		ok("C[XYR]X6Y0R5");
		// Radius-5 circles centred 6 apart meet at x 3 and y ±4, because 3² + 4² = 5².
		ok("P[CC]C1C2S1");
		assertEquals(3, data.punkt[data.maxpunkt].x1, 1e-9);
		assertEquals(4, Math.abs(data.punkt[data.maxpunkt].y1), 1e-9);
		p("P[PL]P2L2", 10, -20);
		// P[PLD] with P1 and distance 3 must land 3 from the origin, which is P1.
		ok("P[PLD]P1L2D3S1");
		assertEquals(3, Math.hypot(data.punkt[data.maxpunkt].x1, data.punkt[data.maxpunkt].y1), 1e-9);
	}

	@Test
	public void lineConstructions() {
		ok("P[XY]X10Y20");
		ok("C[XYR]X0Y0R5");
		ok("C[XYR]X20Y0R5");
		// The 45° line through the origin is 10/√2 from (10,0), so multiplying by √2 gives 10.
		geo.linie a = l("L[A]A45");
		assertEquals(0, dist(0, 0, a), 1e-9);
		assertEquals(10, dist(10, 0, a) * Math.sqrt(2), 1e-9);
		assertEquals(0, dist(10, 20, l("L[PA]P2A90")) + dist(10, 0, data.linie[data.maxlinie]), 1e-9);
		assertEquals(0, dist(10, -5, l("L[PLA]P2L2A90")), 1e-9);
		geo.linie pp = l("L[PP]P1P2");
		assertEquals(0, dist(0, 0, pp) + dist(10, 20, pp), 1e-9);
		geo.linie ld = l("L[LD]L2D5S1");
		assertEquals(5, Math.abs(ld.y1), 1e-9);
		assertEquals(ld.y1, ld.y2, 1e-9);
		// The first assertion reduces to the point (3,0) and the point (0,3) lying at the same
		// distance from the line. The line also passes through the origin with slope ±1, which
		// makes it a bisector of L1 and L2.
		geo.linie ll = l("L[LL]L1L2S1");
		assertEquals(dist(3, 0, ll), dist(0, 3, ll) + dist(0, -3, ll) - dist(0, 3, ll), 1e-9);
		assertEquals(0, dist(0, 0, ll), 1e-9);
		assertEquals(1, Math.abs((ll.y2 - ll.y1) / (ll.x2 - ll.x1)), 1e-9);
		geo.linie ca = l("L[CA]C1A0S1");
		assertEquals(ca.y1, ca.y2, 1e-9);
		assertEquals(5, dist(0, 0, ca), 1e-9);
		assertEquals(5, dist(0, 0, l("L[PC]P2C1S1")), 1e-9);
		assertEquals(0, dist(10, 20, data.linie[data.maxlinie]), 1e-9);
		// A common tangent of two radius-5 circles is 5 from both centres.
		geo.linie cc = l("L[CC]C1C2S1");
		assertEquals(5, dist(0, 0, cc), 1e-9);
		assertEquals(5, dist(20, 0, cc), 1e-9);
	}

	@Test
	public void circleConstructions() {
		ok("P[XY]X10Y20");
		ok("P[XY]X10Y0");
		c("C[XYR]X0Y0R5", 0, 0, 5);
		c("C[PR]P2R3", 10, 20, 3);
		// (5,10) is √125 away from (0,0), (10,20) and (10,0) alike, so it is the centre of the
		// circle through all three.
		c("C[PPP]P1P2P3", 5, 10, Math.hypot(5, 10));
		c("C[PP]P1P2S1", 5, 10, Math.hypot(5, 10));
		c("C[PP]P1P2S3", 10, 20, Math.hypot(10, 20));
		// Offsetting the radius-5 circle by 1 gives radius 6 for S1 and radius 4 for S2.
		c("C[CD]C1D1S1", 0, 0, 6);
		c("C[CD]C1D1S2", 0, 0, 4);
		c("C[CR]C1R7", 0, 0, 7);
		ok("C[LLR]L1L2R2S1");
		assertEquals(2, Math.abs(data.kreis[data.maxkreis].x1), 1e-9);
		assertEquals(2, Math.abs(data.kreis[data.maxkreis].y1), 1e-9);
		// Radius 10 through P1 (0,0) and P3 (10,0) puts the centre 10 from both points.
		ok("C[PPR]P1P3R10S1");
		geo.kreis k = data.kreis[data.maxkreis];
		assertEquals(10, Math.hypot(k.x1, k.y1), 1e-9);
		assertEquals(10, Math.hypot(k.x1 - 10, k.y1), 1e-9);
		// The circle centred at P2 that touches C1 from outside has radius hypot(10,20) − 5.
		c("C[PC]P2C1S1", 10, 20, Math.hypot(10, 20) - 5);
	}

	@Test
	public void functionsHideDimensionMirrorRotateCopy() {
		p("P[XY]X10Y20", 10, 20);
		p("P[FM]L1P2", -10, 20);
		p("P[FR]P1P2A90", 20, -10);
		p("P[FC]P2X1Y1", 11, 21);
		ok("L[PA]P2A0");
		ok("L[FM]L2L3");
		assertEquals(-20, data.linie[4].y1, 1e-9);
		assertEquals(-20, data.linie[4].y2, 1e-9);
		ok("L[FR]P1L3A90");
		assertEquals(20, data.linie[5].x1, 1e-9);
		assertEquals(20, data.linie[5].x2, 1e-9);
		ok("L[FC]L3X0Y-5");
		assertEquals(15, data.linie[6].y1, 1e-9);
		c("C[XYR]X10Y0R2", 10, 0, 2);
		c("C[FM]L1C1", -10, 0, 2);
		c("C[FR]P1C1A90", 0, -10, 2);
		c("C[FC]C1X1Y1", 11, 1, 2);

		ok("P[DEL]P2");
		ok("L[DEL]L3");
		ok("C[DEL]C1");
		ok("P[FP]P3");
		ok("L[FP]L4");
		ok("C[FP]C2");
		assertTrue(data.punkt[2].d && data.linie[3].d && data.kreis[1].d);
		// Each of the three f values is -1, so their sum plus 2 is -1.
		assertEquals(-1, data.punkt[3].f + data.linie[4].f + data.kreis[2].f + 2);
		data.createcncdraw();
		// Hidden elements are left out of the draw list, while the dimensioned point keeps its -1
		// flag in its entry.
		assertFalse(listed("P;2;"));
		assertFalse(listed("L;3;"));
		assertFalse(listed("C;1;"));
		assertTrue(listed("P;3;-10.0;20.0;-1;"));
	}

	@Test
	public void candidatesRecordOnlyTheChosen() {
		ok("C[XYR]X0Y0R5");
		int record = data.maxgeoline;
		ok("P[LC]L2C1");
		// Without an S choice, both candidates are stored as points 2 and 3 with f 2, and no
		// record line is added.
		assertEquals(record, data.maxgeoline);
		assertEquals(2, data.resultlinecount);
		assertEquals(2, data.punkt[2].f);
		assertEquals(2, data.punkt[3].f);
		data.createcncdraw();
		assertTrue(listed("P;3;"));
		data.setbpunkt(3);
		// Keeping point 3, the second candidate, turns it into point 2 with f 0 and records the
		// choice as S2.
		data.insertresultlines();
		assertEquals(2, data.maxpunkt);
		assertEquals(0, data.punkt[2].f);
		assertEquals("P[LC]L2C1S2", data.geoeditor[data.maxgeoline]);
		assertEquals(0, data.resultlinecount);

		// a line that touches the circle gives its one point at once
		ok("L[PA]P2A90");
		// The vertical line through the kept point touches the circle, so there is a single
		// solution and no S is recorded.
		p("P[LC]L3C1", data.punkt[2].x1, 0);
		assertEquals("P[LC]L3C1", data.geoeditor[data.maxgeoline]);
	}

	@Test
	public void recordKeepsViewFirstAndUndoReplays() {
		ok("P[XY]X1Y2");
		ok("P[XY]X3Y4");
		// The view line is placed first in the record, so three lines fit without a fourth.
		ok("W[SET]XA-50YA-30XB50YB30ZA0ZB0");
		assertEquals(3, data.maxgeoline);
		assertTrue(data.geoeditor[1].startsWith("W[SET]XA-50"));
		// A second view line replaces the first instead of being appended, and its values are
		// written with a decimal part.
		ok("W[SET]XA-5YA-3XB5YB3ZA0ZB0");
		assertEquals(3, data.maxgeoline);
		assertTrue(data.geoeditor[1].startsWith("W[SET]XA-5.0YA"));
		data.createcncdraw();
		assertEquals("21;-5.0;5.0;\n", data.cncdraw[2]);
		// The view from W[SET] appears in the draw list only once. The next build uses xminstart
		// and xmaxstart.
		data.createcncdraw();
		assertEquals("21;" + data.xminstart + ";" + data.xmaxstart + ";\n", data.cncdraw[2]);
		// Undo drops the last geometry line, here the second point, and leaves the view line in
		// place.
		data.undo_lastaction();
		assertEquals(2, data.maxpunkt);
		assertEquals(2, data.maxgeoline);
		assertEquals(1, data.punkt[2].x1, 0);
		data.undo_lastaction();
		data.undo_lastaction();
		assertEquals(1, data.maxpunkt);
		assertEquals(0, data.maxgeoline);
	}

	@Test
	public void badLinesFailAndValuesStayPlain() {
		// A reference to a missing point, a line with no values and null all return false. A line
		// starting with ';' is accepted but not recorded.
		assertFalse(data.importgeoline("P[PP]P1P999"));
		assertFalse(data.importgeoline("C[PR]"));
		assertFalse(data.importgeoline(null));
		assertTrue(data.importgeoline("; comment"));
		assertEquals(0, data.maxgeoline);
		p("P[XY]X0.00005Y123456789012", 0.00005, 123456789012.0);
		// Small values are written with six decimals and large ones without an exponent.
		assertEquals("P[XY]X0.000050Y123456789012", data.geoeditor[data.maxgeoline]);
		// Offsetting P2 at (0.00005, 123456789012) by (-0.0001, 1) gives (-0.00005, 123456789013).
		p("P[PXY]P2X-0.0001Y1", -0.00005, 123456789013.0);
	}

	@Test
	public void distanceMeasureArcsOnlyBetweenPointsOnTheCircle() {
		ok("C[XYR]X0Y0R5");
		ok("P[XY]X1Y0");
		ok("P[XY]X0Y2");
		ok("P[XY]X5Y0");
		ok("P[XY]X0Y5");
		data.measure = 2;
		data.setbkreis(1);
		data.setbpunkt(2);
		data.setbpunkt(3);
		data.createcncdraw();
		// (1,0) and (0,2) lie inside the radius-5 circle, so only the straight distance √5 ≈ 2.236
		// is listed.
		assertTrue(listed("31;0;2;1;0;0;0;2.236;"));
		assertFalse(listed("35;") || listed("36;"));
		data.clearball();
		data.setbkreis(1);
		data.setbpunkt(4);
		data.setbpunkt(5);
		data.createcncdraw();
		// (5,0) and (0,5) lie on the circle, so the quarter arc 5·π/2 ≈ 7.854 is listed instead of
		// a straight distance.
		assertTrue(listed("36;0;0;6;0;90;-10;10;7.854;"));
		assertFalse(listed("31;0;5"));
	}

	@Test
	public void geometryKeepsEveryResult() {
		geo.punkt p = new geo.punkt();
		p.x1 = 5;
		geo.kreis k = new geo.kreis();
		k.r = 5;
		assertTrue(geo.punkt_pka(p, k, 6));
		assertEquals(4, geo.resultpcount);
		// slots 3 and 4 on the line through the centre, 1 and 2 on the circle
		assertEquals(11, Math.max(geo.resultp[3].x1, geo.resultp[4].x1), 1e-9);
		assertEquals(0, geo.resultp[3].y1 + geo.resultp[4].y1, 1e-9);
		// On the circle and 6 from (5,0), x² + y² = 25 and (x−5)² + y² = 36 give x = 1.4 and y =
		// ±4.8. On the x axis the same distance gives 11 and -1.
		assertEquals(1.4, geo.resultp[1].x1, 1e-9);
		assertEquals(4.8, Math.abs(geo.resultp[2].y1), 1e-9);

		geo.kreis k2 = new geo.kreis();
		k.x1 = 0;
		k.r = 1;
		k2.x1 = 4;
		k2.r = 1;
		// Two unit circles centred 4 apart give three results, including a radius-3 circle, a
		// radius-2 circle at x 1 and a circle at x 3.
		assertTrue(geo.kreis_kk(k, k2));
		assertEquals(3, geo.resultkcount);
		assertEquals(3, geo.resultk[1].r, 1e-9);
		assertEquals(1, geo.resultk[2].x1, 1e-9);
		assertEquals(2, geo.resultk[2].r, 1e-9);
		assertEquals(3, geo.resultk[3].x1, 1e-9);

		// a half chord a little longer than r is drawn as a half circle
		ncmath.mp(13.2, 3.13, 7.56, 2.8, 2.824, true);
		assertEquals(180, ncmath.sw, 1e-9);
	}
}

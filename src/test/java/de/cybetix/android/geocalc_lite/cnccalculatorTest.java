/*
 * Drives the calculator from the point form and on its own. An expression ended with '=' is
 * evaluated and written back into the field that opened the calculator, with result code 1. Cancel
 * returns code 0 and leaves that field as it was. An expression that cannot be evaluated stays in
 * the field with the inputview5 background, and the calculator stays open.
 */
package de.cybetix.android.geocalc_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class cnccalculatorTest extends robotest {

	/**
	 * Returns the drawable resource the expression field's background was created from, so the
	 * error state can be compared with R.drawable.inputview5.
	 */
	static int background(cnccalculator calc) {
		return shadowOf(calc.findViewById(R.id.txtcalc).getBackground()).getCreatedFromResId();
	}

	@Test
	public void calculatorReturnsValueOrShowsError() {
		cncdraw draw = ready();
		click(draw, "Point");
		cncgeopoint point = next(draw, cncgeopoint.class);
		// The first tap on the still empty y field starts nothing. Once 7 is typed, a second tap
		// opens the calculator prefilled with 7.
		click(point, R.id.txtypos);
		assertNull(shadowOf(point).getNextStartedActivity());
		keys(point, "7");
		click(point, R.id.txtypos);
		cnccalculator calc = next(point, cnccalculator.class);
		assertEquals("7", text(calc, R.id.txtcalc));
		// C clears the 7 first, so (3+5)/4 gives 2.0, which is the text the point form receives.
		keys(calc, "C (3+5)/4 =");
		back(point, calc);
		assertEquals(1, shadowOf(calc).getResultCode());
		assertEquals("2.0", text(point, R.id.txtypos));

		click(point, "Calc");
		calc = next(point, cnccalculator.class);
		keys(calc, "+ 5+ =");
		assertEquals("2.0+5+", text(calc, R.id.txtcalc));
		assertEquals(R.drawable.inputview5, background(calc));
		assertFalse(calc.isFinishing());
		// Deleting the trailing plus turns 2.0+5+ into 2.0+5, which evaluates to 7.0 and closes
		// the calculator.
		keys(calc, "< =");
		assertEquals("7.0", text(calc, R.id.txtcalc));
		assertTrue(calc.isFinishing());

		click(point, "Calc");
		calc = next(point, cnccalculator.class);
		keys(calc, "9 Cancel");
		back(point, calc);
		assertEquals(0, shadowOf(calc).getResultCode());
		assertEquals("2.0", text(point, R.id.txtypos));

		calc = open(cnccalculator.class, new Intent().putExtra("txtcalc", "2*sin"));
		keys(calc, "=");
		assertEquals("2*sin", text(calc, R.id.txtcalc));
		assertEquals(R.drawable.inputview5, background(calc));
	}
}

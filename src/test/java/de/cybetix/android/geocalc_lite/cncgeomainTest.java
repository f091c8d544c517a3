/*
 * Drives the main menu. New asks before clearing, and Save asks for storage permission and writes
 * the record to a .geo file in the kcncoutputpath folder. Load lists only .geo files and replays
 * the one picked, and the editor replays edited record text. Screenshot writes a PNG and passes it
 * to the media scanner, Settings take effect once the menu is left, and Help opens the page for
 * the screen it is called from. Files go in the folder that folder() reads back from the same
 * preference the app uses.
 */
package de.cybetix.android.geocalc_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

public class cncgeomainTest extends robotest {

	/**
	 * Opens the menu from the drawing and returns the activity it started.
	 */
	static cncgeomain menu(cncdraw draw) {
		click(draw, "Menu");
		return next(draw, cncgeomain.class);
	}

	/**
	 * Reads the output folder from the kcncoutputpath preference, or an empty path when the
	 * preference is not set.
	 */
	static File folder() {
		return new File(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("kcncoutputpath", ""));
	}

	static void write(String name, String text) throws Exception {
		try (FileWriter w = new FileWriter(new File(folder(), name))) {
			w.write(text);
		}
	}

	@Test
	public void newAsksThenResetsKeepingMeasure() {
		cncdraw draw = ready();
		data.importgeoline("P[XY]X1Y1");
		cncgeomain menu = menu(draw);
		click(menu, "Close");
		back(draw, menu);
		menu = menu(draw);
		// With one imported point, New does not reset on the spot: point 2 is still there.
		click(menu, "New");
		assertEquals(2, data.maxpunkt);
		data.importgeoline("P[XY]X2Y1");
		data.measure = 2;
		click(menu, "New");
		// The negative button keeps the drawing, so both imported points remain.
		press(AlertDialog.BUTTON_NEGATIVE);
		back(draw, menu);
		assertEquals(3, data.maxpunkt);
		menu = menu(draw);
		click(menu, "New");
		// The positive button resets to the single start point with no record lines, but the
		// measure setting of 2 is kept.
		press(AlertDialog.BUTTON_POSITIVE);
		back(draw, menu);
		assertEquals(1, data.maxpunkt);
		assertEquals(0, data.maxgeoline);
		assertEquals(2, data.measure);
		assertFalse(listed("P;2;"));
	}

	@Test
	public void saveWritesRecordLines() throws Exception {
		cncdraw draw = ready();
		data.importgeoline("P[XY]X1Y2");
		data.importgeoline("L[PP]P1P2");
		cncgeomain menu = menu(draw);
		click(menu, "Save");
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
		// Removing the path and granting the permission makes the permission result set the
		// default folder, which ends in Documents/geocalc.
		PreferenceManager.getDefaultSharedPreferences(menu).edit().remove("kcncoutputpath").commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		menu.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(folder().getPath().endsWith("Documents/geocalc"));
		click(menu, "Save");
		// The save dialog proposes geocalc as the file name.
		EditText name = (EditText) find(dialog().getWindow().getDecorView(), "geocalc", EditText.class);
		name.setText("part");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(data.geoeditor[1].startsWith("W[SET]"));
		// The file starts with the W[SET] view line kept at geoeditor[1], followed by the record
		// lines. Coordinates are written with a decimal part, so X1 becomes X1.0.
		assertEquals(Arrays.asList(data.geoeditor[1], "P[XY]X1.0Y2.0", "L[PP]P1P2"),
				Files.readAllLines(new File(folder(), "part.geo").toPath()));

		// Pointing the output path at part.geo, which is a file and not a folder, makes the next
		// save fail with a toast.
		PreferenceManager.getDefaultSharedPreferences(menu).edit()
				.putString("kcncoutputpath", new File(folder(), "part.geo").getPath()).commit();
		click(menu, "Save");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("The geometry file could not be saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadListsGeoFilesAndReplaysThePicked() throws Exception {
		cncdraw draw = ready();
		write("a.geo", "P[XY]X10Y20\nC[PR]P2R5\n");
		write("notes.txt", "x");
		cncgeomain menu = menu(draw);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Only a.geo is listed, because notes.txt does not end in .geo.
		click(menu, "Load");
		cncgeofile files = next(menu, cncgeofile.class);
		ListView list = files.getListView();
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		back(menu, files);
		assertEquals("a.geo loaded", ShadowToast.getTextOfLatestToast());
		back(draw, menu);
		assertEquals(1, data.maxkreis);
		assertEquals(5, data.kreis[1].r, 0);
		// Replaying C[PR]P2R5 puts circle 1 at P2 (10,20) with radius 5.
		assertTrue(listed("C;1;10.0;20.0;5.0;0;"));

		write("(1) BOHR.geo", "P[XY]X1Y1\n");
		// Setting cncoutputfile and calling loadgeofile directly shows that a name with spaces and
		// parentheses still loads.
		cncgeomain.cncoutputfile = "(1) BOHR.geo";
		menu = menu(draw);
		menu.loadgeofile();
		assertEquals("(1) BOHR.geo loaded", ShadowToast.getTextOfLatestToast());

		// P999 does not exist, so the replay fails with a toast and the menu stays open.
		write("bad.geo", "P[XY]X1Y1\nP[PP]P1P999\n");
		cncgeomain.cncoutputfile = "bad.geo";
		menu = menu(draw);
		menu.loadgeofile();
		assertEquals("Error in the geometry file", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());

		// A folder that does not exist gives the no-files toast instead of a list.
		PreferenceManager.getDefaultSharedPreferences(menu).edit().putString("kcncoutputpath", "/nonexistent").commit();
		click(menu, "Load");
		files = next(menu, cncgeofile.class);
		back(menu, files);
		assertEquals("No geometry files found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editorShowsRecordAndReplaysEditedText() {
		cncdraw draw = ready();
		data.importgeoline("P[XY]X1Y2");
		cncgeomain menu = menu(draw);
		click(menu, "Editor");
		assertEquals("Accept replays the edited lines", ShadowToast.getTextOfLatestToast());
		cncgeoeditor editor = next(menu, cncgeoeditor.class);
		EditText text = (EditText) editor.findViewById(R.id.geoeditor);
		// The editor shows one record line per text line, so the imported point appears between
		// newlines.
		assertTrue(text.getText().toString().contains("\nP[XY]X1.0Y2.0\n"));
		// Text with a bad reference is rejected and the editor stays open. Valid text replaces the
		// drawing, so point 2 moves to (3,4) and the circle is built on it.
		text.setText("P[XY]X1Y2\nP[PP]P1P999\n");
		click(editor, "Accept");
		assertFalse(editor.isFinishing());
		text.setText("P[XY]X3Y4\nC[PR]P2R1\n");
		click(editor, "Accept");
		back(menu, editor);
		back(draw, menu);
		assertEquals(3, data.punkt[2].x1, 0);
		assertEquals(1, data.maxkreis);
		assertTrue(listed("C;1;3.0;4.0;1.0;0;"));
	}

	@Test
	public void screenshotWritesPngAndScansIt() {
		cncdraw draw = ready();
		cncgeomain menu = menu(draw);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(menu, "Save");
		((EditText) find(dialog().getWindow().getDecorView(), "geocalc", EditText.class)).setText("part");
		press(AlertDialog.BUTTON_POSITIVE);
		// Screenshot returns to the drawing and asks there for a name, proposing part, the name of
		// the last save.
		click(menu, "Screenshot");
		back(draw, menu);
		// the name proposed is the one the drawing was saved under
		((EditText) find(dialog().getWindow().getDecorView(), "part", EditText.class)).setText("view");
		press(AlertDialog.BUTTON_POSITIVE);
		File png = new File(folder(), "view.png");
		assertTrue(png.length() > 0);
		// The PNG is written and handed to MediaScannerConnection.scanFile.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getAbsolutePath()));
		assertEquals("Screenshot saved", ShadowToast.getTextOfLatestToast());

		// Screenshot from the function menu, with the proposed name left unchanged, writes
		// part.png.
		function(draw, "Screenshot");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(folder(), "part.png").length() > 0);
	}

	@Test
	public void settingsApplyOnReturn() {
		cncdraw draw = ready();
		cncgeomain menu = menu(draw);
		click(menu, "Settings");
		preferences prefs = next(menu, preferences.class);
		// Every key the settings screen must offer is checked to have a preference.
		for (String k : new String[] { "kstatusbar", "kcncunit", "kcncoutputpath", "kcncdatadigits", "kcncdatamintxt",
				"kcncdatamaxtxt", "kcncxwidth", "kcncmovetrigger", "kcncquickmode", "kcncewidthc", "kcncewidthn",
				"kcncewidths" }) {
			assertNotNull(k, prefs.findPreference(k));
		}
		// Unit 3 and quick mode off are committed before the settings screen closes. Back on the
		// drawing, the point form then shows the unit as in. With P1 and P2 selected, Point opens
		// that form instead of constructing a point, so maxpunkt stays 2.
		PreferenceManager.getDefaultSharedPreferences(prefs).edit().putString("kcncunit", "3")
				.putBoolean("kcncquickmode", false).commit();
		prefs.finish();
		back(menu, prefs);
		click(menu, "Close");
		back(draw, menu);
		data.importgeoline("P[XY]X1Y2");
		data.setbpunkt(1);
		data.setbpunkt(2);
		click(draw, "Point");
		cncgeopoint point = next(draw, cncgeopoint.class);
		assertEquals("in", text(point, R.id.mm1));
		assertEquals(2, data.maxpunkt);
	}

	/**
	 * Clicks Help on any screen, checks that the started help screen received the expected page
	 * extra, and returns it.
	 */
	static cnchelp help(android.app.Activity a, String page) {
		click(a, "Help");
		cnchelp help = next(a, cnchelp.class);
		assertEquals(page, help.getIntent().getStringExtra("page"));
		return help;
	}

	/**
	 * Reads the last URL the help WebView loaded.
	 */
	static String url(cnchelp help) {
		return shadowOf((android.webkit.WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void helpOpensPagesAndSendsLinks() throws Exception {
		cncdraw draw = ready();
		cncgeomain menu = menu(draw);
		cnchelp help = help(menu, "main");
		assertEquals("file:///android_asset/help/main", url(help));
		for (String page : new String[] { "main", "point", "line", "circle", "calc", "function" }) {
			assertTrue(new String(help.getAssets().open("help/" + page).readAllBytes()).startsWith("<!DOCTYPE html>"));
		}
		// Home goes back to the main page even after another page has been loaded.
		help.webview.loadUrl("file:///android_asset/help/line");
		click(help, "Home");
		assertEquals("file:///android_asset/help/main", url(help));
		click(help, "Back");
		assertFalse(help.doscroll);
		click(help, "Feedback");
		// Feedback starts a chooser, Store starts a market: URI, and startYouTube, which must
		// carry @JavascriptInterface to be callable from page script, targets the YouTube app.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(help).getNextStartedActivity().getAction());
		click(help, "Store");
		assertEquals("market", shadowOf(help).getNextStartedActivity().getData().getScheme());
		assertTrue(cnchelp.JavaScriptInterface.class.getMethod("startYouTube").isAnnotationPresent(JavascriptInterface.class));
		help.new JavaScriptInterface(help).startYouTube();
		assertEquals("com.google.android.youtube", shadowOf(help).getNextStartedActivity().getPackage());
		click(help, "Close");
		assertTrue(help.isFinishing());

		click(menu, "Website");
		assertEquals("http", shadowOf(menu).getNextStartedActivity().getData().getScheme());
		// Each screen's Help button opens its own help page: function, line or calc.
		click(draw, "Func");
		assertEquals("file:///android_asset/help/function", url(help(next(draw, cncdrawadv.class), "function")));
		click(draw, "Line");
		cncgeoline line = next(draw, cncgeoline.class);
		assertEquals("file:///android_asset/help/line", url(help(line, "line")));
		click(line, "Calc");
		assertEquals("file:///android_asset/help/calc", url(help(next(line, cnccalculator.class), "calc")));
	}
}

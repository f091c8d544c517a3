package de.cybetix.android.geocalc_lite;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * All members are static, so every caller in the process works on one shared model, one selection
 * and one log.
 */
public class data {
    /**
     * Only ncf uses this format. The pattern #.### allows at most three fraction digits, drops
     * trailing zeros and has no grouping, so 1234.5 prints as 1234.5 and 1.23456 as 1.235.
     * setdigits changes the fraction cap.
     */
    private static DecimalFormat df = new DecimalFormat("#.###");
    /**
     * Length of each element array. Slot 0 is never filled, and the add methods stop once a count
     * reaches maxelemente - 1, so at most 998 elements of each kind exist. The log and cncdraw
     * arrays are three times as long.
     */
    private static int maxelemente = 999;
    /**
     * Length of each selection list. The set methods stop once a count reaches 98, so slot 0 stays
     * unused and at most 98 entries per kind are held.
     */
    private static int maxbelemente = 99;
    /**
     * Element stores indexed from 1 up to the matching max count. Slots above the count can still
     * hold old objects after a clean or an undo, so every loop must stop at the count.
     */
    public static geo.punkt[] punkt = new geo.punkt[maxelemente];
    public static geo.linie[] linie = new geo.linie[maxelemente];
    public static geo.kreis[] kreis = new geo.kreis[maxelemente];
    /**
     * Each count is also the highest used index, so an element's index is its array position, and
     * command strings refer to elements by that number.
     */
    public static int maxpunkt = 0;
    public static int maxlinie = 0;
    public static int maxkreis = 0;
    /**
     * Selection lists hold element indices, not copies, from position 1 on. Order matters: the
     * quick methods read positions 1 to 3, and the measure modes pair each entry with the one
     * before it.
     */
    public static int[] bpunkt = new int[maxbelemente];
    public static int[] blinie = new int[maxbelemente];
    public static int[] bkreis = new int[maxbelemente];
    public static int maxbpunkt = 0;
    public static int maxblinie = 0;
    public static int maxbkreis = 0;
    /**
     * Window bounds last read by createfenster. They feed the range records of createcncdraw only
     * while startxyz is true.
     */
    public static double startx1 = 0;
    public static double starty1 = 0;
    public static double startx2 = 0;
    public static double starty2 = 0;
    public static double startz1 = 0;
    public static double startz2 = 0;
    /**
     * Set by createfenster and cleared by the next createcncdraw, so a window from the log changes
     * the range records of exactly one drawing.
     */
    public static boolean startxyz = false;
    /**
     * Shown bounds in model units and the view size, both passed to setscreen. getfactor divides
     * the view size by the span of these bounds.
     */
    public static double xw1 = 0;
    public static double yw1 = 0;
    public static double xw2 = 0;
    public static double yw2 = 0;
    public static double zw1 = 0;
    public static double zw2 = 0;
    public static int xwindow = 0;
    public static int ywindow = 0;
    public static double factor = 0;
    public static double xvwindow = 0;
    public static double yvwindow = 0;
    public static double zvwindow = 0;
    /**
     * Default x range for createcncdraw when no window is pending. -55 and 55 give a width of 110;
     * setxwidth replaces both symmetrically.
     */
    public static double xminstart = -55;
    public static double xmaxstart = 55;
    /**
     * Prefixes placed in front of the numbers in the measurement text that createcncdraw builds.
     */
    public static String xlabel = "X";
    public static String ylabel = "Y";
    public static String zlabel = "Z";
    public static String rlabel = "R";
    public static String dlabel = "A";
    public static String ulabel = "U";
    public static String alabel = "W";
    public static String radlabel = "rad";
    /**
     * Index of the line that mirrorelements mirrors across. It must name a stored line before that
     * call, because slot 0 of linie is never filled.
     */
    public static int mirrorlinie = 0;
    /**
     * Index of the centre point and the angle that rotateelements uses. The angle goes into each
     * command string as the A value.
     */
    public static int rotatepunkt = 0;
    public static double rotateangle = 0;
    /**
     * Offsets that copyelements adds to x and y through the FC commands.
     */
    public static double xcopywert = 0;
    public static double ycopywert = 0;
    /**
     * Read by createcncdraw, where the values 1, 2 and 3 each select one block of annotation
     * records. Any other value adds no annotations.
     */
    public static int measure = 0;
    /**
     * Command suffixes for pending candidates, such as [LC]L3C1S2, held at positions 1 up to 8 in
     * the order the candidates were appended. resultlinecount says how many were written.
     */
    public static String[] resultline = new String[9];
    public static int resultlinecount = 0;
    /**
     * Command log from position 1 to maxgeoline. A window command W[...] is kept at position 1.
     * Every other accepted command is appended in the order it ran, which is the order
     * undo_lastaction replays them.
     */
    public static String[] geoeditor = new String[maxelemente * 3];
    public static int maxgeoline = 0;
    /**
     * True while undo_lastaction replays the log. During that time addgeoedit stores nothing, so
     * replayed commands are not logged a second time.
     */
    public static boolean geoeditor_readonly = false;
    /**
     * Drawing records from position 1 to maxcncdraw, each ending in a newline. createcncdraw
     * rebuilds them from scratch.
     */
    public static String[] cncdraw = new String[maxelemente * 3];
    public static int maxcncdraw = 0;
    /**
     * Empties the model and the selection, and forgets the log by zeroing maxgeoline; the old log
     * strings stay in the array until they are overwritten. Mirror, rotate and copy settings,
     * labels and digits keep their values.
     */
    public static void reset() {
        maxpunkt = 0;
        maxlinie = 0;
        maxkreis = 0;
        maxgeoline = 0;

        maxbpunkt = 0;
        maxblinie = 0;
        maxbkreis = 0;

        resultlinecount = 0;

        startx1 = 0;
        starty1 = 0;
        startx2 = 0;
        starty2 = 0;
        startz1 = 0;
        startz2 = 0;
        startxyz = false;

        xw1 = 0;
        yw1 = 0;
        xw2 = 0;
        yw2 = 0;
        zw1 = 0;
        zw2 = 0;
        measure = 0;

        //vorgabe für zoom und origin
        addpunkt(0, 0, 0);
        addlinie(0, 10, 0, -10, 0);
        addlinie(-10, 0, 10, 0, 0);
    }
    /**
     * Changes the fraction cap of the shared format. This affects every later ncf call, including
     * the text of measurement records.
     */
    public static void setdigits(int digits) {
        df.setMaximumFractionDigits(digits);
    }
    /**
     * Only stores the shown area and the view size; nothing is computed until getfactor is called.
     */
    public static void setscreen(double x, double y, double x2, double y2, double z1, double z2, int xwindow1, int ywindow1) {
        xw1 = x;
        yw1 = y;
        xw2 = x2;
        yw2 = y2;
        zw1 = z1;
        zw2 = z2;
        xwindow = xwindow1;
        ywindow = ywindow1;
    }
    /**
     * Centres the default x range on 0, so a width of 80 gives -40 to 40.
     */
    public static void setxwidth(double woffset) {
        xminstart = woffset / 2 * (-1);
        xmaxstart = woffset / 2;
    }
    /**
     * Returns view units per model unit for dim 1 (x) or dim 2 (y), and stores the span it used.
     * Example: xwindow 1080 with xw1 -55 and xw2 55 gives 1080 / 110 = 9.818. Equal bounds make
     * the span 0, and the double division then gives Infinity, or NaN for a view size of 0. Dim 3
     * only stores the z span and, like any other dim, returns 0.
     */
    public static double getfactor(int dim) {
        double f = 0;

        if (dim == 1) {
            xvwindow = Math.abs(xw1 - xw2);
            f = xwindow / xvwindow;
        }

        if (dim == 2) {
            yvwindow = Math.abs(yw1 - yw2);
            f = ywindow / yvwindow;
        }
        if (dim == 3) {
            zvwindow = Math.abs(zw1 - zw2);
        }
        return f;
    }
    /**
     * Appends an index to the point selection without checking for duplicates. Once 98 entries
     * exist, further calls are ignored and nothing reports it.
     */
    public static void setbpunkt(int pstr) {
        if (maxbpunkt < maxbelemente - 1) {
            maxbpunkt = maxbpunkt + 1;
            bpunkt[maxbpunkt] = pstr;
        }
    }
    /**
     * Works like setbpunkt, but also writes the given coordinates into the stored line as cx and
     * cy. createcncdraw places the line's angle label there in measure mode 1. In mode 3 it uses
     * them to choose which side of two crossing lines gets the angle arc.
     */
    public static void setblinie(int pstr, double cx, double cy) {
        if (maxblinie < maxbelemente - 1) {
            maxblinie = maxblinie + 1;
            blinie[maxblinie] = pstr;
            linie[pstr].cx = cx;
            linie[pstr].cy = cy;
        }
    }
    /**
     * Same capacity rule as setbpunkt, applied to circle indices.
     */
    public static void setbkreis(int pstr) {
        if (maxbkreis < maxbelemente - 1) {
            maxbkreis = maxbkreis + 1;
            bkreis[maxbkreis] = pstr;
        }
    }
    /**
     * Linear scan over positions 1 to maxbpunkt. It keeps going after a match and returns true if
     * any position holds pstr.
     */
    public static boolean isbpunkt(int pstr) {
        int ii = 0;
        boolean result = false;
        while (ii < maxbpunkt) {
            ii = ii + 1;
            if (bpunkt[ii] == pstr) {
                result = true;
            }
        }
        return result;
    }
    /**
     * Same scan as isbpunkt, over the line selection.
     */
    public static boolean isblinie(int pstr) {
        int ii = 0;
        boolean result = false;
        while (ii < maxblinie) {
            ii = ii + 1;
            if (blinie[ii] == pstr) {
                result = true;
            }
        }
        return result;
    }
    public static boolean isbkreis(int pstr) {
        int ii = 0;
        boolean result = false;
        while (ii < maxbkreis) {
            ii = ii + 1;
            if (bkreis[ii] == pstr) {
                result = true;
            }
        }
        return result;
    }
    /**
     * Removes the last position holding pstr by shifting the later entries down one and lowering
     * the count; pstr is expected to be selected. Example: entries 4, 7, 9 with pstr 7 find
     * position 2, copy 9 into it and leave 4, 9.
     */
    public static void delbpunkt(int pstr) {
        int i = 0;
        for (int ii = 1; ii <= maxbpunkt; ii = ii + 1) {

            if (bpunkt[ii] == pstr) {
                i = ii;
            }
        }
        if (i < maxbelemente) {
            while (i < maxbpunkt) {
                bpunkt[i] =  bpunkt[i + 1];
                i++;
            }
        }
        maxbpunkt = maxbpunkt - 1;
    }
    /**
     * Same removal as delbpunkt on the line selection. The cx and cy already written into the line
     * stay there.
     */
    public static void delblinie(int pstr) {
        int i = 0;
        for (int ii = 1; ii <= maxblinie; ii = ii + 1) {
            if (blinie[ii] == pstr) {
                i = ii;
            }
        }
        if (i < maxbelemente) {
            while (i < maxblinie) {
                blinie[i] = blinie[i + 1];
                i++;
            }
        }
        maxblinie = maxblinie - 1;
    }
    /**
     * Same removal as delbpunkt on the circle selection.
     */
    public static void delbkreis(int pstr) {
        int i = 0;
        for (int ii = 1; ii <= maxbkreis; ii = ii + 1) {
            if (bkreis[ii] == pstr) {
                i = ii;
            }
        }
        if (i < maxbelemente) {
            while (i < maxbkreis) {
                bkreis[i] = bkreis[i + 1];
                i++;
            }
        }
        maxbkreis = maxbkreis - 1;
    }
    /**
     * Clearing only resets the count. Old indices stay in the array but are never read past the
     * count.
     */
    public static void clearbpunkte() {
        maxbpunkt = 0;
    }
    public static void clearblinien() {
        maxblinie = 0;
    }
    public static void clearbkreise() {
        maxbkreis = 0;
    }
    /**
     * Empties all three selections. The quick methods and insertresultlines call it after their
     * work, so indices chosen before the element arrays changed are not reused.
     */
    public static void clearball() {
        maxbpunkt = 0;
        maxblinie = 0;
        maxbkreis = 0;
    }
    /**
     * Removes every point whose flag is 2 and closes each gap by copying every later point down
     * one slot. After a removal, i is stepped back so the same slot, now holding the next point,
     * is checked again. Example: flags 0, 2, 2, 0 at slots 1 to 4 end as two points with flags 0
     * and 0, and maxpunkt is 2.
     */
    public static void cleanpunkte() {
        int i = 0;
        while (i < maxpunkt) {
            i = i + 1;
            if (punkt[i].f == 2) {
                for (int ii = i; ii < maxpunkt; ii = ii + 1) {
                    // getpunkt makes a copy, so each slot gets its own object. The last slot's old
                    // object stays in the array beyond the new count.
                    punkt[ii] = getpunkt(punkt[ii + 1]);
                }
                i = i - 1;
                maxpunkt = maxpunkt - 1;
            }
        }
    }
    /**
     * Same compaction as cleanpunkte for lines. getlinie keeps cx and cy.
     */
    public static void cleanlinien() {
        int i = 0;
        while (i < maxlinie) {
            i = i + 1;
            if (linie[i].f == 2) {
                for (int ii = i; ii < maxlinie; ii = ii + 1) {
                    linie[ii] = getlinie(linie[ii + 1]);
                }
                i = i - 1;
                maxlinie = maxlinie - 1;
            }
        }
    }
    /**
     * Same compaction as cleanpunkte for circles.
     */
    public static void cleankreise() {
        int i = 0;
        while (i < maxkreis) {
            i = i + 1;
            if (kreis[i].f == 2) {
                for (int ii = i; ii < maxkreis; ii = ii + 1) {
                    kreis[ii] = getkreis(kreis[ii + 1]);
                }
                i = i - 1;
                maxkreis = maxkreis - 1;
            }
        }
    }
    /**
     * Candidates are appended after the elements that existed when they were made. As long as no
     * other element is added before this runs, removing them leaves every earlier index unchanged.
     */
    public static void cleanelements() {
        cleanpunkte();
        cleanlinien();
        cleankreise();
    }
    public static boolean deleteelements() {
        int i = 0;
        boolean erg = false;
        while (i < maxbpunkt) {
            i = i + 1;
            if (bpunkt[i] > 1) createpunkt("P[DEL]P" + Integer.toString(bpunkt[i]));
            erg = true;
        }
        i = 0;
        while (i < maxblinie) {
            i = i + 1;
            if (blinie[i] > 2) createlinie("L[DEL]L" + Integer.toString(blinie[i]));
            erg = true;
        }
        i = 0;
        while (i < maxbkreis) {
            i = i + 1;
            createkreis("C[DEL]C" + Integer.toString(bkreis[i]));
            erg = true;
        }
        return erg;
    }

    /**
     * Same walk as deleteelements, but with FP commands, which set an element's flag to -1 and log
     * the change. The seeded elements are skipped in the same way.
     */
    public static boolean dimelements() {
        int i = 0;
        boolean erg = false;
        while (i < maxbpunkt) {
            i = i + 1;
            if (bpunkt[i] > 1) createpunkt("P[FP]P" + Integer.toString(bpunkt[i]));
            erg = true;
        }
        i = 0;
        while (i < maxblinie) {
            i = i + 1;
            if (blinie[i] > 2) createlinie("L[FP]L" + Integer.toString(blinie[i]));
            erg = true;
        }
        i = 0;
        while (i < maxbkreis) {
            i = i + 1;
            createkreis("C[FP]C" + Integer.toString(bkreis[i]));
            erg = true;
        }
        return erg;
    }

    public static boolean mirrorelements(boolean donulls) {
        int i = 0;
        boolean erg = false;
        while (i < maxbpunkt) {
            i = i + 1;
            createpunkt("P[FM]L" + Integer.toString(mirrorlinie) + "P" + Integer.toString(bpunkt[i]));
            erg = true;
        }
        i = 0;
        while (i < maxblinie) {
            i = i + 1;
            createlinie("L[FM]L" + Integer.toString(mirrorlinie) + "L" + Integer.toString(blinie[i]));
            erg = true;
        }
        i = 0;
        while (i < maxbkreis) {
            i = i + 1;
            createkreis("C[FM]L" + Integer.toString(mirrorlinie) + "C" + Integer.toString(bkreis[i]));
            erg = true;
        }
        if (donulls) {
            mirrorlinie = 0;
        }
        return erg;
    }

    /**
     * the angle is appended as a plain decimal by exttostr and read back by getvar("A").
     */
    public static boolean rotateelements(boolean donulls) {
        // Builds one FR command per selected element, for example P[FR]P1P5A90 for point 5 about
        // point 1. For points, getbplk reads the centre from the P right after the bracket and the
        // target from the next P. With donulls the centre and the angle are reset to 0 afterwards.
        int i = 0;
        boolean erg = false;
        while (i < maxbpunkt) {
            i = i + 1;
            createpunkt("P[FR]P" + Integer.toString(rotatepunkt) + "P" + Integer.toString(bpunkt[i]) + "A" + exttostr(rotateangle));
            erg = true;
        }
        i = 0;
        while (i < maxblinie) {
            i = i + 1;
            createlinie("L[FR]P" + Integer.toString(rotatepunkt) + "L" + Integer.toString(blinie[i]) + "A" + exttostr(rotateangle));
            erg = true;
        }
        i = 0;
        while (i < maxbkreis) {
            i = i + 1;
            createkreis("C[FR]P" + Integer.toString(rotatepunkt) + "C" + Integer.toString(bkreis[i]) + "A" + exttostr(rotateangle));
            erg = true;
        }
        if (donulls) {
            rotatepunkt = 0;
            rotateangle = 0;
        }
        return erg;
    }

    /**
     * Issues one FC command per selected element. The create methods add xcopywert and ycopywert
     * to the coordinates, so copying point (1, 2) with offsets 3 and -1 appends a point at (4, 1).
     * Lines move both endpoints; circles keep their radius.
     */
    public static boolean copyelements(boolean donulls) {
        int i = 0;
        boolean erg = false;
        while (i < maxbpunkt) {
            i = i + 1;
            createpunkt("P[FC]P" + Integer.toString(bpunkt[i]) + "X" + exttostr(xcopywert) + "Y" + exttostr(ycopywert));
            erg = true;
        }
        i = 0;
        while (i < maxblinie) {
            i = i + 1;
            createlinie("L[FC]L" + Integer.toString(blinie[i]) + "X" + exttostr(xcopywert) + "Y" + exttostr(ycopywert));
            erg = true;
        }
        i = 0;
        while (i < maxbkreis) {
            i = i + 1;
            createkreis("C[FC]C" + Integer.toString(bkreis[i]) + "X" + exttostr(xcopywert) + "Y" + exttostr(ycopywert));
            erg = true;
        }
        if (donulls) {
            xcopywert = 0;
            ycopywert = 0;
        }
        return erg;
    }
    public static boolean undo_lastaction() {
        boolean erg = false;
        if (maxgeoline > 1) {
            clearball();
            maxpunkt = 1;
            maxlinie = 2;
            maxkreis = 0;
            maxgeoline = maxgeoline - 1;
            geoeditor_readonly = true;
                    // Replayed W lines call createfenster again, so the window values and startxyz
                    // come back as well.
                    for (int i = 0; i < maxgeoline; i = i + 1) {
                        importgeoline(geoeditor[i + 1]);
                    }
            geoeditor_readonly = false;
            erg = true;
        } else {
            reset();
        }
        return erg;
    }
    public static String getmaxpunktstr() {
        return Integer.toString(maxpunkt);
    }

    public static String getmaxliniestr() {
        return Integer.toString(maxlinie);
    }
    public static String getmaxkreisstr() {
        return Integer.toString(maxkreis);
    }

    /**
     * Writes a double without an exponent so that getvar can read it back. Double.toString gives
     * 1.0E-4 for 0.0001, and the E would end getvar's scan; this method gives 0.00010 instead.
     * Negative values keep the minus sign, which getvar accepts.
     */
    public static String exttostr(double wert){
        return java.math.BigDecimal.valueOf(wert).toPlainString();
    }

    /**
     * Copies x1, y1, f and d into a new object. geo calls and the compaction in cleanpunkte
     * receive these copies rather than the stored objects.
     */
    public static geo.punkt getpunkt(geo.punkt punkt1){
        geo.punkt kopie = new geo.punkt();
        kopie.x1 = punkt1.x1;
        kopie.y1 = punkt1.y1;
        kopie.f = punkt1.f;
        kopie.d = punkt1.d;
        return kopie;
    }
    /**
     * Also copies cx and cy, so the position that setblinie stored survives compaction in
     * cleanlinien.
     */
    public static geo.linie getlinie(geo.linie linie1){
        geo.linie kopie = new geo.linie();
        kopie.x1 = linie1.x1;
        kopie.y1 = linie1.y1;
        kopie.x2 = linie1.x2;
        kopie.y2 = linie1.y2;
        kopie.cx = linie1.cx;
        kopie.cy = linie1.cy;
        kopie.f = linie1.f;
        kopie.d = linie1.d;
        return kopie;
    }
    public static geo.kreis getkreis(geo.kreis kreis1){
        geo.kreis kopie = new geo.kreis();
        kopie.x1 = kreis1.x1;
        kopie.y1 = kreis1.y1;
        kopie.r = kreis1.r;
        kopie.f = kreis1.f;
        kopie.d = kreis1.d;
        return kopie;
    }
    /**
     * appends at maxpunkt + 1; returns false and adds nothing once maxpunkt reaches the last slot,
     * maxelemente - 1.
     */
    public static boolean addpunkt(double x1,double y1,int count) {
        // Each new point gets a fresh object, so an old object left above the count is never
        // reused. count becomes the flag f: 0 is a normal element and 2 a pending candidate. d
        // starts false.
        boolean result=true;
        if (maxpunkt<maxelemente-1){
            maxpunkt=maxpunkt+1;
            punkt[maxpunkt]=new geo.punkt();
            punkt[maxpunkt].x1=x1;
            punkt[maxpunkt].y1=y1;
            punkt[maxpunkt].f=count;
            punkt[maxpunkt].d=false;
        }
        else {
            result=false;
        }
        return result;
    }
    /**
     * Same rules as addpunkt, for lines. cx and cy stay as the geo.linie constructor leaves them
     * until setblinie writes them.
     */
    public static boolean addlinie(double x1,double y1,double x2,double y2,int count) {
        boolean result=true;
        if (maxlinie<maxelemente-1){
            maxlinie=maxlinie+1;
            linie[maxlinie]=new geo.linie();
            linie[maxlinie].x1=x1;
            linie[maxlinie].y1=y1;
            linie[maxlinie].x2=x2;
            linie[maxlinie].y2=y2;
            linie[maxlinie].f=count;
            linie[maxlinie].d=false;
        }
        else {
            result=false;
        }
        return result;
    }
    /**
     * Same rules as addpunkt, for circles with a radius.
     */
    public static boolean addkreis(double x1,double y1,double r,int count) {
        boolean result=true;
        if (maxkreis<maxelemente-1){
            maxkreis=maxkreis+1;
            kreis[maxkreis]=new geo.kreis();
            kreis[maxkreis].x1=x1;
            kreis[maxkreis].y1=y1;
            kreis[maxkreis].r=r;
            kreis[maxkreis].f=count;
            kreis[maxkreis].d=false;
        }
        else {
            result=false;
        }
        return result;
    }
    /**
     * Soft delete: the point keeps its slot and its index, so later commands that refer to higher
     * indices stay valid, and createcncdraw skips it. There is no bounds check, so the index -1
     * that getbplk returns for a missing letter throws here.
     */
    public static boolean delpunkt(int str){
        punkt[str].d=true;
        return true;
    }
    public static boolean dellinie(int str){
        linie[str].d=true;
        return true;
    }
    public static boolean delkreis(int str){
        kreis[str].d=true;
        return true;
    }
    /**
     * Sets the flag to -1. createcncdraw still draws the point and writes -1 in its flag field.
     */
    public static boolean dimpunkt(int str){
        punkt[str].f=-1;
        return true;
    }
    public static boolean dimlinie(int str){
        linie[str].f=-1;
        return true;
    }
    public static boolean dimkreis(int str){
        kreis[str].f=-1;
        return true;
    }
    /**
     * Adds a command to the log. During a replay it stores nothing and returns true. It returns
     * false for every window command, and for other commands once the log holds 2996 entries.
     */
    public static boolean addgeoedit(String geostr){
        boolean result=true;
        if(!geoeditor_readonly){
            // a view definition (W[...]) is always kept in line 1
            if (geostr.startsWith("W[")){

                if (maxgeoline==0){
                    maxgeoline=maxgeoline+1;
                    geoeditor[maxgeoline]=geostr;
                }
                else {

                    // Example: with a log of P[XY]X1Y2 and L[PP]P1P2, a new W line finds that
                    // position 1 is not a window. The count becomes 3, both commands move down
                    // one, and the W line takes position 1. A second W line then only replaces
                    // position 1.
                    if(geoeditor[1].startsWith("W[")){
                        geoeditor[1]=geostr;
                    }
                    else {
                        maxgeoline=maxgeoline+1;
                        // The copy runs from the end downwards, so no entry is overwritten before
                        // it has moved.
                        for (int i = maxgeoline; i > 1; i = i - 1) {
                            geoeditor[i] = geoeditor[i - 1];
                        }
                        geoeditor[1] = geostr;
                    }
                }
                result=false;
            }
            else {
                if(maxgeoline<maxelemente*3-1){
                    maxgeoline=maxgeoline+1;
                    geoeditor[maxgeoline]=geostr;
                }
                else {
                    result=false;
                }
            }
        }
        return result;
    }
    /**
     * Formats with the shared DecimalFormat, whose decimal separator follows the default locale,
     * then turns a comma into a dot so records always use a dot. In a German locale 2.5 first
     * formats as 2,5. The pattern has no grouping, so a comma can only be the decimal separator.
     */
    public static String ncf(double x) {
        return df.format(x).replaceAll(",",".");
    }
    /**
     * Returns the largest x over all points and all circle right edges x + r, starting from 0, so
     * the result is never below 0. Lines are not looked at, and deleted elements count too.
     * Example: points at x -3 and 5 plus a circle at x 4 with radius 2 give 6.
     */
    public static double getxmax() {
        double xmax2=0;
        int i=0;
        while (i<maxpunkt){
            i=i+1;
            if(xmax2<punkt[i].x1){
                xmax2=punkt[i].x1;
            }
        }
        i=0;
        while (i<maxkreis){
            i=i+1;
            if(xmax2<kreis[i].x1+kreis[i].r){
                xmax2=kreis[i].x1+kreis[i].r;
            }
        }
        return xmax2;
    }
    /**
     * Counterpart of getxmax using x - r. It starts from 0, so it never exceeds 0; the example
     * from getxmax gives -3.
     */
    public static double getxmin() {
        double xmin2=0;
        int i=0;
        while (i<maxpunkt){
            i=i+1;
            if(xmin2>punkt[i].x1){
                xmin2=punkt[i].x1;
            }
        }
        i=0;
        while (i<maxkreis){
            i=i+1;
            if(xmin2>kreis[i].x1-kreis[i].r){
                xmin2=kreis[i].x1-kreis[i].r;
            }
        }
        return xmin2;
    }
    /**
     * Same scheme as getxmax, on y.
     */
    public static double getymax() {
        double ymax2=0;
        int i=0;
        while (i<maxpunkt){
            i=i+1;
            if(ymax2<punkt[i].y1){
                ymax2=punkt[i].y1;
            }
        }
        i=0;
        while (i<maxkreis){
            i=i+1;
            if(ymax2<kreis[i].y1+kreis[i].r){
                ymax2=kreis[i].y1+kreis[i].r;
            }
        }
        return ymax2;
    }
    /**
     * Same scheme as getxmin, on y.
     */
    public static double getymin() {
        double ymin2=0;
        int i=0;
        while (i<maxpunkt){
            i=i+1;
            if(ymin2>punkt[i].y1){
                ymin2=punkt[i].y1;
            }
        }
        i=0;
        while (i<maxkreis){
            i=i+1;
            if(ymin2>kreis[i].y1-kreis[i].r){
                ymin2=kreis[i].y1-kreis[i].r;
            }
        }
        return ymin2;
    }
    /**
     * Builds P;index;x;y;flag;. art 0 writes the stored flag, while art 1 or 2 force that value;
     * any other art leaves out the flag field. Coordinates use String.valueOf, not ncf, so they
     * keep full precision and can appear in exponent form such as 1.0E-4.
     */
    public static String getformatp(int ii,int art){
        String ergs="P;"+String.valueOf(ii)+";"+String.valueOf(punkt[ii].x1)+";"+String.valueOf(punkt[ii].y1)+";";
        if (art==0){
            ergs=ergs+String.valueOf(punkt[ii].f)+";";
        }
        if (art==1){
            ergs=ergs+"1;";
        }
        if (art==2){
            ergs=ergs+"2;";
        }
        return ergs;
    }
    /**
     * Same layout as getformatp for lines, with both endpoints; art 3 is also accepted here.
     */
    public static String getformatl(int ii,int art){
        String ergs="L;"+String.valueOf(ii)+";"+String.valueOf(linie[ii].x1)+";"+String.valueOf(linie[ii].y1)+";"+String.valueOf(linie[ii].x2)+";"+String.valueOf(linie[ii].y2)+";";
        if (art==0){
            ergs=ergs+String.valueOf(linie[ii].f)+";";
        }
        if (art==1){
            ergs=ergs+"1;";
        }
        if (art==2){
            ergs=ergs+"2;";
        }
        if (art==3){
            ergs=ergs+"3;";
        }
        return ergs;
    }
    /**
     * Same layout as getformatp for circles, with the radius after the centre.
     */
    public static String getformatk(int ii,int art){
        String ergs="C;"+String.valueOf(ii)+";"+String.valueOf(kreis[ii].x1)+";"+String.valueOf(kreis[ii].y1)+";"+String.valueOf(kreis[ii].r)+";";
        if (art==0){
            ergs=ergs+String.valueOf(kreis[ii].f)+";";
        }
        if (art==1){
            ergs=ergs+"1;";
        }
        if (art==2){
            ergs=ergs+"2;";
        }
        return ergs;
    }

    /**
     * The count advances first, so the first record lands at position 1.
     */
    private static void addcncdraw(String cncstr) {
        maxcncdraw = maxcncdraw + 1;
        cncdraw[maxcncdraw] = cncstr + "\n";
    }
    /**
     * Searches the selected circles for one where, for both points, geo.nk of geo.abstand_pk with
     * 2 is within 0.01 of the radius. Returns the selection position of the last such circle, not
     * its element index, or 0 when none matches. Callers therefore read kreis[bkreis[result]].
     */
    public static int checkppk(geo.punkt _wp1,geo.punkt _wp2){
        geo.kreis _wk = new geo.kreis();
        int i=0;
        int result=0;
        while(i<maxbkreis){
            i=i+1;
            _wk=getkreis(kreis[bkreis[i]]);
            if(Math.abs(geo.nk(geo.abstand_pk(_wp1,_wk),2)-_wk.r)<0.01&&Math.abs(geo.nk(geo.abstand_pk(_wp2,_wk),2)-_wk.r)<0.01) {
                result=i;
            }
        }
        return result;
    }
    /**
     * Takes selection positions, not element indices, so bp 1 and bl 1 mean the first selected
     * point and the first selected line. Returns true when geo.nk of geo.abstand_pl_new for them,
     * with 3, is below 0.001.
     */
    public static boolean checkpl(int bp,int bl){
        boolean result=false;
        geo.punkt _wp = new geo.punkt();
        geo.linie _wl = new geo.linie();
        _wp=getpunkt(punkt[bpunkt[bp]]);
        _wl=getlinie(linie[blinie[bl]]);
        if(geo.nk(geo.abstand_pl_new(_wp,_wl),3)<0.001){
            result=true;
        }
        return result;
    }
    /**
     * Rebuilds cncdraw and returns the number of records. Header records come first. Next comes
     * every element not marked deleted, with its own flag. Each selected element follows again
     * with flag 1, and annotations for the current measure mode come last. Selected elements
     * therefore appear twice, the second time after all elements.
     */
    public static int createcncdraw() {
        geo.punkt _wp1 = new geo.punkt();
        geo.punkt _wp2 = new geo.punkt();
        geo.punkt _wpm1 = new geo.punkt();
        geo.punkt _wpm2 = new geo.punkt();
        geo.linie _wl1 = new geo.linie();
        geo.linie _wl2 = new geo.linie();
        geo.kreis _wk1 = new geo.kreis();
        geo.kreis _wk2 = new geo.kreis();
        maxcncdraw=0;
        addcncdraw("20;1;");
        // A pending window puts startx1 and startx2 into record 21 and starty1 and starty2 into
        // record 22, then clears the flag. Without a window, the records use xminstart and
        // xmaxstart, and fixed -1, 1 and -10, 10.
        if (startxyz) {
            addcncdraw("21;" + startx1 + ";" + startx2 + ";");
            addcncdraw("22;" + starty1 + ";" + starty2 + ";");
            addcncdraw("23;" + "-10;10;");
            startxyz = false;
        } else {
            addcncdraw("21;" + xminstart + ";" + xmaxstart + ";");
            addcncdraw("22;-1;1;");
            addcncdraw("23;-10;10;");
        }
        addcncdraw("29;1;10;");
        addcncdraw("302;4;");
        int ii=0;
        while(ii<maxpunkt){
            ii=ii+1;
            if(!punkt[ii].d) {
                addcncdraw(getformatp(ii, 0));
            }
        }
        ii=0;
        while(ii<maxlinie){
            ii=ii+1;
            if(!linie[ii].d) {

                addcncdraw(getformatl(ii, 0));
            }
        }
        ii=0;
        while(ii<maxkreis){
            ii=ii+1;
            if(!kreis[ii].d) {
                addcncdraw(getformatk(ii, 0));
            }
        }
        // These indices come from the selection lists, so a deleted element that is still selected
        // is written here too.
        ii=0;
        while(ii<maxbpunkt){
            ii=ii+1;
            addcncdraw(getformatp(bpunkt[ii], 1));
        }
        ii=0;
        while(ii<maxblinie){
            ii=ii+1;
            addcncdraw(getformatl(blinie[ii], 1));
        }
        ii=0;
        while(ii<maxbkreis){
            ii=ii+1;
            addcncdraw(getformatk(bkreis[ii], 1));
        }

        //0-Std.,1=dp,2=dm,3=dw
        if(measure==1){
            int ip=0;
            while(ip<maxbpunkt){
                ip=ip+1;
                _wp1=getpunkt(punkt[bpunkt[ip]]);
                String pstr=xlabel+ncf(_wp1.x1)+"\n"+ylabel+ncf(_wp1.y1);
                addcncdraw("31;" + ncf(_wp1.x1) + ";" + ncf(_wp1.y1) + ";" + ncf(_wp1.x1) + ";" + ncf(_wp1.y1) + ";0;0;" + pstr+";");
            }
            int il=0;
            while(il<maxblinie){
                il=il+1;
                _wl1=getlinie(linie[blinie[il]]);
                // Math.toDegrees converts the value, which is then folded into 0 to 180 so a line
                // and its reverse get the same label. -30 becomes 330 and then 150; 200 becomes
                // 20.
                double wi=Math.toDegrees(geo.winkell(_wl1));
                if(wi<0){wi=wi+360;}
                if(wi>180){wi=wi-180;}
                String pstr=alabel+ncf(wi)+"\n";
                pstr=pstr+radlabel+ncf(Math.toRadians(wi));
                addcncdraw("31;" + ncf(_wl1.cx) + ";" + ncf(_wl1.cy) + ";" + ncf(_wl1.cx) + ";" + ncf(_wl1.cy) + ";0;0;" + pstr+";");
            }
            int ik=0;
            while(ik<maxbkreis){
                ik=ik+1;
                _wk1=getkreis(kreis[bkreis[ik]]);
                String pstr=xlabel+ncf(_wk1.x1)+"\n"+ylabel+ncf(_wk1.y1)+"\n"+rlabel+ncf(_wk1.r);
                addcncdraw("31;" + ncf(_wk1.x1) + ";" + ncf(_wk1.y1) + ";" + ncf(_wk1.x1) + ";" + ncf(_wk1.y1) + ";0;0;" + pstr+";");
            }
        }

        //0-Std.,1=dp,2=dm,3=dw
        if(measure==2){
            // Mode 2 walks consecutive selected points: positions 1-2, then 2-3, and so on. ip
            // starts at 1, so the first pass reads positions 1 and 2.
            int ip=1;
            while(ip<maxbpunkt){
                ip=ip+1;
                double abst;
                _wp1=getpunkt(punkt[bpunkt[ip-1]]);
                _wp2=getpunkt(punkt[bpunkt[ip]]);
                // When both points fit one selected circle, the pair gets an arc record at 1.2
                // times the radius instead of a straight record. ii is reused here to hold the
                // selection position that checkppk returns.
                ii=checkppk(_wp1,_wp2);
                if(ii>0){
                _wk1=getkreis(kreis[bkreis[ii]]);
                _wpm1.x1=_wk1.x1;
                _wpm1.y1=_wk1.y1;
                double wi1=geo.winkelpp(_wpm1,_wp1);
                double wi2=geo.winkelpp(_wpm1,_wp2);
                // wi2 is raised by 360 when it is below wi1, so the arc runs from wi1 up to wi2:
                // 300 and 30 become 300 and 390.
                if(wi2<wi1){wi2=wi2+360;}
                abst=geo.winkeldist(wi1,wi2);
                if(wi2-wi1>180){abst=360-abst;}
                // bogen is geo.umfang_k scaled by abst / 360, so a value of 40 from geo.umfang_k
                // with abst 90 gives 10. Spans below 25 use record 35; all others use 36.
                double bogen=geo.umfang_k(_wk1)/360*abst;
                int j=25;
                if(abst<j) {
                    addcncdraw("35;" + ncf(_wk1.x1) + ";" + ncf(_wk1.y1) + ";" + ncf(_wk1.r*1.2) + ";" + ncf(wi1) + ";" + ncf(wi2) + ";-10;10;" + ncf(bogen)  + ";");
                }
                else{
                    addcncdraw("36;" + ncf(_wk1.x1) + ";" + ncf(_wk1.y1) + ";" + ncf(_wk1.r*1.2) + ";" + ncf(wi1) + ";" + ncf(wi2) + ";-10;10;" + ncf(bogen)  + ";");
                }
                }
                else {
                    // Without a common circle, the straight record always runs from the point with
                    // the smaller x to the other one, labelled with geo.abstand_pp of the two.
                    abst = geo.abstand_pp(_wp1, _wp2);
                    if (_wp1.x1 <= _wp2.x1) {
                        addcncdraw("31;" + ncf(_wp1.x1) + ";" + ncf(_wp1.y1) + ";" + ncf(_wp2.x1) + ";" + ncf(_wp2.y1) + ";0;0;" + ncf(abst) + ";");
                    } else {
                        addcncdraw("31;" + ncf(_wp2.x1) + ";" + ncf(_wp2.y1) + ";" + ncf(_wp1.x1) + ";" + ncf(_wp1.y1) + ";0;0;" + ncf(abst) + ";");
                    }
                }
            }
            // With three or more points, the first and last selected points are joined as well,
            // closing the chain. With exactly two points this would repeat the pair already
            // written.
            if(maxbpunkt>2) {
                double abst;
                _wp1 = getpunkt(punkt[bpunkt[1]]);
                _wp2 = getpunkt(punkt[bpunkt[maxbpunkt]]);
                abst = geo.abstand_pp(_wp1, _wp2);
                if (_wp1.x1 <= _wp2.x1) {
                    addcncdraw("31;" + ncf(_wp1.x1) + ";" + ncf(_wp1.y1) + ";" + ncf(_wp2.x1) + ";" + ncf(_wp2.y1) + ";0;0;" + ncf(abst) + ";");
                } else {
                    addcncdraw("31;" + ncf(_wp2.x1) + ";" + ncf(_wp2.y1) + ";" + ncf(_wp1.x1) + ";" + ncf(_wp1.y1) + ";0;0;" + ncf(abst) + ";");
                }
            }
            // Each selected circle gets a label at its centre made of ulabel and geo.umfang_k.
            int ik=0;
            while(ik<maxbkreis){
                ik=ik+1;
                _wk1=getkreis(kreis[bkreis[ik]]);
                double abst;
                abst=geo.umfang_k(_wk1);
                String abstr=ulabel+"\n"+ncf(abst);
                addcncdraw("31;" + ncf(_wk1.x1) + ";" + ncf(_wk1.y1) + ";" + ncf(_wk1.x1) + ";" + ncf(_wk1.y1) + ";0;0;" + abstr  + ";");
            }
        }

        //0-Std.,1=dp,2=dm,3=dw
        if(measure==3){
            // Mode 3 labels each consecutive point pair, plus first to last when there are three
            // or more points. The label gives geo.winkelpp as written and, after Math.toRadians,
            // in radians, in a 312 record from the first point to the second.
            int ip=1;
            while(ip<maxbpunkt) {
                ip = ip + 1;
                double abst;
                _wp1=getpunkt(punkt[bpunkt[ip-1]]);
                _wp2=getpunkt(punkt[bpunkt[ip]]);
                abst=geo.winkelpp(_wp1,_wp2);
                String pstr=alabel+ncf(abst)+"\n";
                pstr=pstr+radlabel+ncf(Math.toRadians(abst));
                addcncdraw("312;" + ncf(_wp1.x1) + ";" + ncf(_wp1.y1) + ";" + ncf(_wp2.x1) + ";" + ncf(_wp2.y1) + ";0;0;" + pstr  + ";");
            }
            if(maxbpunkt>2) {
                double abst;
                _wp1=getpunkt(punkt[bpunkt[1]]);
                _wp2=getpunkt(punkt[bpunkt[maxbpunkt]]);
                abst=geo.winkelpp(_wp1,_wp2);
                String pstr=alabel+ncf(abst)+"\n";
                pstr=pstr+radlabel+ncf(Math.toRadians(abst));
                addcncdraw("312;" + ncf(_wp1.x1) + ";" + ncf(_wp1.y1) + ";" + ncf(_wp2.x1) + ";" + ncf(_wp2.y1) + ";0;0;" + pstr  + ";");
            }
            // Consecutive line pairs with a nonzero geo.winkel_ll get an arc at their crossing.
            // geo.schnittpunkt_ll leaves the crossing in the shared geo.resultp[1], which is
            // copied into _wpres right away.
            int il=1;
            while(il< maxblinie){
                il=il+1;
                double abst;
                _wl1=getlinie(linie[blinie[il-1]]);
                _wl2=getlinie(linie[blinie[il]]);
                double wi=geo.winkel_ll(_wl1,_wl2);
                if(wi!=0){
                    geo.schnittpunkt_ll(_wl1,_wl2);
                    geo.punkt _wpres=getpunkt(geo.resultp[1]);
                    _wpm1.x1=_wl1.cx;
                    _wpm1.y1=_wl1.cy;
                    _wpm2.x1=_wl2.cx;
                    _wpm2.y1=_wl2.cy;
                    double wi1=geo.winkelpp(_wpres,_wpm1);
                    double wi2=geo.winkelpp(_wpres,_wpm2);
                    double wla=Math.toDegrees(geo.winkell(_wl1));
                    double wlb=Math.toDegrees(geo.winkell(_wl2));
                    // A line's direction is turned by 180 when geo.winkeldist puts it more than 90
                    // from the direction towards that line's stored cx, cy. Both arc legs then
                    // lean towards those points.
                    abst=geo.winkeldist(wla,wi1);
                    double abst2=geo.winkeldist(wlb,wi2);
                    if(abst>90){wla=wla+180;}
                    if(abst2>90){wlb=wlb+180;}
                    // wlb is raised by 360 when needed so the sweep wlb - wla is positive: wla 170
                    // and wlb 10 give 370 - 170 = 200.
                    if(wla>wlb){wlb=wlb+360;}
                    abst=wlb-wla;
                    // The arc radius is the mean of geo.abstand_pp from the crossing to the two
                    // stored points.
                    double r=(geo.abstand_pp(_wpres,_wpm1)+geo.abstand_pp(_wpres,_wpm2))/2;

                    // char 176 is the degree sign in Unicode. Sweeps under 35 use record 35; all
                    // others use 36.
                    String pstr=ncf(abst)+(char)176;
                    if(abst<35) {
                        addcncdraw("35;" + ncf(_wpres.x1) + ";" + ncf(_wpres.y1) + ";" + ncf(r) + ";" + ncf(wla) + ";" + ncf(wlb) + ";0;0;" + pstr + ";");
                    }
                    else{
                        addcncdraw("36;" + ncf(_wpres.x1) + ";" + ncf(_wpres.y1) + ";" + ncf(r) + ";" + ncf(wla) + ";" + ncf(wlb) + ";0;0;" + pstr + ";");
                    }
                }
            }
        }
        return maxcncdraw;
    }

    /**
     * Picks a point construction from how many points, lines and circles are selected, then runs
     * it through createpunkt. Later tests override earlier ones: two points with two lines give
     * LL, and one circle with two points gives C. Counts must match exactly, so three selected
     * points alone choose nothing and the method returns false.
     */
    public static boolean quickpunkt() {
        boolean result=false;

        int _wbpunkt=maxbpunkt;
        int _wblinie=maxblinie;
        int _wbkreis=maxbkreis;

        String methode="";
        if(_wbpunkt>0){
            if(_wbpunkt==1 && _wblinie==1){
                // PL is chosen only when checkpl is false for the first selected point and line;
                // when it is true, this test picks nothing.
                if(checkpl(1,1)){
                }
                else{
                    methode="PL";
                }
            }
            if(_wbpunkt==2){
                methode="PP";
            }
        }
        if(_wblinie>0){
            if(_wblinie==2){
                methode="LL";
            }
        }
        if(_wbkreis>0){
            if(_wbkreis==1){
                if(_wblinie==1){
                    methode="LC";
                }
                else {
                    methode="C";
                }
            }
            if(_wbkreis==2){
                methode="CC";
            }
        }

        // Each branch reads fixed selection positions, such as bpunkt[1] and bpunkt[2] for PP, so
        // the result depends on selection order.
        if(methode!=""){
            if(methode.equals("PL")){
                result=createpunkt ("P[" + methode + "]P" + Integer.toString(bpunkt[1]) + "L" + Integer.toString(blinie[1]));
            }

            if(methode.equals("PP")){
                result=createpunkt ("P[" + methode + "]P" + Integer.toString(bpunkt[1]) + "P" + Integer.toString(bpunkt[2]));
            }

            if(methode.equals("LL")){
                result=createpunkt ("P[" + methode + "]L" + Integer.toString(blinie[1]) + "L" + Integer.toString(blinie[2]));
            }

            if(methode.equals("LC")){
                result=createpunkt ("P[" + methode + "]L" + Integer.toString(blinie[1]) + "C" + Integer.toString(bkreis[1]));
            }

            if(methode.equals("C")){
                result=createpunkt ("P[" + methode + "]C" + Integer.toString(bkreis[1]));
            }

            if(methode.equals("CC")){
                result=createpunkt ("P[" + methode + "]C" + Integer.toString(bkreis[1]) + "C" + Integer.toString(bkreis[2]));
            }
            // The selection is cleared only when createpunkt succeeded, so after a failed
            // construction the same selection can be used again.
            if(result){
                clearball();
            }
        }
        return result;
    }
    /**
     * Same scheme as quickpunkt for lines: two points give PP, two lines give LL, any circle with
     * exactly one point gives PC, and two circles give CC. Later tests win over earlier ones.
     */
    public static boolean quicklinie () {
        boolean result=false;

        int _wbpunkt=maxbpunkt;
        int _wblinie=maxblinie;
        int _wbkreis=maxbkreis;

        String methode="";
        if(_wbpunkt>0){
            if(_wbpunkt==2){
                methode="PP";
            }
        }
        if(_wblinie>0){
            if(_wblinie==2){
                methode="LL";
            }
        }
        if(_wbkreis>0){
            if(_wbpunkt==1){
                methode="PC";
            }
            if(_wbkreis==2){
                methode="CC";
            }
        }

        if(methode!=""){
            if(methode.equals("PP")){
                result=createlinie ("L[" + methode + "]P" + Integer.toString(bpunkt[1]) + "P" + Integer.toString(bpunkt[2]));
            }
            if(methode.equals("LL")){
                result=createlinie ("L[" + methode + "]L" + Integer.toString(blinie[1]) + "L" + Integer.toString(blinie[2]));
            }
            if(methode.equals("PC")){
                result=createlinie ("L[" + methode + "]P" + Integer.toString(bpunkt[1]) + "C" + Integer.toString(bkreis[1]));
            }
            if(methode.equals("CC")){
                result=createlinie ("L[" + methode + "]C" + Integer.toString(bkreis[1]) + "C" + Integer.toString(bkreis[2]));
            }
            if(result){
                clearball();
            }
        }
        return result;
    }
    /**
     * Circle constructions: PPL for two points and one line, PPP for three points, LLL for three
     * lines, and PC for one circle with one point. Later tests win. The command strings list the
     * indices in selection order.
     */
    public static boolean quickkreis() {
        boolean result=false;

        int _wbpunkt=maxbpunkt;
        int _wblinie=maxblinie;
        int _wbkreis=maxbkreis;

        String methode="";
        if(_wbpunkt>0){
            if(_wbpunkt==2){
                if(_wblinie==1){
                    methode="PPL";
                }
            }
            if(_wbpunkt==3){
                methode="PPP";
            }
        }
        if(_wblinie>0){
            if(_wblinie==3){
                methode="LLL";
            }
        }
        if(_wbkreis>0){
            if(_wbkreis==1){
                if(_wbpunkt==1){
                    methode="PC";
                }
            }
        }
        if(methode!=""){
            if(methode.equals("PC")){
                result=createkreis ("C[" + methode + "]P" + Integer.toString(bpunkt[1]) + "C" + Integer.toString(bkreis[1]));
            }
            if(methode.equals("PPP")){
                result=createkreis ("C[" + methode + "]P" + Integer.toString(bpunkt[1]) + "P" + Integer.toString(bpunkt[2]) + "P"+ Integer.toString(bpunkt[3]));
            }
            if(methode.equals("PPL")){
                result=createkreis ("C[" + methode + "]P" + Integer.toString(bpunkt[1]) + "P" + Integer.toString(bpunkt[2]) + "L"+ Integer.toString(blinie[1]));
            }
            if(methode.equals("LLL")){
                result=createkreis ("C[" + methode + "]L" + Integer.toString(blinie[1]) + "L" + Integer.toString(blinie[2]) + "L"+ Integer.toString(blinie[3]));
            }
            if(methode.equals("LLK")){
                result=createkreis ("C[" + methode + "]L" + Integer.toString(blinie[1]) + "L" + Integer.toString(blinie[2]) + "C"+ Integer.toString(bkreis[1]));
            }
            if(methode.equals("CCL")){
                result=createkreis ("C[" + methode + "]C" + Integer.toString(bkreis[1]) + "C" + Integer.toString(bkreis[2]) + "L"+ Integer.toString(blinie[1]));
            }
            if(result){
                clearball();
            }
        }
        return result;
    }
    /**
     * Reads the number that follows a parameter name. The text is cut at the first ] so letters of
     * the method name, such as the A in PLA, are not taken as parameters. A space is appended so
     * the scan always meets a non-number character. i points at the last letter of the name, and
     * the scan runs over digits, signs, commas and dots. Example: ]P3X2.5Y-1 with X gives 2.5. A
     * missing single-letter name gives i = -1 and the result 0.
     */
    public static double getvar(String varname,String geostr){
        String geostr2=geostr.substring(geostr.indexOf("]"))+" ";
        double ergs=0;
        int i=geostr2.indexOf(varname)+varname.length()-1;
        if(i>-1){
            int ii=i;
            while(ii<geostr2.length()-1){
                ii=ii+1;
                if(!Pattern.matches("[0-9\\+\\-\\,\\.]" , geostr2.substring(ii,ii+1))) {break;}
            }
            ergs=Double.parseDouble(geostr2.substring(i+1,ii));
        }

        return ergs;
    }
    /**
     * Reads the element index after a letter. nr 1 and 2 search from positions 1 and 2 of the cut
     * text, which starts with ], and nr 3 or more takes the last occurrence. For ]P2P5 this gives
     * 2, 5 and 5; for ]L4P7 every P lookup gives 7. A second operand is distinct only when its
     * letter comes right after ], which holds for every command built in this class that repeats a
     * letter. A missing letter gives -1.
     */
    public static int getbplk(String varname,int nr,String geostr){
        String geostr2=geostr.substring(geostr.indexOf("]"))+" ";
        int ergs=-1;
        int i;
        if(nr<3){i=geostr2.indexOf(varname,nr);}else {i =geostr2.lastIndexOf(varname);}
        if(i>-1){
            int ii=i;
            // The appended space ends the digit run before the end of the string, so substring
            // never reads past it.
            while(ii<geostr2.length()){
                ii=ii+1;
                if(!Pattern.matches("[0123456789]" , geostr2.substring(ii,ii+1))) {break;}
            }
            ergs=Integer.parseInt(geostr2.substring(i+1,ii));
        }

        return ergs;
    }
    /**
     * Returns the text between the first [ and the first ], for example PLD from P[PLD]P2L3D5. A
     * missing ] makes substring throw, which importgeoline turns into false.
     */
    public static String getmethode(String geostr){
        String ergs;
        int i1=geostr.indexOf("[");
        int i2=geostr.indexOf("]");
        ergs=geostr.substring(i1+1,i2);
        return ergs;
    }

    /**
     * Parses a point command, runs the matching construction and logs it in canonical form. Every
     * value is parsed whatever the method; absent numbers read as 0 and absent indices as -1, so
     * each branch uses only what its command carries. The method names are distinct, so at most
     * one branch runs. Returns false for an unknown method or when the geo call it tests returns
     * false.
     */
    public static boolean createpunkt(String geostr){
        boolean result=false;
        double wx=getvar("X",geostr);
        double wy=getvar("Y",geostr);
        double wd=getvar("D",geostr);
        double wa=getvar("A",geostr);
        int wsp=(int)getvar("S",geostr);
        String  method=getmethode(geostr);
        int p1=getbplk("P",1,geostr);
        int p2=getbplk("P",2,geostr);
        int p3=getbplk("P",3,geostr);
        int l1=getbplk("L",1,geostr);
        int l2=getbplk("L",2,geostr);
        int l3=getbplk("L",3,geostr);
        int c1=getbplk("C",1,geostr);
        int c2=getbplk("C",2,geostr);
        int c3=getbplk("C",3,geostr);
        // DEL and FP change the point in place and log the change; no element is added.
        if(method.equals("DEL")){
            delpunkt(p1);
            addgeoedit("P[" + method + "]P" + Integer.toString(p1));
            result=true;
        }
        if(method.equals("FP")){
            dimpunkt(p1);
            addgeoedit("P[" + method + "]P" + Integer.toString(p1));
            result=true;
        }
        // FM and PL call geo.punkt_pl with the same arguments and differ only in the order of L
        // and P in the logged command.
        if(method.equals("FM")){
            if(geo.punkt_pl(getpunkt(punkt[p1]),getlinie(linie[l1]))){
                addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,0);
                addgeoedit("P[" + method + "]L" + Integer.toString(l1) + "P"+Integer.toString(p1));
                result=true;
            }
        }
        // FR, DA and PDA take their result from the shared geo.resultp[1] and append one point
        // with flag 0.
        if(method.equals("FR")){
            geo.punkt_ppw(getpunkt(punkt[p1]),getpunkt(punkt[p2]),wa);
            addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,0);
            addgeoedit("P[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+"A"+exttostr(wa));
            result=true;
        }
        // FC and PXY both offset point p1 by X and Y; they differ only in the logged method name.
        if(method.equals("FC")){
            addpunkt(punkt[p1].x1+wx,punkt[p1].y1+wy,0);
            addgeoedit("P[" + method + "]P" + Integer.toString(p1) + "X"+exttostr(wx)+"Y"+exttostr(wy));
            result=true;
        }
        if(method.equals("XY")){
            addpunkt(wx,wy,0);
            addgeoedit("P[" + method + "]X"+exttostr(wx)+"Y"+exttostr(wy));
            result=true;
        }
        if(method.equals("PXY")){
            addpunkt(punkt[p1].x1+wx,punkt[p1].y1+wy,0);
            addgeoedit("P[" + method + "]P" + Integer.toString(p1) + "X"+exttostr(wx)+"Y"+exttostr(wy));
            result=true;
        }
        // DA always starts from point 1, the origin seeded by reset, so its command carries no P
        // index.
        if(method.equals("DA")){
            if(geo.punkt_aw(getpunkt(punkt[1]),wd,wa)){
                addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,0);
                addgeoedit("P[" + method + "]D"+exttostr(wd)+"A"+exttostr(wa));
                result=true;
            }
        }
        if(method.equals("PDA")){
            if(geo.punkt_aw(getpunkt(punkt[p1]),wd,wa)){
                addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,0);
                addgeoedit("P[" + method + "]P" + Integer.toString(p1) + "D"+exttostr(wd)+"A"+exttostr(wa));
                result=true;
            }
        }
        if(method.equals("PL")){
            if(geo.punkt_pl(getpunkt(punkt[p1]),getlinie(linie[l1]))){
                addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,0);
                addgeoedit("P[" + method + "]P" + Integer.toString(p1) + "L"+Integer.toString(l1));
                result=true;
            }
        }
        // PLD yields four candidates. Without an S value, all four are added with flag 2 and their
        // suffixes go to resultline 1 to 4 to wait for insertresultlines; nothing is logged yet.
        // With S from 1 to 4, only that candidate is added, with flag 0, and the command is logged
        // with its S value. Example: P[PLD]P2L3D5S3 adds geo.resultp[3].
        if(method.equals("PLD")){
            if(geo.punkt_pla(getpunkt(punkt[p1]),getlinie(linie[l1]),wd)){
                if(wsp==0){
                    addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,2);
                    addpunkt(geo.resultp[2].x1,geo.resultp[2].y1,2);
                    addpunkt(geo.resultp[3].x1,geo.resultp[3].y1,2);
                    addpunkt(geo.resultp[4].x1,geo.resultp[4].y1,2);
                    resultline[1]="[" + method + "]P" + Integer.toString(p1) + "L"+Integer.toString(l1)+ "D"+exttostr(wd)+"S1";
                    resultline[2]="[" + method + "]P" + Integer.toString(p1) + "L"+Integer.toString(l1)+ "D"+exttostr(wd)+"S2";
                    resultline[3]="[" + method + "]P" + Integer.toString(p1) + "L"+Integer.toString(l1)+ "D"+exttostr(wd)+"S3";
                    resultline[4]="[" + method + "]P" + Integer.toString(p1) + "L"+Integer.toString(l1)+ "D"+exttostr(wd)+"S4";
                    resultlinecount=4;
                }
                else {
                    if(wsp==1){addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,0);}
                    if(wsp==2){addpunkt(geo.resultp[2].x1,geo.resultp[2].y1,0);}
                    if(wsp==3){addpunkt(geo.resultp[3].x1,geo.resultp[3].y1,0);}
                    if(wsp==4){addpunkt(geo.resultp[4].x1,geo.resultp[4].y1,0);}
                    addgeoedit("P[" + method + "]P" + Integer.toString(p1) + "L"+Integer.toString(l1)+ "D"+exttostr(wd)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        // PP is computed here without geo, as the mean of the two points, so (0, 0) and (4, 2)
        // give (2, 1).
        if(method.equals("PP")){
            addpunkt((punkt[p1].x1+punkt[p2].x1)/2,(punkt[p1].y1+punkt[p2].y1)/2,0);
            addgeoedit("P[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2));
            result=true;
        }
        if(method.equals("LL")){
            if(geo.schnittpunkt_ll(getlinie(linie[l1]),getlinie(linie[l2]))){
                addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,0);
                addgeoedit("P[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2));
                result=true;
            }
        }
        if(method.equals("LC")){
            if(geo.schnittpunkt_lk(getlinie(linie[l1]),getkreis(kreis[c1]))){
                // When both results agree in x and y after geo.nk with 7, the single point is
                // added and logged without S. Otherwise the two-candidate scheme of PLD applies.
                // CC below runs the same comparison with 3.
                if(geo.nk(geo.resultp[1].x1,7)==geo.nk(geo.resultp[2].x1,7)&&geo.nk(geo.resultp[1].y1,7)==geo.nk(geo.resultp[2].y1,7)){
                    addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,0);
                    addgeoedit("P[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1));
                }
                else {
                    if (wsp == 0) {
                        addpunkt(geo.resultp[1].x1, geo.resultp[1].y1, 2);
                        resultline[1]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+"S1";
                        addpunkt(geo.resultp[2].x1, geo.resultp[2].y1, 2);
                        resultline[2]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+"S2";
                        resultlinecount=2;
                    } else {
                        if (wsp == 1) {
                            addpunkt(geo.resultp[1].x1, geo.resultp[1].y1, 0);
                        }
                        if (wsp == 2) {
                            addpunkt(geo.resultp[2].x1, geo.resultp[2].y1, 0);
                        }
                        addgeoedit("P[" + method + "]L" + Integer.toString(l1) + "C" + Integer.toString(c1)+"S"+Integer.toString(wsp));
                    }
                }
                result=true;
            }
        }
        // C adds a point at the centre of circle c1.
        if(method.equals("C")){
            addpunkt(kreis[c1].x1,kreis[c1].y1,0);
            addgeoedit("P[" + method + "]C" + Integer.toString(c1));
            result=true;
        }
        if(method.equals("CC")){
            if(geo.schnittpunkt_kk(getkreis(kreis[c1]),getkreis(kreis[c2]))){
                if(geo.nk(geo.resultp[1].x1,3)==geo.nk(geo.resultp[2].x1,3)&&geo.nk(geo.resultp[1].y1,3)==geo.nk(geo.resultp[2].y1,3)){
                    addpunkt(geo.resultp[1].x1,geo.resultp[1].y1,0);
                    addgeoedit("P[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2));
                }
                else {
                    if (wsp == 0) {
                        addpunkt(geo.resultp[1].x1, geo.resultp[1].y1, 2);
                        resultline[1]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+"S1";
                        addpunkt(geo.resultp[2].x1, geo.resultp[2].y1, 2);
                        resultline[2]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+"S2";
                        resultlinecount=2;
                    } else {
                        if (wsp == 1) {
                            addpunkt(geo.resultp[1].x1, geo.resultp[1].y1, 0);
                        }
                        if (wsp == 2) {
                            addpunkt(geo.resultp[2].x1, geo.resultp[2].y1, 0);
                        }
                        addgeoedit("P[" + method + "]C" + Integer.toString(c1) + "C" + Integer.toString(c2)+"S"+Integer.toString(wsp));
                    }
                }
                result=true;
            }
        }
        return result;
    }
    /**
     * Same parse and dispatch as createpunkt, for lines, with results taken from geo.resultl.
     * resultline 1 to 4 are blanked first, so suffixes from an earlier call do not remain in those
     * slots.
     */
    public static boolean createlinie(String geostr){
        resultline[1]=new String();
        resultline[2]=new String();
        resultline[3]=new String();
        resultline[4]=new String();
        boolean result=false;
        double wx=getvar("X",geostr);
        double wy=getvar("Y",geostr);
        double wd=getvar("D",geostr);
        double wa=getvar("A",geostr);
        int wsp=(int)getvar("S",geostr);
        String  method=getmethode(geostr);
        int p1=getbplk("P",1,geostr);
        int p2=getbplk("P",2,geostr);
        int p3=getbplk("P",3,geostr);
        int l1=getbplk("L",1,geostr);
        int l2=getbplk("L",2,geostr);
        int l3=getbplk("L",3,geostr);
        int c1=getbplk("C",1,geostr);
        int c2=getbplk("C",2,geostr);
        int c3=getbplk("C",3,geostr);
        if(method.equals("DEL")){
            dellinie(l1);
            addgeoedit("L[" + method + "]L" + Integer.toString(l1));
            result=true;
        }
        if(method.equals("FP")){
            dimlinie(l1);
            addgeoedit("L[" + method + "]L" + Integer.toString(l1));
            result=true;
        }
        if(method.equals("FM")){
            if(geo.linie_dm(getlinie(linie[l1]),getlinie(linie[l2]))) {
                addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);
                addgeoedit("L[" + method + "]L" + Integer.toString(l1) + "L" + Integer.toString(l2));
                result=true;
            }
        }
        // FR passes point p1, line l1 and the A value to geo.linie_plw and appends geo.resultl[1].
        if(method.equals("FR")){
            geo.linie_plw(getpunkt(punkt[p1]),getlinie(linie[l1]),wa);
            addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);
            addgeoedit("L[" + method + "]P" + Integer.toString(p1) + "L" + Integer.toString(l1)+ "A"+exttostr(wa));
            result=true;
        }
        if(method.equals("FC")){
            addlinie(linie[l1].x1+wx, linie[l1].y1+wy, linie[l1].x2+wx, linie[l1].y2+wy,0);
            addgeoedit("L[" + method + "]L" + Integer.toString(l1)+"X"+exttostr(wx)+"Y"+exttostr(wy));
            result=true;
        }
        // A builds through point 1, the seeded origin; PA does the same through point p1.
        if(method.equals("A")){
            geo.liniepos_w(getpunkt(punkt[1]),wa);
            addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);
            addgeoedit("L[" + method + "]A"+exttostr(wa));
            result=true;
        }
        if(method.equals("PA")){
            geo.liniepos_w(getpunkt(punkt[p1]),wa);
            addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);
            addgeoedit("L[" + method + "]P" + Integer.toString(p1) + "A"+exttostr(wa));
            result=true;
        }
        if(method.equals("PLA")){
            geo.liniepos_plw(getpunkt(punkt[p1]),getlinie(linie[l1]),wa);
            addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);
            addgeoedit("L[" + method + "]P" + Integer.toString(p1) + "L"+Integer.toString(l1)+ "A"+exttostr(wa));
            result=true;
        }
        if(method.equals("PP")){
            addlinie(punkt[p1].x1, punkt[p1].y1, punkt[p2].x1, punkt[p2].y1,0);
            addgeoedit("L[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2));
            result=true;
        }
        // LD gives two candidates, or only the chosen one when S is 1 or 2, following the PLD
        // scheme in createpunkt.
        if(method.equals("LD")){
            if(geo.liniepos_la(getlinie(linie[l1]),wd)){
                if(wsp==0){
                    addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,2);
                    addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2,2);
                    resultline[1]="[" + method + "]L" + Integer.toString(l1)+ "D"+exttostr(wd)+"S1";
                    resultline[2]="[" + method + "]L" + Integer.toString(l1)+ "D"+exttostr(wd)+"S2";
                    resultlinecount=2;
                }
                else {
                    if(wsp==1){addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);}
                    if(wsp==2){addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2,0);}
                    addgeoedit("L[" + method + "]L" + Integer.toString(l1)+ "D"+exttostr(wd)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        if(method.equals("LL")){
            if(geo.liniepos_ll(getlinie(linie[l1]),getlinie(linie[l2]))){
                // The two results count as one line when geo.winkell returns exactly equal values
                // for both. In that case only the first line is added, and it is logged without S.
                if(geo.winkell(geo.resultl[1])==geo.winkell(geo.resultl[2])){
                    addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);
                    addgeoedit("L[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2));
                }
                else {
                    if (wsp == 0) {
                        addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2, 2);
                        resultline[1]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+"S1";
                        addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2, 2);
                        resultline[2]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+"S2";
                        resultlinecount=2;
                    } else {
                        if (wsp == 1) {
                            addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2, 0);
                        }
                        if (wsp == 2) {
                            addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2, 0);
                        }
                        addgeoedit("L[" + method + "]L" + Integer.toString(l1) + "L" + Integer.toString(l2)+"S"+Integer.toString(wsp));
                    }
                }
                result=true;
            }
        }
        if(method.equals("PC")){
            if(geo.liniepos_pk(getpunkt(punkt[p1]),getkreis(kreis[c1]))){
                if(wsp==0){
                    addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,2);
                    resultline[1]="[" + method + "]P" + Integer.toString(p1)+ "C"+Integer.toString(c1)+"S1";
                    addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2,2);
                    resultline[2]="[" + method + "]P" + Integer.toString(p1)+ "C"+Integer.toString(c1)+"S2";
                    resultlinecount=2;
                }
                else {
                    if(wsp==1){addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);}
                    if(wsp==2){addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2,0);}
                    addgeoedit("L[" + method + "]P" + Integer.toString(p1)+ "C"+Integer.toString(c1)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        // CA always offers the two lines from geo.liniepos_kw under the usual S scheme and returns
        // true.
        if(method.equals("CA")){
            geo.liniepos_kw(getkreis(kreis[c1]),wa);
            if(wsp==0){
                addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,2);
                resultline[1]="[" + method + "]C" + Integer.toString(c1)+ "A"+exttostr(wa)+"S1";
                addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2,2);
                resultline[2]="[" + method + "]C" + Integer.toString(c1)+ "A"+exttostr(wa)+"S2";
                resultlinecount=2;
            }
            else {
                if(wsp==1){addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);}
                if(wsp==2){addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2,0);}
                addgeoedit("L[" + method + "]C" + Integer.toString(c1)+ "A"+exttostr(wa)+"S"+Integer.toString(wsp));
            }
            result=true;
        }
        if(method.equals("CC")){
            if(geo.liniepos_kk(getkreis(kreis[c1]),getkreis(kreis[c2]))){
                if(wsp==0){
                    // CC can yield up to four candidates, and geo.resultlcount says how many. Only
                    // those are added and named, and resultlinecount copies that number so
                    // insertresultlines pairs the same amount.
                    if(geo.resultlcount>0){
                        addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,2);
                        resultline[1]="[" + method + "]C" + Integer.toString(c1)+ "C"+Integer.toString(c2)+"S1";
                    }
                    if(geo.resultlcount>1){
                        addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2,2);
                        resultline[2]="[" + method + "]C" + Integer.toString(c1)+ "C"+Integer.toString(c2)+"S2";
                    }
                    if(geo.resultlcount>2){
                        addlinie(geo.resultl[3].x1, geo.resultl[3].y1, geo.resultl[3].x2, geo.resultl[3].y2,2);
                        resultline[3]="[" + method + "]C" + Integer.toString(c1)+ "C"+Integer.toString(c2)+"S3";
                    }
                    if(geo.resultlcount>3){
                        addlinie(geo.resultl[4].x1, geo.resultl[4].y1, geo.resultl[4].x2, geo.resultl[4].y2,2);
                        resultline[4]="[" + method + "]C" + Integer.toString(c1)+ "C"+Integer.toString(c2)+"S4";
                    }
                    resultlinecount=geo.resultlcount;
                }
                else {
                    if(wsp==1){addlinie(geo.resultl[1].x1, geo.resultl[1].y1, geo.resultl[1].x2, geo.resultl[1].y2,0);}
                    if(wsp==2){addlinie(geo.resultl[2].x1, geo.resultl[2].y1, geo.resultl[2].x2, geo.resultl[2].y2,0);}
                    if(wsp==3){addlinie(geo.resultl[3].x1, geo.resultl[3].y1, geo.resultl[3].x2, geo.resultl[3].y2,0);}
                    if(wsp==4){addlinie(geo.resultl[4].x1, geo.resultl[4].y1, geo.resultl[4].x2, geo.resultl[4].y2,0);}
                    addgeoedit("L[" + method + "]C" + Integer.toString(c1)+ "C"+Integer.toString(c2)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        return result;
    }
    /**
     * Same parse and dispatch for circles. Constructions that yield whole circles read
     * geo.resultk. Constructions that yield only centres read geo.resultp and use the R value as
     * the radius.
     */
    public static boolean createkreis(String geostr){
        boolean result=false;
        geo.punkt _wpkreismitte=new geo.punkt();
        double wx=getvar("X",geostr);
        double wy=getvar("Y",geostr);
        double wd=getvar("D",geostr);
        double wr=getvar("R",geostr);
        double wa=getvar("A",geostr);
        int wsp=(int)getvar("S",geostr);
        String  method=getmethode(geostr);
        int p1=getbplk("P",1,geostr);
        int p2=getbplk("P",2,geostr);
        int p3=getbplk("P",3,geostr);
        int l1=getbplk("L",1,geostr);
        int l2=getbplk("L",2,geostr);
        int l3=getbplk("L",3,geostr);
        int c1=getbplk("C",1,geostr);
        int c2=getbplk("C",2,geostr);
        int c3=getbplk("C",3,geostr);
        if(method.equals("DEL")){
            delkreis(c1);
            addgeoedit("C[" + method + "]C" + Integer.toString(c1));
            result=true;
        }
        if(method.equals("FP")){
            dimkreis(c1);
            addgeoedit("C[" + method + "]C" + Integer.toString(c1));
            result=true;
        }
        if(method.equals("FM")){
            if(geo.kreis_dm(getlinie(linie[l1]),getkreis(kreis[c1]))) {
                addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r,0);
                addgeoedit("C[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1));
                result=true;
            }
        }
        if(method.equals("FR")){
            geo.kreis_pkw(getpunkt(punkt[p1]),getkreis(kreis[c1]),wa);
            addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r,0);
            addgeoedit("C[" + method + "]P" + Integer.toString(p1) + "C"+Integer.toString(c1)+"A"+exttostr(wa));
            result=true;
        }
        if(method.equals("FC")){
            // FC moves the centre by X and Y and keeps the radius.
            addkreis(kreis[c1].x1+wx,kreis[c1].y1+wy,kreis[c1].r,0);
            addgeoedit("C[" + method + "]C" + Integer.toString(c1)+"X"+exttostr(wx)+"Y"+exttostr(wy));
            result=true;
        }
        if(method.equals("XYR")){
            addkreis(wx,wy,wr,0);
            addgeoedit("C[" + method + "]X"+exttostr(wx)+"Y"+exttostr(wy)+"R"+exttostr(wr));
            result=true;
        }
        if(method.equals("PR")){
            addkreis(punkt[p1].x1,punkt[p1].y1,wr,0);
            addgeoedit("C[" + method + "]P" + Integer.toString(p1)+"R"+exttostr(wr));
            result=true;
        }
        // PP gives three candidates; S picks one as described for PLD in createpunkt.
        if(method.equals("PP")){
            if(geo.kreis_pp(getpunkt(punkt[p1]),getpunkt(punkt[p2]))){
                if(wsp==0) {
                    addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r, 2);
                    addkreis(geo.resultk[2].x1, geo.resultk[2].y1, geo.resultk[2].r, 2);
                    addkreis(geo.resultk[3].x1, geo.resultk[3].y1, geo.resultk[3].r, 2);
                    resultline[1]="[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+"S1";
                    resultline[2]="[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+"S2";
                    resultline[3]="[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+"S3";
                    resultlinecount=3;
                }
                else {
                    if(wsp==1){addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r,0);}
                    if(wsp==2){addkreis(geo.resultk[2].x1, geo.resultk[2].y1, geo.resultk[2].r,0);}
                    if(wsp==3){addkreis(geo.resultk[3].x1, geo.resultk[3].y1, geo.resultk[3].r,0);}
                    addgeoedit("C[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        if(method.equals("PC")){
            if(geo.kreis_pk(getpunkt(punkt[p1]),getkreis(kreis[c1]))){
                if(wsp==0){
                    addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r,2);
                    addkreis(geo.resultk[2].x1, geo.resultk[2].y1, geo.resultk[2].r,2);
                    resultline[1]="[" + method + "]P" + Integer.toString(p1)+ "C"+Integer.toString(c1)+"S1";
                    resultline[2]="[" + method + "]P" + Integer.toString(p1)+ "C"+Integer.toString(c1)+"S2";
                    resultlinecount=2;
                }
                else {
                    if(wsp==1){addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r,0);}
                    if(wsp==2){addkreis(geo.resultk[2].x1, geo.resultk[2].y1, geo.resultk[2].r,0);}
                    addgeoedit("C[" + method + "]P" + Integer.toString(p1)+ "C"+Integer.toString(c1)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        // PPR and LLR compute only centres, two and four of them, and give each candidate the R
        // value as its radius.
        if(method.equals("PPR")){
            if(geo.kreismittelpunkt_ppr(getpunkt(punkt[p1]),getpunkt(punkt[p2]),wr)){
                if(wsp==0){
                    addkreis(geo.resultp[1].x1,geo.resultp[1].y1,wr,2);
                    addkreis(geo.resultp[2].x1,geo.resultp[2].y1,wr,2);
                    resultline[1]="[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+ "R"+exttostr(wr)+"S1";
                    resultline[2]="[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+ "R"+exttostr(wr)+"S2";
                    resultlinecount=2;
                }
                else {
                    if(wsp==1){addkreis(geo.resultp[1].x1, geo.resultp[1].y1, wr,0);}
                    if(wsp==2){addkreis(geo.resultp[2].x1, geo.resultp[2].y1, wr,0);}
                    addgeoedit("C[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+ "R"+exttostr(wr)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        if(method.equals("PPP")){
            if(geo.kreismittelpunkt_3p(getpunkt(punkt[p1]),getpunkt(punkt[p2]),getpunkt(punkt[p3]))){
                _wpkreismitte.x1=geo.resultp[1].x1;
                _wpkreismitte.y1=geo.resultp[1].y1;
                // PPP gives one circle. Its centre comes from geo.resultp[1] and its radius is
                // geo.abstand_pp from p1 to that centre, so any R in the command is ignored.
                wr=geo.abstand_pp(getpunkt(punkt[p1]),_wpkreismitte);
                addkreis(_wpkreismitte.x1,_wpkreismitte.y1,wr,0);
                addgeoedit("C[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+ "P"+Integer.toString(p3));
                result=true;
            }
        }
        if(method.equals("PPL")){
            if(geo.kreis_ppl(getpunkt(punkt[p1]),getpunkt(punkt[p2]),getlinie(linie[l1]))){
                if(wsp==0){
                    addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r,2);
                    addkreis(geo.resultk[2].x1, geo.resultk[2].y1, geo.resultk[2].r,2);
                    resultline[1]="[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+ "L"+Integer.toString(l1)+"S1";
                    resultline[2]="[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+ "L"+Integer.toString(l1)+"S2";
                    resultlinecount=2;
                }
                else {
                    if(wsp==1){addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r,0);}
                    if(wsp==2){addkreis(geo.resultk[2].x1, geo.resultk[2].y1, geo.resultk[2].r,0);}
                    addgeoedit("C[" + method + "]P" + Integer.toString(p1) + "P"+Integer.toString(p2)+ "L"+Integer.toString(l1)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        if(method.equals("LLR")){
            if(geo.kreismittelpunkt_llr(getlinie(linie[l1]),getlinie(linie[l2]),wr)){
                if(wsp==0){
                    addkreis(geo.resultp[1].x1,geo.resultp[1].y1,wr,2);
                    addkreis(geo.resultp[2].x1,geo.resultp[2].y1,wr,2);
                    addkreis(geo.resultp[3].x1,geo.resultp[3].y1,wr,2);
                    addkreis(geo.resultp[4].x1,geo.resultp[4].y1,wr,2);
                    resultline[1]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "R"+exttostr(wr)+"S1";
                    resultline[2]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "R"+exttostr(wr)+"S2";
                    resultline[3]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "R"+exttostr(wr)+"S3";
                    resultline[4]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "R"+exttostr(wr)+"S4";
                    resultlinecount=4;
                }
                else {
                    if(wsp==1){addkreis(geo.resultp[1].x1,geo.resultp[1].y1,wr,0);}
                    if(wsp==2){addkreis(geo.resultp[2].x1,geo.resultp[2].y1,wr,0);}
                    if(wsp==3){addkreis(geo.resultp[3].x1,geo.resultp[3].y1,wr,0);}
                    if(wsp==4){addkreis(geo.resultp[4].x1,geo.resultp[4].y1,wr,0);}
                    addgeoedit("C[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "R"+exttostr(wr)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        if(method.equals("LLL")){
            if(geo.kreis_lll(getlinie(linie[l1]),getlinie(linie[l2]),getlinie(linie[l3]))){
                if(wsp==0){
                    addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r,2);
                    addkreis(geo.resultk[2].x1, geo.resultk[2].y1, geo.resultk[2].r,2);
                    addkreis(geo.resultk[3].x1, geo.resultk[3].y1, geo.resultk[3].r,2);
                    addkreis(geo.resultk[4].x1, geo.resultk[4].y1, geo.resultk[4].r,2);
                    resultline[1]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "L"+Integer.toString(l3)+"S1";
                    resultline[2]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "L"+Integer.toString(l3)+"S2";
                    resultline[3]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "L"+Integer.toString(l3)+"S3";
                    resultline[4]="[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "L"+Integer.toString(l3)+"S4";
                    resultlinecount=4;
                }
                else {
                    if(wsp==1){addkreis(geo.resultk[1].x1, geo.resultk[1].y1, geo.resultk[1].r,0);}
                    if(wsp==2){addkreis(geo.resultk[2].x1, geo.resultk[2].y1, geo.resultk[2].r,0);}
                    if(wsp==3){addkreis(geo.resultk[3].x1, geo.resultk[3].y1, geo.resultk[3].r,0);}
                    if(wsp==4){addkreis(geo.resultk[4].x1, geo.resultk[4].y1, geo.resultk[4].r,0);}
                    addgeoedit("C[" + method + "]L" + Integer.toString(l1) + "L"+Integer.toString(l2)+ "L"+Integer.toString(l3)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        if(method.equals("LLC")){
            result=false;
        }
        // CD gives two circles around c1 with radii r + D and r - D, so radius 5 with D 2 gives 7
        // and 3. It makes no geo call and always returns true.
        if(method.equals("CD")){
            if(wsp==0){
                addkreis(getkreis(kreis[c1]).x1,getkreis(kreis[c1]).y1,getkreis(kreis[c1]).r+wd,2);
                addkreis(getkreis(kreis[c1]).x1,getkreis(kreis[c1]).y1,getkreis(kreis[c1]).r-wd,2);
                resultline[1]="[" + method + "]C" + Integer.toString(c1) + "D"+exttostr(wd)+"S1";
                resultline[2]="[" + method + "]C" + Integer.toString(c1) + "D"+exttostr(wd)+"S2";
                resultlinecount=2;
            }
            else {
                if(wsp==1){addkreis(getkreis(kreis[c1]).x1,getkreis(kreis[c1]).y1,getkreis(kreis[c1]).r+wd,0);}
                if(wsp==2){addkreis(getkreis(kreis[c1]).x1,getkreis(kreis[c1]).y1,getkreis(kreis[c1]).r-wd,0);}
                addgeoedit("C[" + method + "]C" + Integer.toString(c1) + "D"+exttostr(wd)+"S"+Integer.toString(wsp));
            }
            result=true;
        }
        // CR keeps the centre of c1 and uses the R value as the radius.
        if(method.equals("CR")){
            addkreis(getkreis(kreis[c1]).x1,getkreis(kreis[c1]).y1,wr,0);
            addgeoedit("C[" + method + "]C" + Integer.toString(c1) + "R"+exttostr(wr));
            result=true;
        }
        // CLR and CCR can yield up to eight centres, counted by geo.resultpcount. resultline has
        // nine slots, so indices 1 to 8 fit. Each centre gets the R value as its radius.
        if(method.equals("CLR")){
            if(geo.kreismittelpunkt_klr(getlinie(linie[l1]),getkreis(kreis[c1]),wr)){
                if(wsp==0){
                    if(geo.resultpcount>0){
                        addkreis(geo.resultp[1].x1,geo.resultp[1].y1,wr,2);
                        resultline[1]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+ "R"+exttostr(wr)+"S1";
                    }
                    if(geo.resultpcount>1){
                        addkreis(geo.resultp[2].x1,geo.resultp[2].y1,wr,2);
                        resultline[2]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+ "R"+exttostr(wr)+"S2";
                    }
                    if(geo.resultpcount>2){
                        addkreis(geo.resultp[3].x1,geo.resultp[3].y1,wr,2);
                        resultline[3]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+ "R"+exttostr(wr)+"S3";
                    }
                    if(geo.resultpcount>3){
                        addkreis(geo.resultp[4].x1,geo.resultp[4].y1,wr,2);
                        resultline[4]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+ "R"+exttostr(wr)+"S4";
                    }
                    if(geo.resultpcount>4){
                        addkreis(geo.resultp[5].x1,geo.resultp[5].y1,wr,2);
                        resultline[5]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+ "R"+exttostr(wr)+"S5";
                    }
                    if(geo.resultpcount>5){
                        addkreis(geo.resultp[6].x1,geo.resultp[6].y1,wr,2);
                        resultline[6]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+ "R"+exttostr(wr)+"S6";
                    }
                    if(geo.resultpcount>6){
                        addkreis(geo.resultp[7].x1,geo.resultp[7].y1,wr,2);
                        resultline[7]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+ "R"+exttostr(wr)+"S7";
                    }
                    if(geo.resultpcount>7){
                        addkreis(geo.resultp[8].x1,geo.resultp[8].y1,wr,2);
                        resultline[8]="[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+ "R"+exttostr(wr)+"S8";
                    }
                    resultlinecount=geo.resultpcount;
                }
                else {
                    if(wsp==1){addkreis(geo.resultp[1].x1,geo.resultp[1].y1,wr,0);}
                    if(wsp==2){addkreis(geo.resultp[2].x1,geo.resultp[2].y1,wr,0);}
                    if(wsp==3){addkreis(geo.resultp[3].x1,geo.resultp[3].y1,wr,0);}
                    if(wsp==4){addkreis(geo.resultp[4].x1,geo.resultp[4].y1,wr,0);}
                    if(wsp==5){addkreis(geo.resultp[5].x1,geo.resultp[5].y1,wr,0);}
                    if(wsp==6){addkreis(geo.resultp[6].x1,geo.resultp[6].y1,wr,0);}
                    if(wsp==7){addkreis(geo.resultp[7].x1,geo.resultp[7].y1,wr,0);}
                    if(wsp==8){addkreis(geo.resultp[8].x1,geo.resultp[8].y1,wr,0);}
                    addgeoedit("C[" + method + "]L" + Integer.toString(l1) + "C"+Integer.toString(c1)+ "R"+exttostr(wr)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        if(method.equals("CCR")){
            if(geo.kreiskreisradius(getkreis(kreis[c1]),getkreis(kreis[c2]),wr)){
                if(wsp==0){
                    if(geo.resultpcount>0){
                        addkreis(geo.resultp[1].x1,geo.resultp[1].y1,wr,2);
                        resultline[1]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+ "R"+exttostr(wr)+"S1";
                    }
                    if(geo.resultpcount>1){
                        addkreis(geo.resultp[2].x1,geo.resultp[2].y1,wr,2);
                        resultline[2]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+ "R"+exttostr(wr)+"S2";
                    }
                    if(geo.resultpcount>2){
                        addkreis(geo.resultp[3].x1,geo.resultp[3].y1,wr,2);
                        resultline[3]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+ "R"+exttostr(wr)+"S3";
                    }
                    if(geo.resultpcount>3){
                        addkreis(geo.resultp[4].x1,geo.resultp[4].y1,wr,2);
                        resultline[4]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+ "R"+exttostr(wr)+"S4";
                    }
                    if(geo.resultpcount>4){
                        addkreis(geo.resultp[5].x1,geo.resultp[5].y1,wr,2);
                        resultline[5]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+ "R"+exttostr(wr)+"S5";
                    }
                    if(geo.resultpcount>5){
                        addkreis(geo.resultp[6].x1,geo.resultp[6].y1,wr,2);
                        resultline[6]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+ "R"+exttostr(wr)+"S6";
                    }
                    if(geo.resultpcount>6){
                        addkreis(geo.resultp[7].x1,geo.resultp[7].y1,wr,2);
                        resultline[7]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+ "R"+exttostr(wr)+"S7";
                    }
                    if(geo.resultpcount>7){
                        addkreis(geo.resultp[8].x1,geo.resultp[8].y1,wr,2);
                        resultline[8]="[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+ "R"+exttostr(wr)+"S8";
                    }
                    resultlinecount=geo.resultpcount;
                }
                else {
                    if(wsp==1){addkreis(geo.resultp[1].x1,geo.resultp[1].y1,wr,0);}
                    if(wsp==2){addkreis(geo.resultp[2].x1,geo.resultp[2].y1,wr,0);}
                    if(wsp==3){addkreis(geo.resultp[3].x1,geo.resultp[3].y1,wr,0);}
                    if(wsp==4){addkreis(geo.resultp[4].x1,geo.resultp[4].y1,wr,0);}
                    if(wsp==5){addkreis(geo.resultp[5].x1,geo.resultp[5].y1,wr,0);}
                    if(wsp==6){addkreis(geo.resultp[6].x1,geo.resultp[6].y1,wr,0);}
                    if(wsp==7){addkreis(geo.resultp[7].x1,geo.resultp[7].y1,wr,0);}
                    if(wsp==8){addkreis(geo.resultp[8].x1,geo.resultp[8].y1,wr,0);}
                    addgeoedit("C[" + method + "]C" + Integer.toString(c1) + "C"+Integer.toString(c2)+ "R"+exttostr(wr)+"S"+Integer.toString(wsp));
                }
                result=true;
            }
        }
        if(method.equals("CCL")){
        }
        return result;
    }

    /**
     * Reads the window pairs XA/XB, YA/YB and ZA/ZB and logs the window in a fixed order;
     * addgeoedit keeps that line at log position 1. It then sets the start values and startxyz so
     * the next createcncdraw uses them. With a two-letter name, getvar points i at the second
     * letter, so ]XA-5YA2 with XA gives -5.
     */
    public static boolean createfenster(String geostr){
        double x1=getvar("XA",geostr);
        double x2=getvar("XB",geostr);
        double y1=getvar("YA",geostr);
        double y2=getvar("YB",geostr);
        double z1=getvar("ZA",geostr);
        double z2=getvar("ZB",geostr);
        String method=getmethode(geostr);
        addgeoedit("W[" + method + "]XA"+exttostr(x1)+"YA"+exttostr(y1)+"XB"+exttostr(x2)+"YB"+exttostr(y2)+"ZA"+exttostr(z1)+"ZB"+exttostr(z2));
        startx1=x1;
        starty1=y1;
        startx2=x2;
        starty2=y2;
        startz1=z1;
        startz2=z2;
        startxyz=true;
        return true;
    }

    /**
     * Dispatches one log line by its first character: P, L, C or W. Any exception from parsing, or
     * from an index that names no stored element, makes it return false, and undo_lastaction moves
     * on to the next line. Any other first character, or an empty string, does nothing and returns
     * true.
     */
    public static boolean importgeoline(String geostr) {
        boolean result=true;
        try {
            if(geostr.indexOf("P")==0) result=createpunkt(geostr);
            if(geostr.indexOf("L")==0) result=createlinie(geostr);
            if(geostr.indexOf("C")==0) result=createkreis(geostr);
            if(geostr.indexOf("W")==0) result=createfenster(geostr);
        }
        catch  (Exception ex){
            result=false;
        }
        return result;
    }

    /**
     * Commits chosen candidates. For each kind with a selection, it counts the elements with flag
     * 2 in array order and pairs the k-th one with resultline[k]. If that element is selected, its
     * type letter plus the suffix is logged. Example: LC candidates at points 6 and 7 with point 7
     * selected log P[LC]L3C1S2. After cleanelements, point 7 moves to slot 6, the slot that
     * replaying S2 would give.
     */
    public static boolean insertresultlines() {
        int i=0;
        int ii=0;
        if(maxbpunkt>0){
            i=0;
            ii=0;
            while(i<maxpunkt){
                i=i+1;
                if(punkt[i].f==2){
                    ii=ii+1;
                    int i2=0;
                    while(i2<maxbpunkt){
                        i2=i2+1;
                        if(i==bpunkt[i2]){
                            addgeoedit("P"+resultline[ii]);
                        }
                    }
                }
            }
            // Clearing the flag before cleanelements is what keeps chosen candidates. It applies
            // to every selected element of this kind, including elements that were not candidates.
            i=0;
            while(i<maxbpunkt){
                i=i+1;
                punkt[bpunkt[i]].f=0;
            }
        }
        if(maxblinie>0){
            i=0;
            ii=0;
            while(i<maxlinie){
                i=i+1;
                if(linie[i].f==2){
                    ii=ii+1;
                    int i2=0;
                    while(i2<maxblinie){
                        i2=i2+1;
                        if(i==blinie[i2]){
                            addgeoedit("L"+resultline[ii]);
                        }
                    }
                }
            }
            i=0;
            while(i<maxblinie){
                i=i+1;
                linie[blinie[i]].f=0;
            }
        }
        if(maxbkreis>0){
            i=0;
            ii=0;
            while(i<maxkreis){
                i=i+1;
                if(kreis[i].f==2){
                    ii=ii+1;
                    int i2=0;
                    while(i2<maxbkreis){
                        i2=i2+1;
                        if(i==bkreis[i2]){
                            addgeoedit("C"+resultline[ii]);
                        }
                    }
                }
            }
            i=0;
            while(i<maxbkreis){
                i=i+1;
                kreis[bkreis[i]].f=0;
            }
        }
        // The selection is cleared before compaction, so no selected index can point at an element
        // that has moved.
        clearball();
        cleanelements();
        resultlinecount=0;
        return false;
    }
}

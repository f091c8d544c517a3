/*
 * plane geometry routines for a construction calculator: distances and angles between points,
 * lines and circles, reflections and rotations, tangents, intersections and circles that touch
 * given objects. many constructions do not return their figures but store them in the shared
 * static arrays resultp, resultl and resultk, indexed from 1, with resultpcount, resultlcount and
 * resultkcount telling how many slots are filled where a method sets them; the boolean return
 * reports success. the methods call one another and read a helper's output from these slots right
 * after the call, so every call can overwrite what an earlier one left there, and a caller must
 * take the values it needs before calling again. some methods write into slot objects instead of
 * replacing them, which ties them to init. many equality tests compare values rounded by nk to
 * nkres decimal places.
 */
package de.cybetix.android.geocalc_lite;

import android.util.Log;

public class geo
  {
  /**
   * decimal places used by nk in the tolerant comparisons; with 8, 0.300000000004 and 0.3 compare
   * equal after rounding. abstand_pl_new passes the literal 8 instead of reading this field.
   */
  private static int nkres = 8;
  /**
   * number of valid circles in resultk from slot 1 on; addkreis and addkreis_lll raise it by one
   * per circle, several kreis_ methods set it directly.
   */
  public static int resultkcount;
  /**
   * number of lines filled in resultl by liniepos_pk and liniepos_kk; the other liniepos_ methods
   * leave it unchanged.
   */
  public static int resultlcount;
  /**
   * number of points filled in resultp by kreismittelpunkt_llr, kreismittelpunkt_klr,
   * kreiskreisradius and punkt_pka; the schnittpunkt_ methods do not set it.
   */
  public static int resultpcount;
  /**
   * nine entries so that slots 1 to 8 can hold results; kreismittelpunkt_klr and kreiskreisradius
   * copy up to eight collected points here.
   */
  public static punkt [] resultp = new punkt[9];
  /**
   * slots 1 to 4; liniepos_kk fills all four when both tangent pairs exist.
   */
  public static linie [] resultl = new linie[5];
  /**
   * slots 1 to 4; kreis_kk can add four circles through addkreis.
   */
  public static kreis [] resultk = new kreis[5];


  /**
   * circle with center (x1, y1) and radius r, as read by umfang_k and the intersection methods.
   */
  public static class kreis
    {
    double r;
    double x1;
    double y1;

    boolean d;

    int kind;
    int f;
    }

  /**
   * line given by the two points (x1, y1) and (x2, y2); the methods treat it as unbounded, so
   * intersections may lie outside the segment between the points.
   */
  public static class linie
    {
    double cx;
    double cy;

    boolean d;

    double x1;
    double x2;
    double y1;
    double y2;

    int kind;
    int f;
    }


  /**
   * point at (x1, y1).
   */
  public static class punkt
    {
    double x1;
    double y1;

    boolean d;

    int kind;
    int f;
    }

  /**
   * must run before any method that writes into the fields of resultp[1], resultp[2] or resultk
   * rather than replacing them (schnittpunkt_ll, schnittpunkt_kk, punkt_ppw,
   * kreis_dm, addkreis, addkreis_lll); otherwise those writes hit null. slot 0 stays null.
   */
  public static void init()
    {
    // each call stores new objects, so a reference kept from before init no longer sees later
    // writes into the slots.
    resultp [1] = new punkt();
    resultp [2] = new punkt();
    resultp [3] = new punkt();
    resultp [4] = new punkt();
    resultp [5] = new punkt();
    resultp [6] = new punkt();
    resultp [7] = new punkt();
    resultp [8] = new punkt();
    resultl [1] = new linie();
    resultl [2] = new linie();
    resultl [3] = new linie();
    resultl [4] = new linie();
    resultk [1] = new kreis();
    resultk [2] = new kreis();
    resultk [3] = new kreis();
    resultk [4] = new kreis();
    }


  // rundet d auf places nachkommastellen
  static double nk(double d, int places)
    {
    // scale, round to a whole number, scale back: nk(2.718281828459, 8) gives 271828182.8459,
    // rounded 271828183, then 2.71828183.
    d *= Math.pow(10, places);
    d = Math.round(d);
    d /= Math.pow(10, places);
    return d;
    }

  /**
   * slope (y2 - y1) / (x2 - x1) when both coordinates differ after rounding, e.g. (0,0)-(2,4)
   * gives 2; vertical and horizontal lines both give 0, so callers such as punkt_pl and
   * kreis_lll_radius test the coordinates again to tell them apart.
   */
  private static double steigung(linie l1) 
    {
    double s;

    if ( (nk(l1.x1,nkres) != nk(l1.x2,nkres)) && nk(l1.y1,nkres) != nk(l1.y2,nkres) )
      {
      s = ((l1.y2 - l1.y1) / (l1.x2 - l1.x1));
      }
    else
      {
      s = 0;
      }  
    return    s;
    }

  /**
   * smallest difference of two angles in degrees, between 0 and 180 when both inputs lie in 0 to
   * 360: 350 and 10 give 180 - |180 - 340| = 20.
   */
  public static double winkeldist (double w1, double w2)
    {
    return 180 - Math.abs(180 - Math.abs(w1 - w2));
    }

  /**
   * direction of l1 in radians: pi/2 for vertical, 0 for horizontal, otherwise atan of the slope,
   * so the value lies in (-pi/2, pi/2] and does not depend on the order of the two points;
   * (0,0)-(1,-1) and (1,-1)-(0,0) both give -pi/4.
   */
  public static double winkell (linie l1)
    {
    double w1;          
    if (nk(l1.x1,nkres) == nk(l1.x2,nkres))
      {
      w1 = Math.PI / 2;
      }
    else if (nk(l1.y1,nkres) == nk(l1.y2,nkres))
      {
      w1 = 0;
      }
    else
      {
      w1 = Math.atan(steigung (l1));
      }
    return w1;
    }

  /**
   * bearing from p1 to p2 in degrees, counterclockwise from the positive x axis, in [0, 360),
   * unlike winkell which returns radians. equal x after rounding gives 90 or 270, equal y gives 0
   * or 180, and identical points give 90.
   */
  public static double winkelpp (punkt p1, punkt p2) 
    {
    double w1;
    double tan;

    if (nk(p1.x1,nkres) == nk(p2.x1,nkres))
      {
      if(p2.y1 < p1.y1)
        {
        w1 = 270;
        }
      else
        {
        w1 = 90;
        }
      }
    else if (nk(p1.y1,nkres) == nk(p2.y1,nkres))
      {
      if (p1.x1 < p2.x1)
        {
        w1 = 0;
        }
      else
        {
        w1 = 180;
        }
      }
    else
      {
      if ((p1.x1 == p2.x1) || (p1.y1 == p2.y1))
        {
        tan = 0.0;
        }
      else
        {
        tan = ((p2.y1 - p1.y1) / (p2.x1 - p1.x1));
        }
      w1 = Math.toDegrees(Math.atan(tan));
      // atan only covers -90 to 90, so the quadrant is restored from the signs: p2 - p1 = (1,-1)
      // gives -45 + 360 = 315, (-1,1) gives -45 + 180 = 135, (-1,-1) gives 45 + 180 = 225.
      if ((p2.x1 > p1.x1) && (p2.y1 < p1.y1))
        {
        w1 += 360;
        }
      if ((p2.x1 < p1.x1) && (p2.y1 > p1.y1))
        {
        w1 += 180;
        }
      if ((p2.x1 < p1.x1) &&  (p2.y1 < p1.y1))
        {
        w1 += 180;
        }
      }
    return w1;
    }


  /**
   * perpendicular distance from p1 to the unbounded line l1. vertical and horizontal lines are
   * detected by exact equality and measured along one axis; a line whose two points coincide takes
   * the vertical branch.
   */
  public static double abstand_pl (punkt p1, linie l1)
    {
    double abs = 0.0;
    double x1;
    double y1;
    double m;
    double b;
    double p;
    double q;
    double a;


    if (l1.x1 == l1.x2)
      {
      abs = Math.abs(l1.x1 * -1 + p1.x1);
      x1 = l1.x1;
      y1 = p1.y1;
      }
    else
      {
      if (l1.y1 == l1.y2)
        {
        abs = Math.abs(l1.y1 * -1 + p1.y1);
        y1 = l1.y1;
        x1 = p1.x1;
        }
      else
        {
        // lotfusspunkt auf l1
        m = (l1.y2 - l1.y1) / (l1.x2 - l1.x1);
        // equating l1, y = m(x - l1.x1) + l1.y1, with the perpendicular through p1, y = -(x -
        // p1.x1)/m + p1.y1, and solving for x gives p; q is the perpendicular at x = p. for p1
        // (0,2) and l1 (0,0)-(1,1): m = 1, p = 2/2 = 1, q = -1 + 2 = 1, distance sqrt(2).
        p = (p1.y1 - l1.y1 + (p1.x1 / m) + (l1.x1 * m)) / ((1 / m) + m);
        q = -(p / m) + p1.y1 + (p1.x1 / m);
        x1 = p;
        y1 = q;

        a = sqr(x1 - p1.x1);
        b = sqr(y1 - p1.y1);
        abs = Math.abs(Math.sqrt(a + b));
        }
      }
    return abs;
    }


  /**
   * same distance as abstand_pl, except that vertical and horizontal lines are detected after
   * rounding to 8 places, so a line whose x values differ by less than that rounding is measured
   * as vertical.
   */
  public static double abstand_pl_new (punkt p1, linie l1)
    {
    double abs = 0.0;
    double x1;
    double y1;
    double m;
    double b;
    double p;
    double q;
    double a;


    if (nk(l1.x1,8) == nk(l1.x2,8))
      {
      abs = Math.abs((l1.x1 * -1) + p1.x1);
      x1 = l1.x1;
      }
    else
      {
      if (nk(l1.y1,8) == nk(l1.y2,8))
        {
        abs = Math.abs((l1.y1 * -1) + p1.y1);
        y1 = l1.y1;
        }
      else
        {
        // lotfusspunkt auf l1
        m = (l1.y2 - l1.y1) / (l1.x2 - l1.x1);
        p = (p1.y1 - l1.y1 + (p1.x1 / m) + (l1.x1 * m)) / ((1 / m) + m);
        q = -(p / m) + p1.y1 + (p1.x1 / m);

        x1 = p;
        y1 = q;

        a = sqr(x1 - p1.x1);
        b = sqr(y1 - p1.y1);
        abs = Math.abs(Math.sqrt(a + b));
        }
      }
    return abs;

    }

  /**
   * distance from the first point of lempfaenger to the unbounded line lsender, by the steps of
   * abstand_pl; only lempfaenger.x1 and y1 are read, so the value is the gap between the lines
   * only when they are parallel.
   */
  public static double abstand_ll (linie lsender, linie lempfaenger)
    {    
    double abs = 0.0;
    double x1;
    double y1;
    double m;
    double b;
    double p;
    double q;
    double a;


    if (lsender.x1 == lsender.x2)
      {
      abs = Math.abs(lsender.x1 * -1 + lempfaenger.x1);
      x1 = lsender.x1;
      y1 = lempfaenger.y1;
      }
    else
      {
      if (lsender.y1 == lsender.y2)
        {
        abs = Math.abs(lsender.y1 * -1 + lempfaenger.y1);
        y1 = lsender.y1;
        x1 = lempfaenger.x1;
        }
      else
        {
        m = (lsender.y2 - lsender.y1) / (lsender.x2 - lsender.x1);
        p = (lempfaenger.y1 - lsender.y1 + (lempfaenger.x1 / m) + (lsender.x1 * m)) / ((1 / m) + m);
        q = -(p / m) + lempfaenger.y1 + (lempfaenger.x1 / m);
        x1 = p;
        y1 = q;

        a = sqr(x1 - lempfaenger.x1);
        b = sqr(y1 - lempfaenger.y1);
        abs = Math.abs(Math.sqrt(a + b));
        }
      }
    return abs;
    }


  /**
   * euclidean distance; coincident points give 0 and axis-aligned pairs take |dy| or |dx| without
   * the square root. (1,1) and (4,5) give sqrt(9 + 16) = 5.
   */
  public static double abstand_pp (punkt p0, punkt p1)
    {
    double dis;
    double a;
    double b;
    a = sqr(Math.abs(p0.x1 - p1.x1));
    b = sqr(Math.abs(p0.y1 - p1.y1));

    if ((p0.x1 == p1.x1) && (p0.y1 == p1.y1))
      {
      dis = 0.0;
      }
    else
      {
      if (p0.x1 == p1.x1)
        {
        dis = Math.abs(p0.y1 - p1.y1);
        }
      else
        {
        if (p0.y1 == p1.y1)
          {
          dis = Math.abs(p0.x1 - p1.x1);
          }
        else
          {
          dis = Math.sqrt(a + b);
          }
        }
      }
    return dis;
    }

  /**
   * distance from p0 to the center of k1; the radius is not used, so a point on the circle gives
   * k1.r, not 0.
   */
  public static double abstand_pk (punkt p0, kreis k1)
    {
    punkt p1 = new punkt();

    p1.x1 = k1.x1;
    p1.y1 = k1.y1;
    return abstand_pp(p0,p1);
    }


  /**
   * distance between (xa, ya) and (xb, yb), through temporary punkt objects and abstand_pp.
   */
  public static double strecke_pp(double xa, double ya, double xb, double yb)
    {

    punkt p1 = new punkt();
    punkt p2 = new punkt();

    p1.x1 = xa;
    p1.y1 = ya;
    p2.x1 = xb;
    p2.y1 = yb;

    return abstand_pp(p1,p2);

    }


  /**
   * circumference 2 pi r; r = 1 gives about 6.2832.
   */
  public static double umfang_k (kreis k1)
    {
    return k1.r * (2 *Math.PI);
    }

  /**
   * absolute difference of the two winkell angles in radians, in [0, pi); it is not folded to the
   * acute angle, so lines at 80 and -80 degrees give 160 degrees, in radians.
   */
  public static double winkel_ll(linie l1, linie l2)
    {
    double w1 = winkell (l1);
    double w2 = winkell (l2);

    return Math.abs(w1 - w2);
    }
  
  /**
   * point at distance dis from p1 in direction wink degrees, counterclockwise from the positive x
   * axis, stored as a new object in resultp[1]; setting the fields after storing works because the
   * slot holds the reference. (1,1), 2, 90 gives (1 plus a residue near 1e-16, 3). always returns
   * true.
   */
  public static boolean punkt_aw (punkt p1, double dis, double wink)
    {
    punkt p2 = new punkt();
    resultp[1] = p2;

    p2.x1 = p1.x1 + (dis * Math.cos(Math.toRadians(wink)));
    p2.y1 = p1.y1 + (dis * Math.sin(Math.toRadians(wink)));
    return true;
    }
  
  // spiegelt p1 an l2
  public static boolean punkt_pl (punkt p1, linie l2)
    {
    punkt p2 = new punkt();
    resultp[1] = p2;

    double ll2m = steigung(l2);
    double ll2b = l2.y1 - (ll2m * l2.x1);

    // steigung gives 0 for vertical and horizontal l2 alike, so the rounded coordinates pick the
    // axis; if both tests hold, the horizontal one runs last and wins.
    if(ll2m == 0)
      {
      if(nk(l2.x1,nkres) == nk(l2.x2,nkres)) // senkrecht
        {
        p2.y1 = p1.y1;
        p2.x1 = l2.x1 * 2 - p1.x1;
        }
      if(nk(l2.y1,nkres) == nk(l2.y2,nkres)) // waagerecht
        {
        p2.x1 = p1.x1;
        p2.y1 = l2.y1 * 2 - p1.y1;
        }
      }
    else
      {
      // the perpendicular through p1 is y = -ll1m x + ll1b; its meeting point (sx, sy) with l2 is
      // the foot, and p2 = 2 * foot - p1. for p1 (0,2) and l2 (0,0)-(1,1): ll1m = 1, ll1b = 2, sx
      // = 1, sy = 1, p2 = (2,0).
      double ll1m = 1 / ll2m;
      double ll1b = p1.y1 + (p1.x1 * ll1m);

      double sx = (ll1b - ll2b) / (ll1m + ll2m);
      double sy = ll2m * sx + ll2b;
      p2.x1 = sx * 2 - p1.x1 ;
      p2.y1 = sy * 2 - p1.y1;
      }

    return true;
    }


  /**
   * points at distance dis from p1: slots 3 and 4 on the line through p1 with l2's direction,
   * which is l2 itself when p1 lies on it, slots 1 and 2 on the perpendicular through p1.
   * resultpcount is not set; only dis <= 0 returns false. p1 (0,0), l2 the x axis, dis 2: slots 3
   * and 4 hold (2,0) and (-2,0), slots 1 and 2 about (0,2) and (0,-2).
   */
  public static boolean punkt_pla (punkt p1, linie l2, double dis)
    {
    linie l1;
    kreis k1 = new kreis();
    boolean result = true;

    resultp[1] = new punkt();
    resultp[2] = new punkt();
    resultp[3] = new punkt();
    resultp[4] = new punkt();

    if (dis > 0)
      {

      if (nk(abstand_pl(p1,l2),nkres) == 0)
        {
        k1.x1 = p1.x1;
        k1.y1 = p1.y1;
        k1.r = dis;
        liniepos_plw(p1,l2,90);
        l1 = resultl[1];
        schnittpunkt_lk(l2,k1);
        // copying the references is enough here: the next schnittpunkt_lk stores new objects in
        // slots 1 and 2 instead of writing into these.
        resultp[3] = resultp[1];
        resultp[4] = resultp[2];
        schnittpunkt_lk(l1,k1);

        }
      else
        {
        liniepos_plw(p1,l2,0);
        l1 = resultl[1];
        k1.x1 = p1.x1;
        k1.y1 = p1.y1;
        k1.r = dis;

        schnittpunkt_lk(l1,k1);
        resultp[3] = resultp[1];
        resultp[4] = resultp[2];

        liniepos_plw(p1,l2,90);
        schnittpunkt_lk(resultl[1],k1);

        }
      }
    else
      {
      result = false;
      }
    return result;
    }


  // dreht p2 um p1 um winkel (grad); p2 wird dabei veraendert
  public static void punkt_ppw (punkt p1, punkt p2, double winkel)
    {
    // verschieben auf 0/0
    p2.x1 -= p1.x1;
    p2.y1 -= p1.y1;
    // the matrix (cos, sin; -sin, cos) turns clockwise in a y-up plane for positive winkel: p1
    // (0,0), p2 (1,0), 90 gives about (0,-1). p2 keeps the shifted value p2 - p1 afterwards, and
    // resultp[1] must already hold an object because only its fields are written.
    double bx = Math.toRadians(winkel) ;
    resultp[1].x1 = p2.x1*Math.cos(bx) + p2.y1*Math.sin(bx);
    resultp[1].y1 = -(p2.x1)*Math.sin(bx) + p2.y1*Math.cos(bx);

    // wieder zurueck schieben
    resultp[1].x1 += p1.x1;
    resultp[1].y1 += p1.y1;

    }

  /**
   * line through p1 with direction w1 degrees, ending 10 units either side of p1, stored in
   * resultl[1]. exactly 90 and 270 use the step (0,1), so both x values are equal and later tests
   * see a vertical line; other angles use cos and sin.
   */
  public static void liniepos_w (punkt p1, double w1)
    {
    linie l1 = new linie();

    double dy = 0;
    double dx = 0;

    if ((w1 == 90) || (w1 == 270))
      {
      // unendliche steigung
      dx = 0;
      dy = 1;
      }
    else
      {
      dx = 10 * Math.cos(w1 * Math.PI / 180);
      dy = 10 * Math.sin(w1 * Math.PI / 180);
      }

    l1.x1 = p1.x1 + dx;
    l1.x2 = p1.x1 - dx;
    l1.y1 = p1.y1 + dy;
    l1.y2 = p1.y1 - dy;

    resultl[1] = l1;
    }

  /**
   * tangent lines from p1 to k1, in resultl with resultlcount. inside the circle gives false and
   * count 0; on the circle gives the single tangent, the same object in slots 1 and 2, with count
   * 1; r = 0 gives two equal lines from p1 to the center with count 2; outside gives both tangents
   * with count 2.
   */
  public static boolean liniepos_pk(punkt p1, kreis k1)
    {

    punkt pm = new punkt();
    punkt pv1 = new punkt();
    punkt pv2 = new punkt();
    linie l1 = new linie();
    linie l2 = new linie();
    kreis dummy = new kreis();
    double dis;
    boolean result;

    resultlcount = 0;

    dis = Math.sqrt(sqr(k1.x1 - p1.x1) + sqr(k1.y1 - p1.y1));
    if (nk(dis,nkres) < k1.r)
      {
      // punkt innerhalb des kreises, keine tangente
      return false;
      }

    pm.x1 = k1.x1;
    pm.y1 = k1.y1;
    // the rounded distance is compared with the unrounded radius; the tangent is the normal to the
    // radius at p1, built by liniepos_plw with 90 degrees.
    if (nk(abstand_pp(pm,p1),nkres) == k1.r)
      {
      // punkt liegt auf dem kreis, nur eine tangente
      l1.x1 = k1.x1;
      l1.x2 = p1.x1;
      l1.y1 = k1.y1;
      l1.y2 = p1.y1;

      liniepos_plw(p1,l1, 90);  // normale ueber punkt
      resultl[2] = resultl[1];

      resultlcount = 1;
      return true;
      }
    if (k1.r == 0)
      {
      l1.x1 = p1.x1;
      l2.x1 = p1.x1;
      l1.y1 = p1.y1;
      l2.y1 = p1.y1;
      l1.x2 = k1.x1;
      l1.y2 = k1.y1;
      l2.x2 = k1.x1;
      l2.y2 = k1.y1;

      resultl[1] = l1;
      resultl[2] = l2;

      resultlcount = 2;
      return true;
      }
    else
      {
      dis =  sqr(k1.x1 - p1.x1) + sqr(k1.y1 - p1.y1) - sqr(k1.r);
      if (dis > 0)
        {
        // punkt ist ausserhalb, 2 tangenten
        dummy.r = Math.sqrt(sqr(k1.x1 - p1.x1) + sqr(k1.y1 - p1.y1) - sqr(k1.r));
        dummy.x1 = p1.x1;
        dummy.y1 = p1.y1;
        result = schnittpunkt_kk(k1,dummy);
        // these are the slot objects schnittpunkt_kk wrote into, so they need init and are read
        // before any further call.
        pv1 = resultp[1];
        pv2 = resultp[2];

        l1.x1 = p1.x1;
        l2.x1 = p1.x1;
        l1.y1 = p1.y1;
        l2.y1 = p1.y1;
        l1.x2 = pv1.x1;
        l1.y2 = pv1.y1;
        l2.x2 = pv2.x1;
        l2.y2 = pv2.y1;

        resultl[1] = l1;
        resultl[2] = l2;
        resultlcount = 2;
        return result;
        }
      else
        {
        return false;
        }
      }
    }


  // zwei tangenten an k1 im winkel w
  public static void liniepos_kw (kreis k1, double w)
    {
    linie l1 = new linie();
    linie l2 = new linie();

    // with wr = 90 - w the touching points are the center plus and minus r(-cos wr, sin wr), and
    // each line runs 100 units each way along (sin wr, cos wr), which is perpendicular to that
    // radius and equals (cos w, sin w). k1 (0,0) r 1 and w = 0 give the tangents y = 1 and y = -1.
    double wr = Math.toRadians(90 - w);
    double dy = 100 * Math.sin(wr);
    double dx = 100 * Math.cos(wr);
    double x1 = k1.x1 - (k1.r * Math.cos(wr));
    double y1 = k1.y1 + (k1.r * Math.sin(wr));

    l1.x1 = x1 - dy;
    l1.x2 = x1 + dy;
    l1.y1 = y1 - dx;
    l1.y2 = y1 + dx;

    x1 =(k1.x1 + ((k1.r) * Math.cos(wr)));
    y1 =(k1.y1 - ((k1.r) * Math.sin(wr)));

    l2.x1 = x1 - dy;
    l2.x2 = x1 + dy;
    l2.y1 = y1 - dx;
    l2.y2 = y1 + dx;

    resultl[1] = l1;
    resultl[2] = l2;
    }


  // gemeinsame tangenten zweier kreise
  public static boolean liniepos_kk (kreis k1, kreis k2)
    {
    linie l1;
    linie l2;
    linie l3;
    linie l4;
    linie l5;
    linie l6;
    linie l7;
    linie l8;

    punkt pm = new punkt();
    punkt pv1;
    punkt pv2;
    linie lar[] = new linie[5];
    int res = 0;
    kreis kmin;
    boolean result = false;

    // k1 wird der groessere, k2 der kleinere kreis
    if(k1.r > k2.r)
      {
      kmin = k2;
      }
    else
      {
      kmin = k1;
      k1 = k2;
      k2 = kmin;
      }

    // outer tangents: tangents from the smaller center to a circle around the larger center with
    // radius k1.r - k2.r, each shifted both ways by k2.r; the shift whose two intersection points
    // with k1 coincide after rounding is kept, because a line touching k1 meets it in one point.
    kmin = data.getkreis(k1);
    kmin.r = k1.r - k2.r;
    pm.x1 = k2.x1;
    pm.y1 = k2.y1;

    if (liniepos_pk(pm, kmin))
      {
      l1 = resultl[1];
      l2 = resultl[2];

      liniepos_la (l1,k2.r);  // um kreisradius verschieben
      l3 = resultl[1];
      l4 = resultl[2];

      schnittpunkt_lk(l3,k1);

      pv1 = resultp[1];
      pv2 = resultp[2];

      if ((nk(pv1.x1,nkres) == nk(pv2.x1,nkres)) && (nk(pv1.y1,nkres) == nk(pv2.y1,nkres)))
        {
        lar[1] = l3;
        }
      else
        {
        lar[1] = l4;
        }

      liniepos_la (l2,k2.r);
      l5 = resultl[1];
      l6 = resultl[2];

      schnittpunkt_lk(l5,k1);

      pv1 = resultp[1];
      pv2 = resultp[2];

      if ((nk(pv1.x1,nkres) == nk(pv2.x1,nkres)) && (nk(pv1.y1,nkres) == nk(pv2.y1,nkres)))
        {
        lar[2] = l5;
        }
      else
        {
        lar[2] = l6;
        }
      res = 2;

      if(k1.r == k2.r)
        {
        if ((nk(lar[1].x1,nkres) == nk(lar[1].x1,nkres)) &&
            (nk(lar[1].x2,nkres) == nk(lar[1].x2,nkres)) &&
            (nk(lar[1].y1,nkres) == nk(lar[1].y1,nkres)) &&
            (nk(lar[1].y2,nkres) == nk(lar[1].y2,nkres)))
          {
          lar[2] = l6;
          }
        }
      result = true;
      }
    else
      {
      // beide ineinander, keine aeusseren tangenten
      res = 0;
      }


    // inner tangents: tangents from the larger center to a circle around the smaller center with
    // radius k1.r + k2.r, shifted by k1.r and kept when they touch k2. lar is indexed by res, so
    // without outer tangents these land in slots 1 and 2.
    kmin = data.getkreis(k2);
    kmin.r = k2.r + k1.r;

    pm.x1 = k1.x1;
    pm.y1 = k1.y1;
    if (liniepos_pk(pm, kmin))
      {

      result=true;
      l1= resultl[1];
      l2= resultl[2];
      boolean doppelt = false;
      // identical lines arise from the on-circle case of liniepos_pk, where the circles touch from
      // outside; then no inner tangents are added.
      if ((nk(l1.x1,nkres) == nk(l2.x1,nkres)) && (nk(l1.x2,nkres) == nk(l2.x2,nkres)) &&
          (nk(l1.y1,nkres) == nk(l2.y1,nkres)) && (nk(l1.y2,nkres) == nk(l2.y2,nkres)) )
        {
        doppelt = true;
        }

      if (doppelt == false)
        {
        res = res +1;

        liniepos_la (l1,k1.r);  // um kreisradius verschieben
        l5 = resultl[1];
        l6 = resultl[2];

        schnittpunkt_lk(l5,k2);

        pv1 = resultp[1];
        pv2 = resultp[2];

        if ((nk(pv1.x1,nkres) == nk(pv2.x1,nkres)) && (nk(pv1.y1,nkres) == nk(pv2.y1,nkres)))
          {
          lar[res] = l5;
          }
        else
          {
          lar[res] = l6;
          }

        res = res +1;

        liniepos_la (l2,k1.r);  // um kreisradius verschieben

        l7 = resultl[1];
        l8 = resultl[2];

        schnittpunkt_lk(l7,k2);

        pv1 = resultp[1];
        pv2 = resultp[2];

        if ((nk(pv1.x1,nkres) == nk(pv2.x1,nkres)) && (nk(pv1.y1,nkres) == nk(pv2.y1,nkres)))
          {
          // l7 ends up holding the shift that was not chosen, so the equal-radius check below can
          // swap to it.
          lar[res] = l7;
          l7 = l8;
          }
        else
          {
          lar[res] = l8;
          }

        // with equal radii an inner tangent identical to the one before it is replaced by its
        // other shift.
        if (k1.r == k2.r)
          {
          if ((nk(lar[res-1].x1,nkres) == nk(lar[res].x1,nkres)) &&
              (nk(lar[res-1].x2,nkres) == nk(lar[res].x2,nkres)) &&
              (nk(lar[res-1].y1,nkres) == nk(lar[res].y1,nkres)) &&
              (nk(lar[res-1].y2,nkres) == nk(lar[res].y2,nkres)))
            {
            lar[res] = l7;
            }
          }
        }
      }

    l1 = lar[1];
    l2 = lar[2];
    l3 = lar[3];
    l4 = lar[4];

    // slots from res + 1 to 4 receive unset lar entries, which are null.
    resultl[1] = l1;
    resultl[2] = l2;
    resultl[3] = l3;
    resultl[4] = l4;
    resultlcount = (byte) res ;

    return result;
    }



  /**
   * line through p1 at w degrees to l1's direction, ending 10 units either side of p1, stored in
   * resultl[1]: 0 gives the parallel and 90 the perpendicular through p1. always returns true.
   */
  public static boolean liniepos_plw (punkt p1, linie l1, double w)
    {
    linie l2 = new linie();

    double dx;
    double dy;

    w = w * Math.PI / 180;
    double wl = winkell(l1);
    w = w + wl;
      {
      dy = 10 * Math.sin(w);
      dx = 10 * Math.cos(w);
      l2.x1 = p1.x1 + dx;
      l2.x2 = p1.x1 - dx;
      l2.y1 = p1.y1 + dy;
      l2.y2 = p1.y1 - dy;
      }

    resultl[1] = l2;

    return true;
    }

  // zwei parallelen zu l0 im abstand dis
  public static boolean liniepos_la (linie l0, double dis)
    {
    linie l1 = new linie();
    linie l2 = new linie();
    double w;
    double dx;
    double dy;

    // the shift is dis along the normal (cos(w + pi/2), sin(w + pi/2)); the x axis with dis 2
    // gives about (0, 2), so y = 2 in slot 1 and y = -2 in slot 2.
    w = winkell(l0);
    // for a vertical l0 dx is -dis; dy only moves the line along itself, which leaves it the same
    // line, so only dx matters there.
    if ((Math.toDegrees(w) == 90) || (Math.toDegrees(w) == 270))
      {
      dy = 1;
      }
    else
      {
      dy = dis * Math.sin(w + (Math.PI/2));
      }
    dx = dis * Math.cos(w+ (Math.PI/2));

    l1.x1 = l0.x1 + dx;
    l1.x2 = l0.x2 + dx;
    l1.y1 = l0.y1 + dy;
    l1.y2 = l0.y2 + dy;

    l2.x1 = l0.x1 - dx;
    l2.x2 = l0.x2 - dx;
    l2.y1 = l0.y1 - dy;
    l2.y2 = l0.y2 - dy;

    resultl[1] = l1;
    resultl[2] = l2;

    return true;
    }


  /**
   * angle bisectors of lp1 and lp2 through their intersection: resultl[1] at the mean of their
   * winkell angles, resultl[2] at that mean plus pi/2. y = 0 and y = x give slopes tan(pi/8),
   * about 0.414, and tan(5pi/8), about -2.414. lines that schnittpunkt_ll finds parallel give
   * their midline as one object in both slots. always returns true.
   */
  public static boolean liniepos_ll (linie lp1, linie lp2)
    {
    linie bln = new linie();      // winkelhalbierende
    linie nln = new linie();      // 90 grad dazu
    double w1;
    double w2;
    double xwert;
    double ywert;

    double m;
    double b;

    if (schnittpunkt_ll(lp1,lp2))
      {
      xwert = resultp[1].x1;
      ywert = resultp[1].y1;
      w1 = winkell(lp1);
      w2 = winkell(lp2);
      // mittlerer winkel
      if (w2 > w1)
        {
        w2 = w2-w1;
        w2 = w2 / 2;
        w1 = w1+ w2;
        }
      else
        {
        w1 = w1 - w2;
        w1 = w1 / 2;
        w1 = w2 + w1;
        }

      // a bisector at pi/2 has no finite slope, so its second point is one unit above the
      // intersection.
      if (nk(w1,nkres) == nk(Math.PI/2,nkres))   // senkrecht
        {
        bln.x1=xwert;
        bln.y1=ywert;

        bln.x2=xwert;
        bln.y2=ywert+1;
        }
      else
        {
        // otherwise the second point is one unit to the right, on y = m(x - xwert) + ywert.
        m = Math.tan(w1);

        bln.x1=xwert;
        bln.y1=ywert;

        bln.x2=xwert + 1;
        bln.y2=(m * bln.x2) + (ywert - (m * xwert));
        }

      w1 = winkell(lp1);
      w2 = winkell(lp2);

      w1 = w1 + Math.PI/2;
      w2 = w2 + Math.PI/2;

      if (w2 > w1)
        {
        w2 = w2-w1;
        w2 = w2 / 2;
        w2 = w1+ w2;
        }
      else
        {
        w1 = w1 - w2;
        w1 = w1 / 2;
        w2 = w2 + w1;
        }

      if (nk(w2,nkres) == nk(Math.PI/2,nkres))   // senkrecht
        {
        nln.x1=xwert;
        nln.y1=ywert;

        nln.x2=xwert;
        nln.y2=ywert+1;
        }
      else
        {
        m = Math.tan(w2);

        nln.x1=xwert;
        nln.y1=ywert;

        nln.x2=xwert + 1;
        nln.y2=ywert - (m * xwert) + (m * nln.x2);
        }
      }
    else
      {
      // parallele linien: mittellinie
      if (lp1.x1 == lp1.x2)
        {
        if (lp1.x1 > lp2.x1)
          {
          xwert = lp2.x1 + (lp1.x1 - lp2.x1)  / 2;
          }
        else
          {
          xwert = lp1.x1 + (lp2.x1 - lp1.x1)  / 2;
          }

        bln.x1 = xwert;
        bln.x2 = xwert;
        bln.y1 = lp1.y1;
        bln.y2 = lp1.y2;
        }
      else
      if (lp1.y1 == lp1.y2)
        {
        if (lp1.y1 > lp2.y2)
          {
          ywert = lp2.y1 + (lp1.y1 - lp2.y1)  / 2;
          }
        else
          {
          ywert = lp1.y1 + (lp2.y1 - lp1.y1)  / 2;
          }
        bln.x1 = lp1.x1;
        bln.x2 = lp1.x2;
        bln.y1 = ywert;
        bln.y2 = ywert;
        }
      else
        {
        // neither vertical nor horizontal: the midline has the common slope and the mean y
        // intercept; y = 2x + 1 and y = 2x + 5 give b = 3 and the line (0,3)-(1,5).
        m = steigung(lp1);
        b =  (lp1.y1 - (m * lp1.x1)) /2;
        b += (lp2.y1 - (m * lp2.x1)) /2;

        bln.x1=0;
        bln.y1=b;

        bln.x2=1;
        bln.y2=b+m;
        }
      nln = bln;
      }

    resultl[1] = bln;
    resultl[2] = nln;

    return true;
    }


  /**
   * mirror image of l2 across l1, a new linie in resultl[1] with f 0 and d false. each endpoint is
   * reflected by punkt_pl and read from resultp[1] before the next call replaces it; the image of
   * l2's first point becomes the second point and vice versa.
   */
  public static boolean linie_dm (linie l1, linie l2)
    {
    punkt p1 = new punkt();
    linie lnew = new linie();

    p1.x1 = l2.x1;
    p1.y1 = l2.y1;
    punkt_pl(p1,l1);
    lnew.x2 = resultp[1].x1;
    lnew.y2 = resultp[1].y1;

    p1.x1 = l2.x2;
    p1.y1 = l2.y2;
    punkt_pl(p1,l1);
    lnew.x1 = resultp[1].x1;
    lnew.y1 = resultp[1].y1;

    lnew.f = 0;
    lnew.d = false;

    resultl[1] = lnew;

    return true;
    }

  /**
   * l2 rotated about p1 by wink degrees, in punkt_ppw's direction, stored in resultl[1]. the
   * endpoints go through copies sp1 and sp2 because punkt_ppw shifts the point it is given, so l2
   * stays unchanged; each result is read from resultp[1] before the next rotation writes there.
   */
  public static void linie_plw (punkt p1, linie l2, double wink )
    {
    punkt sp1 = new punkt();
    punkt sp2 = new punkt();
    linie ln1 = new linie();

    sp1.x1 = l2.x1;
    sp1.y1 = l2.y1;
    punkt_ppw(p1, sp1, wink);
    ln1.x1 = resultp[1].x1;
    ln1.y1 = resultp[1].y1;
    
    sp2.x1 = l2.x2;
    sp2.y1 = l2.y2;
    punkt_ppw(p1, sp2, wink);
    ln1.x2 = resultp[1].x1;
    ln1.y2 = resultp[1].y1;

    resultl[1] = ln1;
    }


  
  /**
   * mirror image of k1 across l1: the center is reflected with punkt_pl, the radius kept, and both
   * written into the existing resultk[1] object, which therefore must exist. always returns true.
   */
  public static boolean kreis_dm (linie l1, kreis k1)
    {
    punkt pm = new punkt();
    resultkcount = 0;

    pm.x1 = k1.x1;
    pm.y1 = k1.y1;

    punkt_pl(pm,l1);

    resultk[1].x1 = resultp[1].x1;
    resultk[1].y1 = resultp[1].y1;
    resultk[1].r = k1.r;

    return true;
    }


  /**
   * circle with p1-p2 as diameter, added to resultk. the count is taken back
   * when the radius rounds to either input radius or to 0, so the next call overwrites that slot.
   */
  private static void addkreis (punkt p1, punkt p2, kreis k1, kreis k2)
    {
    punkt pm1 = new punkt();
    pm1.x1 = (p1.x1 + p2.x1) / 2;
    pm1.y1 = (p1.y1 + p2.y1) / 2;
    // fields of the slot object are written, so resultk[resultkcount] must already hold an object,
    // from init or from a method that stored new ones.
    resultkcount = (byte) (resultkcount +1);
    resultk[resultkcount].x1 = pm1.x1;
    resultk[resultkcount].y1 = pm1.y1;
    resultk[resultkcount].r  = abstand_pp(p1,pm1);

    // gleiche radien oder radius 0 verwerfen
    if ( (nk(resultk[resultkcount].r,nkres) == nk(k1.r,nkres) )
      || (nk(resultk[resultkcount].r,nkres) == nk(k2.r,nkres) )
      || (nk(resultk[resultkcount].r,nkres) == 0.0 )
      )
      {
      resultkcount = (byte) (resultkcount -1);
      }

    }


  /**
   * uses the line through both centers and pairs far or near intersection points of each circle as
   * diameters; results go to resultk, with resultkcount as the count. only concentric circles
   * return false. for example (0,0) r 1 and (4,0) r 1 give (2,0) r 3, (1,0) r 2 and (3,0) r 2; the
   * near-near pair gives r 1 and is dropped.
   */
  public static boolean kreis_kk (kreis k1, kreis k2)
    {

    resultkcount = 0;
    // the line through both centers crosses each circle at the ends of a diameter; each case pairs
    // one such point from each circle as the ends of the new diameter.
    linie lknog = new linie();
    punkt res1 = new punkt();
    punkt res2 = new punkt();
    punkt resf;
    punkt pm3 = new punkt();
    double dis;
    double dis1;

    if ((k1.x1 == k2.x1) && (k1.y1 == k2.y1))
      {
      return false;
      }
    else
      {
      lknog.x1 = k1.x1;
      lknog.x2 = k2.x1;
      lknog.y1 = k1.y1;
      lknog.y2 = k2.y1;

      // 1: beide jeweils entfernteren schnittpunkte
      if (schnittpunkt_lk(lknog,k1) == true)
        {
        // res1 keeps its value through later schnittpunkt_lk calls, which store new objects
        // instead of writing into these. if an intersection fails, res1 or res2 keeps its previous
        // value, at first (0,0).
        res1 = resultp[1];
        resf = resultp[2];
        pm3.x1 = k2.x1;
        pm3.y1 = k2.y1;
        dis = abstand_pp(res1,pm3);
        dis1 = abstand_pp(resf,pm3);
        // ties keep resf, since !(dis > dis1) also holds for equal distances.
        if (!(dis > dis1))
          {
          res1 = resf;
          }
        }
      if(schnittpunkt_lk(lknog,k2) == true)
        {
        res2 = resultp[1];
        resf = resultp[2];
        pm3.x1 = k1.x1;
        pm3.y1 = k1.y1;
        dis = abstand_pp(res2,pm3);
        dis1 = abstand_pp(resf,pm3);
        if (!(dis > dis1))
          {
          res2 = resf;
          }
        }
      addkreis (res1, res2, k1, k2);

      // 2: beide jeweils naeheren schnittpunkte
      if (schnittpunkt_lk(lknog,k1) == true)
        {
        res1 = resultp[1];
        resf = resultp[2];
        pm3.x1 = k2.x1;
        pm3.y1 = k2.y1;
        dis = abstand_pp(res1,pm3);
        dis1 = abstand_pp(resf,pm3);
        if (dis > dis1)
          {
          res1 = resf;
          }
        }
      if(schnittpunkt_lk(lknog,k2) == true)
        {
        res2 = resultp[1];
        resf = resultp[2];
        pm3.x1 = k1.x1;
        pm3.y1 = k1.y1;
        dis = abstand_pp(res2,pm3);
        dis1 = abstand_pp(resf,pm3);
        if (dis > dis1)
          {
          res2 = resf;
          }
        }
      addkreis (res1, res2, k1, k2);

      // 3: entfernter auf k1, naeher auf k2
      if (schnittpunkt_lk(lknog,k1) == true)
        {
        res1 = resultp[1];
        resf = resultp[2];
        pm3.x1 = k2.x1;
        pm3.y1 = k2.y1;
        dis = abstand_pp(res1,pm3);
        dis1 = abstand_pp(resf,pm3);
        if (!(dis > dis1))
          {
          res1 = resf;
          }
        }
      if(schnittpunkt_lk(lknog,k2) == true)
        {
        res2 = resultp[1];
        resf = resultp[2];
        pm3.x1 = k1.x1;
        pm3.y1 = k1.y1;
        dis = abstand_pp(res2,pm3);
        dis1 = abstand_pp(resf,pm3);
        if (dis > dis1)
          {
          res2 = resf;
          }
        }
      addkreis (res1, res2, k1, k2);

      // 4: naeher auf k1, entfernter auf k2
      if (schnittpunkt_lk(lknog,k1) == true)
        {
        res1 = resultp[1];
        resf = resultp[2];
        pm3.x1 = k2.x1;
        pm3.y1 = k2.y1;
        dis = abstand_pp(res1,pm3);
        dis1 = abstand_pp(resf,pm3);
        if (dis > dis1)
          {
          res1 = resf;
          }
        }
      if(schnittpunkt_lk(lknog,k2) == true)
        {
        res2 = resultp[1];
        resf = resultp[2];
        pm3.x1 = k1.x1;
        pm3.y1 = k1.y1;
        dis = abstand_pp(res2,pm3);
        dis1 = abstand_pp(resf,pm3);
        if (!(dis > dis1))
          {
          res2 = resf;
          }
        }
      addkreis (res1, res2, k1, k2);
      }

    return true;
    }


  // mittelpunkt des kreises durch drei punkte
  public static boolean kreismittelpunkt_3p (punkt p1, punkt p2, punkt p3)
    {
    punkt mp = new punkt();
    double xp;
    double ym;
    double xm;
    double ys;
    double nenner;

    linie lotl1 = new linie();
    boolean result;

    lotl1.x1 = p1.x1;
    lotl1.x2 = p2.x1;
    lotl1.y1 = p1.y1;
    lotl1.y2 = p2.y1;

    // three points on one line, judged by the rounded distance of p3 from the line p1 p2, give
    // false; resultp[1] is still replaced, then by a new punkt at (0,0).
    if (nk(abstand_pl(p3,lotl1),nkres) == 0)
      {
      result = false;
      }
    else
      {
      // the center m solves (p1 - p2)·m = xp and (p2 - p3)·m = ym, the perpendicular bisector
      // equations, by cramer's rule with determinant nenner. for (0,0), (2,0), (0,2): xp = -2, ym
      // = 0, nenner = 4, xm = 4/4 = 1, ys = 4/4 = 1, center (1,1).
      xp = ((p1.x1 - p2.x1) * (p1.x1 + p2.x1)) + ((p1.y1 - p2.y1) * (p1.y1 + p2.y1));
      xp /= 2;
      ym = ((p2.x1 - p3.x1) * (p2.x1 + p3.x1)) + ((p2.y1 - p3.y1) * (p2.y1 + p3.y1));
      ym /= 2;
      nenner = ( ((p1.x1- p2.x1) * (p2.y1- p3.y1)) - ((p2.x1- p3.x1) * (p1.y1- p2.y1)));
      // points that pass the rounded collinearity test give a nonzero determinant, however small;
      // only an exact 0 is replaced, to keep the division finite.
      if (nenner == 0)
        {
        nenner = 0.00001;
        }
      xm = (((p2.y1- p3.y1) * xp) - ((p1.y1- p2.y1) * ym)) / nenner ;

      ys = (ym * (p1.x1 - p2.x1)) - (xp * (p2.x1 - p3.x1));
      ys /= nenner;

      mp.x1 = xm;
      mp.y1 = ys;

      result = true;
      }
    resultp[1] = mp;
    return result;
    }


  /**
   * distance between the two points, used as the radius when p1 is the center and p2 lies on the
   * circle.
   */
  public static double kreisradius_mp (punkt p1, punkt p2)
    {
    return Math.sqrt(sqr(p1.x1 - p2.x1) + sqr(p1.y1 -p2.y1));
    }

  /**
   * centers of circles with radius r1 through p1 and p2, where circles of radius r1 around both
   * points cross, written by schnittpunkt_kk into resultp[1] and resultp[2]. false when the points
   * are more than 2 r1 apart or coincide; (0,0), (2,0), r1 = 1 gives (1,0) twice.
   */
  public static boolean kreismittelpunkt_ppr (punkt p1, punkt p2, double r1)
    {
    kreis k1 = new kreis();
    kreis k2 = new kreis();

    boolean result;
    k1.x1 = p1.x1;
    k1.y1 = p1.y1;
    k1.r = r1;
    k2.x1 = p2.x1;
    k2.y1 = p2.y1;
    k2.r = r1;
    result = schnittpunkt_kk(k1, k2);
    return result;
    }

  /**
   * centers of circles with radius r1 touching both lines: each line is shifted by r1 to both
   * sides and the pairings intersected, plus for both shifts up, minus both down, plusplus l1 up
   * and l2 down, minusminus l1 down and l2 up. lines that schnittpunkt_ll finds parallel give
   * false with resultpcount 0.
   */
  public static boolean kreismittelpunkt_llr (linie l1, linie l2, double r1  )
    {


    punkt minus = new punkt();
    punkt plus = new punkt();
    punkt minusminus = new punkt();
    punkt plusplus = new punkt();


    resultpcount = 0;
    boolean result = false;

    double x1 = l1.x1;
    double y1 = l1.y1;
    double x2 = l1.x2;
    double y2 = l1.y2;

    double x3 = l2.x1;
    double y3 = l2.y1;
    double x4 = l2.x2;
    double y4 = l2.y2;


    double wl1 = winkell(l1);
    double wl2 = winkell(l2);

    double ml1 = steigung(l1);
    double ml2 = steigung(l2);


    if (schnittpunkt_ll(l1, l2))
      {
      double xi = 0;
      double yi = 0;

      double krm_u_pv2 = 0;
      double krm_u_pv1 = 0;

      xi = resultp[1].x1;
      yi = resultp[1].y1;

      // with a vertical line the centers have x = line ± r1, and y comes from the other line
      // shifted vertically by r1 / cos of its angle, which puts it r1 away.
      if (x1 == x2)    // senkrecht
        {
        plus.x1 = x1 + r1;
        plus.y1 = (Math.tan(wl2) * r1) + yi + (r1 / Math.cos(wl2));
        minus.x1 = x1 - r1;
        minus.y1 = yi - (Math.tan(wl2) * r1) - (r1 / Math.cos(wl2));

        plusplus.x1 = x1 + r1;
        plusplus.y1 = yi + (Math.tan(wl2) * r1) - (r1 / Math.cos(wl2));
        minusminus.x1 = x1 - r1;
        minusminus.y1 = yi - (Math.tan(wl2) * r1) + (r1 / Math.cos(wl2));

        }
      else
      if (x3 == x4)    // senkrecht
        {
        plus.x1 = x3 + r1;
        plus.y1 = (Math.tan(wl1) * r1) + yi + (r1 / Math.cos(wl1));
        minus.x1 = x3 - r1;
        minus.y1 = yi - (Math.tan(wl1) * r1) - (r1 / Math.cos(wl1));

        plusplus.x1 = x3 + r1;
        plusplus.y1 = yi + (Math.tan(wl1) * r1) - (r1 / Math.cos(wl1));
        minusminus.x1 = x3 - r1;
        minusminus.y1 = yi - (Math.tan(wl1) * r1) + (r1 / Math.cos(wl1));
        }
      else
        {
        // a line y = m x + c shifted by distance r1 moves vertically by r1 / cos(atan m); two
        // lines shifted by s1 and s2 meet at x = xi + (s2 - s1) / (ml1 - ml2). for y = 0 and y = x
        // with r1 = 1: s1 = 1, s2 = 1.414, plus at (-0.414, 1), which is 1 from both lines.
        krm_u_pv1 = r1/Math.cos(Math.atan(ml1));
        krm_u_pv2 = r1/Math.cos(Math.atan(ml2));

        double m = -1 * krm_u_pv1;
        double dm = ml1 - ml2;
        double mx1 = x1 * ml1;

        plus.x1 = ((m + krm_u_pv2) / dm) + xi;
        plus.y1 = (plus.x1 * ml1) + y1 - mx1 + krm_u_pv1;

        minus.x1 = ((krm_u_pv1 - krm_u_pv2) / dm) + xi;
        minus.y1 = (minus.x1 * ml1) + y1 - mx1 - krm_u_pv1;

        plusplus.x1 = xi - ((krm_u_pv1 + krm_u_pv2) / dm);
        plusplus.y1 = (plusplus.x1 * ml1) + y1 - mx1 + krm_u_pv1;

        minusminus.x1 = xi - ((m - krm_u_pv2) / dm);
        minusminus.y1 = (ml1 * minusminus.x1) + y1 - mx1 - krm_u_pv1;
        }
      
      resultp[1] = plus;
      resultp[2] = minus;
      resultp[3] = plusplus;
      resultp[4] = minusminus;
      resultpcount = 4;
      result = true;
      }
    return result;
    }


  /**
   * centers of circles with radius r1 touching l1 and k1: the two parallels to l1 at distance r1
   * meet the circle of radius k1.r + r1, touching from outside, and, when k1.r > r1, the circle of
   * radius k1.r - r1, touching from inside. each successful intersection adds both its points,
   * equal ones included, so resultpcount is even.
   */
  public static boolean  kreismittelpunkt_klr (linie l1, kreis k1, double r1  )
    {
    linie nl1;
    linie nl2;
    // points are gathered here because each schnittpunkt_lk call replaces resultp[1] and
    // resultp[2].
    punkt dummypunkte[] = new punkt[9];
    kreis kplus;
    kreis kminus;
    
    resultpcount = 0;
    boolean result = false;
    liniepos_la (l1,r1);
    nl1 = data.getlinie(resultl[1]);
    nl2 = data.getlinie(resultl[2]);

    int stufe = 0;
    kplus = data.getkreis(k1);
    kminus = data.getkreis(k1);

    kplus.r = kplus.r + r1;
    kminus.r = kminus.r - r1;

    if (schnittpunkt_lk(nl1,kplus))
      {
      dummypunkte[1] = data.getpunkt(resultp[1]);
      dummypunkte[2] = data.getpunkt(resultp[2]);
      stufe = 2;
      }
    if (schnittpunkt_lk(nl2,kplus))
      {
      dummypunkte[stufe + 1] = data.getpunkt(resultp[1]);
      dummypunkte[stufe + 2] = data.getpunkt(resultp[2]);
      stufe = stufe + 2;
      }
    if (k1.r > r1) // innen nur wenn der kreisradius groesser als r1 ist
      {
      if (schnittpunkt_lk(nl1,kminus))
        {
        dummypunkte[stufe + 1] = data.getpunkt(resultp[1]);
        dummypunkte[stufe + 2] = data.getpunkt(resultp[2]);
        stufe = stufe + 2;
        }
      if (schnittpunkt_lk(nl2,kminus))
        {
        dummypunkte[stufe + 1] = data.getpunkt(resultp[1]);
        dummypunkte[stufe + 2] = data.getpunkt(resultp[2]);
        stufe = stufe + 2;
        }

      }

    // results are copied back in order; slots above resultpcount keep what they held.
    resultpcount = stufe;
    if (resultpcount > 0)
      {
      resultp[1] = data.getpunkt(dummypunkte[1]);
      }
    if (resultpcount > 1)
      {
      resultp[2] = data.getpunkt(dummypunkte[2]);
      }
    if (resultpcount > 2)
      {
      resultp[3] = data.getpunkt(dummypunkte[3]);
      }
    if (resultpcount > 3)
      {
      resultp[4] = data.getpunkt(dummypunkte[4]);
      }
    if (resultpcount > 4)
      {
      resultp[5] = data.getpunkt(dummypunkte[5]);
      }
    if (resultpcount > 5)
      {
      resultp[6] = data.getpunkt(dummypunkte[6]);
      }
    if (resultpcount > 6)
      {
      resultp[7] = data.getpunkt(dummypunkte[7]);
      }
    if (resultpcount > 7)
      {
      resultp[8] = data.getpunkt(dummypunkte[8]);
      }
    
    if (resultpcount > 0)
      {
      result = true;
      }

    return result;
    }

  /**
   * centers of circles with radius r1 touching k1 and k2, as intersections of circles around both
   * centers with the given radii plus or minus r1. false for equal centers, for one circle inside
   * the other without contact, and for a gap between the circles wider than 2 r1. k1 (0,0) r 1, k2
   * (4,0) r 1, r1 = 1: k1p and k2p touch at (2,0), stored twice, with resultpcount 2.
   */
  public static boolean kreiskreisradius (kreis k1, kreis k2, double r1  )
    {
    punkt dummypunkte[] = new punkt[9];
    kreis k1p;
    kreis k1m;

    kreis k2p;
    kreis k2m;

    kreis kp0 = new kreis();
    kreis km0 = new kreis();

    resultpcount = 0;
    boolean result = false;

    double x1 = k1.x1;
    double x2 = k2.x1;

    double y1 = k1.y1;
    double y2 = k2.y1;

    double r1k = k1.r;
    double r2k = k2.r;


    int stufe = 0;
    k1p = data.getkreis(k1);
    k2p = data.getkreis(k2);

    k1m = data.getkreis(k1);
    k2m = data.getkreis(k2);

    k1p.r = k1p.r + r1;
    k2p.r = k2p.r + r1;

    k1m.r = k1m.r - r1;
    k2m.r = k2m.r - r1;


    // radius r1 minus the given radius pairs the centers of a new circle that encloses both and
    // touches each from inside.
    kp0.x1 = k1.x1;
    kp0.y1 = k1.y1;
    kp0.r = r1 - k1.r ;


    km0.x1 = k2.x1;
    km0.y1 = k2.y1;
    km0.r = r1 - k2.r ;


    if ((x1 == x2) && (y1 == y2))
      {
      return false;

      }
    else
      {
      // Abstand der beiden Mittelpunkte
      double dm = Math.sqrt(sqr(y2 - y1) + sqr(x2 - x1));
      // Summe der beiden Radien
      double dr = r1k + r2k;

      if ( dm <  Math.abs(r1k - r2k))
        {
        return false;
        }
      else
        {
        if (((2 * r1)+ dr) < dm )
          {
          return false;
          }
        else
          {

          if(schnittpunkt_kk(k1p, k2p))
            {
            dummypunkte[1] = data.getpunkt(resultp[1]);
            dummypunkte[2] = data.getpunkt(resultp[2]);
            stufe = 2;
            }
            
          if(schnittpunkt_kk(kp0, km0))
            {
            stufe = stufe + 1;
            dummypunkte[stufe] = data.getpunkt(resultp[1]);
            stufe = stufe + 1;
            dummypunkte[stufe] = data.getpunkt(resultp[2]);
            }

            
          // pairings with a reduced radius are tried only while the circles overlap, dr > dm.
          if (dr > dm)
            {
            if(schnittpunkt_kk(k1m, k2p))
              {
              stufe = stufe + 1;
              dummypunkte[stufe] = data.getpunkt(resultp[1]);
              stufe = stufe + 1;
              dummypunkte[stufe] = data.getpunkt(resultp[2]);
              }
            if(schnittpunkt_kk(k1m, k2m))
              {
              stufe = stufe + 1;
              dummypunkte[stufe] = data.getpunkt(resultp[1]);
              stufe = stufe + 1;
              dummypunkte[stufe] = data.getpunkt(resultp[2]);
              }
            if(schnittpunkt_kk(k1p, k2m))
              {
              stufe = stufe + 1;
              dummypunkte[stufe] = data.getpunkt(resultp[1]);
              stufe = stufe + 1;
              dummypunkte[stufe] = data.getpunkt(resultp[2]);
              }

            }

          resultpcount = stufe;
          if (resultpcount > 0)
            {
            resultp[1] = data.getpunkt(dummypunkte[1]);
            }
          if (resultpcount > 1)
            {
            resultp[2] = data.getpunkt(dummypunkte[2]);
            }
          if (resultpcount > 2)
            {
            resultp[3] = data.getpunkt(dummypunkte[3]);
            }
          if (resultpcount > 3)
            {
            resultp[4] = data.getpunkt(dummypunkte[4]);
            }
          if (resultpcount > 4)
            {
            resultp[5] = data.getpunkt(dummypunkte[5]);
            }
          if (resultpcount > 5)
            {
            resultp[6] = data.getpunkt(dummypunkte[6]);
            }
          if (resultpcount > 6)
            {
            resultp[7] = data.getpunkt(dummypunkte[7]);
            }
          if (resultpcount > 7)
            {
            resultp[8] = data.getpunkt(dummypunkte[8]);
            }


          if (resultpcount > 0) result = true;
          }

        }
      }
    return result;
    }


  // abstand des punktes x/y von l1
  private static double kreis_lll_radius(linie l1, double x, double y)
    {
    double m;
    double ym;
    double xm = 0;

    // steigung gives 0 for vertical and horizontal lines alike, so exact coordinate tests pick the
    // foot (x, l1.y1) or (l1.x1, y).
    if (steigung(l1) == 0)
      {
      if (l1.y1 == l1.y2)
        {
        ym = l1.y1;
        xm = x;
        }
      else
        {
        ym = 0;
        }
      if (l1.x1 == l1.x2)
        {
        ym = y;
        xm = l1.x1;
        }
      }
    else
      {
      m = steigung(l1);
      // foot of the perpendicular as in abstand_pl: y = x and (0,2) give xm = 2/2 = 1, ym = 1,
      // radius sqrt(2).
      xm = (y - l1.y1 + (l1.x1 * m) + (x / m)) / ((1 / m) + m);
      ym = m * xm + l1.y1 - (m * l1.x1);
      }

    return  Math.sqrt(sqr(xm - x) + sqr(ym - y));
    }

  /**
   * adds a circle centered at (x1, y1) when both candidate centers agree after rounding, with the
   * distance to l1 as radius; the slot object's fields are written, so it must already exist.
   */
  private static void addkreis_lll (linie l1, double x1, double y1, double x2, double y2 )
    {
    double r;

    // nur wenn beide schnittpunkte zusammenfallen
    if ((nk(x1,nkres) == nk(x2,nkres)) &&
        (nk(y1,nkres) == nk(y2,nkres)) )
      {
      resultkcount = (byte) (resultkcount +1);
      resultk[resultkcount].x1 = x1;
      resultk[resultkcount].y1 = y1;
      r = kreis_lll_radius(l1,x1,y1);
      resultk[resultkcount].r = r;
      }
    }


  // kreise, die drei linien beruehren, ueber die winkelhalbierenden
  public static boolean kreis_lll (linie l1, linie l2, linie l3 )
    {
    double x1;
    double y1;

    linie l11;
    linie l12;
    linie l21;
    linie l22;
    linie l31;
    linie l32;
    
    // liniepos_ll leaves two bisectors per pair in resultl[1] and resultl[2], taken before the
    // next call replaces them.
    resultkcount = 0;
    liniepos_ll (l1,l2);
    l11 = resultl[1];
    l12 = resultl[2];    // 2 winkelhalbierende

    liniepos_ll (l1,l3);
    l21 = resultl[1];
    l22 = resultl[2];    // 2 winkelhalbierende

    // with two parallel lines liniepos_ll puts the same midline in both slots, so the same center
    // can be added more than once.
    liniepos_ll (l2,l3);
    l31 = resultl[1];
    l32 = resultl[2];    // 2 winkelhalbierende

    boolean result = false;

    // a center lies on a bisector of every pair: where a bisector of (l1, l2) meets one of (l1,
    // l3) is compared with where it meets one of (l2, l3), over all eight choices. x1 and y1 save
    // the first point because the second schnittpunkt_ll writes into resultp[1] again, and each
    // block recomputes it for the same reason.
    if(schnittpunkt_ll(l11,l21))
      {
      x1 = resultp[1].x1;
      y1 = resultp[1].y1;

      if(schnittpunkt_ll(l11,l31))
        {
        addkreis_lll(l1,x1,y1,resultp[1].x1,resultp[1].y1);
        }
      }
    if(schnittpunkt_ll(l11,l21))
      {
      x1 = resultp[1].x1;
      y1 = resultp[1].y1;

      if(schnittpunkt_ll(l11,l32))
        {
        addkreis_lll(l1,x1,y1,resultp[1].x1,resultp[1].y1);
        }
      }
    if(schnittpunkt_ll(l11,l22))
      {
      x1 = resultp[1].x1;
      y1 = resultp[1].y1;

      if(schnittpunkt_ll(l11,l31))
        {
        addkreis_lll(l1,x1,y1,resultp[1].x1,resultp[1].y1);
        }
      }
    if(schnittpunkt_ll(l11,l22))
      {
      x1 = resultp[1].x1;
      y1 = resultp[1].y1;

      if(schnittpunkt_ll(l11,l32))
        {
        addkreis_lll(l1,x1,y1,resultp[1].x1,resultp[1].y1);
        }
      }
    if(schnittpunkt_ll(l12,l21))
      {
      x1 = resultp[1].x1;
      y1 = resultp[1].y1;

      if(schnittpunkt_ll(l12,l31))
        {
        addkreis_lll(l1,x1,y1,resultp[1].x1,resultp[1].y1);
        }
      }
    if(schnittpunkt_ll(l12,l21))
      {
      x1 = resultp[1].x1;
      y1 = resultp[1].y1;

      if(schnittpunkt_ll(l12,l32))
        {
        addkreis_lll(l1,x1,y1,resultp[1].x1,resultp[1].y1);
        }
      }
    if(schnittpunkt_ll(l12,l22))
      {
      x1 = resultp[1].x1;
      y1 = resultp[1].y1;

      if(schnittpunkt_ll(l12,l31))
        {
        addkreis_lll(l1,x1,y1,resultp[1].x1,resultp[1].y1);
        }
      }
    if(schnittpunkt_ll(l12,l22))
      {
      x1 = resultp[1].x1;
      y1 = resultp[1].y1;

      if(schnittpunkt_ll(l12,l32))
        {
        addkreis_lll(l1,x1,y1,resultp[1].x1,resultp[1].y1);
        }
      }
    if (resultkcount > 0)
      {
      result = true;
      }

    return result;
    }


  /**
   * two circles centered at p1 touching k1, with d the distance to k1's center: radius |d - r| in
   * slot 1, touching from outside or inside, and d + r in slot 2, enclosing it. p1 (5,0) and k1
   * (0,0) r 2 give 3 and 7. always returns true, resultkcount 2.
   */
  public static boolean kreis_pk (punkt p1, kreis k1)
    {
    kreis k2 = new kreis();
    kreis k3 = new kreis();
    double dis;
    double r1;
    double r2;

    dis = Math.sqrt(sqr((p1.x1 + (k1.x1 * -1))) + sqr((p1.y1 + (k1.y1 * -1))));
    r1 = k1.r + dis;
    r2 = dis - k1.r;
    k2.x1 = p1.x1;
    k2.y1 = p1.y1;
    k3.x1 = p1.x1;
    k3.y1 = p1.y1;

    k2.r = Math.abs(r2);
    k3.r = Math.abs(r1);

    resultk[1] = k2;
    resultk[2] = k3;
    resultkcount = 2;

    return true;
    }



  /**
   * circles with radius r1 through pm touching k1 from outside: their centers are r1 from pm and
   * k1.r + r1 from k1's center, the intersections of those circles. pm (3,0), k1 (0,0) r 1, r1 = 1
   * give the center (2,0) twice. false with resultkcount 0 when the circles do not meet.
   */
  public static boolean kreis_pkr (punkt pm, kreis k1, double r1)
    {
    kreis k2 = new kreis();
    kreis k2a = new kreis();
    kreis k3 = new kreis();
    kreis k3b = new kreis();
    punkt p1;
    punkt p2;
    boolean result = false;

    resultkcount = 0;

    k2.x1= pm. x1;
    k2.y1= pm. y1;
    k2.r =r1;
    k3.x1= k1.x1;
    k3.y1= k1.y1;
    k3.r = k1.r + r1;

    if (schnittpunkt_kk(k2,k3))
      {
      // the slot objects written by schnittpunkt_kk; their values go into new circles before the
      // slots are touched again.
      p1 = resultp[1];
      p2 = resultp[2];

      k2a.x1 = p1.x1;
      k2a.y1 = p1.y1;
      k2a.r = r1;

      k3b.x1 = p2.x1;
      k3b.y1 = p2.y1;
      k3b.r = r1;

      resultk[1] = k2a;
      resultk[2] = k3b;

      resultkcount = 2;

      result = true;
      }

    return result;
    }


  /**
   * two circles from p1 and l1: one centered at p1 touching l1, radius the perpendicular distance,
   * and one with the perpendicular from p1 to its foot as diameter. p1 (0,2) and the x axis give
   * (0,2) r 2 and (0,1) r 1. a distance of exactly 0 still stores both circles, with radius 0, but
   * returns false.
   */
  public static boolean kreis_pl (punkt p1, linie l1)
    {
    kreis k2 = new kreis();
    kreis k3 = new kreis();
    double xm;
    double ym;
    double m;
    double b;
    double p;
    double q;
    double a;
    double dis = 0.0;

    resultkcount = 0;
    boolean result = false;

    if (l1.x1 == l1.x2)
      {
      dis = Math.abs(l1.x1 * -1 + p1.x1);
      xm = l1.x1;
      ym = p1.y1;
      }
    else
      {
      if (l1.y1 == l1.y2)
        {
        dis = Math.abs(l1.y1 * -1 + p1.y1);
        ym = l1.y1;
        xm = p1.x1;
        }
      else
        {
        // lotfusspunkt auf l1
        m = (l1.y2 - l1.y1) / (l1.x2 - l1.x1);
        // foot of the perpendicular, by the formula of abstand_pl.
        p = (p1.y1 - l1.y1 + (p1.x1 / m) + (l1.x1 * m)) / ((1 / m) + m);
        q = -(p / m) + p1.y1 + (p1.x1 / m);
        xm = p;
        ym = q;
        a = sqr(xm - p1.x1);
        b = sqr(ym - p1.y1);
        dis = Math.abs(Math.sqrt(a + b));
        }
      }
    k2.x1 = p1.x1 ;
    k2.y1 = p1.y1;
    k2.r = dis;
    k3.x1 = (p1.x1 + xm) / 2;
    k3.y1 = (p1.y1 + ym) / 2;
    k3.r = dis / 2;

    resultk[1] = k2;
    resultk[2] = k3;
    resultkcount = 2;

    if (dis != 0.0) result = true;
    return result;
    }


  // kreise durch p1 und p2, die l1 beruehren
  public static boolean kreis_ppl (punkt p1, punkt p2, linie l1)
    {
    linie sl = new linie();
    punkt dp1 = new punkt();
    punkt dp2 = new punkt();
    punkt pm = new punkt();
    kreis km1 = new kreis();
    kreis km2 = new kreis();
    resultkcount = 0;

    boolean b1 = false;

    sl.x1 = p1.x1;
    sl.y1 = p1.y1;
    sl.x2 = p2.x1;
    sl.y2 = p2.y1;


    // if the line p1 p2 meets l1 at pm, a touching point t has |pm t|² = |pm p1| · |pm p2|
    // (tangent and secant from one point), one on each side of pm along l1. p1 (0,1), p2 (0,4), x
    // axis: pm (0,0), distance 2, touching points (2,0) and (-2,0), first circle center (2,2.5),
    // radius 2.5.
    if(schnittpunkt_ll(l1,sl))
      {
      pm.x1 = resultp[1].x1;
      pm.y1 = resultp[1].y1;

      // beruehrpunkte im abstand sqrt(|p1 pm| * |p2 pm|) vom schnittpunkt
      double r2 = Math.sqrt(abstand_pp(p1,pm) * abstand_pp(p2,pm));
      double wl = winkell(l1);

      dp1.x1 = pm.x1 + Math.cos(wl) * r2;
      dp1.y1 = pm.y1 + Math.sin(wl) * r2;

      dp2.x1 = pm.x1 - Math.cos(wl) * r2;
      dp2.y1 = pm.y1 - r2 * Math.sin(wl);
      }
    else
      {
      // parallel to l1: the one touching point is the foot of the perpendicular from the midpoint
      // of p1 p2, used twice, so the same circle is added twice.
      pm.x1 = (p1.x1 + p2.x1) / 2;
      pm.y1 = (p1.y1 + p2.y1) / 2;

      if (!liniepos_plw(pm,l1,90))
        {
        return false;
        }
      if (!schnittpunkt_ll(l1,resultl[1]))
        {
        return false;
        }
      dp1.x1 = resultp[1].x1;
      dp1.y1 = resultp[1].y1;
      dp2 = dp1;
      }

    // if p1 or p2 lies on l1, the touching point coincides with it, kreismittelpunkt_3p finds the
    // points collinear and no circle is added.
    if (kreismittelpunkt_3p(p1,p2,dp1))
      {
      pm.x1 = resultp[1].x1;
      pm.y1 = resultp[1].y1;
      double r = kreisradius_mp(pm,p1);

      if (r > 0)
        {
        km1.x1 = pm.x1;
        km1.y1 = pm.y1;
        km1.r = r;
        resultkcount = resultkcount + 1;
        resultk[resultkcount] = km1;
        b1 = true;
        }
      }

    if (kreismittelpunkt_3p(p1,p2,dp2))
      {
      pm.x1 = resultp[1].x1;
      pm.y1 = resultp[1].y1;
      double r = kreisradius_mp(pm,p1);

      if (r > 0)
        {
        km2.x1 = pm.x1;
        km2.y1 = pm.y1;
        km2.r = r;
        resultkcount = resultkcount + 1;
        resultk[resultkcount] = km2;
        b1 = true;
        }
      }
    return (b1);
    }


  /**
   * circles with radius r1 through p1 touching l1: centers on a parallel to l1 at distance r1 and
   * r1 from p1, from the nearer parallel crossed with the circle of radius r1 around p1. p1 (0,1),
   * x axis, r1 = 1: parallel y = 1, centers (1,1) and (-1,1). false when p1 is more than r1 from
   * both parallels.
   */
  public static boolean kreis_plr (punkt p1, linie l1, double r1)
    {
    linie dl1;
    linie dl2;
    punkt pa1;
    punkt pa2;


    kreis km0 = new kreis();
    kreis km1 = new kreis();
    kreis km2 = new kreis();


    resultkcount = 0;
    boolean result = false;

    if (liniepos_la(l1,r1))
      {
      dl1 = resultl[1];
      dl2 = resultl[2];

      double dis1 = abstand_pl(p1,dl1);
      double dis2 = abstand_pl(p1,dl2);

      if ((dis1 > r1) && (dis2 > r1))
        {
        return false;
        }

      // equal distances to both parallels mean p1 lies on l1; both parallels are then intersected,
      // and resultk[2] is set from the second.
      if (dis1 == dis2)
        {
        km0.x1 = p1.x1;
        km0.y1 = p1.y1;
        km0.r = r1;

        if (schnittpunkt_lk(dl1,km0))
          {
          pa1 = resultp[1];
          pa2 = resultp[2];

          km1.x1 = pa1.x1;
          km1.y1 = pa1.y1;
          km1.r = r1;

          km2.x1 = pa1.x1;
          km2.y1 = pa1.y1;
          km2.r = r1;

          resultkcount = 2;
          resultk[1] = km1;
          resultk[2] = km2;

          result = true;
          }
        if (!schnittpunkt_lk(dl2,km0))
          {
          return result;
          }
        pa1 = resultp[1];
        pa2 = resultp[2];

        km2.x1 = pa1.x1;
        km2.y1 = pa1.y1;
        km2.r = r1;
        resultk[2] = km2;
        }
      else
        {
        if (dis1 >dis2)
          {
          l1 = dl2;
          }
        else
          {
          l1 = dl1;
          }
        km0.x1 = p1.x1;
        km0.y1 = p1.y1;
        km0.r = r1;

        if (!schnittpunkt_lk (l1,km0))
          {
          return result;
          }
        pa1 = resultp[1];
        pa2 = resultp[2];

        km1.x1 = pa1.x1;
        km1.y1 = pa1.y1;
        km1.r = r1;

        km2.x1 = pa2.x1;
        km2.y1 = pa2.y1;
        km2.r = r1;

        resultkcount = 2;
        resultk[1] = km1;
        resultk[2] = km2;
        }
      result = true;
      }
    return result;
    }



  /**
   * three circles: p1 p2 as diameter, centered at p1 through p2, centered at p2 through p1. (0,0)
   * and (4,0) give (2,0) r 2, (0,0) r 4 and (4,0) r 4. coincident points return false, leaving
   * resultk and resultkcount as they were.
   */
  public static boolean kreis_pp (punkt p1, punkt p2)
    {
    boolean result = true;
    kreis km = new kreis();
    kreis km1 = new kreis();
    kreis km2 = new kreis();


    double r0 = Math.sqrt(sqr((p1.x1 + (p2.x1 * -1))) + sqr((p1.y1 + (p2.y1 * -1))));

    if (r0 > 0)
      {
      km.r = r0 / 2;
      km.x1 = (p1.x1 + p2.x1)  / 2;
      km.y1 = (p1.y1 + p2.y1)  / 2;

      km1.r = r0;
      km1.x1 = p1.x1;
      km1.y1 = p1.y1;

      km2.r = r0;
      km2.x1 = p2.x1;
      km2.y1 = p2.y1;


      resultkcount = 3;
      resultk[1] = km;
      resultk[2] = km1;
      resultk[3] = km2;
      }
    else
      {
      result = false;
      }
    
    return result;
    }

  /**
   * k1 rotated about p1 by w1 degrees in punkt_ppw's direction, same radius, a new circle in
   * resultk[1]. the center goes through the copy pt1 because punkt_ppw shifts the point it gets;
   * resultp[1] must already hold an object.
   */
  public static boolean kreis_pkw(punkt p1, kreis k1, double w1)
    {
    boolean result = true;
    kreis km1 = new kreis();
    punkt pt1 = new punkt();
    punkt pt2;

    pt1.x1 = k1.x1;
    pt1.y1 = k1.y1;

    punkt_ppw(p1,pt1,w1);

    pt2 = resultp[1];

    km1.x1 = pt2.x1;
    km1.y1 = pt2.y1;
    km1.r = k1.r;

    resultkcount = 1;
    resultk[1] = km1;

    return result;
    }

  /**
   * p1 reflected through k1's center, in resultp[1]: the line from p1 through the center meets the
   * circle of radius |p1 - center| at p1 and the opposite point, and the one farther from p1 is
   * taken. k1.r is not read. p1 (3,4), center (0,0) give (-3,-4); p1 at the center returns false.
   */
  public static boolean punkt_pk(punkt p1, kreis k1)
    {

    kreis km1 = new kreis();
    linie l1 = new linie();
    punkt pt1 = new punkt();
    punkt pt2;
    punkt pt3;


    km1.x1 = k1.x1;
    km1.y1 = k1.y1;

    pt1.x1 = k1.x1;
    pt1.y1 = k1.y1;

    km1.r = abstand_pp(p1,pt1);

    boolean result = true;

    if (nk(km1.r, nkres) > 0)
      {
      l1.x1= p1.x1;
      l1.y1= p1.y1;
      l1.x2= pt1.x1;
      l1.y2= pt1.y1;

      schnittpunkt_lk(l1, km1);

      pt2 = resultp[1];
      pt3 = resultp[2];

      if (abstand_pp(p1,pt2) > abstand_pp(p1,pt3))
        {
        resultp[1] = pt2;
        }
      else
        {
        resultp[1] = pt3;
        }
      }
    else
      {
      result=false;
      }


    return result;
    }

  /**
   * runs only when p1 lies on k1 after rounding and l1 is positive. slots 3 and 4 get the points
   * at distance l1 from p1 on the line to the center; slots 1 and 2 the points of k1 at distance
   * l1 from p1, count 4, or if the circles miss they keep the line points, count 2. k1 (0,0) r 5,
   * p1 (5,0), l1 5: (10,0), (0,0), (2.5,-4.33), (2.5,4.33).
   */
  public static boolean punkt_pka(punkt p1, kreis k1, double l1)
    {

    kreis km1 = new kreis();
    linie l21 = new linie();

    boolean result = true;

    double r = abstand_pk(p1,k1);
    double rpl = nk(r-k1.r,nkres);

    if ((rpl == 0) && (rpl < l1))
      {
      km1.x1 = p1.x1;
      km1.y1 = p1.y1;
      km1.r  = l1;

      l21.x1 = p1.x1;
      l21.y1 = p1.y1;
      l21.x2 = k1.x1;
      l21.y2 = k1.y1;

      schnittpunkt_lk(l21, km1);

      // copies, as schnittpunkt_kk writes into the objects of slots 1 and 2
      resultp[3] = data.getpunkt(resultp[1]);
      resultp[4] = data.getpunkt(resultp[2]);

      if (schnittpunkt_kk(k1, km1))
        {
        resultpcount = 4;
        }
      else
        {
        resultpcount = 2;
        }
      }
    else
      {
      result = false;
      }

    return result;
    }



  /**
   * intersection of the unbounded lines from the two-point form, written into the existing
   * resultp[1] object. equal winkell angles after rounding count as parallel and return false
   * without writing. g1 (0,0)-(2,2), g2 (0,2)-(2,0): tu1 = 0, tu2 = -4, nn1 - nn2 = -8, se1 = -8 /
   * -8 = 1, se2 = 1, so (1,1).
   */
  public static boolean schnittpunkt_ll (linie g1,linie g2)
    {
    boolean result = false;
    double w1 = nk(winkell(g1),nkres);
    double w2 = nk(winkell(g2),nkres);
    double se1;
    double se2;
    double tu1;
    double tu2;
    double nn1;
    double nn2;


    if(w1 != w2)  // nicht parallel
      {
      tu1 = (g1.x1 * g1.y2) - (g1.y1 * g1.x2);
      tu2 = (g2.x1 * g2.y2) - (g2.y1 * g2.x2);
      nn1 = (g1.y2 - g1.y1) * (g2.x1 - g2.x2);
      nn2 = (g1.x1 - g1.x2) * (g2.y2 - g2.y1);

      try
        {
        // double division by a tiny nn1 - nn2 does not throw, so nearly parallel lines with
        // differing rounded angles give very large coordinates; a null resultp[1] throws on the
        // write, which is logged and returns false.
        se1 = ((g2.x1 - g2.x2) * tu1) - ((g1.x1 - g1.x2) * tu2);
        se1 /= nn1 - nn2;
        se2 = (tu2 * (g1.y2 - g1.y1)) - (tu1 * (g2.y2 - g2.y1));
        se2 /= nn1 - nn2;

        resultp [1].x1 = se1;
        resultp [1].y1 = se2;

        result = true;
          
        }
      catch (Exception e)
        {
        Log.e("Schnittpunkt LL", "exception", e);
        }

      }

    return result;
    }


  /**
   * points where the unbounded line meets the circle, as new objects in resultp[1] and resultp[2],
   * both written even when false. for positive r, slot 1 gets the larger x, or the larger y for a
   * vertical line; a tangent gives one point twice.
   */
  public static boolean schnittpunkt_lk (linie l3old, kreis k3kreis)
    {
    boolean result = false;
    double p;
    double p1;
    double p2;
    double m;
    double b;

    punkt p3 = new punkt();
    punkt p4 = new punkt();
    punkt p5 = new punkt();

    linie l3 = data.getlinie(l3old);
    
    kreis k3 = data.getkreis(k3kreis);
    // auf den einheitskreis skalieren
    double kreisfaktor = 1 / k3.r;

    // through the scaling by 1 / r, the rounded vertical test and the near-zero discriminant test
    // act on values relative to the radius.
    l3.x1 = l3.x1 * kreisfaktor;
    l3.y1 = l3.y1 * kreisfaktor;

    l3.x2 = l3. x2 * kreisfaktor;
    l3.y2 = l3.y2 * kreisfaktor;

    double kx = k3.x1 * kreisfaktor;
    double ky = k3.y1 * kreisfaktor;
    double kr = k3.r * kreisfaktor;

    m = steigung(l3);
    b = l3.y1 - (l3.x1 * m);
    
    try
      {
      if(nk(l3.x1,nkres) == nk(l3.x2,nkres))     // senkrecht
        {
        p4.x1 = l3.x1;        
        p5.x1 = l3.x1;

        p4.y1 = Math.sqrt(Math.abs(sqr(kr) - sqr(p4.x1 - kx))) + ky;
        p5.y1 = ky - Math.sqrt(Math.abs(sqr(kr) - sqr(p4.x1 - kx)));
        }
      else
        {
        // x^2 + p*x + p1 = 0
        p =  ((b * 2 * m) - (m * 2 * ky) - (kx * 2)) / (sqr(m) + 1);
        p1 = (sqr(b) - (ky * 2 * b) + sqr(ky) + sqr(kx) - sqr(kr)) / (sqr(m) + 1);
        // p2 is the discriminant (p/2)² - p1; values below the small threshold become 0 for
        // tangency. line y = 0 and circle (0,0) r 2, scaled to r 1: p = 0, p1 = -1, p2 = 1, x = 1
        // and -1, scaled back to (2,0) and (-2,0).
        p2 = (sqr(p) / 4) - p1;
        if (Math.abs(p2) < 0.00000000001)
          {
          p2 = 0.0;
          }
        // abs turns a negative discriminant, a line that misses, positive; the points then lie
        // outside the circle, which the distance check below turns into false.
        p2 = Math.abs(p2);
        p1 = -(p / 2);

        p4.x1 = Math.sqrt(p2) + p1;
        p4.y1 = (p4.x1 * m) + b;

        p5.x1 = p1 - Math.sqrt(p2);
        p5.y1 = (m * p5.x1) + b;
        }

      p3.x1 = kx;
      p3.y1 = ky;

      // the returned flag comes from the second point: true when its distance from the center does
      // not exceed the radius after rounding.
      double chckA = nk(kr - abstand_pp(p4,p3),nkres);
      double chckB = nk(kr - abstand_pp(p5,p3),nkres);

      result = chckB >= 0;

      p4.x1 = p4.x1 / kreisfaktor;
      p4.y1 = p4.y1 / kreisfaktor;

      p5.x1 = p5.x1 / kreisfaktor;
      p5.y1 = p5.y1 / kreisfaktor;

      resultp[1] = p4;
      resultp[2] = p5;

      }
    catch (Exception e)
      {
      result = false;
      }

    return result;
    }


  /**
   * intersection points of two circles, written into the existing resultp[1] and resultp[2]
   * objects, so any point a caller still holds from those slots changes. returns false, without
   * writing, when the rounded center distance is above r1+r2, below |r1-r2| or 0.
   */
  public static boolean schnittpunkt_kk (kreis k4, kreis k5)
    {
    boolean result = false;
    // a null slot makes a write below throw, which the empty catch turns into false, possibly
    // after slot 1 was written.
    try
      {
      double x1 = k4.x1;
      double y1 = k4.y1;
      double r1 = k4.r;
      double r12 = k4.r * k4.r;

      double x2 = k5.x1;
      double y2 = k5.y1;
      double r2 = k5.r;
      double r22 = k5.r * k5.r;

      double dd = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
      double d = Math.sqrt(dd);

      if ((nk(d,nkres) > nk(r1 + r2,nkres)) || (nk(d,nkres) < Math.abs(nk(r1 - r2,nkres))) || (nk(d,nkres) == 0))
        {
        return false;
        }

      // abstand des sehnenmittelpunkts vom ersten mittelpunkt
      double a = (r12 - r22 + dd) / (2 * d);
      // halbe sehnenlaenge
      double faktor = (r12 - (a * a));
      double h = 0;
      // faktor at or below 0, at tangency or when the circles barely pass the rounded tests,
      // leaves h at 0, so both slots get the same point.
      if (faktor > 0)
        {
        h = Math.sqrt(faktor);
        }
      double xi0 = (x1 + ((a * (x2 - x1)) / d));
      double yi0 = (y1 + ((a * (y2 - y1)) / d));
      double xs1 = xi0 + (h * (y2 - y1) / d);
      double ys1 = yi0 - (h * (x2 - x1) / d);
      double xs2 = xi0 - (h * (y2 - y1) / d);
      double ys2 = yi0 + (h * (x2 - x1) / d);

      resultp[1].x1 = xs1;
      resultp[1].y1 = ys1;
      resultp[2].x1 = xs2;
      resultp[2].y1 = ys2;

      result = true;
      }
    catch (Exception e)
      {
      }

    return result;
    }



  /**
   * circle intersection through an expanded quadratic: the x values solve x² + p x + q = 0 with
   * coefficients from centers and radii, and each y is picked from the two values on k4 by
   * comparison with values on k5. results are new objects in resultp[1] and resultp[2]; equal
   * centers, circles too far apart or one inside the other give false.
   */
  public static boolean schnittpunkt_kk_alt (kreis k4, kreis k5)
    {
    boolean result;

    punkt r4 = new punkt();
    punkt r5 = new punkt();

    try
      {
      double x1 = k4.x1;
      double x2 = k5.x1;
      double y1 = k4.y1;
      double y2 = k5.y1;
      double r1 = k4.r;
      double r2 = k5.r;

      if ((x1 == x2) && (y1 == y2) )      // kreise haben gleichen mittelpunkt
        {
        return false;
        }

      double d = Math.sqrt(sqr(y2 - y1) + sqr(x2- x1));

      if (nk(r1 + r2,nkres) < nk(d,nkres))
        {
        return false;
        }
    
      if (nk(d,nkres) < nk(Math.abs(r1 - r2),nkres))
        {
        return false;
        }

      // x der schnittpunkte aus x^2 + p*x + q = 0
      double x2f = x2 * 4;
      double pz = sqr(x1) * 4 * x2 - sqr(y1) * x2f - sqr(x2) * 4 * x2 - sqr(y2) * x2f + x2 * 8 * y2 * y1
                  - sqr(r1) * x2f + x2f * sqr(r2) - sqr(x1) * 4 * x1;
      double x1f = x1 * 4;
      pz = pz - sqr(y1) * x1f + sqr(x2) * x1f - sqr(y2) * x1f;
      double x1e = x1 * 8;
      pz = pz + x1e * y1 * y2 + sqr(r1) * x1f - x1f * sqr(r2);
      double yy8 = 8 * y1 * y2;
      double xx8 = x1e * x2;
      // nenner equals 4 ((x1 - x2)² + (y1 - y2)²), four times the squared center distance, so it
      // is nonzero once equal centers are excluded.
      double nenner = sqr(y1) * 4 - yy8 + sqr(y2) * 4 + sqr(x2) * 4 - xx8 + sqr(x1) * 4;
      double p = pz / nenner;

      double qz = sqr(x1) * sqr(x1) + sqr(x2) * sqr(x2) + sqr(y1) * sqr(y1) + sqr(y2) * sqr(y2)
                  + sqr(r1) * sqr(r1) + sqr(r2) * sqr(r2);
      double y1f = y1 * 4;
      qz = qz - sqr(y2) * y1f * y2 - sqr(y1) * y1f * y2 + sqr(x1) * 2 * sqr(y1)
           - sqr(x1) * 2 * sqr(x2) + sqr(x1) * 2 * sqr(y2) + sqr(x2) * 2 * sqr(y1)
           + sqr(y1) * 6 * sqr(y2) + sqr(x2) * 2 * sqr(y2) - sqr(x1) * 2 * sqr(r1)
           + sqr(x1) * 2 * sqr(r2) - sqr(y1) * 2 * sqr(r1) - sqr(y1) * 2 * sqr(r2)
           + sqr(x2) * 2 * sqr(r1) - sqr(x2) * 2 * sqr(r2) - sqr(y2) * 2 * sqr(r1)
           - sqr(y2) * 2 * sqr(r2) - sqr(r1) * 2 * sqr(r2) - sqr(x1) * 4 * y1 * y2
           - sqr(x2) * 4 * y1 * y2;
      double y1fy2 = y1f * y2;
      double q = (qz + sqr(r2) * y1fy2 + y1fy2 * sqr(r1)) / nenner;

      double ph = -(p / 2);
      double xa = ph + Math.sqrt(Math.abs(sqr(p) / 4 - q));
      double xb = ph - Math.sqrt(Math.abs(sqr(p) / 4 - q));

      // y-kandidaten auf dem ersten kreis
      double ya1 = Math.sqrt(Math.abs(sqr(r1) - sqr(xa - x1))) + y1;
      double ya2 = y1 - Math.sqrt(Math.abs(sqr(r1) - sqr(xa - x1)));
      double yb1 = y1 + Math.sqrt(Math.abs(sqr(r1) - sqr(xb - x1)));
      double yb2 = y1 - Math.sqrt(Math.abs(sqr(r1) - sqr(xb - x1)));

      // y-kandidaten auf dem zweiten kreis
      double ya1k2 = y2 + Math.sqrt(Math.abs(sqr(r2) - sqr(xa - x2)));
      double ya2k2 = y2 - Math.sqrt(Math.abs(sqr(r2) - sqr(xa - x2)));

      // den kandidaten nehmen, der am besten zum zweiten kreis passt
      double ya;
      // ya1 is taken when its gap to ya1k2, or to ya2k2, is smaller than both gaps from ya2 to
      // those values; otherwise ya2, ties included.
      if (!(Math.abs(ya1 - ya1k2) < Math.abs(ya2 - ya1k2)) || !(Math.abs(ya1 - ya1k2) < Math.abs(ya2 - ya2k2)))
        {
        if (!(Math.abs(ya1 - ya2k2) < Math.abs(ya2 - ya1k2)) || !(Math.abs(ya1 - ya2k2) < Math.abs(ya2 - ya2k2)))
          {
          ya = ya2;
          }
        else
          {
          ya = ya1;
          }
        }
      else
        {
        ya = ya1;
        }

      double yb1k2 = y2 + Math.sqrt(Math.abs(sqr(r2) - sqr(xb - x2)));
      double yb2k2 = y2 - Math.sqrt(Math.abs(sqr(r2) - sqr(xb - x2)));

      // the same choice for xb: yb1 stays, or is replaced by yb2.
      if (!(Math.abs(yb1 - yb1k2) < Math.abs(yb2 - yb1k2)) || !(Math.abs(yb1 - yb1k2) < Math.abs(yb2 - yb2k2)))
        {
        if (!(Math.abs(yb1 - yb2k2) < Math.abs(yb2 - yb1k2)) || !(Math.abs(yb1 - yb2k2) < Math.abs(yb2 - yb2k2)))
          {
          yb1 = yb2;
          }
        }

      // with equal center heights ya1 and ya2, both computed from xa, stay unchanged; otherwise
      // each point takes its chosen value.
      if (y1 != y2)
        {
        ya1 = ya;
        ya2 = yb1;
        }

      r4.x1 = xa;
      r4.y1 = ya1;
      r5.x1 = xb;
      r5.y1 = ya2;

      resultp[1] = r4;
      resultp[2] = r5;

      result = true;
      }
    catch (Exception e)
      {
      result = false;
      }

    return result;
    }

  public static double sqr (double x1)
    {
    return x1 * x1;
    }
  }

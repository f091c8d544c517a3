/*
 * Finds the centre of a circle of given radius through a start and an end point, and the central
 * angle of the arc between them. mp stores the inputs in static fields and runs mpcalc; callers
 * then read the centre with get_mpx and get_mpy and measure angles around it with get_angle. The
 * sign of the radius and g2 pick one of the two possible centres, and mperror flags cases without
 * a result. All state is static, so overlapping calls overwrite each other's inputs and results.
 */
package de.cybetix.android.geocalc_lite;

public class ncmath {
	
	static boolean g2=true;
	/**
	 * mpcalc writes the chosen centre to mpx and mpy, the arc's central angle in degrees to sw,
	 * and 360 minus that angle to ew.
	 */
	static double mpx,mpy,ex1,ey1,ex2,ey2,sw,ew,er;
	/**
	 * 0 on success, 1 for coincident points, 2 when the radius is shorter than half the chord.
	 */
	static byte mperror=0;
	/**
	 * Raised by get_angle when it fails; mp does not clear it.
	 */
	static boolean matherror=false;

	public static void mp(Double x1,Double y1,Double x2,Double y2,Double r,boolean _g2)
	{
			ex1=x1;
			ey1=y1;
			ex2=x2;
			ey2=y2;
			g2=_g2;
			er=r;
			mperror=0;
			// Coincident points give no chord direction, so mpcalc is skipped and mpx and mpy keep
			// their previous values.
			if(ex1==ex2 && ey1==ey2) mperror=1;
			else mpcalc();
	}
	/**
	 * Read mperror first: after an error this is 0 or a stale value.
	 */
	public static Double get_mpx()
	{
		return mpx;
	}
	public static Double get_mpy()
	{
		return mpy;
	}
	/**
	 * Returns the angle in degrees, 0 to 360, of a point around the last centre, counterclockwise
	 * from +x in a y-up frame. acos of the x offset over _r gives 0 to 180, and points below the
	 * centre are mirrored to 360 minus that. With centre (0,15) and _r 15, point (0,0) gives
	 * acos(0) = 90, then 270.
	 */
	public static double get_angle(Double _px,Double _py,Double _r)
	{
		Double n=0.0;
		try{
			n=(_px-mpx)/_r;
			// Rounding can push the ratio just past ±1, where Math.acos returns NaN.
			if(n>1.0) n=1.0;
			if(n<-1.0) n=-1.0;
			n=Math.acos(n)*(180/Math.PI);
			
			if(_py<mpy) n=360-n;
		}
		catch(Exception e){
			// A null argument fails on unboxing, so the angle falls back to 0.
			n=0.0;
			matherror=true;
		}
		return n;
	}
	/**
	 * Uses chord (0,0) to (15,15), radius 15 and g2 false. The candidates are (15,0) and (0,15);
	 * this case keeps (0,15), and the endpoint angles come out near 270 and 0.
	 */
	public static String test_mp()
	{
		Double _px=0.0;
		Double _py=0.0;
		double _r=15;
		g2=false;
		mp(0.0,0.0,15.0,15.0,_r,g2);
		_px=get_mpx();
		_py=get_mpy();
		Double _sw=get_angle(0.0,0.0,_r);
		Double _ew=get_angle(_r,_r,_r);
		String s="X"+_px;
		s+=" Y"+_py;
		s+=" SW"+_sw;
		s+=" EW"+_ew;
		return s;
	}
	
	/**
	 * The point midpoint + t·(dy, -dx) lies r from both ends when rm·t² + gip·t + dis = 0, with rm
	 * = dx²+dy² and dis = half chord² − r². The discriminant decides between no centre, one centre
	 * or two.
	 */
	public static void mpcalc()
	{
		// scale factor for the coordinates
		double md=1;
		double ddx1=ex1;
		double ddx2=ex2;
		double ddy1=ey1;
		double ddy2=ey2;
		double dr=er;
		
		ddx1*=md;
		ddx2*=md;
		ddy1*=md;
		ddy2*=md;
		dr*=md;
		
		double dpx=0.0;
		double dpy=0.0;
		double gip=0.0;
		double alpha=0;
		double swAngle=0;
		
		dpx=(ddx1+ddx2)*0.5;
		dpy=(ddy1+ddy2)*0.5;
		double dist=((dpx-ddx1)*(dpx-ddx1)+(dpy-ddy1)*(dpy-ddy1));
		double h=dr*dr;
		// Rounding to hundredths makes any half chord² within 0.005 of r² give dis 0, which is the
		// half-circle case.
		double dis=(Math.round((dist-h)*100));
		dis=(dis/100);
		
		double dp=(dpx-ddx1)*(ddy2-ddy1);
		double dq=(dpy-ddy1)*(-ddx2+ddx1);
		gip=dp+dq+dp+dq;
		
		double rm=((ddy2-ddy1)*(ddy2-ddy1)+(-ddx2+ddx1)*(-ddx2+ddx1));
		// discriminant of the quadratic for the centre position on the perpendicular bisector
		dp=gip*gip-(4)*rm*dis;
		double rxe1=0;
		double rye1=0;
		
		// With no real root, mpx, mpy, sw and ew all end up 0.
		if(dp<0)
		{
			mperror=2;
		}
		
		// With a single root, sw becomes 180 and ew stays 0.
		if(dp==0)
		{
			double a=(-gip/2)*rm;
			double o=(-ddx2-ddx1);
			double y=(ddy2-ddy1);
			double x=(o);
			
			double m2=(dpx+(a*y)); // X Koord.
			double w2=(dpy+(a*x)); // Y Koord.
			swAngle=180;
			
			rxe1=m2;
			rye1=w2;
		}
		double rx1=0;
		double ry1=0;
		double rx2=0;
		double ry2=0;
		
		if(dp>0)
		{
			// Two roots give one candidate centre on each side of the chord. For the test case, rm
			// is 450, dis is -112.5, the discriminant is 202500 and the roots are ±0.5, giving
			// (15,0) and (0,15).
			double a=(-gip+Math.sqrt(dp))/(2*rm);
			double e=(-gip-Math.sqrt(dp))/(2*rm);
			
			double o=(-ddx2+ddx1);
			double y=(ddy2-ddy1);
			double x=(ddx2-ddx1);
			
			rx1=(dpx+(a*y)); // X Koord.
			ry1=(dpy+(a*o)); // Y Koord.
			rx2=(dpx+(e*y));
			ry2=(dpy+(e*o));
			double m2=0;
			double w2=0;
			
			// zaehler is the half chord and sec is the centre's distance from the midpoint, so the
			// atan is half the central angle. 10.607 over 10.607 gives 45, so sw is 90 and ew is
			// 270.
			double zaehler=(Math.sqrt(dist));
			double nenner=(h-zaehler*zaehler);
			// A half chord a little longer than r, which dis rounds to 0, is a half circle.
			double sec=(Math.sqrt(Math.max(0, nenner)));

			alpha = Math.atan(zaehler/sec)*(180/Math.PI);
			alpha=(alpha*2);
			swAngle=alpha;
			dp=360;
			dp=dp-alpha;
			alpha=dp;
			
			// choose one of the two centres depending on direction, sign of the radius and g2
			if((x>0)  &&  (y>0)  &&  (dr>0) &&  g2) 
			{
				if(((rx1-dpx)>0)  &&  ((ry1-dpy)<0)) 
				{
					m2=rx1;
					w2=ry1;
				}
				else	
				{
					m2=rx2;
					w2=ry2;
				}
			}
			if((x>0)  &&  (y<0)  &&  (dr>0) &&  g2) 
			{
				if(((rx1-dpx)<0)  &&  ((ry1-dpy)<0)) 
				{
					m2=rx1;
					w2=ry1;
				}
				else {m2=rx2; w2=ry2;}
			}
			if((x<0)  &&  (y>0)  &&  (dr>0) &&  g2) 
			{
				if(((rx1-dpx)>0)  &&  ((ry1-dpy)>0)) 
				{
					m2=rx1;
					w2=ry1;
				}
				else {m2=rx2; w2=ry2;}
			}
			if((x<0)  &&  (y<0)  &&  (dr>0) &&  g2) 
			{
				if(((rx1-dpx)<0)  &&  ((ry1-dpy)>0)) 
				{
					m2=rx1;
					w2=ry1;
				}
				else {m2=rx2; w2=ry2;}
			}
		        
			// Axis-parallel chords can test for exact zero because a·y or a·o is exactly 0, which
			// leaves that coordinate equal to the midpoint's.
			if((x>0)  &&  (y==0)  &&  (dr>0) &&  g2) 
			{
				if(((rx1-dpx)==0)  &&  ((ry1-dpy)<0)) 
				{
					m2=rx1;
					w2=ry1;
				}
				else {m2=rx2; w2=ry2;}
			}
			if((x==0)  &&  (y>0)  &&  (dr>0) &&  g2) 
			{
				if(((rx1-dpx)>0)  &&  ((ry1-dpy)==0)) 
				{
					m2=rx1;
					w2=ry1;
		}
				else {m2=rx2; w2=ry2;}
			}
		    if((x<0)  &&  (y==0)  &&  (dr>0) &&  g2) 
		    {
		    	if(((rx1-dpx)==0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x==0)  &&  (y<0)  &&  (dr>0) &&  g2) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)==0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    
		    if((x>0)  &&  (y>0)  &&  (dr<0) &&  g2) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x>0)  &&  (y<0)  &&  (dr<0) &&  g2) 
		    {
		    	if(((rx1-dpx)>0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x<0)  &&  (y>0)  &&  (dr<0) &&  g2) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)<0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x<0)  &&  (y<0)  &&  (dr<0) &&  g2) 
		    {
		    	if(((rx1-dpx)>0)  &&  ((ry1-dpy)<0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    
		    if((x>0)  &&  (y==0)  &&  (dr<0) &&  g2) 
		    {
		    	if(((rx1-dpx)==0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x==0)  &&  (y>0)  &&  (dr<0) &&  g2) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)==0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x<0)  &&  (y==0)  &&  (dr<0) &&  g2) 
		    {
		    	if(((rx1-dpx)==0)  &&  ((ry1-dpy)<0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x==0)  &&  (y<0)  &&  (dr<0) &&  g2) 
		    {
		    	if(((rx1-dpx)>0)  &&  ((ry1-dpy)==0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    
		    
		    if((x>0)  &&  (y>0)  &&  (dr>0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x>0)  &&  (y<0)  &&  (dr>0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)>0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x<0)  &&  (y>0)  &&  (dr>0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)<0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x<0)  &&  (y<0)  &&  (dr>0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)>0)  &&  ((ry1-dpy)<0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		            
		    if((x>0)  &&  (y==0)  &&  (dr>0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)==0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x==0)  &&  (y>0)  &&  (dr>0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)==0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x<0)  &&  (y==0)  &&  (dr>0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)==0)  &&  ((ry1-dpy)<0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x==0)  &&  (y<0)  &&  (dr>0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)>0)  &&  ((ry1-dpy)==0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    
		    
		    if((x>0)  &&  (y>0)  &&  (dr<0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)>0)  &&  ((ry1-dpy)<0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x>0)  &&  (y<0)  &&  (dr<0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)<0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x<0)  &&  (y>0)  &&  (dr<0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)>0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x<0)  &&  (y<0)  &&  (dr<0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		            
		    if((x>0)  &&  (y==0)  &&  (dr<0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)==0)  &&  ((ry1-dpy)<0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x==0)  &&  (y>0)  &&  (dr<0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)>0)  &&  ((ry1-dpy)==0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x<0)  &&  (y==0)  &&  (dr<0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)==0)  &&  ((ry1-dpy)>0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    if((x==0)  &&  (y<0)  &&  (dr<0) &&  g2==false) 
		    {
		    	if(((rx1-dpx)<0)  &&  ((ry1-dpy)==0)) 
				{
		    		m2=rx1;
		    		w2=ry1;
		    	}
		    	else {m2=rx2; w2=ry2;}
		    }
		    rxe1=m2;
			rye1=w2;
		}
		
		// Values within 0.001 of zero snap to 0; md is 1, so the division changes nothing.
		if(Math.abs(rxe1)>0.001) mpx=(rxe1/md); 
		else mpx=0;
		
		if(Math.abs(rye1)>0.001) mpy=(rye1/md); 
		else mpy=0;
		sw=swAngle;
		ew=alpha;
	}
}

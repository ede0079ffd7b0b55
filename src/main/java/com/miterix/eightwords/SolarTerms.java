/*
 * Computes the 24 solar-term instants of a year as java.util.Date values. calculate24SolarTerm
 * takes an anchor Julian Day and a year length from ve, spreads 26 mean instants over one orbit
 * with Kepler timing in MeanJQJD, then corrects each with Perturbation and DeltaT and converts it
 * with fromJDtoDate. jdez, jdjq and solarTerms are instance state that each call overwrites.
 * getSolarTerms therefore returns the latest result, and every slot is null before the first call.
 */
package com.miterix.eightwords;

import java.util.Date;

public class SolarTerms {

	/**
	 * Amplitudes of the 24-term cosine sum in Perturbation; entry k pairs with ptsb[k], a phase in
	 * degrees, and ptsc[k], a rate in degrees per Julian century.
	 */
	private int[] ptsa = { 485, 203, 199, 182, 156, 136, 77, 74, 70, 58, 52,
			50, 45, 44, 29, 18, 17, 16, 14, 12, 12, 12, 9, 8 };
	private double[] ptsb = new double[] { 324.96, 337.23, 342.08, 27.85,
			73.14, 171.52, 222.54, 296.72, 243.58, 119.81, 297.17, 21.02,
			247.54, 325.15, 60.93, 155.12, 288.79, 198.04, 199.76, 95.39,
			287.11, 320.81, 227.73, 15.45 };
	private double[] ptsc = new double[] { 1934.136, 32964.467, 20.186,
			445267.112, 45036.886, 22518.443, 65928.934, 3034.906, 9037.513,
			33718.147, 150.678, 2281.226, 29929.562, 31555.956, 4443.417,
			67555.328, 4562.452, 62894.029, 31436.921, 14577.848, 31931.756,
			34777.259, 1222.114, 16859.074 };

	/**
	 * Mean instants as Julian Days, written by MeanJQJD at indexes 0 to 26; index 1 always equals
	 * the anchor day from ve.
	 */
	private double jdez[] = new double[30];
	/**
	 * Corrected instants; only indexes 1 to 24 are filled.
	 */
	private double jdjq[] = new double[26];

	/**
	 * Slot k holds term k+1, so slot 0 is the term at the anchor day.
	 */
	private Date[] solarTerms = new Date[24]; 

	public void calculate24SolarTerm(int yr) {
		int ini = 0;
		int num = 26;

		double jd = ve(yr);
		// One anchor-to-anchor span in days; MeanJQJD uses it as the orbit length when turning
		// mean anomaly into time.
		double ty = ve(yr + 1) - jd;
		if (!MeanJQJD(yr, jd, ty, ini, num))
			return;

		for (int i = ini + 1; i <= 24; i++) {
			double ptb = Perturbation(jdez[i]);
			// The month argument is floor(i/2)+3, so i=1 gives 3 and i=24 gives 15. For yr=2000
			// and i=1, DeltaT uses y = 2000 + 2.5/12 ≈ 2000.208, which lands in the y<2005 branch:
			// about 63.93 s, returned as 1.0655 minutes.
			double dt = DeltaT(yr, Math.floor(i / 2.0) + 3);
			// shift by 8 hours (UTC+8)
			jdjq[i] = jdez[i] + ptb - dt / 60 / 24
					+ 8.0 / 24;
			
			// i runs 1 to 24, so i-1 keeps the output array zero-based.
			solarTerms[i-1] = fromJDtoDate(jdjq[i]);
		}
		return;
	}

	/**
	 * Fourth-degree polynomial in millennia, with a different base for each range; years outside
	 * -8000 to 8001 return 0, and downstream code then treats 0 as the anchor Julian Day.
	 */
	private double ve(int yy) {

		double jdve = 0;

		if (yy >= 1000 && yy <= 8001) {
			double m = (yy - 2000.0) / 1000.0;
			jdve = 2451623.80984 + 365242.37404 * m + 0.05169 * m * m - 0.00411
					* m * m * m - 0.00057 * m * m * m * m;
		} else {
			if (yy >= -8000 && yy < 1000) {
				double m = (double) yy / 1000;
				jdve = 1721139.29189 + 365242.1374 * m + 0.06134 * m * m + 0.00111 * m * m * m
						- 0.00071 * m * m * m * m;
			}
		}

		return jdve;
	}

	private boolean MeanJQJD(int yy, double jdve, double ty, int ini, int num) {
		double p = Math.PI;
		double ath = 2 * p / 24;

		double tx = (jdve - 2451545) / 365250.0;
		double e = 0.0167086342 - 4.203654e-4 * tx - 1.26734e-6 * tx * tx + 1.444e-7 * tx * tx* tx- 2e-10 * tx * tx * tx * tx + 3e-10 * tx * tx * tx * tx * tx;

		double tt = yy / 1000.0;

		double vp = 111.25586939 - 17.0119934518333 * tt - 0.044091890166673
				* tt * tt - 4.37356166661345e-4 * tt * tt * tt + 8.16716666602386e-6 * tt * tt * tt * tt;
		double rvp = 2 * vp * p / 360;
		double[] peri = new double[30];// TCPeriods

		for (int i = 1; i <= ini + num; i++) {

			int flag = 0;
			// The angle steps by 15 degrees (2π/24) from rvp, so i=1 to 26 cover slightly more
			// than one turn.
			double th = (i - 1) * ath + rvp;
			// The atan in f1 only spans (-π, π), so larger angles are reflected back into range.
			// The time is then mirrored about ty or 2*ty, which stand for one or two orbits.
			if (th > p && th <= 3 * p) {
				th = 2 * p - th;
				flag = 1;
			}
			if (th > 3 * p) {
				th = 4 * p - th;
				flag = 2;
			}

			// f1 turns the angle th into the eccentric anomaly and f2 is e times its sine, so
			// f1-f2 is the mean anomaly. Scaling it by ty/2π turns it into days.
			double f1 = 2 * Math.atan(Math.sqrt((1.0 - e) / (1.0 + e))
					* Math.tan(th / 2.0));
			double f2 = Math.sqrt(1.0 - e * e) * e * Math.sin(th)
					/ (1.0 + Math.cos(th) * e);

			double f = (f1 - f2) * ty / 2 / p;

			if (flag == 1)
				f = ty - f;

			if (flag == 2)
				f = 2 * ty - f;

			peri[i] = f;

		}
		for (int i = ini; i <= ini + num; i++) {
			// Subtracting peri[1] makes every time relative to the first angle, so jdez[1] lands
			// exactly on jdve.
			jdez[i] = peri[i] + jdve - peri[1];
		}

		return true;
	}

	private double Perturbation(double jdez) {

		// Julian centuries from JD 2451545.
		double t = (jdez - 2451545) / 36525.0;

		double s = 0;
		for (int k = 0; k < 24; k++) {
			s = s
					+ ptsa[k]
							* Math.cos(ptsb[k] * 2 * Math.PI / 360.0
									+ ptsc[k] * 2 * Math.PI / 360.0 * t);
		}
		double w = 35999.373 * t - 2.47;
		double l = 1 + 0.0334
				* Math.cos(w * 2 * Math.PI / 360.0)
				+ 0.0007
				* Math.cos(2 * w * 2 * Math.PI / 360.0);
		// The 1e-5 scale turns the summed amplitudes into days, which the caller adds straight to
		// the mean instant.
		return 0.00001 * s / l;
	}

	private double DeltaT(int yy, double mm) {

		double dt;

		// Fractional year at the middle of month mm.
		double y = yy + (mm - 0.5) / 12.0;

		if (y <= -500) {
			double u = (y - 1820.0) / 100.0;
			dt = -20.0 + 32.0 * u * u;
		} else {
			if (y < 500) {
				double u = y / 100.0;
				dt = 10583.6 - 1014.41 * u + 33.78311 * u * u - 5.952053 * u
						* u * u - 0.1798452 * u * u * u * u + 0.022174192 * u
						* u * u * u * u + 0.0090316521 * u * u * u * u * u * u;
			} else {
				if (y < 1600) {
					double u = (y - 1000.0) / 100.0;
					dt = 1574.2 - 556.01 * u + 71.23472 * u * u + 0.319781 * u
							* u * u - 0.8503463 * u * u * u * u - 0.005050998
							* u * u * u * u * u + 0.0083572073 * u * u * u * u
							* u * u;
				} else {
					if (y < 1700) {
						double t = y - 1600.0;
						dt = 120.0 - 0.9808 * t - 0.01532 * t * t + t * t * t
								/ 7129.0;
					} else {
						if (y < 1800) {

							double t = y - 1700.0;
							dt = 8.83 + 0.1603 * t - 0.0059285 * t * t + 0.00013336
									* t * t * t - t * t * t * t / 1174000.0;
						} else {
							if (y < 1860) {

								double t = y - 1800.0;
								dt = 13.72 - 0.332447 * t + 0.0068612 * t * t
										+ 0.0041116 * t * t * t - 0.00037436 * t
										* t * t * t + 0.0000121272 * t * t * t
										* t * t - 0.00000016990 * t * t * t * t
										* t * t + 8.75e-10 * t * t * t * t * t
										* t * t;

							} else {
								if (y < 1900) {
									double t = y - 1860.0;
									dt = 7.62 + 0.5737 * t - 0.251754 * t * t
											+ 0.01680668 * t * t * t
											- 0.0004473624 * t * t * t * t + t
											* t * t * t * t / 233174.0;
								} else {
									if (y < 1920) {
										double t = y - 1900.0;
										dt = -2.79 + 1.494119 * t - 0.0598939
												* t * t + 0.0061966 * t * t*t - 0.000197
												* t * t*t*t;
									} else {
										if (y < 1941) {
											double t = y - 1920.0;
											dt = 21.20 + 0.84493 * t - 0.076100
													* t * t + 0.0020936*t*t*t;
										} else {
											if (y < 1961) {
												double t = y - 1950.0;
												dt = 29.07 + 0.407 * t - t * t
														/ 233.0 + t * t * t
														/ 2547.0;
											} else {
												if (y < 1986) {
													double t = y - 1975.0;
													dt = 45.45 + 1.067 * t - t
															* t / 260.0 - t * t
															* t / 718.0;
												} else {
													if (y < 2005) {
														double t = y - 2000.0;
														dt = 63.86 + 0.3345 * t
																- 0.060374 * t
																* t + 0.0017275
																* t * t * t + 0.000651814
																* t * t * t * t
																+ 0.00002373599
																* t * t * t * t
																* t;

													} else {
														if (y < 2050) {
															double t = y - 2000.0;
															dt = 62.92 + 0.32217
																	* t + 0.005589
																	* t * t;
														} else {
															if (y < 2150) {
																double u = (y - 1820.0) / 100.0;
																dt = -20.0 + 32.0
																		* u
																		* u
																		- 0.5628
																		* (2150 - y);
															} else {
																double u = (y - 1820.0) / 100.0;
																dt = -20.0 + 32.0
																		* u * u;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Outside [1955, 2005) a quadratic in (y-1955) is subtracted; for y=1900 that removes
		// 0.000012932*3025 ≈ 0.039 s.
		if (y < 1955 || y >= 2005) {
			dt = dt - 0.000012932 * (y - 1955) * (y - 1955);
		}

		// Seconds become minutes; the caller divides by 60 and 24 again to get days.
		return dt / 60.0;
	}

	private Date fromJDtoDate(double JD) {
		// Julian Days start at noon, so adding 0.5 makes Z the civil day number and F the fraction
		// since midnight; a JD ending in .75 gives F=0.25, which is 6 hours.
		int Z = (int) Math.floor(0.5 + JD);
		double F = (0.5 + JD) - Z;

		int A = Z;
		int alpha, B, C, D, E;
		// Gregorian calendar correction
		if (Z >= 2299161) {
			alpha = (int) Math.floor((Z - 1867216.25) / 36524.25);
			// This adds back the century leap days that the Gregorian rule drops, less those every
			// fourth century keeps.
			A = Z + 1 + alpha - (int) Math.floor(alpha / 4.0);
		}

		B = A + 1524;
		C = (int) Math.floor((B - 122.1) / 365.25);
		D = (int) Math.floor(365.25 * C);
		E = (int) Math.floor((B - D) / 30.6001);
		double DT = B - D - (int) Math.floor(30.6001 * E) + F;

		// E values of 14 or 15 mean January or February, which count in the following year, hence
		// C-4715 when Mon is 2 or less; for example, E=14 gives Mon 1.
		int Mon = E < 13.5 ? E - 1 : E - 13;
		int Yr = Mon > 2.5 ? C - 4716 : C - 4715;

		int Day = (int) Math.floor(DT);
		// For DT=1.5, Day is 1 and H is 12.0.
		double H = 24.0 * (DT - Day);

		int Hr = (int) Math.floor(H);
		double M = 60.0 * (H - Hr);

		int Min = (int) Math.floor(M);
		int Sec = (int) Math.floor(60 * (M - Min));

		// Starting from epoch 0 keeps the milliseconds at 0; the deprecated setters read fields in
		// the default time zone, so the Date shows this wall time in that zone.
		Date theDate = new Date(0L);
		theDate.setYear(Yr - 1900);
		theDate.setMonth(Mon - 1);
		theDate.setDate(Day);
		theDate.setHours(Hr);
		theDate.setMinutes(Min);
		theDate.setSeconds(Sec);

		return theDate;
	}
	
	/**
	 * Hands out the internal array, so later calls change what an earlier caller holds.
	 */
	public Date[] getSolarTerms() { 
		return solarTerms; 
	 }

}

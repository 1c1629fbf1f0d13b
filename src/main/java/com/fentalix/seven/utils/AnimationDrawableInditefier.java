package com.fentalix.seven.utils;

import com.fentalix.seven.R;

/**
 * The frame drawables of each animated exercise; exercises 2, 8 and 12 are held poses shown as
 * stills (a5, a7, a8).
 */
public class AnimationDrawableInditefier {

	/**
	 * 30 frames, a1_0001..a1_0030. At 50 ms per frame in SceneAnimation, one loop takes 1.5 s.
	 */
	public static int[] exercise1 = {
			R.drawable.a1_0001, R.drawable.a1_0002, R.drawable.a1_0003, R.drawable.a1_0004, R.drawable.a1_0005, R.drawable.a1_0006,
			R.drawable.a1_0007, R.drawable.a1_0008, R.drawable.a1_0009, R.drawable.a1_0010, R.drawable.a1_0011, R.drawable.a1_0012,
			R.drawable.a1_0013, R.drawable.a1_0014, R.drawable.a1_0015, R.drawable.a1_0016, R.drawable.a1_0017, R.drawable.a1_0018,
			R.drawable.a1_0019, R.drawable.a1_0020, R.drawable.a1_0021, R.drawable.a1_0022, R.drawable.a1_0023, R.drawable.a1_0024,
			R.drawable.a1_0025, R.drawable.a1_0026, R.drawable.a1_0027, R.drawable.a1_0028, R.drawable.a1_0029, R.drawable.a1_0030
	};

	/**
	 * The field numbers differ from the drawable prefixes: exercise3 holds a2_0001..a2_0030, 30
	 * frames.
	 */
	public static int[] exercise3 = {
			R.drawable.a2_0001, R.drawable.a2_0002, R.drawable.a2_0003, R.drawable.a2_0004, R.drawable.a2_0005, R.drawable.a2_0006,
			R.drawable.a2_0007, R.drawable.a2_0008, R.drawable.a2_0009, R.drawable.a2_0010, R.drawable.a2_0011, R.drawable.a2_0012,
			R.drawable.a2_0013, R.drawable.a2_0014, R.drawable.a2_0015, R.drawable.a2_0016, R.drawable.a2_0017, R.drawable.a2_0018,
			R.drawable.a2_0019, R.drawable.a2_0020, R.drawable.a2_0021, R.drawable.a2_0022, R.drawable.a2_0023, R.drawable.a2_0024,
			R.drawable.a2_0025, R.drawable.a2_0026, R.drawable.a2_0027, R.drawable.a2_0028, R.drawable.a2_0029, R.drawable.a2_0030
	};

	/**
	 * exercise4 holds a3_0001..a3_0030, 30 frames.
	 */
	public static int[] exercise4 = {
			R.drawable.a3_0001, R.drawable.a3_0002, R.drawable.a3_0003, R.drawable.a3_0004, R.drawable.a3_0005, R.drawable.a3_0006,
			R.drawable.a3_0007, R.drawable.a3_0008, R.drawable.a3_0009, R.drawable.a3_0010, R.drawable.a3_0011, R.drawable.a3_0012,
			R.drawable.a3_0013, R.drawable.a3_0014, R.drawable.a3_0015, R.drawable.a3_0016, R.drawable.a3_0017, R.drawable.a3_0018,
			R.drawable.a3_0019, R.drawable.a3_0020, R.drawable.a3_0021, R.drawable.a3_0022, R.drawable.a3_0023, R.drawable.a3_0024,
			R.drawable.a3_0025, R.drawable.a3_0026, R.drawable.a3_0027, R.drawable.a3_0028, R.drawable.a3_0029, R.drawable.a3_0030
	};

	/**
	 * Only 15 frames, a4_0001..a4_0015, so at the same frame duration a loop takes half as long as
	 * the 30-frame sets.
	 */
	public static int[] exercise5 = {
			R.drawable.a4_0001, R.drawable.a4_0002, R.drawable.a4_0003, R.drawable.a4_0004, R.drawable.a4_0005, R.drawable.a4_0006,
			R.drawable.a4_0007, R.drawable.a4_0008, R.drawable.a4_0009, R.drawable.a4_0010, R.drawable.a4_0011, R.drawable.a4_0012,
			R.drawable.a4_0013, R.drawable.a4_0014, R.drawable.a4_0015
	};

	/**
	 * exercise6 holds a6_0001..a6_0030, 30 frames.
	 */
	public static int[] exercise6 = {
			R.drawable.a6_0001, R.drawable.a6_0002, R.drawable.a6_0003, R.drawable.a6_0004, R.drawable.a6_0005, R.drawable.a6_0006,
			R.drawable.a6_0007, R.drawable.a6_0008, R.drawable.a6_0009, R.drawable.a6_0010, R.drawable.a6_0011, R.drawable.a6_0012,
			R.drawable.a6_0013, R.drawable.a6_0014, R.drawable.a6_0015, R.drawable.a6_0016, R.drawable.a6_0017, R.drawable.a6_0018,
			R.drawable.a6_0019, R.drawable.a6_0020, R.drawable.a6_0021, R.drawable.a6_0022, R.drawable.a6_0023, R.drawable.a6_0024,
			R.drawable.a6_0025, R.drawable.a6_0026, R.drawable.a6_0027, R.drawable.a6_0028, R.drawable.a6_0029, R.drawable.a6_0030
	};

	/**
	 * exercise7 holds a9_0001..a9_0030, 30 frames.
	 */
	public static int[] exercise7 = {
			R.drawable.a9_0001, R.drawable.a9_0002, R.drawable.a9_0003, R.drawable.a9_0004, R.drawable.a9_0005, R.drawable.a9_0006,
			R.drawable.a9_0007, R.drawable.a9_0008, R.drawable.a9_0009, R.drawable.a9_0010, R.drawable.a9_0011, R.drawable.a9_0012,
			R.drawable.a9_0013, R.drawable.a9_0014, R.drawable.a9_0015, R.drawable.a9_0016, R.drawable.a9_0017, R.drawable.a9_0018,
			R.drawable.a9_0019, R.drawable.a9_0020, R.drawable.a9_0021, R.drawable.a9_0022, R.drawable.a9_0023, R.drawable.a9_0024,
			R.drawable.a9_0025, R.drawable.a9_0026, R.drawable.a9_0027, R.drawable.a9_0028, R.drawable.a9_0029, R.drawable.a9_0030
	};

	/**
	 * 120 frames, a10_0001..a10_0120. A loop is four times longer than a 30-frame set: 6 s at 50
	 * ms per frame.
	 */
	public static int[] exercise9 = {
			R.drawable.a10_0001, R.drawable.a10_0002, R.drawable.a10_0003, R.drawable.a10_0004, R.drawable.a10_0005, R.drawable.a10_0006,
			R.drawable.a10_0007, R.drawable.a10_0008, R.drawable.a10_0009, R.drawable.a10_0010, R.drawable.a10_0011, R.drawable.a10_0012,
			R.drawable.a10_0013, R.drawable.a10_0014, R.drawable.a10_0015, R.drawable.a10_0016, R.drawable.a10_0017, R.drawable.a10_0018,
			R.drawable.a10_0019, R.drawable.a10_0020, R.drawable.a10_0021, R.drawable.a10_0022, R.drawable.a10_0023, R.drawable.a10_0024,
			R.drawable.a10_0025, R.drawable.a10_0026, R.drawable.a10_0027, R.drawable.a10_0028, R.drawable.a10_0029, R.drawable.a10_0030,
			R.drawable.a10_0031, R.drawable.a10_0032, R.drawable.a10_0033, R.drawable.a10_0034, R.drawable.a10_0035, R.drawable.a10_0036,
			R.drawable.a10_0037, R.drawable.a10_0038, R.drawable.a10_0039, R.drawable.a10_0040, R.drawable.a10_0041, R.drawable.a10_0042,
			R.drawable.a10_0043, R.drawable.a10_0044, R.drawable.a10_0045, R.drawable.a10_0046, R.drawable.a10_0047, R.drawable.a10_0048,
			R.drawable.a10_0049, R.drawable.a10_0050, R.drawable.a10_0051, R.drawable.a10_0052, R.drawable.a10_0053, R.drawable.a10_0054,
			R.drawable.a10_0055, R.drawable.a10_0056, R.drawable.a10_0057, R.drawable.a10_0058, R.drawable.a10_0059, R.drawable.a10_0060,
			R.drawable.a10_0061, R.drawable.a10_0062, R.drawable.a10_0063, R.drawable.a10_0064, R.drawable.a10_0065, R.drawable.a10_0066,
			R.drawable.a10_0067, R.drawable.a10_0068, R.drawable.a10_0069, R.drawable.a10_0070, R.drawable.a10_0071, R.drawable.a10_0072,
			R.drawable.a10_0073, R.drawable.a10_0074, R.drawable.a10_0075, R.drawable.a10_0076, R.drawable.a10_0077, R.drawable.a10_0078,
			R.drawable.a10_0079, R.drawable.a10_0080, R.drawable.a10_0081, R.drawable.a10_0082, R.drawable.a10_0083, R.drawable.a10_0084,
			R.drawable.a10_0085, R.drawable.a10_0086, R.drawable.a10_0087, R.drawable.a10_0088, R.drawable.a10_0089, R.drawable.a10_0090,
			R.drawable.a10_0091, R.drawable.a10_0092, R.drawable.a10_0093, R.drawable.a10_0094, R.drawable.a10_0095, R.drawable.a10_0096,
			R.drawable.a10_0097, R.drawable.a10_0098, R.drawable.a10_0099, R.drawable.a10_0100, R.drawable.a10_0101, R.drawable.a10_0102,
			R.drawable.a10_0103, R.drawable.a10_0104, R.drawable.a10_0105, R.drawable.a10_0106, R.drawable.a10_0107, R.drawable.a10_0108,
			R.drawable.a10_0109, R.drawable.a10_0110, R.drawable.a10_0111, R.drawable.a10_0112, R.drawable.a10_0113, R.drawable.a10_0114,
			R.drawable.a10_0115, R.drawable.a10_0116, R.drawable.a10_0117, R.drawable.a10_0118, R.drawable.a10_0119, R.drawable.a10_0120
	};

	/**
	 * exercise10 holds a11_0001..a11_0030, 30 frames.
	 */
	public static int[] exercise10 = {
			R.drawable.a11_0001, R.drawable.a11_0002, R.drawable.a11_0003, R.drawable.a11_0004, R.drawable.a11_0005, R.drawable.a11_0006,
			R.drawable.a11_0007, R.drawable.a11_0008, R.drawable.a11_0009, R.drawable.a11_0010, R.drawable.a11_0011, R.drawable.a11_0012,
			R.drawable.a11_0013, R.drawable.a11_0014, R.drawable.a11_0015, R.drawable.a11_0016, R.drawable.a11_0017, R.drawable.a11_0018,
			R.drawable.a11_0019, R.drawable.a11_0020, R.drawable.a11_0021, R.drawable.a11_0022, R.drawable.a11_0023, R.drawable.a11_0024,
			R.drawable.a11_0025, R.drawable.a11_0026, R.drawable.a11_0027, R.drawable.a11_0028, R.drawable.a11_0029, R.drawable.a11_0030
	};

	/**
	 * exercise11 holds a12_0001..a12_0030, 30 frames.
	 */
	public static int[] exercise11 = {
			R.drawable.a12_0001, R.drawable.a12_0002, R.drawable.a12_0003, R.drawable.a12_0004, R.drawable.a12_0005, R.drawable.a12_0006,
			R.drawable.a12_0007, R.drawable.a12_0008, R.drawable.a12_0009, R.drawable.a12_0010, R.drawable.a12_0011, R.drawable.a12_0012,
			R.drawable.a12_0013, R.drawable.a12_0014, R.drawable.a12_0015, R.drawable.a12_0016, R.drawable.a12_0017, R.drawable.a12_0018,
			R.drawable.a12_0019, R.drawable.a12_0020, R.drawable.a12_0021, R.drawable.a12_0022, R.drawable.a12_0023, R.drawable.a12_0024,
			R.drawable.a12_0025, R.drawable.a12_0026, R.drawable.a12_0027, R.drawable.a12_0028, R.drawable.a12_0029, R.drawable.a12_0030
	};
}

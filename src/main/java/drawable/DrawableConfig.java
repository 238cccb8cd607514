/*
 * Parallel tables read by DrawableCache.loadDrawable, where the row or entry used is the id minus
 * its thousands group. resIds serves group 2000; shapeTypes, colors, gradientStops and paddings
 * serve group 3000; solidColors, strokeWidths and cornerRadii serve group 4000.
 */
package drawable;

import res.Dimens;

public final class DrawableConfig {

	/**
	 * Only the first four entries of a row are read, in order, as the four child ids; -1 loads as
	 * null.
	 */
	public static final int[][] resIds = new int[][] { { 1018, 1019, -1, -1 },
			{ 4000, 4001, -1, -1 }, { 4002, 4003, -1, -1 },
			{ 1036, 1037, -1, -1 }, { 1007, -1, -1, 1008 },
			{ 4005, 4006, -1, -1 }, { 4007, 4008, -1, -1 },
			{ 1006, 1005, 1004, -1, -1 }, { 1006, 1005, 1004, -1, -1 },
			{ 1024, 1024, -1, -1 }, { 1025, 1025, -1, -1 },
			{ 4012, 4013, -1, -1 }, { 4014, 4015, -1, -1 },
			{ 1013, 1013, -1, -1 }, { 1013, 1014, 1014, -1 } };

	/**
	 * Row i pairs with colors row i, and the two rows have the same length; for example, row 8 has
	 * four stops and four colors.
	 */
	public static final float[][] gradientStops = new float[][] { { 0.0f, 0.95f, 1.0f },
			{ 0.0f, 0.95f, 1.0f }, { 0.0f, 0.5f, 1.0f },
			{ 0.0f, 0.5f, 1.0f }, { 0.0f, 0.5f, 1.0f },
			{ 0.0f, 0.5f, 1.0f }, { 0.0f, 0.5f, 1.0f },
			{ 0.0f, 0.5f, 1.0f }, { 0.0f, 0.25f, 0.5f, 1.0f },
			{ 0.0f, 0.5f, 1.0f } };

	/**
	 * Each row supplies the four padding arguments in order; only the last is nonzero.
	 */
	public static final float[][] paddings = new float[][] {
			{ 0.0f, 0.0f, 0.0f, Dimens.primaryPadding },
			{ 0.0f, 0.0f, 0.0f, Dimens.primaryPadding },
			{ 0.0f, 0.0f, 0.0f, Dimens.primaryPadding },
			{ 0.0f, 0.0f, 0.0f, Dimens.primaryPadding },
			{ 0.0f, 0.0f, 0.0f, Dimens.secondaryPadding },
			{ 0.0f, 0.0f, 0.0f, Dimens.secondaryPadding },
			{ 0.0f, 0.0f, 0.0f, Dimens.secondaryPadding },
			{ 0.0f, 0.0f, 0.0f, Dimens.secondaryPadding },
			{ 0.0f, 0.0f, 0.0f, Dimens.tertiaryPadding },
			{ 0.0f, 0.0f, 0.0f, Dimens.quaternaryPadding } };

	public static final int[][] colors = new int[][] {
			{ -10303937, -13655552, -9584818 },
			{ -11881683, -14513662, -14513662 },
			{ -12805904, -14186789, -15568442 },
			{ -13991189, -15045681, -16033611 },
			{ -11818241, -13067277, -14053914 },
			{ -14582560, -13726992, -12804866 },
			{ -854539, -1643540, -2367263 },
			{ -2892837, -1972505, -855309 },
			{ -10705958, -10705958, -10705958, -10705958 },
			{ -16746013, -16751172, -16758134 } };

	public static final int[] shapeTypes = new int[] { -1, -1, -1, -1, 0, 0, 0, 0, 0, 0 };

	/**
	 * These three arrays are indexed together and each holds 16 entries, covering ids 4000 through
	 * 4015.
	 */
	public static final int[] solidColors = new int[] { -16749391, -16761484, -16749391,
			-16766120, -1, -16749391, -16761484, -194295,
			-6873052, -15568442, -16033611, -6965796, -657931,
			-3355444, -1, -3355444 };

	public static final int[] strokeWidths = new int[] { 8, 8, 4, 4, -1, 12, 12, -1, -1, -1,
			-1, -1, 0, 0, 0, 0 };

	public static final float[] cornerRadii = new float[] { 3.0f, 3.0f, 3.0f, 3.0f,
			5.0f, 3.0f, 3.0f, 18.0f, 18.0f, 5.0f, 5.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f };
}

/*
 * Builds and caches Drawables by int id through one shared instance. A cached ConstantState is
 * reused first; otherwise the id's thousands group picks a composite, gradient or solid drawable
 * built from DrawableConfig tables, or an image read from assets/data.bin and scaled. Each
 * result's state is kept under a weak reference, so entries can vanish once nothing else holds
 * that state. clearCache recycles live bitmaps, empties the map and drops the instance.
 */
package drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.graphics.drawable.NinePatchDrawable;

import com.unionpay.mobile.android.utils.h_2;
import com.unionpay.mobile.android.utils.k_2;

import util.hash.KeFuSessionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

public final class DrawableCache {

	private static DrawableCache instance;

	private Context context;

	// key: res id
	private HashMap<Integer, WeakReference<ConstantState>> cache = new HashMap<Integer, WeakReference<ConstantState>>();

	private DrawableCache(Context ctx) {
		context = ctx;
	}

	/**
	 * The context from the first call is kept; later contexts are ignored until clearCache resets
	 * the instance.
	 */
	public static DrawableCache getInstance(Context ctx) {
		if (instance == null) {
			instance = new DrawableCache(ctx);
		}

		return instance;
	}

	public final Drawable loadDrawable(int resId, int w, int h) {
		// Negative ids, such as the -1 slots in DrawableConfig.resIds, give null without touching
		// the cache.
		if (resId < 0) {
			return null;
		}

		WeakReference<ConstantState> constantRef = cache.get(resId);
		if (constantRef != null) {
			ConstantState constant = constantRef.get();
			if (constant != null) {
				return constant.newDrawable();
			} else {
				cache.remove(resId);
			}
		}

		Drawable drawable = null;
		// Example: 3005 gives group 3000 and index 5. Ids outside 2000 to 4999 match no case and
		// fall through to the asset file.
		int group = (resId / 1000) * 1000;
		int index = resId - group;
		switch (group) {
		case 2000:
			// Children load recursively, so -1 entries become null and each child is cached under
			// its own id.
			int[] ids = DrawableConfig.resIds[index];
			Drawable ld = loadDrawable(ids[0], w, h);
			Drawable td = loadDrawable(ids[1], w, h);
			Drawable rd = loadDrawable(ids[2], w, h);
			Drawable bd = loadDrawable(ids[3], w, h);
			drawable = h_2.a(ld, td, rd, bd);
			break;
		case 3000:
			int shapeType = DrawableConfig.shapeTypes[index];
			int[] gColors = DrawableConfig.colors[index];
			float[] gGradientStops = DrawableConfig.gradientStops[index];
			float[] paddings = DrawableConfig.paddings[index];
			drawable = h_2.a(shapeType, gColors, gGradientStops, paddings[0],
					paddings[1], paddings[2], paddings[3]);
			break;
		case 4000:
			drawable = h_2.a(DrawableConfig.solidColors[index],
					DrawableConfig.strokeWidths[index], DrawableConfig.cornerRadii[index]);
			break;
		}

		if (drawable == null) {
			InputStream is = KeFuSessionManager.class.getClassLoader()
					.getResourceAsStream("assets/data.bin");
			DataInputStream dis = new DataInputStream(is);
			// each index entry is 8 bytes: image offset and image size
			int entryOffset = (resId - 1000) * 8;
			try {
				long skipLen = entryOffset;
				// skip may move fewer bytes than asked, so the loop repeats until the whole
				// distance is covered.
				do {
					long len = dis.skip(skipLen);
					if (len < skipLen)
						skipLen -= len;
					else
						break;
				} while (true);
				long offset = dis.readInt();
				long size = dis.readInt();
				// The stored offset counts from the file start, but the stream already sits past
				// the entry. Example: id 1018 gives entryOffset 144, the stream is at 152 after
				// both reads, and an offset of 5000 leaves 4848 to skip.
				offset -= 8;
				offset -= entryOffset;
				do {
					long len = dis.skip(offset);
					if (len < offset)
						offset -= len;
					else
						break;
				} while (true);
				dis.mark((int) size);
				Bitmap bitmap = BitmapFactory.decodeStream(dis);
				Rect padding = new Rect();
				Drawable loaded;
				byte[] chunk = bitmap.getNinePatchChunk();
				if (chunk != null) {
					loaded = new NinePatchDrawable(context.getResources(), bitmap,
							chunk, padding, null);
				} else {
					// -1 means unspecified: both sizes scale exactly, one size keeps the aspect
					// ratio, and neither keeps the decoded size.
					if (-1 != h && -1 != w) {
						Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
						// createScaledBitmap can return the source itself, so the source is
						// recycled only when a new bitmap was made.
						if (scaled != bitmap) {
							bitmap.recycle();
						}
						loaded = new BitmapDrawable(context.getResources(), scaled);
					} else if (-1 != h && -1 == w) {
						// Example: a 200x100 bitmap with h 50 gives w 100.
						w = (int) (((float) bitmap.getWidth() / (float) bitmap.getHeight()) * h);
						k_2.a("img", "w=" + w + "," + "h=" + h);
						Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
						if (scaled != bitmap) {
							bitmap.recycle();
						}
						loaded = new BitmapDrawable(context.getResources(), scaled);
					} else if (-1 != w && -1 == h) {
						h = (int) (((float) bitmap.getHeight() / (float) bitmap
								.getWidth()) * w);
						Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
						if (scaled != bitmap) {
							bitmap.recycle();
						}
						loaded = new BitmapDrawable(context.getResources(), scaled);
					} else {
						loaded = new BitmapDrawable(context.getResources(), bitmap);
					}
				}
				dis.close();
				is.close();
				drawable = loaded;
			} catch (IOException e) {
				// noinspection CallToPrintStackTrace
				e.printStackTrace();
			} finally {
				try {
					dis.close();
				} catch (IOException ignored) {
				}
			}
		}

		if (drawable != null) {
			cache.put(resId, new WeakReference<ConstantState>(drawable
					.getConstantState()));
		}

		return drawable;
	}

	public final void clearCache() {
		Collection<WeakReference<ConstantState>> collection = cache.values();
		for (WeakReference<ConstantState> constantRef : collection) {
			ConstantState constant = constantRef.get();
			if (constant != null) {
				Drawable drawable = constant.newDrawable();
				if (drawable instanceof BitmapDrawable) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				}
			}
		}

		cache.clear();
		// The next getInstance then builds a fresh cache with the context passed at that time.
		instance = null;
	}

}

// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: a small engine that
// scrolls comments right to left over a view, in lines, timed from start().
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows danmaku whose time has come, each crossing the view in DanmakuContext.getDuration() ms. A danmaku takes the
 * first line whose last danmaku has moved far enough, up to the type's maximum lines.
 */
public class DanmakuView extends View {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Danmakus danmakus = new Danmakus();
    private final Map<Integer, BaseDanmaku> lastOnLine = new HashMap<>();
    private final List<BaseDanmaku> shown = new ArrayList<>();
    private final Map<BaseDanmaku, Bitmap> cache = new HashMap<>();
    private DanmakuContext config;
    private DrawHandler.Callback callback;
    private IDanmakuView.OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startUptime;
    private long pausedAt;
    private boolean showFps;
    private boolean drawingCache;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(IDanmakuView.OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        IDanmakus first = parser == null ? null : parser.getDanmakus();
        if (first != null) {
            for (BaseDanmaku d : first.items()) {
                danmakus.addItem(d);
            }
        }
        prepared = true;
        post(() -> {
            if (callback != null && prepared) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        startUptime = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        postInvalidateOnAnimation();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (started && paused) {
            startUptime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            postInvalidateOnAnimation();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** Play time in ms since start(), not counting pauses. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startUptime;
    }

    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        postInvalidateOnAnimation();
    }

    public void showFPS(boolean show) {
        this.showFps = show;
    }

    /** true: each danmaku is drawn once into a bitmap, which is then moved across the view. */
    public void enableDanmakuDrawingCache(boolean enable) {
        this.drawingCache = enable;
    }

    public void release() {
        prepared = false;
        started = false;
        shown.clear();
        lastOnLine.clear();
        for (Bitmap b : cache.values()) {
            b.recycle();
        }
        cache.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || config == null) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        long duration = config.getDuration();
        int width = getWidth();
        shown.clear();
        boolean pending = false;
        for (BaseDanmaku d : danmakus.items()) {
            if (d.time > now) {
                pending = true;
                continue;
            }
            if (d.time + duration < now) {
                if (d.getLine() != -2) {
                    d.setLine(-2);
                    Bitmap cached = cache.remove(d);
                    if (cached != null) {
                        cached.recycle();
                    }
                    if (config.getCacheStuffer() != null && proxyOf() != null) {
                        proxyOf().releaseResource(d);
                    }
                }
                continue;
            }
            if (d.getLine() == -2) {
                continue;
            }
            paint.setTextSize(d.textSize > 0 ? d.textSize * config.getScaleTextSize() : 36f);
            paint.setColor(d.textColor);
            if (d.paintWidth < 0) {
                if (proxyOf() != null) {
                    proxyOf().prepareDrawing(d, false);
                }
                config.getCacheStuffer().measure(d, paint, false);
            }
            if (d.getLine() == -1 && !placeOnLine(d, now, width, duration)) {
                continue;
            }
            float progress = (now - d.time) / (float) duration;
            float left = width - progress * (width + d.paintWidth);
            float top = d.getLine() * d.paintHeight;
            d.setPosition(left, top);
            if (drawingCache) {
                Bitmap cached = cache.get(d);
                if (cached == null && d.paintWidth >= 1 && d.paintHeight >= 1) {
                    cached = Bitmap.createBitmap((int) Math.ceil(d.paintWidth), (int) Math.ceil(d.paintHeight), Bitmap.Config.ARGB_8888);
                    config.getCacheStuffer().drawDanmaku(d, new Canvas(cached), 0, 0, paint);
                    cache.put(d, cached);
                }
                if (cached != null) {
                    canvas.drawBitmap(cached, left, top, null);
                }
            } else {
                config.getCacheStuffer().drawDanmaku(d, canvas, left, top, paint);
            }
            shown.add(d);
        }
        if (!paused && (pending || !shown.isEmpty())) {
            postInvalidateOnAnimation();
        } else if (callback != null) {
            callback.drawingFinished();
        }
    }

    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy proxyOf() {
        return config.getCacheStuffer() == null ? null : config.getCacheStuffer().getProxy();
    }

    private boolean placeOnLine(BaseDanmaku d, long now, int width, long duration) {
        int max = config.getMaximumLines(d.getType());
        int fit = d.paintHeight > 0 ? (int) (getHeight() / d.paintHeight) : 1;
        int lines = Math.max(1, Math.min(max, fit));
        for (int line = 0; line < lines; line++) {
            BaseDanmaku last = lastOnLine.get(line);
            boolean free = last == null || last.getLine() != line || last.time + duration < now;
            if (!free && !config.isPreventOverlapping(d.getType())) {
                // the last one's tail must have cleared the right edge
                float progress = (now - last.time) / (float) duration;
                float tail = width - progress * (width + last.paintWidth) + last.paintWidth;
                free = tail < width;
            }
            if (free) {
                d.setLine(line);
                lastOnLine.put(line, d);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Danmakus hit = new Danmakus();
            BaseDanmaku latest = null;
            for (BaseDanmaku d : shown) {
                if (d.contains(event.getX(), event.getY())) {
                    hit.addItem(d);
                    latest = d;
                }
            }
            if (latest != null) {
                clickListener.onDanmakuClick(hit);
                clickListener.onDanmakuClick(latest);
                return true;
            }
        }
        return true;
    }
}

// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: a small engine that
// scrolls comments right to left over a view, in lines, timed from start().
package master.flame.danmaku.danmaku.model;

/** One comment: when it appears, its text and look, and the size the stuffer measured for it. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public long time;
    public CharSequence text;
    public int textColor;
    public float textSize = -1;
    public int padding;
    public byte priority;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public boolean isLive;

    private final int type;
    int line = -1;
    float left;
    float top;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setPosition(float left, float top) {
        this.left = left;
        this.top = top;
    }

    public boolean contains(float x, float y) {
        return paintWidth > 0 && x >= left && x <= left + paintWidth && y >= top && y <= top + paintHeight;
    }
}

// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: a comment source that
// cannot be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}

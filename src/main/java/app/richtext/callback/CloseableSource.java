package app.richtext.callback;

import java.io.IOException;

/**
 * 可回收真实数据顶级接口
 *
 */
public interface CloseableSource {
    /**
     * 回收真实数据源
     */
    void close() throws IOException;
}

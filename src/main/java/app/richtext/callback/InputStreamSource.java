/*
 * Data source that opens an input stream and, through CloseableSource, can be closed.
 */
package app.richtext.callback;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamSource extends CloseableSource{
    /**
     * 获取数据源的输入流
     *
     * @return 数据源的输入流
     */
    InputStream getInputStream() throws IOException;
}

package app.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

/** Loads a comment source, from an address or an open stream, and hands on what it read. */
public interface DanmakuLoader {

    void load(String uri) throws IllegalDataException;

    void load(InputStream stream) throws IllegalDataException;

    IDataSource<?> getDataSource();
}

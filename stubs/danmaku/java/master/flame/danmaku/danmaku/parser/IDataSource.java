// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: where a parser reads
// its comments from.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();

    void release();
}

package app.settings2;

import java.util.List;

/**
 * Contract for string data stored under per-application keys, with counting, key listing, and
 * removal of one entry or all entries.
 */
public interface DataStore {
    public String getAppData(String key);//每个application定义自己业务的key，提供自己的key获取自己的data
    public int getDataCount();//返回总共保存的条目
    public List<String> getDataKeys();//获取所有的key，用以查询
    public void removeAllData();//删除掉所有数据
    public void removeAppData(String key);//根据key删除某一个数据
    public void setAppData(String key, String data);//根据key存储某一个数据
}

/*
 * Opens the app's SQLite database through ORMLite and creates three tables on first use. It hands
 * out DAOs that are looked up lazily, cached in fields and cleared on close. The QpbocTradeCount
 * table holds a single counter. Every write deletes all rows and inserts one new row, and reads
 * take the first row. On upgrade only the SuperTransferResult table is rebuilt.
 */
package com.norvedex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norvedex.core.model.CreditCardPaymentsResult;
import com.norvedex.core.model.QpbocTradeCount;
import com.norvedex.core.model.SuperTransferResult;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class OrmliteDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DEBUG_TAG = "ORMLITEDBHELPER";
    // 数据库名称
    private static final String TABLE_NAME = "allinpay.db";
    // 数据库版本号
    private static final int DATABASE_VERSION = 7;
    // 交易结果数据库Dao
    private Dao<CreditCardPaymentsResult, Integer> creditCardPaymentsResultDao = null;
    // 超级转账数据dao
    private Dao<SuperTransferResult, Integer> superTransferResultDao = null;
    //E卡交易次数
    private Dao<QpbocTradeCount, Integer> mQpbocTradeCountDao = null;

    /**
     * Passes the application context rather than the caller's context to the superclass.
     */
    public OrmliteDBHelper(Context context) {
        super(context.getApplicationContext(), TABLE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 清空流量次数
     *
     * @throws SQLException
     */
    public boolean clearTradeCount() throws SQLException {
        // Resets the counter by replacing all rows with one row whose count is 0.
        QpbocTradeCount mQpbocTradeCount = new QpbocTradeCount();
        mQpbocTradeCount.setCount(0);
        return verifyQpbocFlowCount(mQpbocTradeCount);
    }

    /**
     * 验证流量次数并增加或减少一次
     *
     * @param add true add false cut
     * @throws SQLException
     */
    public boolean addOrCutOneQqbpocFlow(boolean add) throws SQLException {
        // Reads the current count from the first row, deletes every row, then inserts the adjusted
        // count. Adding turns 3 into 4. Subtracting turns 3 into 2 but stops at 0, so 0 stays 0.
        // The delete and the insert run as separate statements.
        mQpbocTradeCountDao = getQpbocTradeCountDao();
        List<QpbocTradeCount> list = mQpbocTradeCountDao.queryForAll();
        int count = 0;
        if (list != null && list.size() > 0) {
            count = list.get(0).getCount();
            for (QpbocTradeCount mQpbocTradeCount : list) {
                mQpbocTradeCountDao.delete(mQpbocTradeCount);
            }
        }
        QpbocTradeCount mQpbocTradeCount = new QpbocTradeCount();
        if (add) {
            mQpbocTradeCount.setCount(count + 1);
        } else if (count <= 0) {
            mQpbocTradeCount.setCount(0);
        } else {
            mQpbocTradeCount.setCount(count - 1);
        }
        Dao<QpbocTradeCount, Integer> tradeCount = getDao(QpbocTradeCount.class);
        int rtn = tradeCount.create(mQpbocTradeCount);
        // create returns the number of rows inserted, so true means the new counter row was
        // written.
        return rtn > 0;
    }

    /**
     * 删除已有的流量次数记录并写入给定的记录
     *
     * @throws SQLException
     */
    public boolean verifyQpbocFlowCount(QpbocTradeCount count) throws SQLException {
        // Replaces whatever rows exist with the given record. It returns true when the insert
        // reports a row, and the record is not checked first.
        mQpbocTradeCountDao = getQpbocTradeCountDao();
        List<QpbocTradeCount> list = mQpbocTradeCountDao.queryForAll();
        if (list != null && list.size() > 0) {
            for (QpbocTradeCount mQpbocTradeCount : list) {
                mQpbocTradeCountDao.delete(mQpbocTradeCount);
            }
        }
        Dao<QpbocTradeCount, Integer> tradeCount = getDao(QpbocTradeCount.class);
        int rtn = tradeCount.create(count);
        return rtn > 0;
    }

    /**
     * Gives 0 when the table has no rows.
     */
    public int getQpbocTradeCount() throws SQLException {
        int rtn = 0;
        Dao<QpbocTradeCount, Integer> tradeCount = getDao(QpbocTradeCount.class);
        List<QpbocTradeCount> list = tradeCount.queryForAll();
        if (list != null && list.size() > 0) {
            rtn = list.get(0).getCount();
        }
        return rtn;
    }

    public Dao<QpbocTradeCount, Integer> getQpbocTradeCountDao() throws SQLException {
        // Looked up on first use and cached until close clears it.
        if (mQpbocTradeCountDao == null) {
            Log.d(DEBUG_TAG, "re get dao");
            mQpbocTradeCountDao = getDao(QpbocTradeCount.class);
        }
        return mQpbocTradeCountDao;
    }

    /**
     * 获取交易数据库操作类
     *
     * @throws SQLException
     */
    public Dao<CreditCardPaymentsResult, Integer> getCreditCardPaymentsResultDao()
            throws SQLException {
        if (creditCardPaymentsResultDao == null) {
            Log.d(DEBUG_TAG, "re get dao");
            creditCardPaymentsResultDao = getDao(CreditCardPaymentsResult.class);
        }
        return creditCardPaymentsResultDao;
    }

    /**
     * 获取超级转账数据库操作类
     *
     * @throws SQLException
     */
    public Dao<SuperTransferResult, Integer> getSuperTransferResultDao()
            throws SQLException {
        if (superTransferResultDao == null) {
            superTransferResultDao = getDao(SuperTransferResult.class);
        }
        return superTransferResultDao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CreditCardPaymentsResult.class);
            TableUtils.createTable(connectionSource, SuperTransferResult.class);
            TableUtils.createTable(connectionSource, QpbocTradeCount.class);
        } catch (SQLException e) {
            Log.e(DEBUG_TAG, "创建数据库失败", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // Whatever the old and new versions, SuperTransferResult is dropped (errors ignored) and
        // recreated, so its rows are lost. The other two tables keep their data and schema. The
        // log shows DATABASE_VERSION, not newVersion.
        Log.d(DEBUG_TAG, "on OrmliteDBHelper Upgrade version:" + DATABASE_VERSION);
        try {
            TableUtils.dropTable(connectionSource, SuperTransferResult.class, true);
            TableUtils.createTable(connectionSource, SuperTransferResult.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭数据库
     */
    @Override
    public void close() {
        // Clearing the cached DAOs makes the getters fetch fresh ones on next use.
        super.close();
        creditCardPaymentsResultDao = null;
        superTransferResultDao = null;
        mQpbocTradeCountDao = null;
    }

}

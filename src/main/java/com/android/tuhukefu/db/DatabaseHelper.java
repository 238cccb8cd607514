/*
 * Opens the SQLite file at schema version 6 through OrmLite and keeps the file in step with the
 * entity classes. A new database gets the KeFuSession and InputTipsBean tables in onCreate, built
 * from their current annotations. An older file is brought forward in onUpgrade with one ALTER
 * TABLE per column added since its version, and databases older than version 4 also get the
 * InputTipsBean table.
 */
package com.android.tuhukefu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.tuhukefu.bean.InputTipsBean;
import com.android.tuhukefu.bean.KeFuSession;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on existing databases; each new column needs a
     * matching oldVersion check there.
     */
    private static final int databaseVersion = 6;

    public DatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, KeFuSession.class);
            TableUtils.createTable(connectionSource, InputTipsBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The checks add up rather than being else-if: from version 3, keFuName, the three
            // business-line columns and target are added and the InputTipsBean table is created,
            // while sdkKey is skipped; from version 5, only target is added.
            if (oldVersion < 2) {
                // The statements run through the KeFuSession DAO from DatabaseManager, not through
                // the connectionSource passed in; kefusession is OrmLite's default table name, the
                // lowercased class name.
                KeFuSessionDao.getInstance().getDAO().executeRaw(buildAddColumnSql("kefusession", "sdkKey"));
            }

            if (oldVersion < 4) {
                KeFuSessionDao.getInstance().getDAO().executeRaw(buildAddColumnSql("kefusession", "keFuName"));
            }

            if (oldVersion < 5) {
                KeFuSessionDao.getInstance().getDAO().executeRaw(buildAddColumnSql("kefusession", "businessLineUrl"));
                KeFuSessionDao.getInstance().getDAO().executeRaw(buildAddColumnSql("kefusession", "businessLineTag"));
                KeFuSessionDao.getInstance().getDAO().executeRaw(buildAddColumnSql("kefusession", "businessLineName"));
            }

            if (oldVersion < 6) {
                KeFuSessionDao.getInstance().getDAO().executeRaw(buildAddColumnSql("kefusession", "target"));
            }

            if (oldVersion < 4) {
                // 从4以前的版本升级时创建新表
                TableUtils.createTable(connectionSource, InputTipsBean.class);
            }
        } catch (SQLException e) {
            // A failing step aborts the whole upgrade, so the stored version does not advance and
            // the upgrade runs again on the next open. OrmLite hands the open's failure on as a
            // java.sql.SQLException, which the DAOs catch.
            throw new android.database.SQLException(e.getMessage(), e);
        }
    }

    /**
     * 例子：
     * ALTER TABLE hello ADD COLUMN nickname TEXT DEFAULT '';
     */
    String buildAddColumnSql(String tableName, String columnName) {
        // Names are joined without quoting, and the empty-string default means existing rows read
        // '' instead of null in the new column.
        return "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " TEXT DEFAULT ''" + ";";
    }
}

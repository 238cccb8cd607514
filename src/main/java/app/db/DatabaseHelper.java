package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dortemex.android.business.shop.shop.ormlite.model.ShopInventoryTaskPro;

import java.sql.SQLException;

/**
 * Opens the shop's local database named by DBManager.init and holds the inventory task table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final int databaseVersion = 1;

    public DatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ShopInventoryTaskPro.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}

/*
 * Singleton DAO for ShopInventoryTaskPro rows that gets its Dao through DBManager, so
 * DBManager.init must have run before any operation. deleteAll removes all stored rows in one
 * batch delete.
 */
package app.db;

import com.j256.ormlite.dao.Dao;
import com.dortemex.android.business.shop.shop.ormlite.model.ShopInventoryTaskPro;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShopInventoryTaskDao extends BaseDao<ShopInventoryTaskPro> {
    private static ShopInventoryTaskDao dao;
    private ShopInventoryTaskDao() {

    }

    synchronized public static ShopInventoryTaskDao getInstance() {
        if (dao == null) {
            dao = new ShopInventoryTaskDao();
        }
        return dao;
    }

    public void deleteAll() {

        Dao<ShopInventoryTaskPro, String> dao;
        List<ShopInventoryTaskPro> allData = new ArrayList<>();
        try {
            dao = getDAO();
            allData = dao.queryForAll();
            // An empty table returns early, so no delete is issued for an empty list.
            if (allData != null && allData.size() == 0) {
                return;
            }
            getDAO().delete(allData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dao<ShopInventoryTaskPro, String> getDAO() throws SQLException {
        // When DBManager is not initialized this throws IllegalArgumentException, which the
        // SQLException handlers in BaseDao do not catch.
        return DBManager.getInstance().getDAO(ShopInventoryTaskPro.class);
    }
}

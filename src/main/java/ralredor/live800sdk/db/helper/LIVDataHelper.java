/*
 * Manages the SQLite database through OrmLite as one shared helper that creates seven bean tables
 * on first open, and drops and recreates them on a version change. getDao serves DAOs from a
 * per-class cache. close clears that cache and the shared instance, so the next getHelper builds a
 * fresh helper, and the closed one must not serve getDao again.
 */
package ralredor.live800sdk.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ralredor.live800sdk.db.bean.LIVConnectionBean;
import ralredor.live800sdk.db.bean.LIVConversationBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.bean.LIVOperatorBean;
import ralredor.live800sdk.db.bean.LIVSdkSettingBean;
import ralredor.live800sdk.db.bean.LIVTargetConnectionBean;
import ralredor.live800sdk.db.bean.LIVUserInfoBean;

public class LIVDataHelper extends OrmLiteSqliteOpenHelper {

	private static final String TABLE_NAME = "live800";
	/**
	 * Raising this makes the open helper call onUpgrade, which drops every table along with its
	 * rows.
	 */
	private static final int DB_VERSION = 1;
	private static LIVDataHelper instance;
	private Map<String, Dao> daos = new HashMap<String, Dao>();

	private LIVDataHelper(Context context) {
		super(context, TABLE_NAME, null, DB_VERSION);
	}

	/**
	 * Only the first call's context is used; later calls return the existing helper and ignore
	 * their argument.
	 */
	public static synchronized LIVDataHelper getHelper(Context context) {
		if (instance == null)
			synchronized (LIVDataHelper.class) {
				if (instance == null)
					instance = new LIVDataHelper(context);
			}

		return instance;
	}

	@Override
	public void close() {
		super.close();
		daos.clear();
		daos = null;
		// Clears the shared instance only if it is this object, so closing an older helper does
		// not discard a newer one.
		synchronized (LIVDataHelper.class) {
			if (instance == this)
				instance = null;
		}
	}

	/**
	 * Caches by class simple name: the first call for a class asks OrmLite and stores the result,
	 * and later calls return that same DAO.
	 */
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();

		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// If one createTable throws, the tables after it are not attempted; the error is printed,
		// not rethrown.
		try {
			TableUtils.createTable(connectionSource, LIVConnectionBean.class);
			TableUtils.createTable(connectionSource, LIVConversationBean.class);
			TableUtils.createTable(connectionSource, LIVMessage.class);
			TableUtils.createTable(connectionSource, LIVOperatorBean.class);
			TableUtils.createTable(connectionSource, LIVSdkSettingBean.class);
			TableUtils.createTable(connectionSource, LIVTargetConnectionBean.class);
			TableUtils.createTable(connectionSource, LIVUserInfoBean.class);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

		try {
			// The true flag ignores errors, so a table that does not exist does not stop the
			// drops.
			TableUtils.dropTable(connectionSource, LIVConnectionBean.class, true);
			TableUtils.dropTable(connectionSource, LIVConversationBean.class, true);
			TableUtils.dropTable(connectionSource, LIVMessage.class, true);
			TableUtils.dropTable(connectionSource, LIVOperatorBean.class, true);
			TableUtils.dropTable(connectionSource, LIVSdkSettingBean.class, true);
			TableUtils.dropTable(connectionSource, LIVTargetConnectionBean.class, true);
			TableUtils.dropTable(connectionSource, LIVUserInfoBean.class, true);

			// Rebuilds the tables empty without looking at the old or new version, so any upgrade
			// loses all stored data.
			onCreate(database, connectionSource);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Static helpers wrap ORMLite DAO calls for the bean classes stored through LIVDataHelper. Most
 * helpers get a Dao for the given class from LIVDataHelper.getHelper(context), run one create,
 * query, update or delete, and catch SQLException by printing its stack trace. Because failures
 * are swallowed, callers get null from most queries, an empty list from getMessage, and no signal
 * at all from writes. The query helpers return raw Lists, which callers cast to their own bean
 * type. getMessage is the only query that joins two tables; it pages one target connection's
 * messages backwards by id.
 */
package ralredor.live800sdk.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ralredor.live800sdk.db.bean.LIVConversationBean;
import ralredor.live800sdk.db.bean.LIVDataBaseBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.bean.LIVTargetConnectionBean;
import ralredor.live800sdk.db.helper.LIVDataHelper;

public class LIVDataDaoUtil {

    private static final String TAG = "TAG";

    /**
     * 命名说明
     * allQuery 全部查询
     * delete  根据ID删除
     * queryForEqualsField 全字段查询
     * queryForIdField  根据ID 查询
     */

    public LIVDataDaoUtil() {
    }

    /**
     * @param context 上下文
     * @param clazz   类的对象
     * @param bean    一个添加的bean 注意 bean 需要DatabaseTable 和DatabaseField 两个注释
     * @function 添加字段
     */
    public static void add(Context context, Class clazz, LIVDataBaseBean bean) {
        try {
            // The Dao is typed as LIVDataBaseBean with Integer keys whatever clazz is passed, so
            // bean must really be an instance of clazz for the insert to map its columns.
            Dao<LIVDataBaseBean, Integer> beanIntegerDao = LIVDataHelper.getHelper(context).getDao(clazz);
            beanIntegerDao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context 上下文
     * @param clazz   类的对象
     * @return 返回所有的字段
     * @function 所有查询
     */
    public static List<LIVDataBaseBean> allQuery(Context context, Class clazz) {
        // Stays null if the query throws, so callers must check for null as well as for an empty
        // list.
        List<LIVDataBaseBean> dataBeans = null;
        try {
            Dao<LIVDataBaseBean, Integer> beanDao = LIVDataHelper.getHelper(context).getDao(clazz);
            dataBeans = beanDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dataBeans;
    }

    /**
     * @param context 上下文
     * @param clazz   类的对象
     * @param id      数据库中对用的id
     * @function 根据ID删除
     */
    public static void delete(Context context, Class clazz, int id) {
        try {
            Dao<LIVDataBaseBean, Integer> beanIntegerDao = LIVDataHelper.getHelper(context).getDao(clazz);
            // An id with no matching row deletes nothing and raises no error.
            beanIntegerDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns at most count messages whose conversation belongs to m, and only those with id below
     * cursor. Example: cursor 50 and count 20 select ids under 50, newest first, limit 20 (say 49
     * down to 30), and return them as 30 up to 49. count must not be null, because unboxing it at
     * the comparison throws a NullPointerException, which the catch does not handle.
     */
    public static List<LIVMessage> getMessage(final Context context,final LIVTargetConnectionBean m, final int cursor, final Long count) {
        // Created up front so the method returns an empty list, never null, when the query fails.
        List<LIVMessage> list = new ArrayList<LIVMessage>();
        try {
            QueryBuilder<LIVMessage, ?> messageStringQueryBuilder = LIVDataHelper.getHelper(context).getDao(LIVMessage.class).queryBuilder();
            QueryBuilder<LIVConversationBean, ?> conversationQueryBuilder = LIVDataHelper.getHelper(context).getDao(LIVConversationBean.class).queryBuilder();
            Where<LIVMessage, ?> messageWhere;
            // A count of zero or less means no limit, so the whole matching history comes back.
            if ( count <=  0) {
                messageWhere =  messageStringQueryBuilder.orderBy("id", false).where();
            }else{
                messageWhere = messageStringQueryBuilder.limit(count).orderBy("id", false).where();
            }

            Where<LIVConversationBean, ?> conversationWhere = conversationQueryBuilder.where();

            if (cursor <= 0) {
                // With no cursor, the clause keeps every row with id -1 or above, so the message
                // query still has a where condition to join with.
                messageWhere.ge("id", -1);
            }else{
                messageWhere.lt("id", cursor);
            }

            // Passing the bean makes ORMLite compare the foreign column against the bean's id.
            conversationWhere.eq("target_connection_id", m);

            // ORMLite joins the two tables on the foreign-field link between them, so the
            // conversation filter narrows the messages to conversations of m.
            List<LIVMessage> beanList = messageStringQueryBuilder.join(conversationQueryBuilder).query();

            // 查询结果按 id 倒序，逐个插到表头后恢复为正序
            for (int i = 0; i < beanList.size(); i++) {
                list.add(0, beanList.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param list 数据库中的全字段长度
     * @return true 存在  fasle 不存在
     * @function 参数是否在数据库中
     */
    public static boolean isExistence(List list) {
        // True only for a non-null list with at least one element; null and empty both give false.
        if (list != null && list.size() > 0)
            return true;
        else
            return false;
    }


    /**
     * @param context   上下文
     * @param clazz     类的对象
     * @param fileName  字段名
     * @param value     一个值
     * @return 返回一个全字段值
     * @function 全字段查询
     */
    public static List queryForEqualsField(Context context, Class clazz, String fileName, Object value) {
        List userInfoBeans = null;
        try {
            Dao<LIVDataBaseBean, Integer> beanIntegerDao = LIVDataHelper.getHelper(context).getDao(clazz);
            QueryBuilder<LIVDataBaseBean, Integer> beanIntegerQueryBuilder = beanIntegerDao.queryBuilder();
            // fileName is a column name such as "user_info_id", not a Java field name, and value
            // may be a bean when the column is a foreign key.
            Where<LIVDataBaseBean, Integer> userInfoBeanWhere = beanIntegerQueryBuilder.where().eq(fileName, value);
            PreparedQuery<LIVDataBaseBean> infoBeanPreparedQuery = userInfoBeanWhere.prepare();
            // An empty list means no row matched; null means the query threw.
            userInfoBeans = beanIntegerDao.query(infoBeanPreparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfoBeans;
    }

    /**
     * @param context   上下文
     * @param clazz     类的对象
     * @param fileName  字段名
     * @param value     一个值
     * @param otherName  字段名
     * @param otherValue     一个值
     * @return 返回一个全字段值
     * @function 全字段查询
     */
    public static List queryForEqualsField(Context context, Class clazz, String fileName, Object value,String otherName,Object otherValue) {
        List userInfoBeans = null;
        try {
            Dao<LIVDataBaseBean, Integer> beanIntegerDao = LIVDataHelper.getHelper(context).getDao(clazz);
            QueryBuilder<LIVDataBaseBean, Integer> beanIntegerQueryBuilder = beanIntegerDao.queryBuilder();
            // Both equalities must hold, because they are joined with and.
            Where<LIVDataBaseBean, Integer> userInfoBeanWhere = beanIntegerQueryBuilder.where().eq(fileName, value).and().eq(otherName,otherValue);
            PreparedQuery<LIVDataBaseBean> infoBeanPreparedQuery = userInfoBeanWhere.prepare();
            userInfoBeans = beanIntegerDao.query(infoBeanPreparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfoBeans;
    }

    /**
     * @param context   上下文
     * @param clazz     类的对象
     * @param value     一个值
     * @return
     * @function id 查询
     */
    public static LIVDataBaseBean  queryForIdField(Context context, Class clazz, Object value) {
        LIVDataBaseBean bean = null;
        try {
            // The Dao is typed with Object keys, so the id can be passed in whatever type the
            // bean's id field uses.
            Dao<LIVDataBaseBean, Object> beanIntegerDao = LIVDataHelper.getHelper(context).getDao(clazz);
            // queryForId gives null when no row has that id, just as it does when the query
            // throws.
            bean = beanIntegerDao.queryForId(value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * @param context   上下文
     * @param clazz     类的对象
     * @param fileName  字段名
     * @param value     一个值
     * @return
     * @function 不等字段查询
     */
    public static List queryForNotEqualsField(Context context, Class clazz, String fileName, Object value) {
        List userInfoBeans = null;
        try {
            Dao<LIVDataBaseBean, Integer> beanIntegerDao = LIVDataHelper.getHelper(context).getDao(clazz);
            QueryBuilder<LIVDataBaseBean, Integer> beanIntegerQueryBuilder = beanIntegerDao.queryBuilder();
            // Under SQL rules, rows whose column is NULL never satisfy ne, so they are left out of
            // the result as well.
            Where<LIVDataBaseBean, Integer> userInfoBeanWhere = beanIntegerQueryBuilder.where().ne(fileName, value);
            PreparedQuery<LIVDataBaseBean> infoBeanPreparedQuery = userInfoBeanWhere.prepare();
            userInfoBeans = beanIntegerDao.query(infoBeanPreparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfoBeans;
    }

    /**
     * @param context   上下文
     * @param clazz     类的对象
     * @param fileName  字段名
     * @return
     * @function 非空字段查询
     */
    public static List queryForNotNullField(Context context, Class clazz, String fileName) {
        List userInfoBeans = null;
        try {
            Dao<LIVDataBaseBean, Integer> beanIntegerDao = LIVDataHelper.getHelper(context).getDao(clazz);
            QueryBuilder<LIVDataBaseBean, Integer> beanIntegerQueryBuilder = beanIntegerDao.queryBuilder();
            // Keeps only rows where the named column holds a value.
            Where<LIVDataBaseBean, Integer> userInfoBeanWhere = beanIntegerQueryBuilder.where().isNotNull(fileName);
            PreparedQuery<LIVDataBaseBean> infoBeanPreparedQuery = userInfoBeanWhere.prepare();
            userInfoBeans = beanIntegerDao.query(infoBeanPreparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfoBeans;
    }


    /**
     * @param context 上下文
     * @param clazz   类的对象
     * @param bean
     * @function 更新用
     */
    public static void update(Context context, Class clazz, LIVDataBaseBean bean) {
        try {
            Dao<LIVDataBaseBean, Integer> beanIntegerDao = LIVDataHelper.getHelper(context).getDao(clazz);
            // update rewrites every column of the row that has bean's id; if no row has that id,
            // nothing changes.
            beanIntegerDao.update(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



}

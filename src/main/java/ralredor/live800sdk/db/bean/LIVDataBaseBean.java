/*
 * Empty base type that every table bean here extends, so they can be handled under one type.
 */
package ralredor.live800sdk.db.bean;

/** 抽象类，作为DataBase的Bean的父类，方便Bean的管理*/
public abstract class LIVDataBaseBean {

    public LIVDataBaseBean() {
    }
}

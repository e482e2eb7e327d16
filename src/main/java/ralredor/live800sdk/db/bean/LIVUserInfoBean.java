/*
 * Maps one row of the user_info table: a generated id, a unique user_account, and profile strings
 * such as login name, name, grade, gender, mobile number and memo. Connection rows and the
 * sdk_setting anonymous visitor link point here by this id.
 */
package ralredor.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Bean类，根据@DatabaseField()指定列名，若指定为基本类型以外的类型，则相应列值为指定对象对应表格的id*/
@DatabaseTable(tableName = "user_info")
public class LIVUserInfoBean extends LIVDataBaseBean {
    public LIVUserInfoBean() {
    }

    /**
     * Assigned by the database on insert and 0 before that.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;

    public int getId() {
        return this.id;
    }
    public String getUserAccount() {
        return userAccount;
    }

    /**
     * unique = true makes the table reject a second row with the same account, so creating a
     * duplicate through ORMLite fails with an SQLException.
     */
    @DatabaseField(columnName = "user_account",columnDefinition = "VARCHAR(512)",unique = true)
    private String userAccount;

    public String getLoginName() {
        return this.loginName;
    }

    @DatabaseField(columnName = "login_name",columnDefinition = "VARCHAR(128)")
    private String loginName;

    public String getName() {
        return this.name;
    }

    @DatabaseField(columnName = "name",columnDefinition = "VARCHAR(128)")
    private String name;

    public String getGrade() {
        return this.grade;
    }

    @DatabaseField(columnName = "grade",columnDefinition = "VARCHAR(64)")
    private String grade;

    public String getGender() {
        return this.gender;
    }

    /**
     * A fixed-width text column. No allowed values are checked here.
     */
    @DatabaseField(columnName = "gender",columnDefinition = "CHAR(10)")
    private String gender;

    public String getMobileNo() {
        return this.mobileNo;
    }

    @DatabaseField(columnName = "mobile_no",columnDefinition = "VARCHAR(64)")
    private String mobileNo;

    public String getMemo() {
        return this.memo;
    }

    @DatabaseField(columnName = "memo",columnDefinition = "TEXT")
    private String memo;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public String toString() {
        // Reads through the getters rather than the fields, so a subclass that overrides a getter
        // changes this output.
        return "id:" + this.getId() + "userAccount:" + this.getUserAccount() + "loginName:" + this.getLoginName() + "name:" + this.getName() + "grade:" + this.getGrade() + "gender:" + this.getGender() + "mobile_no:" + this.getMobileNo() + "memo:" + this.getMemo();
    }
}

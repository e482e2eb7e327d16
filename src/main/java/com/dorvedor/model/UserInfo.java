/*
 * Serializable holder for a company ID, an operator ID and a password, set through the constructor
 * or the setters.
 */
package com.dorvedor.model;

import java.io.Serializable;

public class UserInfo
  implements Serializable
{
  /**
   * Kept fixed so that serialized instances stay readable while the fields stay compatible.
   */
  private static final long serialVersionUID = 1L;
  private String companyId;
  private String operatorId;
  private String password;

  public UserInfo()
  {
  }

  /**
   * Assigns the fields through the setters.
   */
  public UserInfo(String companyid, String operatorid, String password)
  {
    this();

    setCompanyId(companyid);
    setOperatorId(operatorid);
    setPassword(password);
  }

  public String getCompanyId()
  {
    return this.companyId;
  }

  public String getOperatorId() {
    return this.operatorId;
  }

  public String getPassword()
  {
    return this.password;
  }

  public void setCompanyId(String companyid)
  {
    this.companyId = companyid;
  }

  public void setOperatorId(String operatorid)
  {
    this.operatorId = operatorid;
  }

  public void setPassword(String paramString)
  {
    this.password = paramString;
  }

  public String toString()
  {
    // Lists all three fields, password included, as stored.
    return "User [companyId=" + this.companyId + ", operatorId=" + 
      this.operatorId + ", password=" + this.password + "]";
  }
}

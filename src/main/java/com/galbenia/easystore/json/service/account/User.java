/*
 * Holds one account's profile, contact, bank, agent-level and registration data as a mutable bean,
 * with a getter and setter per field and no logic beyond plain assignment. Most fields are
 * strings, including RegTime and IsAppUser, while ProxyLevel, Integral and IsMsg are ints.
 * toString renders most fields into one bracketed line, and the fixed serialVersionUID lets Java
 * serialization match older and newer shapes of the class.
 */
package com.galbenia.easystore.json.service.account;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Kept at 1 as fields change, so Java serialization still reads older streams and fills any
     * fields they lack with defaults (null or 0).
     */
    private static final long serialVersionUID = 1L;

    /**
     * 登录帐号
     */
    private String Account;

    /**
     * 用户名
     */
    private String SiteUnionUserID;

    /**
     * 登录密码
     */
    private String PWD;

    /**
     * 邮箱
     */
    private String EMail;

    /**
     * 昵称
     */
    private String Name;

    /**
     * 手机
     */
    private String MobileTelephone;

    /**
     * 固话
     */
    private String Tell;

    /**
     * QQ
     */
    private String QQ;

    /**
     * 街道地址
     */
    private String Address;

    /**
     * 邮编
     */
    private String PostCode;

    /**
     * 身份证
     */
    private String IDCard;

    /**
     * 代理级别
     */
    private int ProxyLevel;

    /**
     * 积分
     */
    private int Integral;

    /**
     * 银行名称
     */
    private String AccName;

    /**
     * 银行卡号
     */
    private String AccCard;

    /**
     * 是否APP创建
     */
    private String IsAppUser;

    /**
     * 真实姓名
     */
    private String TrueName;
    /**
     * 等级名字
     */
    private String levelName;

    /**
     * 等级logo
     */
    private String levelImg;

    /**
     * 等级类型
     */
    private String levelType ;
    /**
     * 商铺名字
     */
    private String shopName ;

    /**
     * 注册时间
     */
    private String RegTime;

    /**
     * InfoID, IDCardFace, IDCardBack and Token have no label and are left out of toString, so they
     * never appear in that text.
     */
    private String InfoID;
    private String IDCardFace;
    private String IDCardBack;
    private String Token;

    /**
     * An int, so an object never given a value reports 0, the same as an explicit 0; IsMsg is also
     * left out of toString.
     */
    private int IsMsg;

    public int getIsMsg() {
        return IsMsg;
    }

    public void setIsMsg(int isMsg) {
        IsMsg = isMsg;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getIDCardFace() {
        return IDCardFace;
    }

    public void setIDCardFace(String IDCardFace) {
        this.IDCardFace = IDCardFace;
    }

    public String getIDCardBack() {
        return IDCardBack;
    }

    public void setIDCardBack(String IDCardBack) {
        this.IDCardBack = IDCardBack;
    }

    public String getInfoID() {
        return InfoID;
    }

    public void setInfoID(String infoID) {
        InfoID = infoID;
    }

    public String getAccount() {
        return Account;
    }

    /**
     * RegTime is held as text, so no date parsing or checking happens here.
     */
    public String getRegTime() {
        return RegTime;
    }

    public void setRegTime(String regTime) {
        RegTime = regTime;
    }


    public void setAccount(String account) {
        Account = account;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelImg() {
        return levelImg;
    }

    public void setLevelImg(String levelImg) {
        this.levelImg = levelImg;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public String getSiteUnionUserID() {
        return SiteUnionUserID;
    }

    public void setSiteUnionUserID(String siteUnionUserID) {
        SiteUnionUserID = siteUnionUserID;
    }

    public String getPWD() {
        return PWD;
    }

    public void setPWD(String pWD) {
        PWD = pWD;
    }

    public String getEMail() {
        return EMail;
    }

    public void setEMail(String eMail) {
        EMail = eMail;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTell() {
        return Tell;
    }

    public void setTell(String tell) {
        Tell = tell;
    }

    public String getMobileTelephone() {
        return MobileTelephone;
    }

    public void setMobileTelephone(String mobileTelephone) {
        MobileTelephone = mobileTelephone;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String qQ) {
        QQ = qQ;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String iDCard) {
        IDCard = iDCard;
    }

    /**
     * ProxyLevel starts at 0 on a new object, so 0 cannot tell an unset level from a real level 0.
     */
    public int getProxyLevel() {
        return ProxyLevel;
    }

    public void setProxyLevel(int proxyLevel) {
        ProxyLevel = proxyLevel;
    }

    /**
     * Integral is an int, so it cannot hold more than 2,147,483,647 points.
     */
    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }

    public String getAccName() {
        return AccName;
    }

    public void setAccName(String accName) {
        AccName = accName;
    }

    public String getAccCard() {
        return AccCard;
    }

    public void setAccCard(String accCard) {
        AccCard = accCard;
    }

    /**
     * IsAppUser is a String rather than a boolean, so it holds whatever text it is given and
     * nothing here checks it.
     */
    public String getIsAppUser() {
        return IsAppUser;
    }

    public void setIsAppUser(String isAppUser) {
        IsAppUser = isAppUser;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    /**
     * JavaBeans introspection ignores static methods, so this is not a bean property; it only
     * returns the constant 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Builds the text by concatenation: identity first, then contact, ID card, level and points,
     * bank, app flag, real name, shop and level display data, and RegTime last. A null field
     * prints as the word null.
     */
    @Override
    public String toString() {
        // A field appears here only if it is added by hand; for example, a user with only Account
        // set to a prints User [Account=a, SiteUnionUserID=null, ...], with ProxyLevel=0,
        // Integral=0 and RegTime=null at the end.
        return "User [Account=" + Account + ", SiteUnionUserID="
                + SiteUnionUserID + ", PWD=" + PWD + ", EMail=" + EMail + ", "
                + "Name=" + Name + ", Tell=" + Tell + ", MobileTelephone="
                + MobileTelephone + ", QQ=" + QQ + ", Address=" + Address
                + ", PostCode=" + PostCode + ", IDCard=" + IDCard
                + ", ProxyLevel=" + ProxyLevel + ", Integral=" + Integral
                + ", AccName=" + AccName + ", AccCard=" + AccCard
                + ", IsAppUser=" + IsAppUser + ", TrueName=" + TrueName
                + ", shopName=" + shopName + ", levelName=" + levelName
                + ", levelImg=" + levelImg + ", levelType=" + levelType
                + ", RegTime=" + RegTime + "]";
    }

}

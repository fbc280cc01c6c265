/*
 * Carries one user account's identity, contact, profile, third-party login and counter data as a
 * plain serializable bean built on TagHere. Numeric fields other than accountId are held as
 * wrappers, so an unset value is null, but their getters return primitives, giving 0, or
 * GENDER_OTHERS for gender, when a field was never set. Setters take primitives, so once a numeric
 * field is set it cannot be cleared back to null through this class. No method validates a value
 * or keeps fields consistent with each other.
 */
package com.up.taghere.domain.account;

import com.up.taghere.domain.TagHere;

import java.util.List;

/**
 * @package: com.up.taghere.domain.account
 */
public class Account extends TagHere {

    /**
     * Gender codes are 1000, 1001 and 1002; getGender falls back to 1002 when nothing was set.
     */
    public static final int GENDER_MALE = 1000;
    public static final int GENDER_FEMALE = 1001;
    public static final int GENDER_OTHERS = 1002;

    /**
     * A primitive, so a new Account reports 0 here rather than null, unlike the wrapper fields
     * below.
     */
    private long accountId;
    private String upId;
    private String email;
    private String phone;
    private String alias;
    /**
     * Nullable so an absent value can be stored, but getCreateTime hides the null by reporting 0.
     */
    private Long createTime;
    private String languagePreference;
    private String favouriteCategoryId;
    private String status;
    private String state;
    private String password;
    private String firstName;
    private String lastName;
    private String avatar;
    private String background;
    private String address;
    private String zip;
    private String city;
    private String district;
    private String country;
    private String geoHash;
    private String uidWeibo;
    private String uidQQ;
    private Integer gender;
    private Long birth;
    private String signature;
    private String fullName;
    private String remark;
    /**
     * These three counters read as 0 until set, so an unset count and a real zero cannot be told
     * apart through the getters.
     */
    private Long fansCount;
    private Long idolsCount;
    private Long postCount;
    private String weiboToken;
    private Long weiboExpire;

    /**
     * Held by reference: setGroups keeps the caller's list and getGroups returns that same object,
     * so changes made through either are seen by both.
     */
    private List<Group> groups;

    public long getAccountId() {
        return accountId;
    }

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    /**
     * Unboxes with a null guard: a fresh Account gives 0, and after setBirth(x) it gives x.
     */
    public long getBirth() {
        if(birth == null) {
            return 0;
        }
        return birth;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public long getCreateTime() {
        if(createTime == null) {
            return 0;
        }
        return createTime;
    }

    public String getDistrict() {
        return district;
    }

    public String getEmail() {
        return email;
    }

    public long getFansCount() {
        if(fansCount == null) {
            return 0;
        }
        return fansCount;
    }

    public String getFavouriteCategoryId() {
        return favouriteCategoryId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * An unset gender reads as GENDER_OTHERS (1002), not 0, so callers never see a value outside
     * the declared codes unless one was set explicitly.
     */
    public int getGender() {
        if(gender == null) {
            return GENDER_OTHERS;
        }
        return gender;
    }

    public String getGeoHash() {
        return geoHash;
    }

    /**
     * May return null when no list was ever set.
     */
    public List<Group> getGroups() {
        return groups;
    }

    public long getIdolsCount() {
        if(idolsCount == null) {
            return 0;
        }
        return idolsCount;
    }

    public String getLanguagePreference() {
        return languagePreference;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public long getPostCount() {
        if(postCount == null) {
            return 0L;
        }
        return postCount;
    }

    public String getRemark() {
        return remark;
    }

    public String getSignature() {
        return signature;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getUidQQ() {
        return uidQQ;
    }

    public String getUidWeibo() {
        return uidWeibo;
    }

    public String getUpId() {
        return upId;
    }

    /**
     * Returns 0 when no Weibo expiry was stored, so the value needs no null check before use.
     */
    public long getWeiboExpire() {
        if(weiboExpire == null) {
            return 0;
        }
        return weiboExpire;
    }

    public String getWeiboToken() {
        return weiboToken;
    }

    public String getZip() {
        return zip;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * The primitive argument is autoboxed; there is no way to store null here.
     */
    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public void setFavouriteCategoryId(String favouriteCategoryId) {
        this.favouriteCategoryId = favouriteCategoryId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Accepts any int; nothing checks it against the three GENDER codes.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGeoHash(String geoHash) {
        this.geoHash = geoHash;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setIdolsCount(long idolsCount) {
        this.idolsCount = idolsCount;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Stores the string exactly as passed; no transformation happens here.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostCount(long postCount) {
        this.postCount = postCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUidQQ(String uidQQ) {
        this.uidQQ = uidQQ;
    }

    public void setUidWeibo(String uidWeibo) {
        this.uidWeibo = uidWeibo;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setWeiboExpire(long weiboExpire) {
        this.weiboExpire = weiboExpire;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}

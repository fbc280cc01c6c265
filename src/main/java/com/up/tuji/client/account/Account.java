package com.up.tuji.client.account;

import com.up.tuji.client.Constants;
import com.up.tuji.client.Tuji;

import java.util.List;

/**
 * 账户.
 */
public class Account extends Tuji  {
	/** 性别 - 男  */
	public static final int GENDER_MALE = 1000;
	/** 性别 - 女  */
	public static final int GENDER_FEMALE = 1001;
	/** 性别 - 其他  */
	public static final int GENDER_OTHERS = 1002;

	/** 序列号. */
	private long accountId;
	/** 图迹ID. */
	private String UID;
	/** 邮箱. */
	private String email;
	/** 密码. */
	private String password;
	/** 昵称. */
	private String alias;
	/** 真实姓名. */
	private String fullName;
	/** 性别. */
	private Integer gender;
	/** 个性签名. */
	private String signature;
	/** 背景图片. */
	private String background;
	/** 图像方案. */
	private String favouriteCategoryId;
	/** 首选语言. */
	private String languagePreference;
	/** Travel总数. */
	private Long travelCount;
	/** 发帖总数. */
	private Long postCount;
	/** 粉丝数目. */
	private Long fansCount;
	/** 偶像数目. */
	private Long idolsCount;
	/** 邀请码. */
	private String invitationCode;
	/** 被邀请码. */
	private String beInvitationCode;
	/** 积分. */
	private Long integral;
	/** 生日. */
	private Long birth;
	/** 电话. */
	private String phone;
	/** 国家. */
	private String country;
	/** 城市. */
	private String city;
	/** 城镇. */
	private String district;
	/** 邮编. */
	private String zip;
	/** 地址. */
	private String address;
	/** 状态. */
	private String state;
	/** 群组. */
	private List<Group> groups;
	/** WEIBO token. */
	private String weiboToken;
	/** WEIBO UID. */
	private String uidWeibo;
	/** WEIBO 过期时间 */
	private Long weiboExpire;
	/** UpId. */
    private String upId;
    /** 名. */
    private String firstName;
    /** 姓. */
    private String lastName;
    /** Geo Hash. */
    private String geoHash;
    /** QQ UID. */
    private String uidQQ;
    /**
     * 访问令牌
     */
    private String token;
    /**
     * 访问令牌失效时间
     */
    private Long expire;
    /**
     * 账户状态
     */
    private String status;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 第三方平台标识
     */
    private Integer platform;
    /**
     * 头像
     */
    private String avatar;
    
    /** 备注. */
    private String remark;

	/**
     * 获取序列号.
     * 
     * @return 序列号.
	 */
	public long getAccountId() {
		// accountId is a primitive, so an account never given an id reads as 0 rather than null.
		return accountId;
	}

	/**
	 * 获取地址.
	 * 
	 * @return 地址.
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 获取昵称.
	 * 
	 * @return 昵称.
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * 获取头像.
	 * 
	 * @return 头像.
	 */
	public String getAvatar() {
		return avatar;
	}

    /**
     * 获取背景图片.
     * 
     * @return 背景图片.
     */
	public String getBackground() {
		return background;
	}

	/**
	 * 获取被邀请码.
	 * 
	 * @return 被邀请码.
	 */
	public String getBeInvitationCode() {
		return beInvitationCode;
	}

	/**
	 * 获取生日.
	 * 
	 * @return 生日.
	 */
	public long getBirth() {
		// An unset birth reads as 0, which cannot be told apart from a birth stored as 0.
		return birth == null ? 0 : birth;
	}

	/**
	 * 获取城市.
	 * 
	 * @return 城市.
	 */
	public String getCity() {
		return city;
	}

	/**
	 * 获取国家.
	 * 
	 * @return 国家.
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * 获取创建时间.
	 * 
	 * @return 创建时间.
	 */
	public long getCreateTime() {
		// An unset creation time reads as 0, the same as a stored 0.
		return createTime == null ? 0 : createTime;
	}

	/**
	 * 获取城镇.
	 * 
	 * @return 城镇.
	 */
	public String getDistrict() {
		return district;
	}

	/**
	 * 获取邮箱.
	 * 
	 * @return 邮箱.
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 获取过期时间, 未设置时为 -1.
	 * 
	 * @return 过期时间.
	 */
	public Long getExpire() {
		// An unset expiry reads as -1 rather than 0, so it can be told apart from a stored 0. The
		// Long returned is never null.
		return expire == null ? -1L : expire;
	}

    /**
     * 获取粉丝数目.
     * 
     * @return 粉丝数目.
     */
	public long getFansCount() {
		// An unset count reads as 0, here and in getIdolsCount and getPostCount.
		return fansCount == null ? 0 : fansCount;
	}

	/**
	 * 获取图像方案.
	 * 
	 * @return 图像方案.
	 */
	public String getFavouriteCategoryId() {
		return favouriteCategoryId;
	}

	/**
	 * 获取名.
	 * 
	 * @return 名.
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * 获取真实姓名.
	 * 
	 * @return 真实姓名.
	 */
	public String getFullName() {
		return fullName;
	}

    /**
     * 获取性别.
     * 
     * @return 性别.
     */
	public int getGender() {
		// An unset gender falls back to GENDER_OTHERS (1002), not to GENDER_MALE or GENDER_FEMALE.
		return gender == null ? GENDER_OTHERS : gender;
	}

	/**
	 * 获取GEO.
	 * 
	 * @return GEO.
	 */
	public String getGeoHash() {
		return geoHash;
	}

	/**
	 * 获取群组.
	 * 
	 * @return 群组.
	 */
	public List<Group> getGroups() {
		// Returns the stored list itself, or null if it was never set. Changes a caller makes to
		// it change this account's groups.
		return groups;
	}

	/**
	 * 获取偶像数目.
	 * 
	 * @return 偶像数目.
	 */
	public long getIdolsCount() {
		return idolsCount == null ? 0 : idolsCount;
	}

	/**
	 * 获取积分.
	 * 
	 * @return 积分.
	 */
	public Long getIntegral() {
		// Never returns null: an unset integral reads as 0 even though the return type is boxed.
		return integral == null ? 0 : integral;
	}

	/**
	 * 获取邀请码.
	 * 
	 * @return 邀请码.
	 */
	public String getInvitationCode() {
		return invitationCode;
	}

	/**
	 * 获取首选语言.
	 * 
	 * @return 首选语言.
	 */
	public String getLanguagePreference() {
		return languagePreference;
	}

	/**
	 * 获取姓.
	 * 
	 * @return 姓.
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * 获取密码.
	 * 
	 * @return 密码.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 获取电话.
	 * 
	 * @return 电话.
	 */
	public String getPhone() {
		return phone;
	}

    /**
     * 获取平台标识.
     * 
     * @return 平台标识.
     */
    public Integer getPlatform() {
        // An account with no platform set counts as PLATFORM_TUJI (2000). This never returns null.
        return platform == null ? Constants.PLATFORM_TUJI : platform;
    }

    /**
     * 获取发帖总数.
     * 
     * @return 发帖总数.
     */
	public long getPostCount() {
		return postCount == null ? 0 : postCount;
	}

	/**
	 * 获取备注.
	 * 
	 * @return 备注.
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 获取个性签名.
	 * 
	 * @return 个性签名.
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * 获取状态.
	 * 
	 * @return 状态.
	 */
	public String getState() {
		return state;
	}

    /**
     * 获取账户状态.
     * 
     * @return 账户状态.
     */
    public String getStatus() {
        return status;
    }
	

    /**
     * 获取令牌.
     * 
     * @return 令牌.
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取Travel总数.
     * 
     * @return Travel总数.
     */
	public Long getTravelCount() {
		// Boxed but never null: an unset travel count reads as 0.
		return travelCount == null ? 0 : travelCount;
	}

	/**
	 * 获取图迹ID.
	 * 
	 * @return 图迹ID.
	 */
	public String getUID() {
		return UID;
	}

	/**
	 * 获取qq UID.
	 * 
	 * @return qq UID.
	 */
	public String getUidQQ() {
		return uidQQ;
	}

    /**
     * 获取Weibo UID.
     * 
     * @return Weibo UID.
     */
	public String getUidWeibo() {
		return uidWeibo;
	}

    /**
     * 获取UpId.
     * 
     * @return UpId.
     */
    public String getUpId() {
        return upId;
    }

    /**
     * 获取Weibo过期时间.
     * 
     * @return Weibo过期时间.
     */
	public long getWeiboExpire() {
		// An unset Weibo expiry reads as 0, unlike getExpire, which uses -1.
		return weiboExpire == null ? 0 : weiboExpire;
	}

	/**
	 * 获取邮编.
	 * 
	 * @return 邮编.
	 */
	public String getZip() {
		return zip;
	}

    /**
     * 设置序列号.
     * 
     * @param accountId 序列号.
     */
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	/**
	 * 设置地址.
	 * 
	 * @param address 地址.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 设置昵称.
	 * 
	 * @param alias 昵称.
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * 设置头像.
	 * 
	 * @param avatar 头像.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * 设置背景图片.
	 * 
	 * @param background 背景图片.
	 */
	public void setBackground(String background) {
		this.background = background;
	}

	/**
	 * 设置被邀请码.
	 * 
	 * @param beInvitationCode 被邀请码.
	 */
	public void setBeInvitationCode(String beInvitationCode) {
		this.beInvitationCode = beInvitationCode;
	}

	/**
	 * 设置生日.
	 * 
	 * @param birth 生日.
	 */
	public void setBirth(long birth) {
		// Takes a primitive, so once birth is set it can never be cleared back to unset. The same
		// holds for setCreateTime, setFansCount, setGender, setIdolsCount, setPostCount and
		// setWeiboExpire.
		this.birth = birth;
	}

	/**
	 * 设置城市.
	 * 
	 * @param city 城市.
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * 设置国家.
	 * 
	 * @param country 国家.
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * 设置创建时间.
	 * 
	 * @param createTime 创建时间.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * 设置城镇.
	 * @param district 城镇.
	 */
	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * 设置邮箱.
	 * 
	 * @param email 邮箱.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 设置过期时间.
	 * 
	 * @param expire 过期时间.
	 */
	public void setExpire(Long expire) {
		// Accepts null, which getExpire then reports as -1.
		this.expire = expire;
	}

	/**
	 * 设置粉丝数目.
	 * 
	 * @param fansCount 粉丝数目.
	 */
	public void setFansCount(long fansCount) {
		this.fansCount = fansCount;
	}

	/**
	 * 设置图像方案.
	 * 
	 * @param favouriteCategoryId 图像方案.
	 */
	public void setFavouriteCategoryId(String favouriteCategoryId) {
		this.favouriteCategoryId = favouriteCategoryId;
	}

	/**
	 * 设置名.
	 * 
	 * @param firstName 名.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * 设置用户名称.
	 * 
	 * @param fullName 用户名称.
	 */
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * 设置性别.
	 * 
	 * @param gender 性别.
	 */
	public void setGender(int gender) {
		// Any int is stored; the value is not checked against GENDER_MALE, GENDER_FEMALE or
		// GENDER_OTHERS.
		this.gender = gender;
	}

	/**
	 * 设置GEO.
	 * 
	 * @param geoHash GEO.
	 */
	public void setGeoHash(String geoHash) {
		this.geoHash = geoHash;
	}

	/**
	 * 设置群组.
	 * 
	 * @param groups 群组.
	 */
	public void setGroups(List<Group> groups) {
		// Keeps the caller's list by reference, so later changes to it show through getGroups.
		this.groups = groups;
	}

	/**
	 * 设置偶像数目.
	 * 
	 * @param idolsCount 偶像数目.
	 */
	public void setIdolsCount(long idolsCount) {
		this.idolsCount = idolsCount;
	}

	/**
	 * 设置积分.
	 * 
	 * @param integral 积分.
	 */
	public void setIntegral(Long integral) {
		// Accepts null; getIntegral then reports 0.
		this.integral = integral;
	}

	/**
	 * 设置邀请码.
	 * @param invitationCode 邀请码.
	 */
	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	/**
	 * 设置首选语言.
	 * 
	 * @param languagePreference 首选语言.
	 */
	public void setLanguagePreference(String languagePreference) {
		this.languagePreference = languagePreference;
	}

	/**
	 * 设置姓.
	 * 
	 * @param lastName 姓.
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * 设置密码.
	 * 
	 * @param password 密码.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 设置电话.
	 * 
	 * @param phone 电话.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

    /**
     * 设置平台标识.
     * 
     * @param platform 平台标识.
     */
    public void setPlatform(Integer platform) {
        // Accepts null; getPlatform then reports PLATFORM_TUJI.
        this.platform = platform;
    }

    /**
     * 设置发贴总数.
     * 
     * @param postCount 发贴总数.
     */
	public void setPostCount(long postCount) {
		this.postCount = postCount;
	}

	
	/**
	 * 设置备注.
	 * 
	 * @param remark 备注.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 设置个性签名.
	 * 
	 * @param signature 个性签名.
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * 设置状态.
	 * 
	 * @param state 状态.
	 */
	public void setState(String state) {
		this.state = state;
	}

    /**
     * 设置账户状态.
     * 
     * @param status 账户状态.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 设置令牌.
     * 
     * @param token 令牌.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置TravelCount.
     * 
     * @param travelCount TravelCount.
     */
	public void setTravelCount(Long travelCount) {
		// Accepts null; getTravelCount then reports 0.
		this.travelCount = travelCount;
	}

	/**
	 * 设置图迹ID.
	 * 
	 * @param UID 图迹ID.
	 */
	public void setUID(String UID) {
		this.UID = UID;
	}

	/**
	 * 设置UidQQ.
	 * 
	 * @param uidQQ QQ UID.
	 */
	public void setUidQQ(String uidQQ) {
		this.uidQQ = uidQQ;
	}

	/**
	 * 设置UidWeibo.
	 * 
	 * @param uidWeibo UidWeibo.
	 */
	public void setUidWeibo(String uidWeibo) {
		this.uidWeibo = uidWeibo;
	}

    /**
     * 设置UpId.
     * 
     * @param upId UpId.
     */
    public void setUpId(String upId) {
        this.upId = upId;
    }

    /**
     * 设置WeiboExpire.
     * 
     * @param weiboExpire WeiboExpire.
     */
	public void setWeiboExpire(long weiboExpire) {
		this.weiboExpire = weiboExpire;
	}

	/**
	 * 获取WeiboToken.
	 * 
	 * @return WeiboToken.
	 */
	public String getWeiboToken() {
		return weiboToken;
	}

	/**
	 * 设置WeiboToken.
	 * 
	 * @param weiboToken WeiboToken.
	 */
	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}

	/**
	 * 设置邮编.
	 * 
	 * @param zip 邮编.
	 */
	public void setZip(String zip) {
		this.zip = zip;
	}

	
}

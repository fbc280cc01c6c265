/*
 * Holds shared constants for the client: 1/0 flags, platform and share-platform codes, SMS
 * verification-code purpose keys, reserved group names, time spans and user-facing Chinese message
 * text. The time spans chain from one minute, so LONG_DAY is 86,400,000 ms. A month is fixed at 30
 * days and a year at 12 such months, or 360 days. The upId pattern accepts 5 to 16 letters, digits
 * or underscores, and its lookaheads reject a leading or trailing underscore.
 */
package com.up.tuji.client;

/**
 * Has only constants and the implicit constructor. Codes repeat across groups: 1000 is
 * APP_TAGHERE, DISFLAG and SHARE_PLATFORM_TUJI at once, so a bare number only has meaning next to
 * the field group it came from.
 */
public class Constants {
	/** true. */
	public static final int TRUE = 1;
	/** false. */
	public static final int FALSE = 0;
	
	/** 文件路径分隔符 */
	public static final String FILE_SEP = "/";
	/** 图迹分享路径. */
	public static final String TUJI_SHARE = "/tuji/share";
	
	/** 帐号状态 - 审核通过 */
	public static final String ACCOUNT_STATUS_APPROVED = "审核通过";
	/** 帐号状态 - 审核不通过 */
	public static final String ACCOUNT_STATUS_REJECTED = "审核不通过";
	/** 帐号状态 - 等待审核 */
	public static final String ACCOUNT_STATUS_PENDING = "等待审核";
	/** 帐号状态 - 屏蔽 */
	public static final String ACCOUNT_STATUS_SPAM = "屏蔽";
	
	/** 手机端标识 -- 区分项目标识 1000 图迹使用 */
	public static final int APP_TAGHERE = 1000;
	/** 手机端标识 -- 红绿标标识 */
	public static final int DISFLAG = 1000;
	
	/** IOS */
	public static final int OS_IOS = 1;
	/** ANDROID */
	public static final int OS_ANDROID = 0;
	/** OTHER */
	public static final int OS_OTHER = -1;
	
	/** 平台 - 图迹 */
	public static final int PLATFORM_TUJI = 2000;
	/** 平台 - 新浪微博 */
	public static final int PLATFORM_SINA_WEIBO = 2001;
	/** 平台 - 腾讯 */
	public static final int PLATFORM_QQ = 2002;
	/** 平台 - 微信 */
	public static final int PLATFORM_WEIXIN = 2003;
	
	/** 手机分享平台 - 图迹 */
	public static final int SHARE_PLATFORM_TUJI = 1000;
	/** 手机分享平台 - Qzone */
	public static final int SHARE_PLATFORM_QZONE = 1001;
	/** 手机分享平台 - 微信朋友(微信对话窗口) */
	public static final int SHARE_PLATFORM_WEIXIN_FRIENDS = 1002;
	/** 手机分享平台 - 微信朋友圈 */
	public static final int SHARE_PLATFORM_WEIXIN_FRIENDS_CIRCLE = 1003;
	/** 手机分享平台 - 新浪微博  */
	public static final int SHARE_PLATFORM_SINA_WEIBO = 1004;
	/** 手机分享平台 - QQ 朋友  */
	public static final int SHARE_PLATFORM_QQ_FRIENDS = 1005;
	
	/** 验证码 -- 注册. */
	public static final String SMS_REGISTER = "sms_register";
	/** 验证码 -- 邀请. */
	public static final String SMS_INVITE = "sms_invite";
	/** 验证码 -- 重置密码. */
	public static final String SMS_RESET_PWD = "sms_reset_pwd";
	/** 验证码 -- 绑定手机. */
	public static final String SMS_BIND_PHONE = "sms_bind_phone";
	
	/** 正则表达式 -- 帐户ID */
	public static final String REG_EX_UPID = "(?!_)(?!.*?_$)[a-zA-Z0-9_]{5,16}";
	/** 保留用户  - 普通用户 */
	public static final String GROUP_RESV_USER = "普通用户";
	/** 保留用户  - 普通运营人员 */
	public static final String GROUP_RESV_OPERATION = "普通运营人员";
	/** 保留用户  - 管理员 */
	public static final String GROUP_RESV_ADMIN = "管理员";
	/** 保留用户  - 访客 */
	public static final String GROUP_RESV_GUEST = "访客";
	
	/**
	 * 地球半径(米)
	 */
	public static final int EARTH_RADIUS = 6371000;
	/** 默认失效时间 - 30分钟 */
	public static final long OVER_TIME = 1800000L;
	
	
	/**
	 * 时间相关定义
	 */
	/** 长整型标识 -- 一分钟 */
	public static final long LONG_MINUTE = 60L * 1000L; 		
	/** 长整型标识 -- 一小时 */
	public static final long LONG_HOUR = 60L * LONG_MINUTE; 	
	/** 长整型标识 -- 一天 */
	public static final long LONG_DAY = 24L * LONG_HOUR; 		
	/** 长整型标识 -- 一月 */
	public static final long LONG_MONTH = 30L * LONG_DAY; 	
	/** 长整型标识 -- 一年 */
	public static final long LONG_YEAR = 12L * LONG_MONTH; 	

	/**
	 * 日志相关定义
	 */
	/** 有效登录时长阀值 */
	public static final long LOG_LOGIN_TIMEOUT_THRESHOLD = 30 * LONG_MINUTE; 		
	
	/**
	 * 提示信息
	 */
	public static final String ACCOUNT_CHECK_PASSED = "账户通过审核";
	/**
	 * Text shown to users for account review outcomes: this one says the account is under review,
	 * and the next two say it is blocked or was not approved.
	 */
	public static final String ACCOUNT_CHECK_PENDING = "当前账户审核中";
	public static final String ACCOUNT_CHECK_SCREENED = "当前账户已被屏蔽";
	public static final String ACCOUNT_CHECK_NOT_PASSED = "当前账户未通过审核";
	public static final String ACCOUNT_EXISTS = "用户已存在。";
	public static final String ACCOUNT_DELETED = "用户已删除。";
	public static final String ACCOUNT_NOT_EXISTS = "用户不存在。";
	public static final String ACCOUNT_PWD_ERROR = "密码错误。";
	/**
	 * Its text reports a successful submission, not a blocking.
	 */
	public static final String COMMIT_SCREENED = "提交成功";
	public static final String GROUP_CREATED = "群组已成功创建。";
	public static final String GROUP_EXISTS = "群组已存在。";
	public static final String GROUP_DELETED = "群组已删除。";
	public static final String ACCOUNT_CREATED = "用户已成功创建。";
	/**
	 * Message for a nickname that contains sensitive or reserved words, asking the user to enter
	 * another one.
	 */
	public static final String ACCOUNT_ALIAS_CONFLICTS = "对不起，您的昵称包含敏感或保留词汇，请重新输入！";
	public static final String EMAIL_EXISTS = "该邮箱已注册。";
	public static final String EMAIL_NOT_EXISTS = "该邮箱未注册";
	public static final String EMAIL_BIND_EXISTS = "该用户已绑定邮箱";
	public static final String EMAIL_INVALID = "非法邮箱";
	/**
	 * Tells the user that the access token has expired.
	 */
	public static final String ACCESS_TOKEN_EXPIRED = "令牌已过期。";
    /**
     * Reports that the user name and password do not match, worded apart from ACCOUNT_PWD_ERROR
     * above.
     */
    public static final String ACCOUNT_PASSWORD_NOT_MATCHES = "用户名与密码不匹配";
    /**
     * Confirms that a password change succeeded.
     */
    public static final String ACCOUNT_PASSWORD_UPDATE_SUCCESS = "修改密码成功";
	
}

/*
 * Holds shared constants used across the domain: Chinese user-facing messages for account, email,
 * token and group outcomes, reserved group names, SMS purpose keys, time spans built from a
 * 1000-unit second, an earth radius, 0/1 integer flags and the validation pattern named for upId
 * values. Everything is static final, so the compiler inlines the primitive and string values into
 * callers, and a changed value only takes effect in classes that are recompiled.
 */
package com.up.taghere.domain;

/**
 * @package: com.up.taghere.domain
 */
public class Constants {

    public static final String ACCOUNT_EXISTS = "用户已存在。";
    public static final String ACCOUNT_NOT_EXISTS = "用户不存在。";
    public static final String ACCOUNT_PWD_ERROR = "密码错误。";
    public static final String ACCOUNT_CREATED = "用户已成功创建。";
    public static final String ACCOUNT_DELETED = "用户已删除。";

    public static final String ACCOUNT_CHECK_NOT_PASSED = "当前账户未通过审核";
    public static final String ACCOUNT_CHECK_PENDING = "当前账户审核中";
    public static final String ACCOUNT_CHECK_PASSED = "账户通过审核";
    public static final String ACCOUNT_CHECK_SCREENED = "当前账户已被屏蔽";
    public static final String COMMIT_SCREENED = "提交成功";
    public static final String ACCOUNT_STATUS_SPAM = "屏蔽";
    public static final String ACCOUNT_STATUS_PENDING = "等待审核";
    public static final String ACCOUNT_STATUS_APPROVED = "审核通过";
    public static final String ACCOUNT_STATUS_REJECTED = "审核不通过";
    public static final String ACCOUNT_PASSWORD_NOT_MATCHES = "用户名与密码不匹配";
    public static final String ACCOUNT_PASSWORD_UPDATE_SUCCESS = "修改密码成功";

    public static final String EMAIL_NOT_EXISTS = "该邮箱未注册";
    public static final String EMAIL_EXISTS = "该邮箱已注册。";
    public static final String EMAIL_INVALID = "非法邮箱";
    public static final String EMAIL_BIND_EXISTS = "该用户已绑定邮箱";

    public static final String ACCESS_TOKEN_EXPIRED = "令牌已过期。";

    public static final String GROUP_EXISTS = "群组已存在。";
    public static final String GROUP_CREATED = "群组已成功创建。";
    public static final String GROUP_DELETED = "群组已删除。";

    public static final String GROUP_RESV_ADMIN = "管理员";
    public static final String GROUP_RESV_GUEST = "访客";
    public static final String GROUP_RESV_USER = "普通用户";
    public static final String GROUP_RESV_OPERATION = "普通运营人员";

    public static final String ACCOUNT_ALIAS_CONFLICTS = "对不起，您的昵称包含敏感或保留词汇，请重新输入！";

    public static final int APP_TAGHERE = 1000; // default for taghere

    public static final String TUJI_SHARE = "/tuji/share";

    /**
     * 1800000 equals 1000*60*30, the same number as LOG_LOGIN_TIMEOUT_THRESHOLD below, though the
     * two constants are declared separately.
     */
    public static final long OVER_TIME = 1800000L;
    public static final int DISFLAG = 1000;

    /**
     * The long literals keep each product in long arithmetic; LONG_MONTH is 2,592,000,000, which
     * would overflow an int.
     */
    public static final long LONG_MINUTE = 60L*1000;
    public static final long LONG_HOUR = 60L*LONG_MINUTE;
    public static final long LONG_DAY = 24L*LONG_HOUR;
    /**
     * A month is fixed at 30 days, not a calendar month.
     */
    public static final long LONG_MONTH = 30L*LONG_DAY;
    /**
     * Twelve fixed months make 360 days, so LONG_YEAR is 31,104,000,000 and falls 5 days short of
     * a calendar year; 12 is an int but is multiplied by a long, so the result is not truncated.
     */
    public static final long LONG_YEAR = 12*LONG_MONTH;

    /**
     * The mean radius of the Earth expressed in metres.
     */
    public static final int EARTH_RADIUS = 6371000;

    public static final int ZERO_IS_FALSE = 0;
    public static final int ONE_IS_TRUE = 1;

    public static final String SMS_REGISTER = "sms_register";
    public static final String SMS_BIND_PHONE = "sms_bind_phone";
    public static final String SMS_RESET_PWD = "sms_reset_pwd";
    public static final String SMS_INVITE = "sms_invite";

    /*登陆日志30分钟内未登出时，自动登出*/
    public static final long LOG_LOGIN_TIMEOUT_THRESHOLD = 1000L*60*30;
    /**
     * Allows 5 to 16 letters, digits or underscores, with the lookaheads rejecting a leading or
     * trailing underscore: "ab_cd" matches, while "_abcd", "abcd_" and "abcd" do not.
     */
    public static final String REG_EX_UPID = "(?!_)(?!.*?_$)[a-zA-Z0-9_]{5,16}";
}

/*
 * Describes a bonus-points rule: its type code, the points it grants, a cap on how often it may be
 * earned, a time limit, display text, an enabled flag and timestamps. The class constants give the
 * two values for the enabled flag and four type codes, 1000 to 1003, that ruleType may hold. Two
 * getters turn null into 0; the other boxed getters pass null through.
 */
package com.up.tuji.client.bouns;

import com.up.tuji.client.Tuji;

public class Rule extends Tuji {

    /**
     * 规则激活_关闭状态
     */
    public static final int OFF = 0;
    /**
     * 规则激活_打开状态
     */
    public static final int ON = 1;
    /**
     * 普通分享
     */
    public static final int RULE_COMMON_SHARE = 1002;
    /**
     * 首次分享
     */
    public static final int RULE_FIRST_SHARE = 1001;
    /**
     * 邀请好友
     */
    public static final int RULE_INVITE_FRIEND = 1003;
    /**
     * 注册
     */
    public static final int RULE_REGISTER = 1000;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 规则激活
     */
    private Integer isEnabled;
    /**
     * 上次修改时间
     */
    private Long lastModifyTime;
    /**
     * 最多获得次数
     */
    private Integer maxnum;
    /**
     * 规则id
     */
    private long ruleId;
    /**
     * 规则特定类型
     */
    private Integer ruleType;
    /**
     * 赠送积分
     */
    private Integer score;
    /**
     * 时限
     */
    private Long term;
    /**
     * 描述文字
     */
    private String text;


    public Long getCreateTime() {
        return createTime;
    }

    /**
     * A flag that was never set reads as 0, the same value as OFF, so an unconfigured rule counts
     * as disabled.
     */
    public Integer getIsEnabled() {
        return isEnabled == null? 0:isEnabled;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public Integer getMaxnum() {
        return maxnum;
    }

    /**
     * Primitive long, so a rule not yet given an id reports 0.
     */
    public long getRuleId() {
        return ruleId;
    }

    public Integer getRuleType() {
        return ruleType;
    }

    /**
     * A null score reads as 0, so callers can add the result without a null check; getMaxnum and
     * getTerm do not do this and still return null when unset.
     */
    public Integer getScore() {
        return score == null? 0:score;
    }

    public Long getTerm() {
        return term;
    }

    public String getText() {
        return text;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setIsEnabled(Integer isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setMaxnum(Integer maxnum) {
        this.maxnum = maxnum;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * Any integer is accepted; nothing here checks it against the RULE_ codes.
     */
    public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setTerm(Long term) {
        this.term = term;
    }

    public void setText(String text) {
        this.text = text;
    }
}

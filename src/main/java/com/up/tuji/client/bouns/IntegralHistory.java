/*
 * Keeps one record of points granted to an account under a bonus rule, as a plain bean on top of
 * Tuji. It holds the linked Account and Rule objects alongside the account id and a rule sequence
 * number, plus a count, score and creation time. Each setter only stores its argument. Nothing
 * here keeps account and accountId, or rule and ruleNum, in agreement, so a caller that changes
 * one of a pair must also set the other.
 */
package com.up.tuji.client.bouns;

import com.up.tuji.client.Tuji;
import com.up.tuji.client.account.Account;

/**
 * 积分兑换历史
 */
public class IntegralHistory extends Tuji {

    /**
     * 账号
     */
    private Account account;

    /**
     * 账号外键
     */
    private Long accountId;

    /**
     * 最多获得次数
     */
    private Integer count;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 积分兑换id
     */
    private long integralHistoryId;

    /**
     * 规则
     */
    private Rule rule;

    /*
     * 规则序列
     */
    private Integer ruleNum;

    /**
     * 赠送积分
     */
    private Integer score;

    /**
     * Returns whatever was last stored, or null; it is not loaded from accountId.
     */
    public Account getAccount() {
        return account;
    }

    public Long getAccountId() {
        return accountId;
    }

    public Integer getCount() {
        return count;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * The id is a primitive long, so an unset record reports 0, while every boxed field here
     * returns null until it is set.
     */
    public long getIntegralHistoryId() {
        return integralHistoryId;
    }

    public Rule getRule() {
        return rule;
    }

    public Integer getRuleNum() {
        return ruleNum;
    }

    public Integer getScore() {
        return score;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setIntegralHistoryId(long integralHistoryId) {
        this.integralHistoryId = integralHistoryId;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public void setRuleNum(Integer ruleNum) {
        this.ruleNum = ruleNum;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}

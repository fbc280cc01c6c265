package com.up.tuji.client.account;

import com.up.tuji.client.Tuji;

/**
 * 账户好友.
 */
public class AccountFriend extends Tuji {
    /** 性别 - 男  */
    public static final int GENDER_MALE = 1000;
    /** 性别 - 女  */
    public static final int GENDER_FEMALE = 1001;
    /** 性别 - 其他  */
    public static final int GENDER_OTHERS = 1002;
    
    /** 帐号Id. */
    private Long accountId;
    /** 好友帐号Id. */
    private Long friendAccountId;

    /**
     * 获取帐号Id.
     * 
     * @return 帐号Id.
     */
    public Long getAccountId() {
        // Both ids are boxed and have no default, so an unset id reads as null. Unboxing it into a
        // long throws a NullPointerException.
        return accountId;
    }

    /**
     * 获取好友帐号Id.
     * 
     * @return 好友帐号Id.
     */
    public Long getFriendAccountId() {
        return friendAccountId;
    }

    /**
     * 设置帐号Id.
     * 
     * @param accountId 帐号Id.
     */
    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    /**
     * 设置好友帐号Id.
     * 
     * @param friendAccountId 好友帐号Id.
     */
    public void setFriendAccountId(Long friendAccountId) {
        this.friendAccountId = friendAccountId;
    }

}

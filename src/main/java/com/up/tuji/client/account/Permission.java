package com.up.tuji.client.account;

import com.up.tuji.client.Tuji;

/**
 * A permission's parent is found through parentNo, which holds the parent's no, not its
 * permissionId.
 */
public class Permission extends Tuji  {
    /** 权限ID 主键. */
    private String permissionId;
    /** 权限描述. */
    private String description;
    /** 权限别名. */
    private String alias;
    /** 路径. */
    private String url;
    /** 唯一号码. */
    private Integer no;
    /** 所属父权限唯一号码. */
    private Integer parentNo;

    /**
     * 获取权限别名.
     * 
     * @return 权限别名.
     */
    public String getAlias() {
        return alias;
    }

    /**
     * 获取权限描述.
     * 
     * @return 权限描述.
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取唯一号码.
     * 
     * @return 唯一号码.
     */
    public int getNo() {
        // An unset no or parentNo reads as 0. A permission with no parent set therefore cannot be
        // told apart from one whose parent's no is 0.
        return no == null ? 0 : no;
    }

    /**
     * 获取所属父权限唯一号码.
     * 
     * @return 所属父权限唯一号码.
     */
    public int getParentNo() {
        return parentNo == null ? 0 : parentNo;
    }

    /**
     * 获取权限ID.
     * 
     * @return 权限ID.
     */
    public String getPermissionId() {
        return permissionId;
    }

    /**
     * 获取路径.
     * 
     * @return 路径.
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置权限别名.
     * 
     * @param alias 权限别名.
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * 设置权限描述.
     * 
     * @param description 权限描述.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置唯一号码.
     * 
     * @param no 唯一号码.
     */
    public void setNo(int no) {
        // Takes a primitive, so no can be set but never cleared back to unset. The same holds for
        // setParentNo.
        this.no = no;
    }

    /**
     * 设置所属父权限唯一号码.
     * 
     * @param parentNo 所属父权限唯一号码.
     */
    public void setParentNo(int parentNo) {
        this.parentNo = parentNo;
    }

    /**
     * 设置权限ID.
     * 
     * @param permissionId 权限ID.
     */
    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    /**
     * 设置路径.
     * 
     * @param URL 路径.
     */
    public void setUrl(String URL) {
        this.url = URL;
    }
}

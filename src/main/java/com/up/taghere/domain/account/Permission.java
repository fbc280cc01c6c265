/*
 * Describes one permission entry by id, number, parent number, alias, URL and description as a
 * serializable bean extending TagHere. no and parentNo are nullable wrappers whose getters return
 * 0 when unset, so a missing parent number and a parent numbered 0 read the same.
 */
package com.up.taghere.domain.account;

import com.up.taghere.domain.TagHere;

/**
 * @package: com.up.taghere.domain.account
 */
public class Permission extends TagHere {

    private String permissionId;
    private Integer no;
    private Integer parentNo;
    private String alias;
    private String url;
    private String description;

    public String getAlias() {
        return alias;
    }

    public String getDescription() {
        return description;
    }

    public int getNo() {
        if(no == null){
            return 0;
        }
        return no;
    }

    public int getParentNo() {
        if(parentNo == null) {
            return 0;
        }
        return parentNo;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public String getUrl() {
        return url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Takes a primitive, so once set, no can never be reset to null through this class;
     * setParentNo works the same way.
     */
    public void setNo(int no) {
        this.no = no;
    }

    public void setParentNo(int parentNo) {
        this.parentNo = parentNo;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

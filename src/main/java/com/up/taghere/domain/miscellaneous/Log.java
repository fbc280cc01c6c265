/*
 * Records one logged event: an account, a type code from the TYPE_ constants, a time, a name,
 * parameters as both an array and a single string, and two further long values, num and online.
 * Boxed fields let a value stay unset. Their getters then return 0, and getType returns
 * TYPE_LOGIN.
 */
package com.up.taghere.domain.miscellaneous;

import com.up.taghere.domain.TagHere;

public class Log extends TagHere {
	
	/**
	 * The codes 1001 to 1007 follow the order of the Type enum below: each code equals 1001 plus
	 * that constant's ordinal, for example LAUNCH has ordinal 6 and code 1007.
	 */
	public static final int TYPE_LOGIN=1001;
	public static final int TYPE_LOGOUT=1002;
	public static final int TYPE_CREATEFRAGMENT=1003;
	public static final int TYPE_VIEWFINDER=1004;
	public static final int TYPE_VIEWMAP=1005;
	public static final int TYPE_VIEWLIST=1006;
	public static final int TYPE_LAUNCH=1007;
	
	private long logId;
	private Long accountId;
	private Integer type;
	private Long logTime;
	private String name;
	/**
	 * params and paramsStr are separate fields; setting one does not update the other.
	 */
	private String[] params;
	private String paramsStr;
	private Long num;
	private Long online;

	public long getAccountId() {
		return accountId == null ? 0 : accountId;
	}

	public long getLogId() {
		return logId;
	}

	public long getLogTime() {
		return logTime == null ? 0 : logTime;
	}

	public String getName() {
		return name;
	}

	public long getNum() {
		return num == null ? 0 : num;
	}

	public long getOnline() {
		return online == null ? 0 : online;
	}

	public String[] getParams() {
		return params;
	}

	public String getParamsStr() {
		return paramsStr;
	}

	/**
	 * An unset type reads as TYPE_LOGIN (1001), so this getter can't tell a Log with no type from
	 * a login entry.
	 */
	public int getType() {
		return type == null ? TYPE_LOGIN : type;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	
	public void setLogId(long logId) {
		this.logId = logId;
	}
	
	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public void setOnline(long online) {
		this.online = online;
	}

	public void setParams(String[] params) {
		this.params = params;
	}

	public void setParamsStr(String paramsStr) {
		this.paramsStr = paramsStr;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The enum Type.
	 */
	@Deprecated
	public enum Type {
		/**
		 * The type field holds the int codes above; nothing in this class refers to this enum.
		 */
		LOGIN, LOGOUT, CREATEFRAGMENT, VIEWFINDER, VIEWMAP, VIEWLIST, LAUNCH
	}
}

/*
 * States of email registration, from IDLE through SIGNING to one result state.
 */
package com.up.tuji.util;

public enum RegisterState {
	IDLE,
	SIGNING,

	ACCOUNT_EXIST,
	SUCCESS,
	USER_ERROR ,
	
	NET_ERROR}

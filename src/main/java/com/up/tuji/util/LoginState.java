/*
 * States that AccountManager moves through during sign-in, from IDLE through LOGGING to a result.
 */
package com.up.tuji.util;

public enum LoginState {
	IDLE , 
	LOGGING , 
	LOGGED , 
	PASSWORD_ERROR , 
	USER_ERROR ,
	
	NET_ERROR}

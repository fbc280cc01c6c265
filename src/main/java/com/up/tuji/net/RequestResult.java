/*
 * Plain mutable holder for a request's status code, a total count and a message, accessed only
 * through getters and setters.
 */
package com.up.tuji.net;

public class RequestResult {
	private int statusCode; 
	private int total; 
	private String message;
	public int getStatusCode() {
		return statusCode;
	} 
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	} 
	public void setMessage(String message) {
		this.message = message;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getMessage() {
		return message;
	} 
}

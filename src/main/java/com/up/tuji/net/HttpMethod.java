/*
 * Request verbs that HttpRequestTask maps to Apache client request classes.
 */
package com.up.tuji.net;

public enum HttpMethod {
	GET, POST, PUT, DELETE;
}

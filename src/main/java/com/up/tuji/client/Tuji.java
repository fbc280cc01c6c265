package com.up.tuji.client;

import java.io.Serializable;

/**
 * 图迹root类.
 */
public class Tuji implements Serializable{
	
}

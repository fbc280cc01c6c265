/*
 * Callback that hands a selected travel to its listener.
 */
package com.up.tuji.fragment;

import com.up.tuji.client.metadata.Travel;

//存放该Fragment中可能操作的一些交互
public interface  OnTravelSelectedListener 
{
	public void onTravelSelected(Travel travel);  
}

/*
 * Mutable state with defaults of 3 columns, expanded and visible set to true, an empty scene list
 * and no foot mark.
 */
package com.up.tuji.adapter;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;

import java.util.ArrayList;
import java.util.List;

public class ViewState {

	public int columns = 3;
	public boolean expanded = true;
	public boolean visible = true;
	public List<Scene> scenes = new ArrayList<Scene>();
	public FootMark footMark;
}

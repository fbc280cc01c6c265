/*
 * Carries the clicked view, its adapter position and its row id to a context menu, all set once by
 * the constructor.
 */
package com.up.tuji.view.story;

import android.view.ContextMenu;
import android.view.View;

/**
 * 具有有关孩子的额外信息的类
 */
public class AdapterContextMenuInfo implements ContextMenu.ContextMenuInfo {

	public AdapterContextMenuInfo(View targetView, int position, long id) {
		this.targetView = targetView; 
		this.position = position;
		this.id = id;
	}

	/**
	 * 在其上点击上下文菜单的视图。
	 */
	public View targetView;

	/**
	 * 被单击的项目在适配器中的位置。
	 */
	public int position;

	/**
	 * 项目的行ID。
	 */
	public long id;
}

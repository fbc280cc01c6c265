/*
 * Carries one page of results to a client: the item list plus paging numbers, namely count,
 * current page, offset, start, total item count, total page count and an array of page numbers.
 * Nothing here computes any of them; callers set each one, and the boxed fields read as 0 until
 * set.
 */
package com.up.taghere.domain.miscellaneous;

import com.up.taghere.domain.TagHere;

import java.util.List;

/**
 * 分页工具类，在返回数据时，向前端传递的对象
 */
public class Page extends TagHere {
	private Integer count;

	/**
	 * 当前页码
	 */
	private Integer currentPage;

	/**
	 * A raw List, so element types are not checked and callers must cast what they read.
	 */
	private List list;

	private Integer offset;

	/**
	 * getPageList returns this array itself, so writing into the returned array changes this Page.
	 */
	private Integer[] pageList;

	private Long start;

	private Long totleNumber;

	/**
	 * 最大页码
	 */
	private Integer totlePage;

	public Page() {
		super();
	}

	/**
	 * Sets only the list; every number on the page still reads as 0 until its setter is called.
	 */
	public Page(List list) {
		super();
		this.list = list;
	}

	public int getCount() {
		return count == null ? 0 : count;
	}

	public int getCurrentPage() {
		return currentPage == null ? 0 : currentPage;
	}

	public List getList() {
		return list;
	}

	public int getOffset() {
		return offset == null ? 0 : offset;
	}

	public Integer[] getPageList() {
		// Returns null when no page list has been set.
		return pageList;
	}

	public long getStart() {
		return start == null ? 0 : start;
	}

	public long getTotleNumber() {
		return totleNumber == null ? 0 : totleNumber;
	}

	public int getTotlePage() {
		return totlePage == null ? 0 : totlePage;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setList(List list) {
		this.list = list;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setPageList(Integer[] pageList) {
		this.pageList = pageList;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setTotleNumber(long totleNumber) {
		this.totleNumber = totleNumber;
	}

	public void setTotlePage(int totlePage) {
		this.totlePage = totlePage;
	}
}

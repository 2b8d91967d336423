/*
 * Holds one department's name, id and path, and works out the name's uppercase pinyin once in the
 * constructor, so a sorted list of departments is ordered by pronunciation rather than by
 * character code.
 */
package com.norveto.maijia.domain;

import com.norveto.maijia.utils.PinyinUtil;

/**
 * 部门Bean
 * 
 */
public class DoDepartmentsBeen implements Comparable<DoDepartmentsBeen> {
	private String name;     // 部门名称
	private String pinyin;   // 部门名称拼音（大写），用于排序和字母索引
	private int id;          // 部门ID
	private String path;     // 部门路径

	public DoDepartmentsBeen(String name) {
		this.name = name;
		this.pinyin = PinyinUtil.getPinyin(name);
	}

	/**
	 * 按部门名称拼音排序
	 */
	@Override
	public int compareTo(DoDepartmentsBeen another) {
		// This is plain String order on the pinyin, so BEIJING sorts before SHANGHAI; two names
		// with the same pinyin compare as equal.
		return pinyin.compareTo(another.getPinyin());
	}

	public String getName() {
		return name;
	}
	public String getPinyin() {
		return pinyin;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPath(String path) {
		this.path = path;
	}
}

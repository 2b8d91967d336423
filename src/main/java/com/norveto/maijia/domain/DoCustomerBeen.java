/*
 * Customer list record sorted by the pinyin of its name. Unlike the colleague and contact records,
 * the name can change later, and setName recomputes the pinyin each time. The other fields are
 * plain values set one by one.
 */
package com.norveto.maijia.domain;

import com.norveto.maijia.utils.PinyinUtil;

/**
 * 客户列表Bean
 * 
 */
public class DoCustomerBeen implements Comparable<DoCustomerBeen> {
	private String name;           // 客户名称
	private String pinyin;         // 客户名称拼音（大写），名称排序用
	private int id;                // 客户ID
	private String status;         // 跟进状态
	private String statusName;     // 跟进状态描述
	private int assignedUid;       // 负责人ID
	private String assignedName;   // 负责人姓名
	private int orderId;           // 排序ID
	private String createDate;     // 创建时间
	private String editeDate;      // 修改时间

	public DoCustomerBeen(String name) {
		// Goes through setName so the first pinyin is filled the same way as after a rename.
		setName(name);
	}

	/**
	 * 名称排序：按客户名称拼音
	 */
	@Override
	public int compareTo(DoCustomerBeen another) {
		// Reads the other object's field directly and uses the same case-sensitive string order as
		// the other records, so pinyin A sorts before B.
		return pinyin.compareTo(another.pinyin);
	}

	public String getName() {
		return name;
	}
	/**
	 * The pinyin follows the new name.
	 */
	public void setName(String name) {
		this.name = name;
		this.pinyin = PinyinUtil.getPinyin(name);
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public int getAssignedUid() {
		return assignedUid;
	}
	public void setAssignedUid(int assignedUid) {
		this.assignedUid = assignedUid;
	}
	public String getAssignedName() {
		return assignedName;
	}
	public void setAssignedName(String assignedName) {
		this.assignedName = assignedName;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getEditeDate() {
		return editeDate;
	}
	public void setEditeDate(String editeDate) {
		this.editeDate = editeDate;
	}
}

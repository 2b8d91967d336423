/*
 * A Serializable value object for one field check-in: where and when it was made, for which
 * customer and by whom, with an optional note and a map image; it has no behaviour beyond
 * accessors and a toString for logging.
 */
package com.norveto.maijia.domain;

import java.io.Serializable;

/**
 * 外勤签到Bean
 * 
 */
public class DoLegWorkBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so adding or removing fields changes the computed one and
	 * older serialized copies will no longer deserialize.
	 */
	private int id;                // 签到ID
	private String location;       // 签到地点
	private String createdDate;    // 签到时间
	private String createdBy;      // 创建人
	private int customerId;        // 客户ID
	private String customerName;   // 客户名称
	private String realname;       // 签到人姓名
	private String avatar;         // 头像地址，""表示没有头像
	private String desc;           // 备注
	private String signmap;        // 签到位置地图图片地址

	/**
	 * Prints all ten fields, including createdBy and customerId, which have setters but no
	 * getters, so this is the only place shown that reads them back.
	 */
	@Override
	public String toString() {
		return "DoLegWorkBean [id=" + id + ", location=" + location
				+ ", createdDate=" + createdDate + ", createdBy=" + createdBy
				+ ", customerId=" + customerId + ", customerName=" + customerName
				+ ", realname=" + realname + ", avatar=" + avatar
				+ ", desc=" + desc + ", signmap=" + signmap + "]";
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getSignmap() {
		return signmap;
	}
	public void setSignmap(String signmap) {
		this.signmap = signmap;
	}
}

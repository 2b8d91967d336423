/*
 * Serializable customer-contact record used in pinyin-ordered lists. The contact list adapter
 * reads its pinyin initial for the letter headers and its name, realname, avatar, mobile and phone
 * for each row and popup. The name and pinyin are fixed by the constructor; everything else is
 * filled through setters. compareTo looks only at the pinyin, so contacts with equal pinyin
 * compare as equal.
 */
package com.norveto.maijia.domain;

import com.norveto.maijia.utils.PinyinUtil;

import java.io.Serializable;

/**
 * 客户联系人Bean
 * 
 */
public class DoCustomerContactBeen implements Serializable, Comparable<DoCustomerContactBeen> {
	private String name;                 // 名称（客户名称或联系人姓名，取决于调用处）
	private String pinyin;               // 名称拼音（大写），用于排序和字母索引
	private int id;                      // 联系人ID
	private int customeId;               // 客户ID
	private String avatar;               // 头像地址
	private String gender;               // 性别，"f"为女
	private String email;                // 邮箱
	private String qq;                   // QQ
	private String mobile;               // 手机
	private String phone;                // 电话
	private String weixin;               // 微信
	private String desc;                 // 备注
	private String createBy;             // 创建人
	private String createdDate;          // 创建时间
	private String contactedBy;          // 跟进人
	private String contactedDate;        // 联系时间
	private String nextDate;             // 下次联系日期 yyyy-MM-dd
	private String realname;             // 姓名
	private String customerStatus;       // 客户状态
	private String customerStatusName;   // 客户状态描述
	private String department;           // 部门
	private String title;                // 职务

	public DoCustomerContactBeen(String name) {
		this.name = name;
		// Computed once, and there is no setName, so a different name needs a new object.
		this.pinyin = PinyinUtil.getPinyin(name);
	}

	/**
	 * 按名称拼音排序
	 */
	@Override
	public int compareTo(DoCustomerContactBeen another) {
		// Case-sensitive comparison by character code; contacts with the same pinyin return 0, and
		// a stable sort such as Collections.sort keeps them in their earlier order.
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
	public int getCustomeId() {
		return customeId;
	}
	public void setCustomeId(int customeId) {
		this.customeId = customeId;
	}
	public String getAvatar() {
		// The contact list adapter treats only an exactly empty string as no avatar.
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPhone() {
		// A null or empty phone hides the landline row in the contact popup; the mobile row is
		// shown regardless.
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setContactedBy(String contactedBy) {
		this.contactedBy = contactedBy;
	}
	public void setContactedDate(String contactedDate) {
		this.contactedDate = contactedDate;
	}
	public String getNextDate() {
		return nextDate;
	}
	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}
	public String getRealname() {
		return realname;
	}
	/**
	 * The contact list adapter shows this value in the second line of each row.
	 */
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}
	public String getCustomerStatusName() {
		return customerStatusName;
	}
	public void setCustomerStatusName(String customerStatusName) {
		this.customerStatusName = customerStatusName;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}

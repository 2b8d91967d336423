/*
 * Serializable colleague record ordered by the pinyin of its name, so a sorted list groups
 * colleagues by initial. The name and pinyin are set once in the constructor and never change;
 * every other field is filled through setters. Because compareTo looks only at the pinyin, two
 * colleagues with the same pinyin compare as equal even when their other fields differ.
 */
package com.norveto.maijia.domain;

import com.norveto.maijia.utils.PinyinUtil;

import java.io.Serializable;

/**
 * 同事Bean
 * 
 */
public class DoColleagueBeen implements Serializable, Comparable<DoColleagueBeen> {
	private String name;         // 姓名
	private String pinyin;       // 姓名拼音（大写），用于排序和字母索引
	private int id;              // 用户ID
	private int pid;             // 上级ID
	private int dept;            // 部门ID
	private String account;      // 账号
	private String avatar;       // 头像地址，""表示没有头像
	private String gender;       // 性别
	private String email;        // 邮箱
	private String qq;           // QQ
	private String weixin;       // 微信
	private String mobile;       // 手机
	private String phone;        // 电话
	private String mysign;       // 个性签名
	private String path;         // 路径
	private String department;   // 部门名称
	private String userRole;     // 用户角色
	private String role;         // 角色

	/**
	 * The pinyin is computed once from the name given here.
	 */
	public DoColleagueBeen(String name) {
		this.name = name;
		// Computed only from the constructor's name, and there is no setName, so name and pinyin
		// cannot drift apart.
		this.pinyin = PinyinUtil.getPinyin(name);
	}

	/**
	 * 按姓名拼音排序
	 */
	@Override
	public int compareTo(DoColleagueBeen another) {
		// Plain String comparison, so the order is by character code and case-sensitive, for
		// example LI before ZHANG; both pinyins must be non-null.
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
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getDept() {
		return dept;
	}
	public void setDept(int dept) {
		this.dept = dept;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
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
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMysign() {
		return mysign;
	}
	public void setMysign(String mysign) {
		this.mysign = mysign;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getUserRole() {
		return userRole;
	}
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
}

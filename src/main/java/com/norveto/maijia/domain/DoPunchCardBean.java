/*
 * Holds one day's attendance sign-in and sign-out record as plain fields with getters and setters.
 * Every value except uid is a String, so dates, times and statuses are kept as given, with no
 * parsing or checks.
 */
package com.norveto.maijia.domain;

/**
 * 打卡考勤Bean
 * 
 */
public class DoPunchCardBean {
	/**
	 * The record id is a String while uid is an int.
	 */
	private String id;          // ID
	private String signDate;    // 打卡日期
	private String signIn;      // 签到时间
	private String signInComment;   // 签到备注
	/**
	 * The status code and its display text are separate fields set independently, so nothing keeps
	 * them in step.
	 */
	private String signInStatus;    // 签到状态
	private String signInStatusName;   // 签到状态描述
	private String signOut;        // 签退时间
	private String signOutComment;   // 签退备注
	private String signOutStatus;   // 签退状态
	private String signOutStatusName;   // 签退状态描述
	private String weekday;       // 周几
	/**
	 * As a primitive int, uid reads 0 until setUid is called, while unset String fields stay null.
	 */
	private int uid;               // 用户ID

	
	
	/**
	 * Lists every field in declaration order; unset String fields print as null.
	 */
	@Override
	public String toString() {
		return "DoPunchCardBean [id=" + id + ", signDate=" + signDate
				+ ", signIn=" + signIn + ", signInComment=" + signInComment
				+ ", signInStatus=" + signInStatus + ", signInStatusName="
				+ signInStatusName + ", signOut=" + signOut
				+ ", signOutComment=" + signOutComment + ", signOutStatus="
				+ signOutStatus + ", signOutStatusName=" + signOutStatusName
				+ ", weekday=" + weekday + ", uid=" + uid + "]";
	}
	/**
	 * Each accessor stores or returns the value as it is, with no validation.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSignDate() {
		return signDate;
	}
	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
	public String getSignIn() {
		return signIn;
	}
	public void setSignIn(String signIn) {
		this.signIn = signIn;
	}
	public String getSignInComment() {
		return signInComment;
	}
	public void setSignInComment(String signInComment) {
		this.signInComment = signInComment;
	}
	public String getSignInStatus() {
		return signInStatus;
	}
	public void setSignInStatus(String signInStatus) {
		this.signInStatus = signInStatus;
	}
	public String getSignInStatusName() {
		return signInStatusName;
	}
	public void setSignInStatusName(String signInStatusName) {
		this.signInStatusName = signInStatusName;
	}
	public String getSignOut() {
		return signOut;
	}
	public void setSignOut(String signOut) {
		this.signOut = signOut;
	}
	public String getSignOutComment() {
		return signOutComment;
	}
	public void setSignOutComment(String signOutComment) {
		this.signOutComment = signOutComment;
	}
	public String getSignOutStatus() {
		return signOutStatus;
	}
	public void setSignOutStatus(String signOutStatus) {
		this.signOutStatus = signOutStatus;
	}
	public String getSignOutStatusName() {
		return signOutStatusName;
	}
	public void setSignOutStatusName(String signOutStatusName) {
		this.signOutStatusName = signOutStatusName;
	}
	public String getWeekday() {
		return weekday;
	}
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}

}

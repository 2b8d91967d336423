/*
 * Serializable customer-detail record. Status, source, industry and size each come as a value plus
 * a display name, and the location comes as text plus longitude and latitude strings. The
 * customer's contacts or contact records are held as a list of ContactInfo. ContactInfo is an
 * inner class, so each entry keeps a reference to its outer customer, and serializing an entry
 * also serializes that customer. Only the name is set at construction; the ints start at 0 and the
 * other references at null until their setters run.
 */
package com.norveto.maijia.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户详情Bean
 * 
 */
public class DoCustomerHaveBeen implements Serializable {
	private int id;                                    // 客户ID
	private String name;                               // 客户名称
	private String status;                             // 跟进状态
	private String statusName;                         // 跟进状态描述
	private String shortcut;                           // 地址地图图片地址
	private int source;                                // 客户来源ID
	private String sourceName;                         // 客户来源
	private int industry;                              // 所属行业ID
	private String industryName;                       // 所属行业
	private int size;                                  // 人员规模ID
	private String sizeName;                           // 人员规模
	private String location;                           // 地址
	private String longitude;                          // 经度
	private String latitude;                           // 纬度
	/**
	 * Null until setContactInfoArray is called; the getter returns the stored list itself, so
	 * changes made through it are seen by this object.
	 */
	private ArrayList<ContactInfo> contactInfoArray;   // 联系人或联系记录

	public DoCustomerHaveBeen(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatus() {
		return status;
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
	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public void setIndustry(int industry) {
		this.industry = industry;
	}
	public String getIndustryName() {
		return industryName;
	}
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getSizeName() {
		return sizeName;
	}
	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * Longitude and latitude are stored as text exactly as given; nothing here parses or checks
	 * them.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public ArrayList<ContactInfo> getContactInfoArray() {
		return contactInfoArray;
	}
	public void setContactInfoArray(ArrayList<ContactInfo> contactInfoArray) {
		this.contactInfoArray = contactInfoArray;
	}

	/**
	 * 联系人/联系记录。Not static: callers create it with doCustomerHaveBeen.new ContactInfo().
	 */
	public class ContactInfo implements Serializable {
		private int id;                 // 联系人ID
		private String realname;        // 姓名
		private String avatar;          // 头像地址
		private String title;           // 职务
		private String department;      // 部门
		private String phone;           // 电话
		private String email;           // 邮箱
		private String contactedDate;   // 联系时间
		private String nextDate;        // 下次联系时间
		private String desc;            // 详细内容

		/**
		 * 0 until setId is called, like the other int fields.
		 */
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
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
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setDepartment(String department) {
			this.department = department;
		}
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getContactedDate() {
			return contactedDate;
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
		/**
		 * The details of one contact record, stored unchanged.
		 */
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
	}
}

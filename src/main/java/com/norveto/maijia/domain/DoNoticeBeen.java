/*
 * Plain notice record with public fields; toString lists all five, quoting the string values.
 */
package com.norveto.maijia.domain;

public class DoNoticeBeen {
    public int id ;
    public String title ;
    public String summary ;
    public String content ;
    public String createDate ;
    @Override
    public String toString() {
	return "DoNoticeBeen{" +
		"id=" + id +
		", title='" + title + '\'' +
		", summary='" + summary + '\'' +
		", content='" + content + '\'' +
		", createDate='" + createDate + '\'' +
		'}';
    }
}

/*
 * Orders customer contacts by next date, earliest first, using the dates' own compareTo.
 */
package com.norveto.maijia.comparator;

import com.norveto.maijia.domain.DoCustomerContactBeen;

import java.util.Comparator;

/**
 * 根据下次日期升序排列
 *
 */

public class ComparatorImplEditDate_Contact implements Comparator<DoCustomerContactBeen>{
	@Override
	public int compare(DoCustomerContactBeen Cus1, DoCustomerContactBeen Cus2) {
		return Cus1.getNextDate().compareTo(Cus2.getNextDate());  
	}
}

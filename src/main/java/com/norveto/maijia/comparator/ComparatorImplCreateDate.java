/*
 * Orders customers by creation date, latest first, by calling compareTo with the two arguments
 * swapped.
 */
package com.norveto.maijia.comparator;

import com.norveto.maijia.domain.DoCustomerBeen;

import java.util.Comparator;

/**
 * 根据创建时间降序排列
 *
 */

public class ComparatorImplCreateDate implements Comparator<DoCustomerBeen>{
	
	@Override
	public int compare(DoCustomerBeen Cus1, DoCustomerBeen Cus2) {
		return Cus2.getCreateDate().compareTo(Cus1.getCreateDate());  
	}
	
}

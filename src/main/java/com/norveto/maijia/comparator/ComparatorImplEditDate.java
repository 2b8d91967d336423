/*
 * Orders customers by edit date, earliest first, and logs each comparison result under the tag
 * sususu.
 */
package com.norveto.maijia.comparator;

import com.norveto.maijia.domain.DoCustomerBeen;
import com.norveto.maijia.utils.SuLogUtils;

import java.util.Comparator;

/**
 * 根据修改时间升序排列
 *
 */

public class ComparatorImplEditDate implements Comparator<DoCustomerBeen>{
	@Override
	public int compare(DoCustomerBeen Cus1, DoCustomerBeen Cus2) {
		// The comparison runs twice per call, once for the log and once for the result.
		SuLogUtils.i("sususu", (Cus1.getEditeDate().compareTo(Cus2.getEditeDate()))+"");
		return Cus1.getEditeDate().compareTo(Cus2.getEditeDate());  
	}
}

/*
 * Null-tolerant helpers for deduplicating lists, joining arrays and testing lists or arrays for
 * emptiness.
 */
package com.elnedex.store.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListUtils <T> {
	public List<?> removeDuplicateWithOrder(List<T> sources) {
		List<T> result = new ArrayList<T>();
		for (T s : sources) {
			// An element is kept only if it is not yet in result, so the first occurrence wins and
			// order holds: [a, b, a, c] gives [a, b, c]. Each check scans result, so the cost
			// grows with the square of the size.
			if (Collections.frequency(result, s) < 1)
				result.add(s);
		}
		return result;
	}
	
	/**
	 * 合并两个数组，任一为null时返回另一个
	 */
	public static <T> T[] concat(T[] a, T[] b) {
		if (a == null)
			return b;
		else if (b == null)
			return a;

		// copyOf grows a to the combined length, padding with nulls, and arraycopy then fills that
		// tail: lengths 2 and 3 give 5 slots, with b starting at index 2.
		T[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);

		return c;
	}
	
	/**
	 * 判断list是否为空
	 * @return true:为空
	 */
	public static boolean isEmpty(List data) {
		return data == null || data.size() == 0;
	}
	
	/**
	 * 判断数组是否为空
	 * @return true:为空
	 */
	public static <T> boolean isEmpty(T[] datas) {
		return datas == null || datas.length == 0;
	}
}

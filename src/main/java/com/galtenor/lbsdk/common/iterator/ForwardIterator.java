/*
 * Adapts an Enumeration to the read-only Iterator interface and remembers the last returned
 * element so getCurrent can report it without advancing.
 */
package com.galtenor.lbsdk.common.iterator;

import java.util.Enumeration;
import java.util.Iterator;

public class ForwardIterator<T>  implements Iterator<T> {
	private Enumeration<T> dataProvider;
	private T currentObject;

	public ForwardIterator(Enumeration<T> provider) {
		dataProvider = provider;
	}

	/**
	 * 返回bollean以确定是否存在其他对象
	 */
	public boolean hasNext() {
		return dataProvider.hasMoreElements();
	}

	/**
	 * 返回下一个对象
	 */
	public T next() {
		currentObject = dataProvider.nextElement();
		return currentObject;
	}

	/**
	 * 不支持删除，总是抛出UnsupportedOperationException
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * 根据需要，通过访问基础的数据提供者，返回当前对象
	 */
	public T getCurrent() {
		// A null here, from no prior next call or a null element, advances the enumeration once;
		// when exhausted, nextElement throws NoSuchElementException.
		if (currentObject == null) {
			next();
		}
		return currentObject;
	}
}

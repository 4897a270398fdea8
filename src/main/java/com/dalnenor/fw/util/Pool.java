package com.dalnenor.fw.util;

import java.util.ArrayList;
import java.util.List;

/**
 * オブジェクトプール
 */
public class Pool<T> {

	/** Makes a new object when the pool is empty */
	public interface PoolObjectFactory<T> {
		T createObject();
	}

	private final List<T> freeObjects;
	private final PoolObjectFactory<T> factory;
	private final int maxSize;

	public Pool(PoolObjectFactory<T> factory, int maxSize) {
		this.factory = factory;
		this.maxSize = maxSize;
		this.freeObjects = new ArrayList<T>(maxSize);
	}

	/** @return a freed object if there is one, else a new one */
	public T newObject() {
		if (freeObjects.isEmpty()) return factory.createObject();
		// Taking from the end avoids shifting the list; the most recently freed object comes back
		// first.
		return freeObjects.remove(freeObjects.size() - 1);
	}

	/** Keeps object for reuse, at most maxSize of them */
	public void free(T object) {
		// Objects past maxSize are simply dropped. There is no duplicate check, so an object freed
		// twice is handed out twice.
		if (freeObjects.size() < maxSize) freeObjects.add(object);
	}
}

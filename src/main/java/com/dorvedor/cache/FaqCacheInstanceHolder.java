/*
 * The JVM creates INSTANCE once, when getInstance first touches this class.
 */
package com.dorvedor.cache;

/**
 * FAQ缓存单例
 */
class FaqCacheInstanceHolder {
	static final FaqCache INSTANCE = new FaqCache();
}

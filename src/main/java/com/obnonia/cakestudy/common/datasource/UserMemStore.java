/*
 * Keeps an in-memory key/value cache in which each entry may expire, and can save the whole map as
 * JSON to the memCachePreference SharedPreferences file, or load it back, under a per-cache
 * persistenceKey. Entries are CacheItem values whose expireTime is an absolute time in
 * milliseconds, with -1 meaning the entry never expires. Lookups return a CacheResult, so a stored
 * null can be told apart from a miss. Any read that may evict an expired entry takes the write
 * lock. The outer store also keeps a time delta in memory and writes it through to the preference
 * store.
 */
package com.obnonia.cakestudy.common.datasource;

import com.obnonia.cakestudy.json.JsonWrapper;
import com.obnonia.cakestudy.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UserMemStore extends JtwyStore {

	public static class CacheItem<T> {
		public final T data;
		public final long expireTime;

		public CacheItem(T data, long expireTime) {
			this.data = data;
			this.expireTime = expireTime;
		}

		/**
		 * An item built by this constructor has expireTime 0, which is not -1 and is earlier than
		 * now, so get reports it as a miss and removes it.
		 */
		public CacheItem() {
			data = null;
			expireTime = 0;
		}
	}

	public static class CacheResult<V> {
		public final boolean hit;
		public final V data;

		public CacheResult(boolean hit, V data) {
			this.hit = hit;
			this.data = data;
		}
	}

	public static class MemCache<K, V> {

		private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		private final Map<K, CacheItem<V>> map = new HashMap<K, CacheItem<V>>();
		private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
		private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
		/**
		 * A blank or null key makes dumpToPersistence and loadFromPersistence throw, and clear
		 * skips saving.
		 */
		private String persistenceKey;

		public MemCache() {
		}

		public MemCache(String persistenceKey) {
			this.persistenceKey = persistenceKey;
		}

		/**
		 * Returns false, writing nothing, only when origValue and the current entry are both hits
		 * with equal data. origValue.data must be non-null whenever origValue.hit is true. Calling
		 * get() while holding the write lock works because the write lock is reentrant. The new
		 * entry never expires when liveMs is -1, or when origValue and the cached value are both
		 * hits with different data.
		 */
		public final boolean add(CacheResult<V> origValue, K key, V newValue, long liveMs) {
			writeLock.lock();
			try {
				CacheResult<V> cacheValue = get(key);
				long expireTime = -1;
				if (cacheValue.hit) {
					if (origValue.hit) {
						// an equal cached value is left untouched
						if (origValue.data.equals(cacheValue.data)) {
							return false;
						}
					} else if (liveMs != -1) {
						// origValue is missing, but cacheValue exists
						expireTime = System.currentTimeMillis() + liveMs;
					}
				} else if (liveMs != -1) {
					// no cached value yet
					expireTime = System.currentTimeMillis() + liveMs;
				}
				map.put(key, new CacheItem<V>(newValue, expireTime));
				return true;
			} finally {
				writeLock.unlock();
			}
		}

		/**
		 * The expiry is computed before the lock is taken, and any existing entry is replaced:
		 * with liveMs 5000 at now=1000 the stored expireTime is 6000. The method always returns
		 * true.
		 */
		public final boolean add(K key, V data, long liveMs) {
			long expireTime = -1;
			if (liveMs != -1) {
				expireTime = System.currentTimeMillis() + liveMs;
			}
			CacheItem<V> cacheItem = new CacheItem<V>(data, expireTime);
			writeLock.lock();
			try {
				map.put(key, cacheItem);
			} finally {
				writeLock.unlock();
			}
			return true;
		}

		public void clear() {
			writeLock.lock();
			try {
				map.clear();
				// Saving right after clearing makes the stored copy empty too. dumpToPersistence
				// takes the write lock again and then the read lock, and a thread that already
				// holds the write lock may take both.
				if (!StringUtils.isBlank(persistenceKey)) {
					dumpToPersistence();
				}
			} finally {
				writeLock.unlock();
			}
		}

		public void clearExpired() {
			if (map.size() == 0)
				return;
			writeLock.lock();
		
			try {
				Iterator<Map.Entry<K, CacheItem<V>>> entries = map.entrySet().iterator();
				long time = System.currentTimeMillis();
				while (entries.hasNext()) {
					Map.Entry<K, CacheItem<V>> entry = entries.next();
					CacheItem<V> cacheItem = entry.getValue();
					long expireTime = cacheItem.expireTime;
					// An entry whose expireTime equals the current time is kept here, while get
					// treats that same entry as expired.
					if (expireTime != -1 && expireTime < time) {
						// Removing through the iterator lets the loop delete entries while it
						// walks the map.
						entries.remove();
					}
				}
			} finally {
				writeLock.unlock();
			}			
		}

		public final void delete(K key) {
			writeLock.lock();
			try {
				map.remove(key);
			} finally {
				writeLock.unlock();
			}
		}

		/**
		 * Expired entries are dropped first, so they are not written. The read lock keeps writers
		 * out while the map is serialized, and commit writes synchronously. Any Throwable from
		 * clearing, serializing or committing is swallowed, so the save can fail without the
		 * caller knowing.
		 */
		public void dumpToPersistence() {
			if (StringUtils.isBlank(persistenceKey)) {
				throw new RuntimeException("illegal persistenceKey");
			}
			try {
				clearExpired();
				readLock.lock();
				try {
					String json = JsonWrapper.getSerializer().toJson(map, mapType());
					UserDataSource.getInstance().getPrefStore().memCachePreference().edit().putString(persistenceKey, json).commit();
				} finally {
					readLock.unlock();
				}
			} catch (Throwable t) {
			}
		}

		/**
		 * A hit needs expireTime to be -1 or strictly later than now. An expired entry is removed
		 * and reported as a miss; the removal needs the write lock.
		 */
		public final CacheResult<V> get(K key) {
			// The current time is read before waiting for the lock, so time spent waiting does not
			// count against the entry.
			long time = System.currentTimeMillis();
			writeLock.lock();
			try {
				CacheItem<V> cacheItem = map.get(key);
				if (cacheItem != null) {
					if (cacheItem.expireTime == -1 || cacheItem.expireTime > time) {
						return new CacheResult<V>(true, cacheItem.data);
					} else {
						map.remove(key);
						return new CacheResult<V>(false, null);
					}
				} else {
					return new CacheResult<V>(false, null);
				}
			} finally {
				writeLock.unlock();
			}
		}

		/**
		 * One result per key, in the order of keys; a key with no entry gives a miss.
		 */
		public final List<CacheResult<V>> get(K[] keys) {
			List<CacheResult<V>> result = new ArrayList<CacheResult<V>>();
			long time = System.currentTimeMillis();
			writeLock.lock();
			try {
				for (int i = 0; i < keys.length; i++) {
					K key = keys[i];
					CacheItem<V> cacheItem = map.get(key);
					if (cacheItem != null) {
						if (cacheItem.expireTime == -1 || cacheItem.expireTime > time) {
							result.add(new CacheResult<V>(true, cacheItem.data));
						} else {
							map.remove(key);
							result.add(new CacheResult<V>(false, null));
						}
					} else {
						result.add(new CacheResult<V>(false, null));
					}
				}
			} finally {
				writeLock.unlock();
			}
			return result;
		}

		/**
		 * A blank stored string empties the map. A failure while reading the preference returns
		 * and leaves the map as it was. Deserialization runs outside that try, so its exceptions
		 * reach the caller. Loaded entries replace the whole map, and any that have expired since
		 * they were saved are dropped later by get or clearExpired.
		 */
		public void loadFromPersistence() {
			if (StringUtils.isBlank(persistenceKey)) {
				throw new RuntimeException("illegal persistenceKey");
			}
			String json;
			try {
				json = UserDataSource.getInstance().getPrefStore().memCachePreference().getString(persistenceKey, "");
				if (StringUtils.isBlank(json)) {
					writeLock.lock();
					try {
						map.clear();
					} finally {
						writeLock.unlock();
					}
					return;
				}
			} catch (Throwable t) {
				return;
			}
			Map<K, CacheItem<V>> tempMap = JsonWrapper.getDeserializer().fromJson(json, mapType());
			writeLock.lock();
			try {
				map.clear();
				map.putAll(tempMap);
			} finally {
				writeLock.unlock();
			}
		}

		/**
		 * Gives the Type that dumpToPersistence and loadFromPersistence pass to the JSON
		 * serializer and deserializer for the whole map. It is protected, so a subclass can return
		 * the concrete generic map type.
		 */
		protected Type mapType() {
			return null;
		}

		public int size() {
			readLock.lock();
			try {
				return map.size();
			} finally {
				readLock.unlock();
			}
		}

	}

	/**
	 * Stays null until the store returns a non-zero value or setTimeDelta is called.
	 */
	private Long timeDelta = null;

	public void clearMemCache() {
	}

	public long getTimeDelta() {
		// A stored 0 is returned but not kept in the field, so each call reads the store again
		// until a non-zero delta appears.
		if (timeDelta == null) {
			long val = getPrefStore().getTimeDelta();
			if (val != 0) {
				timeDelta = val;
			}
			return val;
		} else
			return timeDelta;
	}

	/**
	 * Keeps the value in memory, 0 included, and writes it through to the preference store.
	 */
	public void setTimeDelta(long timeDelta) {
		this.timeDelta = timeDelta;
		getPrefStore().setTimeDelta(timeDelta);
	}
}

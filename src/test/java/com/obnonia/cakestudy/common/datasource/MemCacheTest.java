/*
 * Exercises the generic memory cache nested in UserMemStore. A multi-key lookup returns one
 * CacheResult per key, in the order the keys were given. A conditional add, keyed on an earlier
 * miss, stores an entry that stops being found once its lifetime has passed.
 */
package com.obnonia.cakestudy.common.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnonia.cakestudy.common.datasource.UserMemStore.CacheResult;
import com.obnonia.cakestudy.common.datasource.UserMemStore.MemCache;

import org.junit.Test;

import java.util.List;

/** The memory cache the stores keep their entries in. */
public class MemCacheTest {

    @Test
    public void aMultiKeyLookupGivesOneResultPerKeyInOrder() {
        MemCache<String, String> cache = new MemCache<String, String>();
        // A lifetime of -1 is given to the entry that the lookup below must still find.
        cache.add("b", "B", -1);

        List<CacheResult<String>> found = cache.get(new String[]{"a", "b"});

        assertEquals(2, found.size());
        assertFalse(found.get(0).hit);
        assertTrue(found.get(1).hit);
        assertEquals("B", found.get(1).data);
    }

    @Test
    public void aConditionalAddOfANewKeyExpiresAfterItsLifetime() throws InterruptedException {
        MemCache<String, String> cache = new MemCache<String, String>();
        // The miss from this lookup is handed to the conditional add, which must succeed because
        // nothing is stored under "k" in between.
        CacheResult<String> orig = cache.get("k");

        assertTrue(cache.add(orig, "k", "v", 1));
        // Sleeping 20 ms outlasts the lifetime of 1 given above, so the next lookup must miss.
        Thread.sleep(20);

        assertFalse(cache.get("k").hit);
    }
}

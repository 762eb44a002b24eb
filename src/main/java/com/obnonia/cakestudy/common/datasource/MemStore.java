/*
 * Keeps process-wide state in memory on top of UserMemStore. It holds the logged-in user and login
 * info, loaded lazily from PrefStore, along with the current product and subject selection. It
 * also keeps a map of CacheVersion by cache id and MemCache instances for collects, notes,
 * keypoint details, question metadata and general objects. Entries for a course and a question or
 * keypoint share one key format built by genKey, so every save and lookup for the same pair must
 * pass the ids in the same parameter order. Notes and keypoint details are saved with a default
 * keep duration, while collects and question metadata are saved with -1L.
 */
package com.obnonia.cakestudy.common.datasource;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.common.data.CacheVersion;
import com.obnonia.cakestudy.common.data.Collect;
import com.obnonia.cakestudy.common.data.KeypointDetail;
import com.obnonia.cakestudy.common.data.Note;
import com.obnonia.cakestudy.common.data.User;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.data.question.QuestionMeta;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.model.SubjectModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemStore extends UserMemStore {

    private static MemStore me;

    /**
     * 240 * 1000L = 240000, the keep duration passed when saving notes and keypoint details.
     */
    private static final long DURATION_CACHE_KEEP_DEFAULT = 240 * 1000L;

    private static final String KEY_QUESTION_META = "question.meta";
    private static final String KEY_PRODUCTS = "products";

    //缓存key为cacheid，value为CacheVersion
    private Map<Integer, CacheVersion> cacheVersionCache;

    /**
     * Each typed cache overrides mapType with a Gson TypeToken, so the map's generic value type is
     * available at runtime. commonCache holds plain Objects and keeps whatever MemCache supplies
     * by default.
     */
    private final MemCache<String, Collect> collectCache = new MemCache<String, Collect>() {
        @Override
        protected Type mapType() {
            return new TypeToken<HashMap<String, Collect>>() {
            }.getType();
        }
    };
    private final MemCache<String, Object> commonCache = new MemCache<>();
    private final MemCache<String, KeypointDetail> keypointDetailCache = new MemCache<String, KeypointDetail>() {
        @Override
        protected Type mapType() {
            return new TypeToken<HashMap<String, KeypointDetail>>() {
            }.getType();
        }
    };
    private final MemCache<String, Note> noteCache = new MemCache<String, Note>() {
        @Override
        protected Type mapType() {
            return new TypeToken<HashMap<String, Note>>() {
            }.getType();
        }
    };
    private final MemCache<String, QuestionMeta> questionMetaCache = new MemCache<String, QuestionMeta>(KEY_QUESTION_META) {
        @Override
        protected Type mapType() {
            return new TypeToken<HashMap<String, QuestionMeta>>() {
            }.getType();
        }
    };

    private User loginUser;
    private UserLoginInfo loginUserInfo;
    private ProductModel curProduct;
    private SubjectModel curSelectedSubject;

    static MemStore getInstance() {
        if (me == null) {
            me = new MemStore();
        }
        return me;
    }

    /**
     * Puts the child id first, so genKey(5, 42) gives "42-5". Callers pass courseId as parentId,
     * which means a note for course 5, question 42 is stored under "42-5".
     */
    private static String genKey(int parentId, int childId) {
        return childId + "-" + parentId;
    }

    private Map<Integer, CacheVersion> getAllCacheVersions() {
        if (cacheVersionCache == null) {
            initCacheVersion();
        }
        return cacheVersionCache;
    }

    private void initCacheVersion() {
        cacheVersionCache = new ConcurrentHashMap<>();
        clearCacheVersionCache();
    }

    /**
     * Empties the map but keeps the same instance. A null map means versions were never touched,
     * so there is nothing to clear.
     */
    public void clearCacheVersionCache() {
        if (cacheVersionCache != null) {
            cacheVersionCache.clear();
        }
    }

    @Override
    public void clearMemCache() {
        // Clears the parent's caches first, then the collect, note, keypoint-detail and common
        // caches held here.
        super.clearMemCache();
        collectCache.clear();
        noteCache.clear();
        keypointDetailCache.clear();
        commonCache.clear();
    }

    public void clearNoteCache() {
        noteCache.clear();
    }

    public void deleteNote(int courseId, int questionId) {
        String key = genKey(courseId, questionId);
        noteCache.delete(key);
    }

    /**
     * Never returns null. A missing id gets a new CacheVersion(cacheId) stored in the map, so
     * later calls return that same object.
     */
    public CacheVersion getCacheVersion(int cacheId) {
        if (getAllCacheVersions().get(cacheId) == null) {
            //如果id为空 则创建一个id为默认值的cacheversion
            getAllCacheVersions().put(cacheId, new CacheVersion(cacheId));
        }
        return getAllCacheVersions().get(cacheId);
    }

    /**
     * @param courseId
     * @param questionId
     * @return 如果请求类型是network，如果data为null但error不为null，表示确实取回了，但有错误信息。
     */
    public CacheResult<Collect> getCollectResult(int courseId, int questionId) {
        String key = genKey(courseId, questionId);
        return collectCache.get(key);
    }

    /**
     * Builds the keys in the same order as questionIds, then does a single batch lookup.
     */
    public List<CacheResult<Collect>> getCollectResult(int courseId, int[] questionIds) {
        String[] keys = new String[questionIds.length];
        for (int i = 0; i < questionIds.length; i++) {
            keys[i] = genKey(courseId, questionIds[i]);
        }

        return collectCache.get(keys);
    }

    public KeypointDetail getKeypointDetail(int courseId, int castId) {
        String key = genKey(courseId, castId);
        CacheResult<KeypointDetail> cache = keypointDetailCache.get(key);
        return cache.data;
    }

    public User getLoginUser() {
        // Loads from PrefStore only while the field is null. If the preferences also hold no user,
        // the lookup repeats on every call.
        if (loginUser == null) {
            loginUser = getPrefStore().getLoginUser();
        }
        return loginUser;
    }

    public Integer getLoginUserId() {
        User user = getLoginUser();
        // Returns null rather than an id when nobody is logged in.
        return user != null ? user.getId() : null;
    }

    public UserLoginInfo getLoginUserInfo() {
        if (loginUserInfo == null) {
            loginUserInfo = getPrefStore().getLoginUserInfo();
        }
        // When no info is stored, a fresh empty UserLoginInfo is returned but not kept, so changes
        // made to it are lost. Call setLoginUserInfo to store one.
        return loginUserInfo == null ? new UserLoginInfo() : loginUserInfo;
    }

    public void setSelectedSubject(SubjectModel subject) {
        this.curSelectedSubject = subject;
    }
    public SubjectModel getCurrentSubject() {
        return curSelectedSubject;
    }

    public void setProduct(ProductModel product) {
        this.curProduct = product;
    }
    public ProductModel getProduct() {
        return curProduct;
    }

    public Note getNote(int courseId, int questionId) {
        String key = genKey(courseId, questionId);
        CacheResult<Note> cache = noteCache.get(key);
        return cache.data;
    }

    @Override
    protected PrefStore getPrefStore() {
        return (PrefStore) super.getPrefStore();
    }

    public boolean saveCollect(int courseId, int questionId, Collect collect) {
        String key = genKey(courseId, questionId);
        return collectCache.add(key, collect, -1L);
    }

    public void saveKeypointDetail(int courseId, int castId, KeypointDetail data) {
        String key = genKey(courseId, castId);
        keypointDetailCache.add(key, data, DURATION_CACHE_KEEP_DEFAULT);
    }

    public boolean saveNote(int courseId, Note note) {
        // The question id comes from the note itself, so it must be set before saving. It must
        // also match the id later given to getNote or deleteNote.
        String key = genKey(courseId, note.getQuestionId());
        return noteCache.add(key, note, DURATION_CACHE_KEEP_DEFAULT);
    }

    public boolean saveQuestionMeta(int courseId, int questionId, QuestionMeta data) {
        String key = genKey(courseId, questionId);
        return questionMetaCache.add(key, data, -1L);
    }

    public void setCacheVersion(int cacheId, CacheVersion csv) {
        if (cacheVersionCache == null) {
            initCacheVersion();
        }
        // ConcurrentHashMap rejects null values, so passing a null csv throws
        // NullPointerException.
        getAllCacheVersions().put(cacheId, csv);
    }

    public void setLoginUser(User user) {
        // Setting null, as DataSource.clearAuthInfo does, makes the next getLoginUser call reload
        // the user from the preferences.
        this.loginUser = user;
    }

    public void setLoginUserInfo(UserLoginInfo info) {
        this.loginUserInfo = info;
    }

}

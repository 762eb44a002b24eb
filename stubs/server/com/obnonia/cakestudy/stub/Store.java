/*
 * Stand-in for the app's backend (stubs/server), not part of the app: the seed data (seed.json), the in-memory
 * state (users, tokens, SMS codes, purchases, answers, uploaded images) and the work of every path.
 */
package com.obnonia.cakestudy.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String SEED_FILE = "stubs/server/com/obnonia/cakestudy/stub/seed.json";

    static final String EXPIRED = "登录已过期，请重新登录";
    static final String RIGHT = "021001";
    static final String WRONG = "021002";
    static final String UNGRADED = "021004";

    static class User { String id, account, pwd, name, mobile, email, tp, regionid, schoolid, sclass; }
    static class Region { String id, name, provinceid, provincename; }
    static class School { String id, regionid, name; }
    static class Product { String id, subject, name; int grade; boolean free; }
    static class Outline { String id, product, tp, pid, name; }
    static class Pack { String id, outline, name; }
    static class Book { String id, subject, name; }
    static class Question { String id, packid, name, modus, difficulty; JsonObject data; }
    static class Section { String title, begintime, endtime; }
    static class Video { String id, product, name; int views; List<Section> sections; }
    static class ExamPoint { String id, name; List<String> videos; }
    static class Version { int versioncode; String versionname; }

    static class Seed {
        List<User> users;
        List<Region> regions;
        List<School> schools;
        List<Product> products;
        List<Outline> outlines;
        List<Pack> packs;
        List<Book> books;
        List<Question> questions;
        List<Video> videos;
        List<ExamPoint> exampoints;
        List<Version> versions;
    }

    static class Answer { String answer, result, packid, imgurl; long seq; }

    private final Seed seed = loadSeed();
    private final String root;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Set<String>> bought = new HashMap<String, Set<String>>();
    private final Map<String, Map<String, Answer>> answers = new HashMap<String, Map<String, Answer>>();
    private final Map<String, Integer> findOneCursor = new HashMap<String, Integer>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private long seq;

    Store(String root) {
        this.root = root;
    }

    /** Read from the project root (where tests and the README command run), else from the classpath. */
    static Seed loadSeed() {
        try {
            File file = new File(SEED_FILE);
            InputStream in = file.exists() ? new FileInputStream(file) : Store.class.getResourceAsStream("seed.json");
            if (in == null) {
                throw new IllegalStateException("seed.json not found: run from the project root");
            }
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            try {
                return GSON.fromJson(reader, Seed.class);
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String lastCode(String mobile) {
        return codes.get(mobile.trim());
    }

    synchronized void addVersion(int versionCode, String versionName) {
        Version version = new Version();
        version.versioncode = versionCode;
        version.versionname = versionName;
        seed.versions.add(version);
    }

    synchronized Map<String, Object> handle(String path, Map<String, String> p, byte[] upload) {
        if ("home/getLastVersion".equals(path)) return getLastVersion();
        if ("home/login".equals(path)) return login(p);
        if ("home/isLogin".equals(path)) return auth(p) == null ? fail(EXPIRED) : ok("", null);
        if ("home/logout".equals(path)) return logout(p);
        if ("home/sendMessage".equals(path)) return sendMessage(p);
        if ("home/register".equals(path)) return register(p);
        if ("home/improve".equals(path)) return improve(p);
        if ("home/getCity".equals(path)) return getCity(p);
        if ("home/getSchool".equals(path)) return getSchool(p);
        User user = auth(p);
        if (user == null) {
            return fail(EXPIRED);
        }
        if ("profile/savePwd".equals(path)) return savePwd(user, p);
        if ("product".equals(path)) return products(user, p);
        if ("product/paysuccess".equals(path)) return paySuccess(user, p);
        if ("product/findOutlineList".equals(path))
            return ok("", outlineRows(user, str(p, "productid"), str(p, "tp"), false));
        if ("product/findPackList".equals(path)) return packList(p);
        if ("product/findPackQuestion".equals(path) || "work/findOne".equals(path) || "mj/findOne".equals(path))
            return ok("", exercises(user, questionsOf(str(p, "packid"), str(p, "subject"), null)));
        if ("product/findVideoList".equals(path)) return videoList(p);
        if ("product/findTimeList".equals(path)) return timeList(p);
        if ("work".equals(path)) return exerciseBooks(p);
        if ("question/findWrongQuestion".equals(path)) return wrongQuestions(user, p);
        if ("question/findSameQuestion".equals(path)) return sameQuestion(user, p);
        if ("question/findQuestionByQrcode".equals(path)) return qrcodeQuestion(user, p);
        if ("question/findExtendQuestions".equals(path)) return extendQuestions(user, p);
        if ("exercise/saveAnswer".equals(path)) return saveAnswer(user, p, upload);
        if ("exercise/findOne".equals(path)) return findOneExercise(user, p);
        if ("analysis/findMsdxScore".equals(path)) return famousTeacherScore(user, p);
        if ("analysis/findDfmjScore".equals(path))
            return ok("", outlineRows(user, str(p, "productid"), "028002", true));
        if ("video/exampoints".equals(path)) return examPoints();
        if ("video/getVideoList".equals(path)) return examPointVideos(p);
        if ("mj".equals(path)) return secretPapers(user, p);
        return fail("接口不存在：" + path);
    }

    // ---- account ----

    private Map<String, Object> login(Map<String, String> p) {
        User user = userByAccount(str(p, "account"));
        if (user == null || !user.pwd.equals(str(p, "pwd"))) {
            return fail("账号或密码错误");
        }
        return ok("登录成功", Collections.singletonList(userRow(user, newToken(user))));
    }

    private Map<String, Object> logout(Map<String, String> p) {
        if (auth(p) == null) {
            return fail(EXPIRED);
        }
        tokens.remove(str(p, "access_token"));
        return ok("已退出登录", null);
    }

    private Map<String, Object> sendMessage(Map<String, String> p) {
        String mobile = str(p, "phonenum").trim();
        if (!mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[后台替身] 短信验证码 " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    /** The older registration screen sends tp and no mobile: no code is checked for it. */
    private Map<String, Object> register(Map<String, String> p) {
        String account = str(p, "account").trim();
        if (account.isEmpty() || str(p, "pwd").isEmpty() || str(p, "name").trim().isEmpty()) {
            return fail("请填写完整的注册信息");
        }
        if (userByAccount(account) != null) {
            return fail("账号已存在");
        }
        String mobile = str(p, "mobile").trim();
        if (p.containsKey("mobile") && !str(p, "code").trim().equals(codes.get(mobile))) {
            return fail("验证码错误");
        }
        User user = new User();
        user.id = String.valueOf(seed.users.size() + 1);
        user.account = account;
        user.pwd = str(p, "pwd");
        user.name = str(p, "name").trim();
        user.mobile = mobile;
        user.email = "";
        user.tp = p.containsKey("tp") ? str(p, "tp") : "004003";
        user.regionid = "";
        user.schoolid = "";
        user.sclass = "";
        String error = setProfile(user, p);
        if (error != null) {
            return fail(error);
        }
        seed.users.add(user);
        codes.remove(mobile);
        return ok("注册成功", Collections.singletonList(userRow(user, newToken(user))));
    }

    private Map<String, Object> improve(Map<String, String> p) {
        User user = byId(seed.users, str(p, "uid"));
        if (user == null) {
            return fail("用户不存在");
        }
        String error = setProfile(user, p);
        return error == null ? ok("保存成功", null) : fail(error);
    }

    /** Region, school (schoolid "0" or absent with a name: the typed school, added to the region) and class. */
    private String setProfile(User user, Map<String, String> p) {
        String regionId = p.containsKey("regionid") ? str(p, "regionid") : user.regionid;
        if (!regionId.isEmpty() && byId(seed.regions, regionId) == null) {
            return "地区不存在";
        }
        String schoolId = p.containsKey("schoolid") ? str(p, "schoolid") : user.schoolid;
        String schoolName = str(p, "schoolname").trim();
        if ((schoolId.isEmpty() || "0".equals(schoolId)) && !schoolName.isEmpty()) {
            School school = null;
            for (School s : seed.schools) {
                if (s.regionid.equals(regionId) && s.name.equals(schoolName)) {
                    school = s;
                }
            }
            if (school == null) {
                school = new School();
                school.id = String.valueOf(9000 + seed.schools.size());
                school.regionid = regionId;
                school.name = schoolName;
                seed.schools.add(school);
            }
            schoolId = school.id;
        } else if ("0".equals(schoolId)) {
            schoolId = "";
        } else if (!schoolId.isEmpty() && byId(seed.schools, schoolId) == null) {
            return "学校不存在";
        }
        user.regionid = regionId;
        user.schoolid = schoolId;
        if (p.containsKey("sclass")) {
            user.sclass = str(p, "sclass").trim();
        }
        return null;
    }

    private Map<String, Object> savePwd(User user, Map<String, String> p) {
        if (!user.pwd.equals(str(p, "oldpwd"))) {
            return fail("原密码错误");
        }
        if (str(p, "pwd").isEmpty()) {
            return fail("新密码不能为空");
        }
        user.pwd = str(p, "pwd");
        tokens.values().removeAll(Collections.singleton(user.id));
        return ok("密码修改成功", new HashMap<String, Object>());
    }

    private Map<String, Object> getCity(Map<String, String> p) {
        String keyword = str(p, "keyword").trim();
        List<Object> rows = new ArrayList<Object>();
        for (Region region : seed.regions) {
            if (region.name.contains(keyword)) {
                rows.add(row("id", region.id, "name", region.name));
            }
        }
        return ok("", row("pageindex", pageIndex(p), "cities", page(rows, p)));
    }

    private Map<String, Object> getSchool(Map<String, String> p) {
        String keyword = str(p, "keyword").trim();
        String regionId = str(p, "regionid");
        List<Object> rows = new ArrayList<Object>();
        for (School school : seed.schools) {
            if ((regionId.isEmpty() || school.regionid.equals(regionId)) && school.name.contains(keyword)) {
                rows.add(row("id", school.id, "name", school.name));
            }
        }
        return ok("", row("pageindex", pageIndex(p), "schools", page(rows, p)));
    }

    // ---- products, outlines, packs ----

    private Map<String, Object> products(User user, Map<String, String> p) {
        List<Object> rows = new ArrayList<Object>();
        for (Product product : seed.products) {
            if (String.valueOf(product.grade).equals(str(p, "grade"))) {
                rows.add(row("id", product.id, "name", product.name, "canuse", canUse(user, product) ? "1" : "0",
                        "subject", product.subject));
            }
        }
        return ok("", rows);
    }

    private Map<String, Object> paySuccess(User user, Map<String, String> p) {
        Product product = byId(seed.products, str(p, "productid"));
        if (product == null) {
            return fail("产品不存在");
        }
        if (!bought.containsKey(user.id)) {
            bought.put(user.id, new HashSet<String>());
        }
        bought.get(user.id).add(product.id);
        return ok("支付成功", null);
    }

    private boolean canUse(User user, Product product) {
        return product.free || (bought.containsKey(user.id) && bought.get(user.id).contains(product.id));
    }

    /** The product's outlines of one tp, each parent followed by its children; with ratios for the report. */
    private List<Object> outlineRows(User user, String productId, String tp, boolean withRatio) {
        List<Object> rows = new ArrayList<Object>();
        for (Outline parent : seed.outlines) {
            if (parent.product.equals(productId) && parent.tp.equals(tp) && "0".equals(parent.pid)) {
                List<Outline> children = new ArrayList<Outline>();
                for (Outline child : seed.outlines) {
                    if (child.pid.equals(parent.id)) {
                        children.add(child);
                    }
                }
                List<Outline> all = new ArrayList<Outline>(children);
                all.add(0, parent);
                rows.add(outlineRow(user, parent, all, withRatio));
                for (Outline child : children) {
                    rows.add(outlineRow(user, child, Collections.singletonList(child), withRatio));
                }
            }
        }
        return rows;
    }

    private Map<String, Object> outlineRow(User user, Outline outline, List<Outline> covered, boolean withRatio) {
        Map<String, Object> row = row("id", outline.id, "pid", outline.pid, "name", outline.name);
        if (withRatio) {
            row.put("ratio", ratio(user, covered));
        }
        return row;
    }

    /** Percent of right answers among the user's graded answers to questions of the outlines' packs, or "". */
    private String ratio(User user, List<Outline> outlines) {
        Set<String> outlineIds = new HashSet<String>();
        for (Outline outline : outlines) {
            outlineIds.add(outline.id);
        }
        int right = 0;
        int graded = 0;
        for (Map.Entry<String, Answer> entry : answersOf(user).entrySet()) {
            Question question = byId(seed.questions, entry.getKey());
            Pack pack = question == null ? null : byId(seed.packs, question.packid);
            String result = entry.getValue().result;
            if (pack != null && outlineIds.contains(pack.outline) && (RIGHT.equals(result) || WRONG.equals(result))) {
                graded++;
                if (RIGHT.equals(result)) {
                    right++;
                }
            }
        }
        return graded == 0 ? "" : String.format(Locale.ROOT, "%.1f", right * 100.0 / graded);
    }

    private Map<String, Object> famousTeacherScore(User user, Map<String, String> p) {
        List<Object> rows = new ArrayList<Object>();
        for (Product product : seed.products) {
            if (String.valueOf(product.grade).equals(str(p, "grade")) && canUse(user, product)) {
                rows.addAll(outlineRows(user, product.id, "028001", true));
            }
        }
        return ok("", rows);
    }

    private Map<String, Object> packList(Map<String, String> p) {
        List<Object> rows = new ArrayList<Object>();
        for (Pack pack : seed.packs) {
            if (pack.outline.equals(str(p, "outlineid"))) {
                rows.add(row("id", pack.id, "name", pack.name));
            }
        }
        return ok("", rows);
    }

    private Map<String, Object> exerciseBooks(Map<String, String> p) {
        List<Object> rows = new ArrayList<Object>();
        for (Book book : seed.books) {
            if (book.subject.equals(str(p, "subject"))) {
                rows.add(row("id", book.id, "name", book.name));
            }
        }
        return ok("", row("pageindex", pageIndex(p), "packs", page(rows, p)));
    }

    private Map<String, Object> secretPapers(User user, Map<String, String> p) {
        Product product = byId(seed.products, str(p, "productid"));
        if (product == null) {
            return fail("产品不存在");
        }
        List<Object> packs = new ArrayList<Object>();
        for (Pack pack : seed.packs) {
            Outline outline = byId(seed.outlines, pack.outline);
            if (outline.product.equals(product.id) && "028002".equals(outline.tp)) {
                packs.add(row("id", pack.id, "name", pack.name));
            }
        }
        return ok("", row("ispayer", canUse(user, product) ? 1 : 0, "packs", packs));
    }

    // ---- questions and answers ----

    /** Questions of a pack or exercise book (all packs when packId is null), in a subject when given. */
    private List<Question> questionsOf(String packId, String subject, String exceptId) {
        List<Question> list = new ArrayList<Question>();
        for (Question question : seed.questions) {
            if ((packId == null || question.packid.equals(packId)) && question.modus.startsWith(subject)
                    && !question.id.equals(exceptId)) {
                list.add(question);
            }
        }
        return list;
    }

    private List<Object> exercises(User user, List<Question> questions) {
        List<Object> rows = new ArrayList<Object>();
        for (Question question : questions) {
            rows.add(exercise(user, question));
        }
        return rows;
    }

    /** ExerciseModel: data is the ExerciseData as a JSON string; answer, imgurl and result are the user's. */
    private Map<String, Object> exercise(User user, Question question) {
        Answer answer = answersOf(user).get(question.id);
        return row("id", question.id, "name", question.name, "modus", question.modus,
                "difficulty", question.difficulty, "data", GSON.toJson(question.data),
                "answer", answer == null ? "" : answer.answer, "imgurl", answer == null ? "" : answer.imgurl,
                "result", answer == null ? "" : answer.result, "packid", question.packid);
    }

    private Map<String, Object> wrongQuestions(User user, Map<String, String> p) {
        List<Map.Entry<String, Answer>> entries = new ArrayList<Map.Entry<String, Answer>>(answersOf(user).entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Answer>>() {
            public int compare(Map.Entry<String, Answer> a, Map.Entry<String, Answer> b) {
                return Long.compare(b.getValue().seq, a.getValue().seq);
            }
        });
        List<Object> rows = new ArrayList<Object>();
        for (Map.Entry<String, Answer> entry : entries) {
            Question question = byId(seed.questions, entry.getKey());
            if (WRONG.equals(entry.getValue().result) && question.modus.startsWith(str(p, "subject"))) {
                rows.add(exercise(user, question));
            }
        }
        return ok("", row("pageindex", pageIndex(p), "questions", page(rows, p)));
    }

    private Map<String, Object> sameQuestion(User user, Map<String, String> p) {
        Question mother = byId(seed.questions, str(p, "questionid"));
        if (mother == null) {
            return fail("题目不存在");
        }
        Set<String> shown = new HashSet<String>(Arrays.asList(str(p, "currquestionid").split(",")));
        Map<String, Object> found = null;
        for (Question question : questionsOf(mother.packid, "", mother.id)) {
            if (found == null && !shown.contains(question.id)) {
                found = exercise(user, question);
            }
        }
        return ok("", row("oldquestionid", mother.id, "question", found));
    }

    private Map<String, Object> qrcodeQuestion(User user, Map<String, String> p) {
        Question question = byId(seed.questions, str(p, "questionid").trim());
        List<Object> rows = new ArrayList<Object>();
        if (question != null) {
            rows.add(exercise(user, question));
        }
        return ok("", rows);
    }

    private Map<String, Object> extendQuestions(User user, Map<String, String> p) {
        String packId = str(p, "packid");
        Question scanned = byId(seed.questions, str(p, "questionid"));
        if (packId.isEmpty() && scanned != null) {
            packId = scanned.packid;
        }
        return ok("", exercises(user, questionsOf(packId, str(p, "subject"), str(p, "questionid"))));
    }

    private Map<String, Object> saveAnswer(User user, Map<String, String> p, byte[] upload) {
        Question question = byId(seed.questions, str(p, "questionid"));
        if (question == null) {
            return fail("题目不存在");
        }
        if ("1".equals(str(p, "uploadflag")) && (upload == null || upload.length == 0)) {
            return fail("没有收到上传的答题图片");
        }
        Answer answer = new Answer();
        answer.seq = ++seq;
        answer.answer = str(p, "answer");
        answer.result = str(p, "result");
        if (answer.result.isEmpty()) {
            String right = question.data.has("answers") ? question.data.get("answers").getAsString() : "";
            answer.result = !right.isEmpty() && !answer.answer.isEmpty()
                    ? (right.equals(answer.answer) ? RIGHT : WRONG) : UNGRADED;
        }
        answer.packid = p.containsKey("packid") ? str(p, "packid") : question.packid;
        answer.imgurl = "";
        if (upload != null) {
            String name = "upload/answer-" + user.id + "-" + question.id + "-" + answer.seq + ".png";
            uploads.put(name, upload);
            answer.imgurl = root + name;
        }
        answersOf(user).put(question.id, answer);
        return ok("提交成功", row("url", answer.imgurl));
    }

    /** One question of the subject, unanswered ones first, moving on at each call (next and skip). */
    private Map<String, Object> findOneExercise(User user, Map<String, String> p) {
        List<Question> all = questionsOf(null, str(p, "subject"), null);
        List<Question> open = new ArrayList<Question>();
        for (Question question : all) {
            if (!answersOf(user).containsKey(question.id)) {
                open.add(question);
            }
        }
        List<Question> from = open.isEmpty() ? all : open;
        List<Object> rows = new ArrayList<Object>();
        if (!from.isEmpty()) {
            int cursor = findOneCursor.containsKey(user.id) ? findOneCursor.get(user.id) : 0;
            findOneCursor.put(user.id, cursor + 1);
            rows.add(exercise(user, from.get(cursor % from.size())));
        }
        return ok("", rows);
    }

    private Map<String, Answer> answersOf(User user) {
        if (!answers.containsKey(user.id)) {
            answers.put(user.id, new LinkedHashMap<String, Answer>());
        }
        return answers.get(user.id);
    }

    // ---- videos, versions, files ----

    private Map<String, Object> videoList(Map<String, String> p) {
        List<Object> rows = new ArrayList<Object>();
        for (Video video : seed.videos) {
            if (video.product.equals(str(p, "productid"))) {
                rows.add(row("id", video.id, "name", video.name, "url", videoUrl(video)));
            }
        }
        return ok("", row("pageindex", pageIndex(p), "videos", page(rows, p)));
    }

    private Map<String, Object> timeList(Map<String, String> p) {
        Video video = byId(seed.videos, str(p, "videoid"));
        if (video == null) {
            return fail("视频不存在");
        }
        List<Object> rows = new ArrayList<Object>();
        for (Section section : video.sections) {
            rows.add(row("title", section.title, "begintime", section.begintime, "endtime", section.endtime));
        }
        return ok("", rows);
    }

    private Map<String, Object> examPoints() {
        List<Object> rows = new ArrayList<Object>();
        for (ExamPoint point : seed.exampoints) {
            rows.add(row("id", point.id, "name", point.name, "videocount", point.videos.size()));
        }
        return ok("", rows);
    }

    private Map<String, Object> examPointVideos(Map<String, String> p) {
        ExamPoint point = byId(seed.exampoints, str(p, "outlineid"));
        if (point == null) {
            return fail("考点不存在");
        }
        List<Object> rows = new ArrayList<Object>();
        for (String id : point.videos) {
            Video video = byId(seed.videos, id);
            rows.add(row("id", video.id, "name", video.name, "viewcount", video.views, "url", videoUrl(video)));
        }
        return ok("", rows);
    }

    private String videoUrl(Video video) {
        return root + "videos/" + video.id + ".mp4";
    }

    private Map<String, Object> getLastVersion() {
        Version newest = null;
        for (Version version : seed.versions) {
            if (newest == null || version.versioncode > newest.versioncode) {
                newest = version;
            }
        }
        List<Object> rows = new ArrayList<Object>();
        if (newest != null) {
            rows.add(row("versioncode", newest.versioncode, "versionname", newest.versionname,
                    "url", root + "files/cakestudy-" + newest.versioncode + ".apk"));
        }
        return ok("", rows);
    }

    static boolean isFilePath(String path) {
        return path.startsWith("videos/") || path.startsWith("upload/") || path.startsWith("files/");
    }

    static String contentType(String path) {
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".png")) return "image/png";
        return "application/vnd.android.package-archive";
    }

    /** Video files and update packages are made up (a few KB, no real media); answer images are the uploads. */
    synchronized byte[] file(String path) {
        if (path.startsWith("upload/")) {
            return uploads.get(path);
        }
        if (path.startsWith("videos/") && path.endsWith(".mp4")) {
            Video video = byId(seed.videos, path.substring(7, path.length() - 4));
            if (video == null) {
                return null;
            }
            video.views++;
            return madeUpFile("\0\0\0\030ftypmp42", 8192, video.id);
        }
        for (Version version : seed.versions) {
            if (path.equals("files/cakestudy-" + version.versioncode + ".apk")) {
                return madeUpFile("PK\003\004", 2048, version.versionname);
            }
        }
        return null;
    }

    private static byte[] madeUpFile(String header, int size, String seedText) {
        byte[] bytes = new byte[size];
        int h = seedText.hashCode();
        for (int i = 0; i < size; i++) {
            bytes[i] = i < header.length() ? (byte) header.charAt(i) : (byte) (h + i * 31);
        }
        return bytes;
    }

    // ---- helpers ----

    private User auth(Map<String, String> p) {
        String uid = tokens.get(str(p, "access_token"));
        return uid != null && uid.equals(str(p, "uid")) ? byId(seed.users, uid) : null;
    }

    private String newToken(User user) {
        String token = String.format(Locale.ROOT, "%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(token, user.id);
        return token;
    }

    private User userByAccount(String account) {
        for (User user : seed.users) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    /** The login reply's user: all 13 keys, "" for what is not set. */
    private Map<String, Object> userRow(User user, String token) {
        Region region = byId(seed.regions, user.regionid);
        School school = byId(seed.schools, user.schoolid);
        return row("id", user.id, "access_token", token, "mobile", user.mobile, "name", user.name,
                "schoolid", user.schoolid, "schoolname", school == null ? "" : school.name,
                "regionid", user.regionid, "regionname", region == null ? "" : region.name,
                "provinceid", region == null ? "" : region.provinceid,
                "provincename", region == null ? "" : region.provincename,
                "email", user.email, "tp", user.tp, "sclass", user.sclass);
    }

    /** Finds by the public field id of any seed class. */
    private static <T> T byId(List<T> list, String id) {
        try {
            for (T item : list) {
                if (item.getClass().getDeclaredField("id").get(item).equals(id)) {
                    return item;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static String str(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static int intParam(Map<String, String> p, String key, int defaultValue) {
        try {
            return Integer.parseInt(str(p, key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static int pageIndex(Map<String, String> p) {
        return Math.max(1, intParam(p, "pageindex", 1));
    }

    private static List<Object> page(List<Object> rows, Map<String, String> p) {
        int size = Math.max(1, intParam(p, "pagesize", 10));
        int from = Math.min(rows.size(), (pageIndex(p) - 1) * size);
        return new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return row("success", true, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return row("success", false, "msg", msg, "data", null);
    }
}

// Stand-in for the app's backend server: the in-memory state and the endpoint logic
// (notes/api.md sections 2-8 give the shapes, 11 the state). Callers hold the Store's lock.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Part;
import backend.BackendServer.Req;
import com.google.gson.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;

final class Store {
    static final String E_USER = "100001";  // no such (or a deleted) user
    static final String E_PARAM = "100002"; // a missing or malformed parameter
    static final String E_FAIL = "100003";  // refused by a business rule

    static final class User {
        final String uid, mobile, roleName, employeeNo, parentId;
        final int role;
        String name, head = "", areaId = "", area = "";
        boolean reminder = true, deleted;
        String[] card; // accountName, accountNo, accountBank
        int streak;
        LocalDate lastSign, lastShare;
        BigDecimal signTotal = BigDecimal.ZERO, surplus = BigDecimal.ZERO;
        final List<Rec> signHist = new ArrayList<Rec>(), cashHist = new ArrayList<Rec>();
        BigDecimal pAmount, pSpend; // promotion taken part in (pAmount null: none), started at pBegin
        long pBegin;
        int pRole;

        User(String uid, String mobile, String name, int role, String parentId, int n) {
            this.uid = uid;
            this.mobile = mobile;
            this.name = name;
            this.role = role;
            this.parentId = parentId;
            roleName = role == 1 ? "管理员" : role == 11 ? "省级合伙人" : role == 3 ? "合作商" : role == 4 ? "业务员" : "未知";
            employeeNo = "E" + (10000 + n);
        }
    }

    /** A sign-in/share reward (amountType 0/1) or a sign-in wallet withdrawal (status 1 asked, 2 paid). */
    static final class Rec {
        final String amountType, amount;
        String status = "1";
        final long time = System.currentTimeMillis();

        Rec(String t, String a) {
            amountType = t;
            amount = a;
        }
    }

    static final class Order {
        String id, uid, name, mobile, carNo, price, address, brandName, commission = "";
        int bucket, company; // bucket 0 waiting, 1 in repair, 2 complete; company = index in Seed.COMPANIES
        final long createTime = System.currentTimeMillis();
    }

    /** Ledger row (its id is the order's); status 1 pending, 2 withdrawable, 3 withdrawing, 4 withdrawn. */
    static final class Commission {
        final String id, uid, amount, type;
        String status;
        final long createTime = System.currentTimeMillis();

        Commission(String i, String u, BigDecimal a, String t, String s) {
            id = i;
            uid = u;
            amount = money(a);
            type = t;
            status = s;
        }
    }

    /** A message to one user, with its read flag. */
    static final class Notice {
        final String id, uid, content;
        final long time = System.currentTimeMillis();
        boolean read;

        Notice(String i, String u, String c) {
            id = i;
            uid = u;
            content = c;
        }
    }

    private final Path root;
    private final long startTime = System.currentTimeMillis();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> byMobile = new HashMap<String, String>();
    private final Map<String, String[]> codes = new HashMap<String, String[]>(); // code, expiry, tries
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Commission> commissions = new ArrayList<Commission>();
    private final List<Notice> notices = new ArrayList<Notice>();
    private final Map<String, String[]> areas = new LinkedHashMap<String, String[]>(); // id -> name, parent
    private int seq;

    Store(Path root) throws IOException {
        this.root = root;
        for (String a : Seed.AREAS) areas.put(a.split(" ")[0], new String[]{a.split(" ")[1], a.split(" ")[2]});
        // The platform account "10000": the referrer of the first users (no mobile, so no login).
        users.put("10000", new User("10000", "", "平台", 1, null, 0));
        // Pictures the catalogues point at, drawn once so that every image URL resolves.
        for (String m : Seed.MODULES) png("/icons/module_" + f(m)[0] + ".png");
        for (String b : Seed.BRANDS) png("/brand/" + f(b)[0] + ".png");
        for (String c : Seed.REPAIRS) {
            png("/icons/repair/" + f(c)[0] + ".png");
            png("/icons/repair/" + f(c)[0] + "_on.png");
        }
        for (int i = 0; i < Seed.COMPANIES.length; i++) png("/company/" + i + ".png");
        for (String s : new String[]{"logo", "official", "official_qr", "sign"}) png("/share/" + s + ".png");
    }

    // --- helpers

    static String[] f(String line) { return line.split("\\|", -1); }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static String money(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static BigDecimal dec(String s) { return new BigDecimal(s); }

    private static String str(long n) { return String.valueOf(n); }

    private static <T> List<T> page(List<T> all, Req r) {
        String num = r.has("pageNum") ? r.p("pageNum") : "1", size = r.has("pageSize") ? r.p("pageSize") : "10";
        if (!num.matches("0*[1-9]\\d{0,5}") || !size.matches("0*[1-9]\\d{0,5}")) throw new Fail(E_PARAM, "分页参数不正确");
        int n = Math.min(Integer.parseInt(size), 100), from = (Integer.parseInt(num) - 1) * n;
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + n));
    }

    private static <T> List<T> newestFirst(Iterable<T> l) {
        List<T> c = new ArrayList<T>();
        for (T t : l) c.add(0, t);
        return c;
    }

    private User me(Req r) {
        if (!r.has("userId")) throw new Fail(E_USER, "请先登录");
        User u = users.get(r.p("userId"));
        if (u == null || u.deleted) throw new Fail(E_USER, "用户不存在或已注销，请重新登录");
        return u;
    }

    private static String mobile(Req r, String what) {
        String m = r.need("mobile", what);
        if (!m.matches("1\\d{10}")) throw new Fail(E_PARAM, "手机号码格式不正确");
        return m;
    }

    private void notice(String uid, String content) {
        notices.add(new Notice("N" + (++seq), uid, content));
    }

    private static String shop(Order x, int field) { return f(Seed.COMPANIES[x.company])[field]; }

    private void png(String rel) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((rel.hashCode() & 0xff) / 255f, 0.55f, 0.85f)));
        g.fillRect(0, 0, 96, 96);
        g.setColor(rel.contains("_on") ? Color.ORANGE : Color.WHITE);
        g.fillOval(24, 24, 48, 48);
        g.dispose();
        Path f = root.resolve(rel.substring(1));
        Files.createDirectories(f.getParent());
        ImageIO.write(img, "png", f.toFile());
    }

    /** A file under /statics, or null (also for a path leaving the directory). */
    Path staticFile(String rel) {
        while (rel.startsWith("/")) rel = rel.substring(1);
        Path p = root.resolve(rel).normalize();
        return p.startsWith(root) && Files.isRegularFile(p) ? p : null;
    }

    // --- authentication (api.md 2)

    /** A random 6-digit code per mobile and sendType, valid 5 minutes, printed on the console. */
    JsonElement sendCode(Req r) {
        String m = mobile(r, "请输入手机号码");
        String type = r.need("sendType", "短信类型不能为空");
        if (!type.equals("1") && !type.equals("REGISTER")) throw new Fail(E_PARAM, "短信类型不正确");
        if (type.equals("1") && !byMobile.containsKey(m)) throw new Fail(E_FAIL, "该手机号未注册，请先注册");
        if (type.equals("REGISTER") && byMobile.containsKey(m)) throw new Fail(E_FAIL, "该手机号已注册，请直接登录");
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(m + "|" + type, new String[]{code, str(System.currentTimeMillis() + 300000), "0"});
        BackendServer.LAST_CODES.put(m + "|" + type, code);
        System.out.println("SMS code for " + m + " (" + type + "): " + code);
        r.msg = "验证码已发送";
        return null;
    }

    /** Checks and consumes the code; five wrong tries void it. */
    private void checkCode(String mobile, String type, Req r) {
        String code = r.need("code", "请输入验证码"), key = mobile + "|" + type;
        String[] c = codes.get(key);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            codes.remove(key);
            throw new Fail(E_FAIL, "验证码已失效，请重新获取");
        }
        if (!c[0].equals(code)) {
            c[2] = str(Integer.parseInt(c[2]) + 1);
            if (c[2].equals("5")) codes.remove(key);
            throw new Fail(E_FAIL, "验证码错误");
        }
        codes.remove(key);
    }

    private static JsonObject userInfo(User u) {
        return o("uid", u.uid, "name", u.name, "mobile", u.mobile, "roleName", u.roleName,
                "employeeNo", u.employeeNo, "serviceAbility", "", "role", u.role, "head", u.head);
    }

    JsonElement login(Req r) {
        String m = mobile(r, "请输入手机号码");
        if (!byMobile.containsKey(m)) throw new Fail(E_FAIL, "该手机号未注册，请先注册");
        checkCode(m, "1", r);
        r.msg = "登录成功";
        return userInfo(users.get(byMobile.get(m)));
    }

    JsonElement register(Req r) {
        String name = r.need("name", "请输入您的昵称"), m = mobile(r, "请输入手机号码");
        String rec = r.need("recommendId", "请输入推荐人ID"), role = r.has("role") ? r.p("role") : "3";
        if (!role.equals("3") && !role.equals("4")) throw new Fail(E_PARAM, "注册角色不正确");
        if (byMobile.containsKey(m)) throw new Fail(E_FAIL, "该手机号已注册，请直接登录");
        // The referrer is given by user id, or by the mobile of a registered user.
        User parent = users.get(byMobile.containsKey(rec) ? byMobile.get(rec) : rec);
        if (parent == null || parent.deleted) throw new Fail(E_FAIL, "推荐人不存在，请核对推荐人ID");
        checkCode(m, "REGISTER", r);
        User u = new User(UUID.randomUUID().toString().replace("-", ""), m, name, Integer.parseInt(role), parent.uid,
                users.size());
        users.put(u.uid, u);
        byMobile.put(m, u.uid);
        notice(u.uid, "欢迎加入！推送事故车线索，维修完成即可获得佣金。");
        r.msg = "注册成功";
        return userInfo(u);
    }

    // --- app shell (api.md 3)

    /** Offers the version set by -Dbackend.versionCode (default 1) when it is above the client's. */
    JsonElement version(Req r) throws IOException {
        int code = Integer.getInteger("backend.versionCode", 1), client;
        try {
            client = Integer.parseInt(r.need("version", "版本号不能为空"));
        } catch (NumberFormatException e) {
            throw new Fail(E_PARAM, "版本号不正确");
        }
        if (code <= client) return o("android_url", "", "update", false, "isUpdate", false, "desc", "");
        String desc = "发现新版本，请更新", rel = "apk/app-" + code + ".apk";
        for (String v : Seed.VERSIONS) if (f(v)[0].equals(str(code))) desc = f(v)[1];
        Path apk = root.resolve(rel);
        Files.createDirectories(apk.getParent());
        // The download: an empty zip archive (an apk is a zip).
        if (!Files.exists(apk)) Files.write(apk, Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22));
        return o("android_url", r.base + "/statics/" + rel, "update", true, "isUpdate", true, "desc", desc);
    }

    JsonElement announcements(Req r) {
        JsonArray a = new JsonArray();
        for (String s : Seed.ANNOUNCEMENTS) {
            String[] f = f(s);
            if (!r.has("platformType") || r.p("platformType").equals(f[0]))
                a.add(o("title", f[1], "content", f[2], "beginDate", str(startTime), "picUrl", "",
                        "url", r.base + "/h5/" + f[3] + ".html", "operateType", "1"));
        }
        return a;
    }

    /** The promotion runs only with -Dbackend.promotion=true (else the reply has no url); requestType 1 from a user joins it. */
    JsonElement showPromotion(Req r) {
        if (!Boolean.getBoolean("backend.promotion")) {
            r.msg = "暂无活动";
            return o("url", "", "title", "");
        }
        String[] f = f(Seed.PROMOTION);
        User u = users.get(r.has("userId") ? r.p("userId") : "");
        if (u != null && !u.deleted && "1".equals(r.p("requestType")) && u.pAmount == null) {
            u.pRole = r.has("roleId") && r.p("roleId").matches("\\d{1,4}") ? Integer.parseInt(r.p("roleId")) : u.role;
            u.pAmount = dec(f[1]);
            u.pSpend = BigDecimal.ZERO;
            u.pBegin = System.currentTimeMillis();
            notice(u.uid, "您已参加" + f[0] + "，完成推单即可逐步提现" + f[1] + "元红包。");
        }
        return o("url", r.base + "/h5/promotion.html", "title", f[0]);
    }

    private static long pEnd(User u) { return u.pBegin + Long.parseLong(f(Seed.PROMOTION)[3]) * 86400000L; }

    JsonElement guide(Req r) { return o("url", r.base + "/h5/guide.html", "title", Seed.GUIDE); }

    // --- orders (api.md 4)

    private static JsonObject orderJson(Order x) {
        return o("id", x.id, "status", str(x.bucket), "createTime", str(x.createTime), "name", x.name,
                "mobile", x.mobile, "carNumber", x.carNo, "brandName", x.brandName, "address", x.address,
                "companyName", shop(x, 0), "businessPrice", x.price,
                "orderCommissionRecord", o("commissionType", "0", "relationName", shop(x, 1),
                        "relationMobile", shop(x, 2), "commission", x.commission));
    }

    JsonElement orderList(Req r) {
        User u = me(r);
        String st = r.need("orderStatus", "订单状态不能为空"), type = r.p("orderType");
        if (!st.matches("[012]")) throw new Fail(E_PARAM, "订单状态不正确");
        if (r.has("orderType") && !type.matches("[0-3]")) throw new Fail(E_PARAM, "订单类型不正确");
        // orderType "" = all, 0..3 = the groups of commission types; every pushed order is a sales one (0).
        boolean shown = !r.has("orderType") || type.equals("0");
        List<Order> mine = new ArrayList<Order>();
        int waiting = 0;
        for (Order x : newestFirst(orders)) {
            if (!x.uid.equals(u.uid)) continue;
            if (x.bucket == 0) waiting++;
            if (str(x.bucket).equals(st) && shown) mine.add(x);
        }
        JsonArray a = new JsonArray();
        for (Order x : page(mine, r)) a.add(orderJson(x));
        return o("count", o("count", str(waiting)), "orderList", a);
    }

    JsonElement push(Req r) {
        User u = me(r);
        String m = mobile(r, "请输入车主手机号码");
        String car = r.need("carNo", "请输入车牌号").toUpperCase(Locale.ROOT);
        if (car.length() < 6 || car.length() > 10) throw new Fail(E_PARAM, "车牌号格式不正确");
        String price = r.has("businessPrice") ? r.p("businessPrice") : "0";
        if (!price.matches("\\d{1,9}(\\.\\d{1,2})?")) throw new Fail(E_PARAM, "预估损失金额不正确");
        if (r.has("imageJson")) { // the uploaded photos must exist; the list shows none of them
            List<String> images = new ArrayList<String>();
            try {
                for (JsonElement e : new JsonParser().parse(r.p("imageJson")).getAsJsonArray())
                    images.add(e.getAsJsonObject().get("imageUrl").getAsString());
            } catch (RuntimeException e) {
                throw new Fail(E_PARAM, "图片参数格式不正确");
            }
            for (String i : images) if (staticFile(i) == null) throw new Fail(E_FAIL, "图片不存在，请重新上传");
        }
        Order x = new Order();
        x.id = "O" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++seq);
        x.uid = u.uid;
        x.name = r.has("name") ? r.p("name") : "";
        x.mobile = m;
        x.carNo = car;
        x.price = money(dec(price));
        // The app sends no place or brand: they are taken when sent, else the place is the pusher's area.
        x.address = r.has("address") ? r.p("address") : u.area;
        x.brandName = r.has("brandName") ? r.p("brandName") : "";
        x.company = orders.size() % Seed.COMPANIES.length; // dispatched to the repair shops in turn
        orders.add(x);
        notice(u.uid, "您推送的订单（" + car + "）已推送至" + shop(x, 0) + "，等待接单。");
        r.msg = "推单成功";
        return new JsonPrimitive("已为您推送至：" + shop(x, 0) + "（" + shop(x, 3) + "）");
    }

    /** Stores the first file part under /statics/upload/yyyy/MM/; fileType=image must be a picture. */
    JsonElement upload(Req r) throws IOException {
        me(r);
        if (r.files.isEmpty() || r.files.get(0).data.length == 0) throw new Fail(E_PARAM, "请选择上传文件");
        Part f = r.files.get(0);
        if ("image".equals(r.p("fileType")) && !BackendServer.isPicture(f.data))
            throw new Fail(E_PARAM, "图片格式不正确");
        String n = f.filename.toLowerCase(Locale.ROOT), ext = n.substring(n.lastIndexOf('.') + 1);
        String rel = "/upload/" + new SimpleDateFormat("yyyy/MM").format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
        Path p = root.resolve(rel.substring(1));
        Files.createDirectories(p.getParent());
        Files.write(p, f.data);
        JsonArray list = new JsonArray();
        list.add(o("filePath", rel));
        r.msg = "上传成功";
        return o("fileList", list);
    }

    /** A salesman (role 4) may not invite business partners: he lacks app:sharePersonnel. */
    JsonElement shareAuthority(Req r) {
        User u = me(r);
        JsonArray a = new JsonArray();
        for (String s : Seed.SHARE_AUTHORITIES) if (u.role != 4 || !s.equals("app:sharePersonnel")) a.add(s);
        return a;
    }

    /**
     * Admin call (no client of the app makes it): moves an order to its next bucket. When a shop takes it
     * (0 -> 1) its commission is booked as pending (status 1): 10% of the estimated loss, at least 10.00.
     * When the repair completes (1 -> 2) that row becomes withdrawable (status 2) and, if the owner takes
     * part in the promotion, 10.00 of its red envelope is released as a withdrawable row of type 101.
     */
    JsonElement adminNextOrder(Req r) {
        String id = r.need("orderId", "订单号不能为空");
        Order x = null;
        for (Order o : orders) if (o.id.equals(id)) x = o;
        if (x == null) throw new Fail(E_FAIL, "订单不存在");
        if (x.bucket == 2) throw new Fail(E_FAIL, "订单已完成");
        if (++x.bucket == 1) {
            BigDecimal c = dec(x.price).multiply(new BigDecimal("0.1")).max(BigDecimal.TEN);
            commissions.add(new Commission(x.id, x.uid, c, "0", "1"));
            notice(x.uid, "您推送的订单（" + x.carNo + "）已被" + shop(x, 0) + "接单，正在维修。");
            return orderJson(x);
        }
        for (Commission k : commissions) {
            if (k.id.equals(x.id) && "1".equals(k.status)) {
                k.status = "2";
                x.commission = k.amount;
            }
        }
        notice(x.uid, "您推送的订单（" + x.carNo + "）已完成维修，佣金" + x.commission + "元已入账。");
        User u = users.get(x.uid);
        if (u.pAmount != null && u.pSpend.compareTo(u.pAmount) < 0 && System.currentTimeMillis() <= pEnd(u)) {
            BigDecimal add = dec(f(Seed.PROMOTION)[2]).min(u.pAmount.subtract(u.pSpend));
            u.pSpend = u.pSpend.add(add);
            commissions.add(new Commission(x.id + "R", x.uid, add, "101", "2"));
        }
        return orderJson(x);
    }

    /** Admin call: pays out a user's withdrawals (commission 3 -> 4, sign-in wallet cash "1" -> "2"). */
    JsonElement adminPay(Req r) {
        User u = users.get(r.need("userId", "用户ID不能为空"));
        if (u == null) throw new Fail(E_USER, "用户不存在");
        BigDecimal sum = BigDecimal.ZERO;
        int n = 0;
        for (Commission k : commissions) {
            if (k.uid.equals(u.uid) && "3".equals(k.status)) {
                k.status = "4";
                sum = sum.add(dec(k.amount));
                n++;
            }
        }
        for (Rec c : u.cashHist) {
            if ("1".equals(c.status)) {
                c.status = "2";
                sum = sum.add(dec(c.amount));
                n++;
            }
        }
        if (n > 0) notice(u.uid, "您申请的提现" + money(sum) + "元已到账。");
        return o("paid", n, "amount", money(sum));
    }

    // --- notices (api.md 5)

    JsonElement notices(Req r) {
        User u = me(r);
        JsonArray a = new JsonArray();
        int unread = 0;
        for (Notice n : newestFirst(notices)) {
            if (!n.uid.equals(u.uid)) continue;
            if (!n.read) unread++;
            a.add(o("noticeId", n.id, "content", n.content, "status", n.read ? "1" : "0", "createTime", str(n.time)));
        }
        return o("unReadCount", str(unread), "marquee", a);
    }

    JsonElement readNotice(Req r) {
        User u = me(r);
        String id = r.need("noticeId", "消息ID不能为空");
        for (Notice n : notices) {
            if (n.id.equals(id) && n.uid.equals(u.uid)) {
                n.read = true;
                return null;
            }
        }
        throw new Fail(E_FAIL, "消息不存在");
    }

    // --- commissions (api.md 6.1-6.3)

    private BigDecimal sum(User u, String... statuses) {
        BigDecimal s = BigDecimal.ZERO;
        for (Commission k : commissions)
            if (k.uid.equals(u.uid) && Arrays.asList(statuses).contains(k.status)) s = s.add(dec(k.amount));
        return s;
    }

    /** Tab type 0 = pending (status 1), 1 = not withdrawn (2), 2 = withdrawing or withdrawn (3, 4). */
    JsonElement commissionList(Req r) {
        User u = me(r);
        String type = r.need("type", "收入类型不能为空"), ct = r.p("commissionType");
        if (!type.matches("[012]")) throw new Fail(E_PARAM, "收入类型不正确");
        List<String> st = Arrays.asList(new String[][]{{"1"}, {"2"}, {"3", "4"}}[Integer.parseInt(type)]);
        List<Commission> l = new ArrayList<Commission>();
        for (Commission k : newestFirst(commissions))
            if (k.uid.equals(u.uid) && st.contains(k.status) && (!r.has("commissionType") || ct.equals(k.type)))
                l.add(k);
        JsonArray a = new JsonArray();
        for (Commission k : page(l, r))
            a.add(o("id", k.id, "createTime", str(k.createTime), "commission", k.amount, "status", k.status,
                    "commissionType", k.type));
        return o("cash", money(sum(u, "2")), "list", a);
    }

    JsonElement partakes(Req r) {
        User u = me(r);
        JsonArray a = new JsonArray();
        if (u.pAmount != null)
            a.add(o("id", "P" + u.uid, "promotion_base_id", "PB1", "userId", u.uid, "roleId", u.pRole,
                    "amount", u.pAmount.doubleValue(), "spend", u.pSpend.doubleValue(), "begin_data", u.pBegin,
                    "end_data", pEnd(u), "partake_date", u.pBegin));
        return a;
    }

    /** Withdraws the whole withdrawable balance: status 2 -> 3 (paid by /admin/cash/pay). */
    JsonElement commissionCash(Req r) {
        User u = me(r);
        if (u.card == null) throw new Fail("200001", "请先绑定银行卡");
        if (u.areaId.isEmpty()) throw new Fail("200002", "请先完善省市区信息");
        BigDecimal s = sum(u, "2");
        if (s.signum() <= 0) throw new Fail(E_FAIL, "暂无可提现金额");
        for (Commission k : commissions) if (k.uid.equals(u.uid) && "2".equals(k.status)) k.status = "3";
        notice(u.uid, "您已申请提现" + money(s) + "元，正在处理中。");
        r.msg = "申请提现成功";
        return null;
    }

    // --- sign-in (api.md 6.4-6.12)

    /** Days signed in the current 7-day cycle (0 after a missed day or a completed cycle). */
    private static int streak(User u) {
        LocalDate today = LocalDate.now();
        if (today.equals(u.lastSign)) return u.streak;
        return today.minusDays(1).equals(u.lastSign) && u.streak < 7 ? u.streak : 0;
    }

    JsonElement signIndex(Req r) {
        User u = me(r);
        JsonArray items = new JsonArray();
        for (int i = 0; i < Seed.SIGN_AMOUNTS.length; i++)
            items.add(o("dayNumber", str(i + 1), "amount", Seed.SIGN_AMOUNTS[i]));
        boolean signed = LocalDate.now().equals(u.lastSign);
        return o("ruleContent", Seed.SIGN_RULE, "items", items,
                "user", o("signIn", signed, "isSignIn", signed, "status", u.reminder, "isStatus", u.reminder,
                        "amount", money(u.signTotal), "dayNumber", streak(u)));
    }

    private static void reward(User u, String type, String amount) {
        u.signHist.add(new Rec(type, amount));
        u.signTotal = u.signTotal.add(dec(amount));
        u.surplus = u.surplus.add(dec(amount));
    }

    JsonElement signIn(Req r) {
        User u = me(r);
        if (LocalDate.now().equals(u.lastSign)) throw new Fail(E_FAIL, "今天已经签到过了");
        u.streak = streak(u) + 1;
        u.lastSign = LocalDate.now();
        reward(u, "0", Seed.SIGN_AMOUNTS[u.streak - 1]);
        r.msg = "签到成功，获得" + Seed.SIGN_AMOUNTS[u.streak - 1] + "元";
        return null;
    }

    JsonElement reminder(Req r) {
        User u = me(r);
        String op = r.need("operate", "参数不能为空");
        if (!op.matches("[01]")) throw new Fail(E_PARAM, "参数不正确");
        u.reminder = op.equals("1");
        r.msg = u.reminder ? "已开启签到提醒" : "已关闭签到提醒";
        return null;
    }

    JsonElement shareIndex(Req r) {
        User u = me(r);
        return o("url", r.base + "/h5/sign.html?recommendId=" + u.uid, "title", f(Seed.SHARE_SIGN)[0],
                "picUrl", r.base + "/statics/share/sign.png", "shareContent", f(Seed.SHARE_SIGN)[1]);
    }

    /** The share reward, once a day; "0" when already given today. */
    JsonElement shareReward(Req r) {
        User u = me(r);
        if (LocalDate.now().equals(u.lastShare)) {
            r.msg = "今天已领取过分享奖励";
            return new JsonPrimitive("0");
        }
        u.lastShare = LocalDate.now();
        reward(u, "1", Seed.SHARE_AMOUNT);
        return new JsonPrimitive(Seed.SHARE_AMOUNT);
    }

    JsonElement cashIndex(Req r) {
        User u = me(r);
        List<Object[]> feed = new ArrayList<Object[]>(); // everybody's latest wallet withdrawals
        for (User x : users.values()) for (Rec c : x.cashHist) feed.add(new Object[]{c.time, x.mobile, c.amount});
        Collections.sort(feed, (a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        JsonArray n = new JsonArray();
        for (Object[] e : feed.subList(0, Math.min(10, feed.size())))
            n.add("用户" + ((String) e[1]).replaceAll("^(\\d{3})\\d{4}", "$1****") + "提现" + e[2] + "元");
        if (n.size() == 0) n.add("连续签到领现金，满额即可提现");
        JsonArray items = new JsonArray();
        for (String s : Seed.CASH_ITEMS) items.add(o("id", f(s)[0], "amount", f(s)[1]));
        return o("userInfo", o("head", u.head, "name", u.name), "notification", n,
                "signInfo", o("surplusAmount", money(u.surplus)), "items", items);
    }

    JsonElement signCash(Req r) {
        User u = me(r);
        String id = r.need("itemId", "请选择提现金额"), amount = null;
        for (String s : Seed.CASH_ITEMS) if (f(s)[0].equals(id)) amount = f(s)[1];
        if (amount == null) throw new Fail(E_PARAM, "提现档位不存在");
        if (u.surplus.compareTo(dec(amount)) < 0) throw new Fail(E_FAIL, "余额不足，无法提现");
        if (u.card == null) throw new Fail("200001", "请先绑定银行卡");
        u.surplus = u.surplus.subtract(dec(amount));
        u.cashHist.add(new Rec("", amount));
        notice(u.uid, "您已申请提现签到红包" + amount + "元，正在处理中。");
        r.msg = "提现成功";
        return null;
    }

    private static JsonElement history(List<Rec> l, Req r) {
        JsonArray a = new JsonArray();
        for (Rec h : page(newestFirst(l), r))
            a.add(o("amountType", h.amountType, "amount", h.amount, "createDate", str(h.time), "status", h.status));
        return a;
    }

    JsonElement signHistory(Req r) { return history(me(r).signHist, r); }

    JsonElement cashHistory(Req r) { return history(me(r).cashHist, r); }

    // --- personal centre (api.md 7)

    JsonElement center(Req r) {
        User u = me(r);
        JsonArray mods = new JsonArray();
        for (String m : Seed.MODULES) {
            String[] f = f(m);
            mods.add(o("id", f[0], "name", f[1], "grade", f[2], "parent", f[3],
                    "icon", f[2].equals("0") ? "" : "/icons/module_" + f[0] + ".png"));
        }
        return o("commission", money(sum(u, "1", "2", "3", "4")),
                "user", o("id", u.uid, "name", u.name, "mobile", u.mobile, "head", u.head, "area", u.area),
                "modules", mods);
    }

    /** Share contents: the url carries the sharer's id, which a new user enters as recommendId. */
    private JsonElement share(Req r, String text, String type) {
        User u = me(r);
        return o("url", r.base + "/h5/register.html?recommendId=" + u.uid + "&type=" + type, "title", f(text)[0],
                "image", r.base + "/statics/share/logo.png", "content", f(text)[1]);
    }

    JsonElement businessContent(Req r) { return share(r, Seed.SHARE_PERSONNEL, "business"); }

    JsonElement recommendContent(Req r) { return share(r, Seed.SHARE_COMPANY, "company"); }

    JsonElement officialAccounts(Req r) {
        return o("title", f(Seed.OFFICIAL_ACCOUNT)[0], "content", f(Seed.OFFICIAL_ACCOUNT)[1],
                "url", r.base + "/h5/official.html", "image", r.base + "/statics/share/official.png",
                "imgUrl", r.base + "/statics/share/official_qr.png");
    }

    /** Order counts of a user: {orders, completed}; shops gets the repair shops they went to. */
    private int[] stats(String uid, List<Integer> shops) {
        int[] s = new int[2];
        for (Order x : orders) {
            if (!x.uid.equals(uid)) continue;
            s[0]++;
            if (x.bucket == 2) s[1]++;
            if (!shops.contains(x.company)) shops.add(x.company);
        }
        return s;
    }

    /** My businesses: the repair shops my orders went to; the counts are over my orders. */
    JsonElement companies(Req r) {
        List<Integer> shops = new ArrayList<Integer>();
        int[] s = stats(me(r).uid, shops);
        JsonArray a = new JsonArray();
        for (Integer i : page(shops, r)) {
            String[] c = f(Seed.COMPANIES[i]);
            a.add(o("checkStatus", c[4], "name", c[0], "ceo", c[1], "addressDetail", c[3],
                    "image_url", "/company/" + i + ".png", "ceoPhone", c[2]));
        }
        return o("total", str(s[0]), "businessCount", str(s[1]), "listCount", str(shops.size()), "list", a);
    }

    private List<User> children(String uid) {
        List<User> l = new ArrayList<User>();
        for (User x : newestFirst(users.values())) if (uid.equals(x.parentId) && !x.deleted) l.add(x);
        return l;
    }

    /** People who registered with my id (businessCount: those with a completed order), and my referrer. */
    JsonElement recommended(Req r) {
        User u = me(r);
        List<User> kids = children(u.uid);
        int active = 0;
        for (User k : kids) if (stats(k.uid, new ArrayList<Integer>())[1] > 0) active++;
        JsonArray a = new JsonArray();
        for (User k : page(kids, r)) {
            List<Integer> shops = new ArrayList<Integer>();
            int[] s = stats(k.uid, shops);
            a.add(o("name", k.name, "mobile", k.mobile, "head", k.head, "companyCount", str(shops.size()),
                    "orderCount", str(s[0]), "commission", money(sum(k, "1", "2", "3", "4")),
                    "recommendCount", str(children(k.uid).size())));
        }
        User p = users.get(u.parentId);
        return o("total", str(kids.size()), "businessCount", str(active), "listCount", str(kids.size()), "list", a,
                "parent", o("name", p == null ? "" : p.name, "mobile", p == null ? "" : p.mobile,
                        "head", p == null ? "" : p.head));
    }

    /** Profile save: name, head (an uploaded path) and, for /app/business/setting, areaId -> area. */
    private JsonElement profile(Req r, boolean withArea) {
        User u = me(r);
        String name = r.p("name"), head = r.p("head"), areaId = withArea && r.has("areaId") ? r.p("areaId") : null;
        if (name != null && name.isEmpty()) throw new Fail(E_PARAM, "请输入姓名");
        if (r.has("head") && staticFile(head) == null) throw new Fail(E_FAIL, "头像不存在，请重新上传");
        if (areaId != null && !areas.containsKey(areaId)) throw new Fail(E_FAIL, "所选地区不存在");
        if (name != null) u.name = name;
        if (r.has("head")) u.head = head;
        if (areaId != null) {
            StringBuilder path = new StringBuilder(); // display path, e.g. 广东省广州市天河区
            for (String id = areaId; areas.containsKey(id); id = areas.get(id)[1])
                if (!"市辖区".equals(areas.get(id)[0])) path.insert(0, areas.get(id)[0]);
            u.areaId = areaId;
            u.area = path.toString();
        }
        r.msg = "保存成功";
        return null;
    }

    JsonElement setting(Req r) { return profile(r, true); }

    JsonElement update(Req r) { return profile(r, false); }

    /** Deletes the account: its mobile is free again (login fails until registered anew). */
    JsonElement deleteUser(Req r) {
        User u = me(r);
        u.deleted = true;
        byMobile.remove(u.mobile);
        r.msg = "账号已注销";
        return null;
    }

    JsonElement areas(Req r) {
        String parent = r.has("strParentId") ? r.p("strParentId") : "0";
        if (!parent.equals("0") && !areas.containsKey(parent)) throw new Fail(E_FAIL, "地区不存在");
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String[]> e : areas.entrySet())
            if (e.getValue()[1].equals(parent)) a.add(o("id", e.getKey(), "name", e.getValue()[0]));
        return a;
    }

    JsonElement bankInfo(Req r) {
        String[] c = me(r).card;
        return c == null ? null : o("accountName", c[0], "accountNo", c[1], "accountBank", c[2]);
    }

    /** One card per user: binding replaces it. */
    JsonElement bindBank(Req r) {
        User u = me(r);
        String name = r.need("accountName", "请输入开户人姓名");
        String no = r.need("accountNo", "请输入银行卡号").replace(" ", "");
        String bank = r.need("accountBank", "请输入开户银行");
        if (!no.matches("\\d{8,22}")) throw new Fail(E_PARAM, "银行卡号格式不正确");
        u.card = new String[]{name, no, bank};
        r.msg = "绑定成功";
        return null;
    }

    JsonElement deleteBank(Req r) {
        User u = me(r);
        String no = r.need("accountNo", "银行卡号不能为空").replace(" ", "");
        if (u.card == null || !u.card[1].equals(no)) throw new Fail(E_FAIL, "银行卡不存在");
        u.card = null;
        r.msg = "解除成功";
        return null;
    }

    // --- catalogues (api.md 8)

    JsonElement brands(Req r) {
        JsonArray hot = new JsonArray(), brand = new JsonArray();
        Map<String, JsonArray> blocks = new TreeMap<String, JsonArray>();
        for (String b : Seed.BRANDS) {
            String[] f = f(b);
            JsonObject it = o("id", f[0], "name", f[1], "logo", r.base + "/statics/brand/" + f[0] + ".png");
            if (f[3].equals("1")) hot.add(it);
            if (!blocks.containsKey(f[2])) blocks.put(f[2], new JsonArray());
            blocks.get(f[2]).add(it);
        }
        for (Map.Entry<String, JsonArray> e : blocks.entrySet())
            brand.add(o("block", e.getKey(), "list", e.getValue()));
        return o("hot", hot, "brand", brand);
    }

    JsonElement series(Req r) {
        String id = r.need("parentId", "请选择品牌");
        for (String b : Seed.BRANDS) {
            if (!f(b)[0].equals(id)) continue;
            JsonArray a = new JsonArray();
            String[] s = f(b)[4].split(",");
            for (int i = 0; i < s.length; i++) a.add(o("id", str(Integer.parseInt(id) * 100 + i + 1), "name", s[i]));
            return a;
        }
        throw new Fail(E_FAIL, "品牌不存在");
    }

    JsonElement repairs(Req r) {
        JsonArray a = new JsonArray();
        for (String s : Seed.REPAIRS) {
            String[] f = f(s);
            String pic = f[2].equals("0") ? "" : "/icons/repair/" + f[0];
            a.add(o("id", f[0], "name", f[1], "grade", f[2].equals("0") ? "0" : "1", "parentId", f[2],
                    "picUrlSelected", pic.isEmpty() ? "" : pic + "_on.png",
                    "picUrlUnselected", pic.isEmpty() ? "" : pic + ".png", "selected", "0"));
        }
        return o("data", a);
    }

    /** The web pages the app opens (announcement, promotion, guide, shares): a bare page with the referrer id. */
    String h5(Req r) {
        String rec = r.has("recommendId") ? "推荐人ID：" + r.p("recommendId").replaceAll("[^0-9A-Za-z]", "") : "";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.path.substring(4).replaceAll("[^\\w.-]", "")
                + "</title></head><body><p>" + rec + "</p></body></html>";
    }
}

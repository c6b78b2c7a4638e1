/*
 * A stand-in for the e淘 backend, which can't be had here. It serves the endpoints the app calls
 * (HOST + "/1.0" + MessageType.path) on 127.0.0.1, keeps its state in memory, loads it at start from
 * stubs/server/seed.json (system property "etao.seed" overrides the path) and checks each request's sign.
 * "${host}" in the seed becomes 127.0.0.1:PORT, so its pictures and pages are served here too; a picture is a
 * placeholder of one colour, its path's own.
 * Run alone: java -cp <fastjson>:<classes> com.cyrarex.stub.BackendServer [port]
 */
package com.cyrarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final String[] USER_KEYS = {"userid", "username", "realname", "email", "phonetel", "imqq",
            "portrait", "payee", "bankname", "bankacc"};

    private final HttpServer http;
    private JSONObject db;
    private final Map<Integer, byte[]> avatars = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        reset();
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** Drops all that was recorded and loads the seed again. */
    public synchronized void reset() throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("etao.seed", "stubs/server/seed.json"))),
                StandardCharsets.UTF_8);
        db = JSON.parseObject(seed.replace("${host}", "127.0.0.1:" + http.getAddress().getPort()));
        avatars.clear();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("e淘 backend stand-in on " + server.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Matcher avatar = Pattern.compile("/media/avatar/(\\d+)\\.png").matcher(path);
            if (path.startsWith("/1.0/")) {
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                JSONObject reply = api(path.substring(4).split("&")[0], ex.getRequestURI().toString(), type, body);
                send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            } else if (avatar.matches() && avatars.containsKey(Integer.valueOf(avatar.group(1)))) {
                send(ex, 200, "image/png", avatars.get(Integer.valueOf(avatar.group(1))));
            } else if (path.startsWith("/media/")) {
                send(ex, 200, "image/png", picture(path));
            } else if (path.startsWith("/page/")) {
                send(ex, 200, "text/html;charset=utf-8", ("<html><body><h1>e淘</h1><p>" + path + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONObject api(String path, String uri, String contentType, byte[] body) throws Exception {
        if (path.equals("/member/avatar")) {
            return avatar(uri, contentType, body);
        }
        JSONObject p = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        if (body.length > 0 && !sign(p).equals(p.getString("sign"))) {
            return fail("签名错误");
        }
        switch (path) {
            case "/member/findMemberByNamePaw": {
                JSONObject u = find("users", "username", p.getString("userName"));
                if (blank(p.getString("userName")) || blank(p.getString("password"))) return fail("用户名或密码不能为空");
                if (u == null || !u.getString("password").equals(p.getString("password"))) return fail("用户名或密码错误");
                return ok("登录成功").fluentPut("user", user(u)).fluentPut("store_id", u.getIntValue("store_id") > 0 ? u.getIntValue("store_id") : -1);
            }
            case "/member/createMember": {
                String name = p.getString("username"), pwd = p.getString("passwordO");
                if (blank(name) || blank(pwd)) return fail("用户名或密码不能为空");
                if (!pwd.equals(p.getString("passwordT"))) return fail("两次输入的密码不一致");
                if (find("users", "username", name) != null) return fail("用户名已存在");
                JSONObject u = new JSONObject();
                for (String k : USER_KEYS) u.put(k, "");
                u.fluentPut("userid", nextId("users", "userid")).fluentPut("username", name).fluentPut("email", p.getString("email"));
                t("users").add(u.fluentPut("password", pwd));
                return ok("注册成功");
            }
            case "/member/findMemberByNameEmail": {
                JSONObject u = find("users", "username", p.getString("userName"));
                if (u == null || blank(p.getString("email")) || !p.getString("email").equalsIgnoreCase(u.getString("email"))) {
                    return fail("用户名与邮箱不匹配");
                }
                return ok("查询成功").fluentPut("user_id", u.getString("userid"));
            }
            case "/member/updatePassword": {
                JSONObject u = find("users", "userid", p.getIntValue("uid"));
                String pwd = p.getString("oldPwdO");
                if (u == null) return fail("用户不存在");
                if (blank(pwd)) return fail("新密码不能为空");
                if (!pwd.equals(p.getString("oldPwdT"))) return fail("两次输入的密码不一致");
                if (!"reset".equals(p.getString("password")) && !u.getString("password").equals(p.getString("password"))) {
                    return fail("原密码错误");
                }
                u.put("password", pwd);
                return ok("修改成功");
            }
            case "/member/updateField": {
                JSONObject u = find("users", "userid", p.getIntValue("id"));
                if (u == null) return fail("用户不存在");
                return setPairs(p, u, "real_name", "realname", "phone_tel", "phonetel", "email", "email", "im_qq", "imqq",
                        "payee", "payee", "bank_name", "bankname", "bank_acc", "bankacc");
            }
            case "/member/listMemberAddressByUserId":
                return ok("查询成功").fluentPut("member_address_list", where("addresses", a -> a.getIntValue("user_id") == p.getIntValue("userId")));
            case "/member/createMemberAddress": {
                if (find("users", "userid", p.getIntValue("userId")) == null) return fail("用户不存在");
                if (blank(p.getString("consig")) || blank(p.getString("address"))) return fail("收货人和地址不能为空");
                t("addresses").add(new JSONObject().fluentPut("addr_id", nextId("addresses", "addr_id")).fluentPut("user_id", p.getIntValue("userId"))
                        .fluentPut("consig", p.getString("consig")).fluentPut("address", p.getString("address"))
                        .fluentPut("zipcode", p.getString("zipcode")).fluentPut("phone_mob", p.getString("phoneMob")));
                return ok("添加成功");
            }
            case "/member/updateAddressField": {
                JSONObject a = find("addresses", "addr_id", p.getIntValue("id"));
                if (a == null) return fail("地址不存在");
                return setPairs(p, a, "address", "address", "consignee", "consig", "phone_mob", "phone_mob", "zipcode", "zipcode");
            }
            case "/member/deletMemberAddress": {
                JSONObject a = find("addresses", "addr_id", p.getIntValue("addressId"));
                if (a == null) return fail("地址不存在");
                t("addresses").remove(a);
                return ok("删除成功");
            }
            case "/member/listMsg":
                return ok("查询成功").fluentPut("data", page(newest(where("messages", m -> m.getIntValue("uid") == p.getIntValue("uid"))), p));
            case "/memberCard/findMemberCardByUserName": {
                JSONObject card = new JSONObject();
                for (JSONObject c : where("cards", c -> c.getIntValue("usercardisuse") == 1 && c.getString("username").equals(p.getString("userName")))) {
                    card = card(c);
                }
                return ok("查询成功").fluentPut("member_card", card);
            }
            case "/memberCard/updateMemberCard": {
                JSONObject c = find("cards", "usercard", p.getString("cardNo"));
                if (c == null) return fail("会员卡不存在");
                if (blank(p.getString("userName"))) return fail("用户名不能为空");
                if (c.getIntValue("usercardisuse") == 1) return fail("该会员卡已激活");
                if (!c.getString("userpwd").equals(p.getString("pwd"))) return fail("激活码错误");
                c.fluentPut("username", p.getString("userName")).fluentPut("usercardisuse", 1).fluentPut("acttime", now());
                return ok("激活成功");
            }
            case "/memberCard/findMemberIDByName": {
                JSONObject c = find("cards", "usercard", p.getString("userName"));
                if (c == null || c.getIntValue("usercardisuse") != 1) return fail("无法查询到该会员！");
                return ok("查询成功").fluentPut("uid", c.getIntValue("usercardid"));
            }
            case "/memberCard/listMemberCards": {
                JSONObject u = find("users", "userid", p.getIntValue("userId"));
                int store = u == null ? -1 : u.getIntValue("store_id");
                List<JSONObject> cards = new ArrayList<>();
                for (JSONObject c : where("cards", c -> store > 0 && c.getIntValue("usercardstoreid") == store)) cards.add(card(c));
                return ok("查询成功").fluentPut("member_card_list", page(cards, p));
            }
            case "/memberCard/findUserRelDescByRelId":
                return ok("查询成功").fluentPut("user_rel_desc_list", where("descrels", d -> d.getIntValue("relid") == relid(p)));
            case "/memberCard/insertUserRelDesc": {
                if (find("cards", "usercardid", relid(p)) == null) return fail("会员卡不存在");
                Object v = p.get("descrel");
                JSONArray remarks = v instanceof JSONArray ? (JSONArray) v : new JSONArray();
                if (v instanceof String && !blank((String) v)) remarks.add(v);
                JSONObject d = find("descrels", "relid", relid(p));
                if (d == null) {
                    t("descrels").add(d = new JSONObject().fluentPut("id", nextId("descrels", "id")).fluentPut("type", 1)
                            .fluentPut("relid", relid(p)).fluentPut("reltable", "member_card"));
                }
                d.put("descrel", remarks);
                return ok("保存成功");
            }
            case "/moneyRecords/listMoneyRecords":
                return ok("查询成功").fluentPut("money_records_list", page(newest(where("money", r -> r.getIntValue("userid") == p.getIntValue("userId")
                        && (blank(p.getString("type")) || p.getString("type").equals(r.getString("stype"))))), p));
            case "/moneyRecords/createMoneyRecords": {
                int uid = p.getIntValue("userid"), stype = p.getIntValue("stype");
                double amount = p.getDoubleValue("amount");
                if (find("users", "userid", uid) == null) return fail("用户不存在");
                if (amount == 0) return fail("金额不能为0");
                if (balance("money", "userid", uid) + amount < 0) return fail("余额不足，无法提现");
                addMoney(uid, stype, stype == 2 ? "提现" : stype == 3 ? "淘宝订单" : "佣金奖励", amount);
                return ok(stype == 2 ? "提现成功" : "保存成功");
            }
            case "/integralLog/listIntegralLogs":
                return ok("查询成功").fluentPut("integral_log_list", page(newest(where("points", r -> !p.containsKey("uida")
                        || r.getIntValue("uida") == p.getIntValue("uida"))), p));
            case "/integralLog/create": {
                int uid = p.getIntValue("uida"), jifen = p.getIntValue("jifen");
                if (find("users", "userid", uid) == null) return fail("用户不存在");
                if (jifen == 0) return fail("积分不能为0");
                int left = (int) balance("points", "uida", uid) + jifen;
                if (left < 0) return fail("积分不足，无法兑换");
                t("points").add(new JSONObject().fluentPut("id", nextId("points", "id")).fluentPut("uida", uid).fluentPut("iname", p.getString("iname"))
                        .fluentPut("jifen", jifen).fluentPut("operatetype", jifen > 0 ? "add" : "reduce").fluentPut("operatetime", now())
                        .fluentPut("remainder", left));
                return ok("兑换成功");
            }
            case "/category/listAdPic":
                return ok("查询成功").fluentPut("ad_list", page(newest(where("ads", a -> true)), p));
            case "/category/listCategoryEc":
                return ok("查询成功").fluentPut("category_ec_list", page(where("headlines", h -> true), p));
            case "/goods/listGoodsRecommended": {
                List<JSONObject> l = page(where("recommended", g -> (!p.containsKey("type") || g.getIntValue("type") == p.getIntValue("type"))
                        && (blank(p.getString("name")) || g.getString("goodsname").toLowerCase().contains(p.getString("name").toLowerCase()))
                        && (blank(p.getString("mallName")) || g.getString("mallname").equals(p.getString("mallName")))), p);
                return l.isEmpty() ? fail("查询结果为空") : ok("查询成功").fluentPut("goods_recommended_list", l);
            }
            case "/goods/listGoodsByStoreid":
                return ok("查询成功").fluentPut("list_goods", page(where("goods", g -> g.getIntValue("storeid") == p.getIntValue("storeId")), p));
            case "/goods/findExchangeGoodsByType":
                return ok("查询成功").fluentPut("exchange_goods_list", where("exchange", g -> g.getIntValue("type") == p.getIntValue("type")));
            case "/store/listStores": {
                List<JSONObject> l = page(where("stores", s -> blank(p.getString("name")) || s.getString("storename").contains(p.getString("name"))), p);
                return l.isEmpty() ? fail("查询结果为空") : ok("查询成功").fluentPut("store_list", l);
            }
            case "/store/findStoreByStoreId": {
                JSONObject s = find("stores", "storeid", p.getIntValue("storeId"));
                if (s == null) return fail("店铺不存在");
                return ok("查询成功").fluentPut("store_list", new JSONArray().fluentAdd(s));
            }
            case "/partnerStore/listStores":
                return ok("查询成功").fluentPut("stores", page(where("malls", m -> true), p));
            case "/store/createCollect": {
                if (find("users", "userid", p.getIntValue("userId")) == null) return fail("用户不存在");
                if (find("stores", "storeid", p.getIntValue("itemId")) == null) return fail("店铺不存在");
                if (collect(p) != null) return fail("您已收藏过该店铺");
                t("collects").add(new JSONObject().fluentPut("id", nextId("collects", "id")).fluentPut("user_id", p.getIntValue("userId"))
                        .fluentPut("item_id", p.getIntValue("itemId")).fluentPut("type", p.getString("type"))
                        .fluentPut("keyword", p.getString("keyword")).fluentPut("addtime", now()));
                return ok("收藏成功");
            }
            case "/store/deleteCollect": {
                JSONObject c = collect(p);
                if (c == null) return fail("您没有收藏该店铺");
                t("collects").remove(c);
                return ok("取消成功");
            }
            case "/store/listCollectVoByUserId": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : newest(where("collects", c -> c.getIntValue("user_id") == p.getIntValue("userId")))) {
                    JSONObject s = find("stores", "storeid", c.getIntValue("item_id"));
                    if (s != null) {
                        l.add(new JSONObject().fluentPut("user_id", s.getIntValue("storeid")).fluentPut("store_name", s.getString("storename"))
                                .fluentPut("store_loge", s.getString("storelogo")).fluentPut("sgrade", s.getString("sgrade"))
                                .fluentPut("address", s.getString("address")));
                    }
                }
                return ok("查询成功").fluentPut("collectvo_list", l);
            }
            case "/member/createMwOrder": {
                int uid = p.getIntValue("uid"), gid = p.getIntValue("gid");
                JSONObject card = find("cards", "usercardid", uid), g = null;
                if (uid <= 0 || (find("users", "userid", uid) == null && (card == null || card.getIntValue("usercardisuse") != 1))) {
                    return fail("会员不存在");
                }
                if (gid != 0 && (g = find("goods_mall".equals(p.getString("dstype")) ? "goods" : "recommended", "id", gid)) == null) {
                    return fail("商品不存在");
                }
                int id = nextId("orders", "id");
                String time = now();
                t("orders").add(new JSONObject().fluentPut("id", id).fluentPut("tradeid", "MW" + System.currentTimeMillis() + id)
                        .fluentPut("tradeidformer", System.currentTimeMillis()).fluentPut("uid", uid).fluentPut("sendid", p.getIntValue("storeid"))
                        .fluentPut("ucardid", card == null ? 0 : uid).fluentPut("status", 1).fluentPut("itemnum", 1)
                        .fluentPut("itemtitle", g == null ? "商城购物" : g.getString("goodsname"))
                        .fluentPut("picurl", g == null ? "" : g.containsKey("picurl") ? g.getString("picurl") : g.getString("defaultimage"))
                        .fluentPut("payprice", g == null ? 0 : g.getDoubleValue("price")).fluentPut("commission", 0)
                        .fluentPut("numiid", gid).fluentPut("guanlian", p.getString("dstype")).fluentPut("mwsource", p.getString("websitesource"))
                        .fluentPut("createtime", time).fluentPut("paytime", time));
                return ok("下单成功");
            }
            case "/tradeOrder/listOrders":
                return ok("查询成功").fluentPut("order_list", page(newest(where("orders", o -> !p.containsKey("userId")
                        || o.getIntValue("uid") == p.getIntValue("userId") || o.getIntValue("sendid") == p.getIntValue("userId"))), p));
            case "/tradeOrder/updateTradeListField": {
                JSONObject o = find("orders", "id", p.getIntValue("id"));
                if (!"is_received".equals(p.getString("name")) || !"1".equals(p.getString("value"))) return fail("不支持修改该字段");
                if (o == null) return fail("订单不存在");
                if (o.getIntValue("status") != 2) return fail("该订单佣金不可领取");
                o.put("status", 5);
                addMoney(o.getIntValue("sendid") > 0 ? o.getIntValue("sendid") : o.getIntValue("uid"), 1, "领取佣金", o.getDoubleValue("commission"));
                return ok("领取成功");
            }
            default:
                return fail("接口不存在");
        }
    }

    /** Multipart upload of the part "avatar_image"; the user's portrait becomes a URL served here. */
    private JSONObject avatar(String uri, String contentType, byte[] body) {
        Matcher m = Pattern.compile("[?&]uid=(\\d+)").matcher(uri);
        JSONObject u = m.find() ? find("users", "userid", Integer.parseInt(m.group(1))) : null;
        if (u == null) return fail("用户不存在");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"avatar_image\"");
        if (!b.find() || part < 0) return fail("请选择头像");
        int start = text.indexOf("\r\n\r\n", part) + 4, end = text.indexOf("\r\n--" + b.group(1), start);
        if (start < 4 || end < 0) return fail("请选择头像");
        byte[] image = new byte[end - start];
        System.arraycopy(body, start, image, 0, image.length);
        avatars.put(u.getIntValue("userid"), image);
        String portrait = url() + "/media/avatar/" + u.getIntValue("userid") + ".png";
        u.put("portrait", portrait);
        return ok("上传成功").fluentPut("url", portrait);
    }

    private JSONObject setPairs(JSONObject p, JSONObject row, String... columns) {
        Map<String, String> cols = new HashMap<>();
        for (int i = 0; i < columns.length; i += 2) cols.put(columns[i], columns[i + 1]);
        Map<String, String> set = new HashMap<>();
        for (String suffix : new String[]{"", "O", "T", "H"}) {
            String name = p.getString("name" + suffix);
            if (name == null) continue;
            if (!cols.containsKey(name)) return fail("不支持修改" + name);
            set.put(cols.get(name), p.getString("value" + suffix));
        }
        if (set.isEmpty()) return fail("没有要修改的内容");
        row.putAll(set);
        return ok("修改成功");
    }

    private void addMoney(int uid, int stype, String sname, double amount) {
        double left = Math.round((balance("money", "userid", uid) + amount) * 100) / 100.0;
        t("money").add(new JSONObject().fluentPut("id", nextId("money", "id")).fluentPut("userid", uid).fluentPut("stype", stype)
                .fluentPut("sname", sname).fluentPut("amount", amount).fluentPut("createtime", now()).fluentPut("remainder", left));
    }

    /** The remainder of the user's latest entry (money or points). */
    private double balance(String table, String userKey, int uid) {
        List<JSONObject> l = newest(where(table, r -> r.getIntValue(userKey) == uid));
        return l.isEmpty() ? 0 : l.get(0).getDoubleValue("remainder");
    }

    private JSONObject collect(JSONObject p) {
        List<JSONObject> l = where("collects", c -> c.getIntValue("user_id") == p.getIntValue("userId")
                && c.getIntValue("item_id") == p.getIntValue("itemId") && c.getString("type").equals(p.getString("type")));
        return l.isEmpty() ? null : l.get(0);
    }

    private static int relid(JSONObject p) {
        return p.containsKey("relid") ? p.getIntValue("relid") : p.getIntValue("relId");
    }

    private static JSONObject user(JSONObject u) {
        JSONObject v = new JSONObject();
        for (String k : USER_KEYS) v.put(k, u.get(k));
        return v;
    }

    private static JSONObject card(JSONObject c) {
        JSONObject v = new JSONObject(new HashMap<>(c));
        v.remove("userpwd");
        return v;
    }

    private JSONArray t(String table) {
        if (!db.containsKey(table)) db.put(table, new JSONArray());
        return db.getJSONArray(table);
    }

    private List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < t(table).size(); i++) {
            if (test.test(t(table).getJSONObject(i))) l.add(t(table).getJSONObject(i));
        }
        return l;
    }

    private JSONObject find(String table, String key, Object value) {
        List<JSONObject> l = where(table, r -> String.valueOf(r.get(key)).equals(String.valueOf(value)));
        return l.isEmpty() ? null : l.get(0);
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JSONObject r : where(table, r -> true)) max = Math.max(max, r.getIntValue(key));
        return max + 1;
    }

    /** Newest first: ids grow with time. */
    private static List<JSONObject> newest(List<JSONObject> l) {
        l.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return l;
    }

    /** pageIndex is a row offset, pageSize a count; without pageSize everything from the offset. */
    private static List<JSONObject> page(List<JSONObject> l, JSONObject p) {
        int from = Math.min(Math.max(p.getIntValue("pageIndex"), 0), l.size());
        int to = p.containsKey("pageSize") ? Math.min(from + Math.max(p.getIntValue("pageSize"), 0), l.size()) : l.size();
        return new ArrayList<>(l.subList(from, to));
    }

    /** MD5 (lowercase hex) of the sorted key=value pairs except sign, joined with '&', as SignUtil makes it. */
    static String sign(JSONObject p) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(String.valueOf(e.getValue()));
        }
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }

    private static JSONObject ok(String text) {
        return new JSONObject().fluentPut("code", 0).fluentPut("text", text);
    }

    private static JSONObject fail(String text) {
        return new JSONObject().fluentPut("code", 1).fluentPut("text", text);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A stand-in picture: one solid colour of the path's own, at the size its view shows (an ad 320x160, the rest 160x160). */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(path.startsWith("/media/ad/") ? 320 : 160, 160, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        Arrays.fill(pixels, Color.HSBtoRGB(Math.floorMod(path.hashCode(), 360) / 360f, 0.35f, 0.9f));
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}

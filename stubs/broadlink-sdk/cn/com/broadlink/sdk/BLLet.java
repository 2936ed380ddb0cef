// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;
import cn.com.broadlink.sdk.param.account.BLRegistParam;
import cn.com.broadlink.sdk.param.controller.BLConfigParam;
import cn.com.broadlink.sdk.param.controller.BLDeviceConfigParam;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyDeviceInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyIdInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyMemberInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyModuleInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyRoomInfo;
import cn.com.broadlink.sdk.result.account.BLGetUserInfoResult;
import cn.com.broadlink.sdk.result.account.BLModifyUserIconResult;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyIdListGetResult;
import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyMemberInfoGetResult;
import cn.com.broadlink.sdk.result.family.BLModuleControlResult;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The SDK facade. The stand-in keeps accounts, homes and simulated air conditioners in memory
 * for the life of the process; every call blocks and answers at once (deviceConfig after a
 * second). Status codes: 0 ok, -1005 account already registered, -1006 account not registered,
 * -1008 wrong password, -1010 wrong verification code, -2003 no such home or device (or a device
 * not added to the controller), -3003 no signed-in user, -4003 smart config heard by no AC.
 * Verification codes are logged with tag BLLet.
 */
public class BLLet {
    private static final String TAG = "BLLet";
    private static final Object LOCK = new Object();
    private static final Random RND = new Random();
    private static String license;
    private static String channel;
    private static Context context;
    private static volatile boolean debug;

    private static void log(String text) {
        if (debug) Log.i(TAG, text);
    }

    private static String hex(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) sb.append(Integer.toHexString(RND.nextInt(16)));
        return sb.toString();
    }

    private static <T extends BLBaseResult> T answer(T result, int status, String msg) {
        result.setStatus(status);
        result.setMsg(msg);
        log("status " + status + " " + msg);
        return result;
    }

    private static <T extends BLBaseResult> T ok(T result) {
        return answer(result, 0, "success");
    }

    private static <T extends BLBaseResult> T notLogin(T result) {
        return answer(result, -3003, "not signed in");
    }

    private static <T extends BLBaseResult> T notFound(T result) {
        return answer(result, -2003, "not found");
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T bean) {
        return (T) JSON.parseObject(JSON.toJSONString(bean), bean.getClass());
    }

    /** Keeps the licence and channel; no licence is checked or made. */
    public static void init(Context ctx, String licenseStr, String channelId, BLConfigParam param) {
        license = licenseStr;
        context = ctx;
        channel = channelId;
        log("init channel " + channel + " " + param);
    }

    public static String getLicenseId() {
        return license;
    }

    public static void finish() {
        Controller.stopProbe();
    }

    public static class DebugLog {
        public static void on() {
            debug = true;
        }
    }

    // ---- accounts ----

    private static class User {
        String userid, password, nickname, icon;
    }

    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static User current;

    private static BLLoginResult signIn(User u) {
        current = u;
        BLLoginResult r = new BLLoginResult();
        r.setUserid(u.userid);
        // The session is random hex that none of this stub's calls takes back. The SDK's login
        // gets its session from the vendor's cloud.
        r.setLoginsession(hex(32));
        r.setNickname(u.nickname);
        r.setIconpath(u.icon);
        return ok(r);
    }

    public static class Account {
        public static BLBaseResult sendRegVCode(String account) {
            return sendCode("reg:", account, null);
        }

        public static BLBaseResult sendRegVCode(String phone, String countryCode) {
            return sendCode("reg:", phone, countryCode);
        }

        public static BLBaseResult sendRetrieveVCode(String account) {
            synchronized (LOCK) {
                if (!users.containsKey(account)) return answer(new BLBaseResult(), -1006, "account not registered");
            }
            return sendCode("pwd:", account, null);
        }

        // A fresh 4-digit code replaces the account's previous one; the log is how a user reads it.
        private static BLBaseResult sendCode(String kind, String account, String countryCode) {
            String code = String.format(Locale.US, "%04d", RND.nextInt(10000));
            synchronized (LOCK) {
                codes.put(kind + account, code);
            }
            Log.i(TAG, "verification code for " + (countryCode == null ? "" : "+" + countryCode + " ") + account + ": " + code);
            return ok(new BLBaseResult());
        }

        private static boolean takeCode(String key, String code) {
            if (code == null || !code.equals(codes.get(key))) return false;
            codes.remove(key);
            return true;
        }

        /** Accounts are keyed by the e-mail or phone as typed; login names no country code. */
        public static BLLoginResult regist(BLRegistParam param, File icon) {
            synchronized (LOCK) {
                String account = param.getPhoneOrEmail();
                if (users.containsKey(account)) return answer(new BLLoginResult(), -1005, "account already registered");
                if (!takeCode("reg:" + account, param.getCode())) return answer(new BLLoginResult(), -1010, "wrong verification code");
                User u = new User();
                u.userid = hex(32);
                u.password = param.getPassword();
                u.nickname = param.getNickname();
                u.icon = "";
                users.put(account, u);
                return signIn(u);
            }
        }

        public static BLLoginResult login(String account, String password) {
            synchronized (LOCK) {
                User u = users.get(account);
                if (u == null) return answer(new BLLoginResult(), -1006, "account not registered");
                if (!u.password.equals(password)) return answer(new BLLoginResult(), -1008, "wrong password");
                return signIn(u);
            }
        }

        public static BLLoginResult retrievePassword(String account, String vcode, String newPassword) {
            synchronized (LOCK) {
                User u = users.get(account);
                if (u == null) return answer(new BLLoginResult(), -1006, "account not registered");
                if (!takeCode("pwd:" + account, vcode)) return answer(new BLLoginResult(), -1010, "wrong verification code");
                u.password = newPassword;
                return signIn(u);
            }
        }

        public static BLGetUserInfoResult getUserInfo(List<String> userIds) {
            synchronized (LOCK) {
                BLGetUserInfoResult r = new BLGetUserInfoResult();
                if (current == null) return notLogin(r);
                for (User u : users.values()) {
                    if (!userIds.contains(u.userid)) continue;
                    BLGetUserInfoResult.UserInfo info = new BLGetUserInfoResult.UserInfo();
                    info.setUserid(u.userid);
                    info.setNickname(u.nickname);
                    info.setIcon(u.icon);
                    r.getInfo().add(info);
                }
                return ok(r);
            }
        }

        /** The "uploaded" icon is the file's own path. */
        public static BLModifyUserIconResult modifyUserIcon(File icon) {
            synchronized (LOCK) {
                BLModifyUserIconResult r = new BLModifyUserIconResult();
                if (current == null) return notLogin(r);
                current.icon = icon.getAbsolutePath();
                r.setIcon(current.icon);
                return ok(r);
            }
        }
    }

    // ---- homes ----

    private static final Map<String, BLFamilyAllInfo> homes = new LinkedHashMap<>();
    private static final Map<String, String> owners = new HashMap<>();

    // The signed-in user's home with that id, or null.
    private static BLFamilyAllInfo home(String familyId) {
        return current.userid.equals(owners.get(familyId)) ? homes.get(familyId) : null;
    }

    private static void bump(BLFamilyInfo info) {
        info.setFamilyVersion(String.valueOf(Integer.parseInt(info.getFamilyVersion()) + 1));
    }

    public static class Family {
        public static BLFamilyIdListGetResult queryLoginUserFamilyIdList() {
            synchronized (LOCK) {
                BLFamilyIdListGetResult r = new BLFamilyIdListGetResult();
                if (current == null) return notLogin(r);
                for (BLFamilyAllInfo h : homes.values()) {
                    if (home(h.getFamilyInfo().getFamilyId()) == null) continue;
                    BLFamilyIdInfo id = new BLFamilyIdInfo();
                    id.setFamilyId(h.getFamilyInfo().getFamilyId());
                    id.setFamilyName(h.getFamilyInfo().getFamilyName());
                    r.getIdInfoList().add(id);
                }
                return ok(r);
            }
        }

        /** Copies of the signed-in user's homes among the ids; the app may change them freely. */
        public static BLAllFamilyInfoResult queryAllFamilyInfos(String[] familyIds) {
            synchronized (LOCK) {
                BLAllFamilyInfoResult r = new BLAllFamilyInfoResult();
                if (current == null) return notLogin(r);
                for (String id : familyIds) {
                    BLFamilyAllInfo h = home(id);
                    if (h != null) r.getAllInfos().add(copy(h));
                }
                return ok(r);
            }
        }

        /** A new home has version "1" and one room. */
        public static BLFamilyInfoResult createNewFamily(BLFamilyInfo info, File icon) {
            synchronized (LOCK) {
                BLFamilyInfoResult r = new BLFamilyInfoResult();
                if (current == null) return notLogin(r);
                BLFamilyInfo f = new BLFamilyInfo();
                f.setFamilyId(hex(32));
                f.setFamilyName(info.getFamilyName());
                f.setFamilyDescription(info.getFamilyDescription());
                f.setFamilyVersion("1");
                BLFamilyRoomInfo room = new BLFamilyRoomInfo();
                room.setRoomId(hex(16));
                BLFamilyAllInfo h = new BLFamilyAllInfo();
                h.setFamilyInfo(f);
                h.getRoomInfos().add(room);
                homes.put(f.getFamilyId(), h);
                owners.put(f.getFamilyId(), current.userid);
                r.setFamilyInfo(copy(f));
                return ok(r);
            }
        }

        public static BLFamilyInfoResult modifyFamilyInfo(BLFamilyInfo info) {
            synchronized (LOCK) {
                BLFamilyInfoResult r = new BLFamilyInfoResult();
                if (current == null) return notLogin(r);
                BLFamilyAllInfo h = home(info.getFamilyId());
                if (h == null) return notFound(r);
                h.getFamilyInfo().setFamilyName(info.getFamilyName());
                h.getFamilyInfo().setFamilyDescription(info.getFamilyDescription());
                bump(h.getFamilyInfo());
                r.setFamilyInfo(copy(h.getFamilyInfo()));
                return ok(r);
            }
        }

        /** Stores the module and device, each replacing an earlier one of the same did. */
        public static BLModuleControlResult addModuleToFamily(BLFamilyModuleInfo module, BLFamilyInfo family,
                                                              BLFamilyDeviceInfo device, BLFamilyDeviceInfo subDevice) {
            synchronized (LOCK) {
                BLModuleControlResult r = new BLModuleControlResult();
                if (current == null) return notLogin(r);
                BLFamilyAllInfo h = home(family.getFamilyId());
                if (h == null) return notFound(r);
                BLFamilyModuleInfo m = copy(module);
                m.setModuleId(hex(16));
                String did = device.getDid();
                for (Iterator<BLFamilyModuleInfo> it = h.getModuleInfos().iterator(); it.hasNext(); ) {
                    if (it.next().getModuleDevs().get(0).getDid().equals(did)) it.remove();
                }
                for (Iterator<BLFamilyDeviceInfo> it = h.getDeviceInfos().iterator(); it.hasNext(); ) {
                    if (it.next().getDid().equals(did)) it.remove();
                }
                h.getModuleInfos().add(m);
                h.getDeviceInfos().add(copy(device));
                bump(h.getFamilyInfo());
                r.setModuleId(m.getModuleId());
                r.setVersion(h.getFamilyInfo().getFamilyVersion());
                return ok(r);
            }
        }

        /** Rooms with action "del" are removed. */
        public static BLBaseResult manageFamilyRooms(String familyId, String familyVersion, List<BLFamilyRoomInfo> rooms) {
            synchronized (LOCK) {
                BLBaseResult r = new BLBaseResult();
                if (current == null) return notLogin(r);
                BLFamilyAllInfo h = home(familyId);
                if (h == null) return notFound(r);
                for (BLFamilyRoomInfo room : rooms) {
                    if (!"del".equals(room.getAction())) continue;
                    for (Iterator<BLFamilyRoomInfo> it = h.getRoomInfos().iterator(); it.hasNext(); ) {
                        if (it.next().getRoomId().equals(room.getRoomId())) it.remove();
                    }
                }
                bump(h.getFamilyInfo());
                return ok(r);
            }
        }

        /** Deletes the home, with what it holds. */
        public static BLBaseResult delFamily(String familyId, String familyVersion) {
            synchronized (LOCK) {
                BLBaseResult r = new BLBaseResult();
                if (current == null) return notLogin(r);
                if (home(familyId) == null) return notFound(r);
                homes.remove(familyId);
                owners.remove(familyId);
                return ok(r);
            }
        }

        /** Nothing shares homes here, so the owner is the only member. */
        public static BLFamilyMemberInfoGetResult getFamilyMemberInfos(String familyId) {
            synchronized (LOCK) {
                BLFamilyMemberInfoGetResult r = new BLFamilyMemberInfoGetResult();
                if (current == null) return notLogin(r);
                if (home(familyId) == null) return notFound(r);
                BLFamilyMemberInfo m = new BLFamilyMemberInfo();
                m.setUserId(current.userid);
                r.getMemberInfos().add(m);
                return ok(r);
            }
        }

        /** Answers the share-member query for the home in header "familyid": {"error":0,"userids":[...]}. */
        public static String familyHttpPost(String url, Map<String, String> headers, String body) {
            synchronized (LOCK) {
                if (current == null) return "{\"error\":-3003}";
                if (home(headers.get("familyid")) == null) return "{\"error\":-2003}";
                // The url and body are not used. Whatever request the app makes, this stub answers
                // with the owner of the home named in header familyid, whereas the SDK posts the
                // request to the given url.
                return "{\"error\":0,\"userids\":[\"" + owners.get(headers.get("familyid")) + "\"]}";
            }
        }
    }

    // ---- simulated air conditioners ----

    private static final String PID = "0000000000000000000000009b4f0000";
    private static final Map<String, BLDNADevice> acs = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> states = new HashMap<>();
    private static final Set<String> added = new HashSet<>();
    private static final List<String> TEXT_KEYS = Arrays.asList("timer", "ac_timingtime", "modelnumber", "sn");
    private static final String[] STATE_KEYS = {"ac_pwr", "ac_mode", "ac_mark", "temp", "tempunit", "envtemp",
            "ac_vdir", "ac_hdir", "smarteyes", "ecomode", "ac_slp", "anionmode", "ac_coldplasma", "espmode",
            "ac_clean", "scrdisp", "mldprf", "i_clean", "disimode", "qtmode", "insectrepellent", "upload_enable",
            "timer", "ac_timingtime", "ac_timingenable", "ac_errcode", "modelnumber", "sn",
            "ac_evapordefroststate", "ac_fourwayvalvestatus", "ac_heaterstatus", "ac_indoorfanstatus",
            "ac_compressorstatus", "drmode", "drtime", "filreset", "ac_type", "ac_settempindehum",
            "ac_setsleepinfan", "ac_setecoindehum", "ac_setmarkindehum"};
    private static volatile BLDeviceScanListener scanListener;
    private static int probeGen;
    private static int wakes;
    private static String newDid;

    // The profile's "in": a type tag, then the allowed values (tag 2: the list of values,
    // tag 1: min, max, step; tag 3: text).
    private static String profile() {
        StringBuilder sb = new StringBuilder("{\"suids\":[{\"suid\":\"00000000000000000000000000000000\",\"intfs\":{");
        List<String> keys = new ArrayList<>(Arrays.asList(STATE_KEYS));
        keys.addAll(Arrays.asList("ac_setautomarkinauto", "ac_setautomarkinfan", "ac_setquietinallmode"));
        for (String k : keys) {
            String in = "2,0,1";
            if (k.equals("ac_mode") || k.equals("ac_mark")) in = "2,0,1,2,3,4,5,6,7";
            else if (k.equals("smarteyes")) in = "2,0,1,2";
            else if (k.equals("tempunit")) in = "2,1,2";
            else if (k.equals("temp")) in = "1,16,32,1";
            else if (k.equals("envtemp")) in = "1,-20,60,1";
            else if (k.equals("ac_errcode") || k.equals("drtime")) in = "1,0,255,1";
            else if (TEXT_KEYS.contains(k)) in = "3";
            sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ",").append('"').append(k)
                    .append("\":[{\"idx\":1,\"in\":[").append(in).append("]}]");
        }
        return sb.append("}}]}").toString();
    }

    // A new AC joins the local network; it alone is reported as newly configured.
    private static BLDNADevice newAc() {
        synchronized (LOCK) {
            BLDNADevice d = new BLDNADevice();
            String mac = String.format(Locale.US, "b4:43:0d:%02x:%02x:%02x", RND.nextInt(256), RND.nextInt(256), RND.nextInt(256));
            d.setMac(mac);
            d.setDid("00000000000000000000" + mac.replace(":", ""));
            d.setPid(PID);
            d.setName("Air Conditioner");
            d.setLanaddr("192.168.1." + (100 + acs.size() % 150));
            d.setType(0x4f9b);
            d.setPassword(RND.nextInt() & 0x7fffffffL);
            Map<String, Object> s = new LinkedHashMap<>();
            for (String k : STATE_KEYS) s.put(k, TEXT_KEYS.contains(k) ? "" : (Object) 0);
            s.put("temp", 24);
            s.put("tempunit", 1);
            s.put("envtemp", 26);
            acs.put(d.getDid(), d);
            states.put(d.getDid(), s);
            newDid = d.getDid();
            wakes++;
            LOCK.notifyAll();
            log("new AC " + d.getDid());
            return d;
        }
    }

    private static BLDNADevice report(BLDNADevice d) {
        BLDNADevice c = copy(d);
        c.setNewconfig(d.getDid().equals(newDid));
        return c;
    }

    public static class Controller {
        /** Reports every AC on the local network to the listener at once, then every ms, until stopProbe. */
        public static void startProbe(final int ms) {
            final int gen;
            synchronized (LOCK) {
                gen = ++probeGen;
                LOCK.notifyAll();
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    Set<String> seen = new HashSet<>();
                    while (true) {
                        List<BLDNADevice> devs = new ArrayList<>();
                        int w;
                        synchronized (LOCK) {
                            if (gen != probeGen) return;
                            w = wakes;
                            for (BLDNADevice d : acs.values()) devs.add(report(d));
                        }
                        BLDeviceScanListener l = scanListener;
                        if (l != null) {
                            for (BLDNADevice d : devs) l.onDeviceUpdate(d, seen.add(d.getDid()));
                        }
                        synchronized (LOCK) {
                            if (gen != probeGen) return;
                            try {
                                if (w == wakes) LOCK.wait(Math.max(ms, 100));
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            }, "BLLet-probe");
            t.setDaemon(true);
            t.start();
        }

        public static void stopProbe() {
            synchronized (LOCK) {
                probeGen++;
                LOCK.notifyAll();
            }
        }

        /** A new listener (like a new AC) gets a probe round at once. */
        public static void setOnDeviceScanListener(BLDeviceScanListener listener) {
            synchronized (LOCK) {
                scanListener = listener;
                wakes++;
                LOCK.notifyAll();
            }
        }

        /**
         * Blocks a second, as an AC takes a while to hear the broadcast and join the network. The
         * ACs hear 2.4 GHz only: from a phone on 5 GHz Wi-Fi no AC is configured (-4003).
         */
        public static BLDeviceConfigResult deviceConfig(BLDeviceConfigParam param, int timeout) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            BLDeviceConfigResult r = new BLDeviceConfigResult();
            WifiInfo wifi = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (wifi != null && wifi.getFrequency() > 4900) {
                synchronized (LOCK) {
                    newDid = null;
                }
                return answer(r, -4003, "no AC configured");
            }
            // Whatever SSID, password, version and timeout the param holds, this stub makes one
            // new simulated AC. The SDK instead broadcasts those Wi-Fi credentials and waits up to
            // the timeout for a device to join.
            r.setDid(newAc().getDid());
            return ok(r);
        }

        /**
         * This does nothing in this stub, because its deviceConfig only sleeps for a second and
         * returns. The SDK's cancel stops a smart config that is still broadcasting.
         */
        public static void deviceConfigCancel() {
        }

        public static BLAPConfigResult deviceAPConfig(String ssid, String password, int type, BLConfigParam param) {
            // The SSID, password, type and param are ignored, and a new AC joins at once. The SDK
            // sends them to a device in AP mode, which then joins that network.
            newAc();
            return ok(new BLAPConfigResult());
        }

        public static BLGetAPListResult deviceAPList(int timeout) {
            BLGetAPListResult r = new BLGetAPListResult();
            // The list is fixed in this stub: the same two networks, at -45 and -55 dBm, on every
            // call, whatever the timeout. The SDK asks a device in AP mode for the networks it
            // hears.
            String[] ssids = {"Home-WiFi", "Home-WiFi-5G"};
            for (int i = 0; i < ssids.length; i++) {
                BLAPInfo ap = new BLAPInfo();
                ap.setSsid(ssids[i]);
                ap.setRssi(-45 - 10 * i);
                r.getList().add(ap);
            }
            return ok(r);
        }

        public static BLPairResult pair(BLDNADevice dev) {
            synchronized (LOCK) {
                BLPairResult r = new BLPairResult();
                if (!acs.containsKey(dev.getDid())) return notFound(r);
                // The id and key are random in this stub, and no device is contacted. The SDK gets
                // them by pairing with the device over the local network. A did the stub never
                // created gives -2003.
                r.setId(1 + RND.nextInt(0xffff));
                r.setKey(hex(32));
                return ok(r);
            }
        }

        public static void addDevice(BLDNADevice dev) {
            synchronized (LOCK) {
                added.add(dev.getDid());
            }
        }

        public static void removeAllDevice() {
            synchronized (LOCK) {
                added.clear();
            }
        }

        /**
         * Act "set" stores each param's first value on the AC (Integers for numeric keys, Strings
         * for timer, ac_timingtime, modelnumber, sn); any act answers the AC's whole state. The AC
         * must have been added to the controller.
         */
        public static BLStdControlResult dnaControl(String did, String subDid, BLStdControlParam param) {
            synchronized (LOCK) {
                BLStdControlResult r = new BLStdControlResult();
                Map<String, Object> s = added.contains(did) ? states.get(did) : null;
                if (s == null) return notFound(r);
                if ("set".equals(param.getAct())) {
                    for (int i = 0; i < param.getParams().size(); i++) {
                        String k = param.getParams().get(i);
                        Object v = param.getVals().get(i).get(0).getVal();
                        s.put(k, TEXT_KEYS.contains(k) ? String.valueOf(v)
                                : (Object) (v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim())));
                    }
                }
                BLStdData data = new BLStdData();
                for (Map.Entry<String, Object> e : s.entrySet()) {
                    BLStdData.Value v = new BLStdData.Value();
                    v.setIdx(1);
                    v.setVal(e.getValue());
                    List<BLStdData.Value> vals = new ArrayList<>();
                    vals.add(v);
                    data.getParams().add(e.getKey());
                    data.getVals().add(vals);
                }
                r.setData(data);
                log("dnaControl " + did + " " + param.getAct() + " " + param.getParams());
                return ok(r);
            }
        }

        public static BLProfileStringResult queryProfile(String did) {
            synchronized (LOCK) {
                BLProfileStringResult r = new BLProfileStringResult();
                if (!acs.containsKey(did)) return notFound(r);
                // Every AC gets the same profile, built from STATE_KEYS and three extra keys. The
                // SDK returns the profile of the device's own product.
                r.setProfile(profile());
                return ok(r);
            }
        }
    }
}

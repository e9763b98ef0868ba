/*
 * The app server stand-in's state: users (with their devices, SNS accounts, balance and its
 * histories, flat passes, library, wish list and last read volume), sessions, the catalogue, push
 * settings per device. It starts from the data file app-server-data.json next to this class.
 */
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AppState {

    public static final String DATA_FILE = "app-server-data.json";

    /** The data file as loaded: version info, genres, products and the rest the endpoints serve. */
    public final JSONObject data;
    public final int deviceLimit;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Book> books = new LinkedHashMap<>();
    public final Map<String, Push> push = new HashMap<>();
    public final Set<String> installs = new LinkedHashSet<>();
    /**
     * Whether card payments are approved. No card company is reached here, so none is: only a test
     * sets this, to run the paid path.
     */
    public boolean cardPaymentsApproved;
    final Map<String, Session> sessions = new HashMap<>();
    private int nextOid = 1;
    private int nextDid = 1;
    private int nextMid = 1;

    AppState() {
        try (InputStream in = AppState.class.getResourceAsStream(DATA_FILE)) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            deviceLimit = data.getInt("device_limit");
            JSONArray bookList = data.getJSONArray("books");
            for (int i = 0; i < bookList.length(); i++) {
                Book book = new Book(bookList.getJSONObject(i));
                books.put(book.pid, book);
            }
            JSONArray userList = data.getJSONArray("users");
            for (int i = 0; i < userList.length(); i++) {
                User user = new User(userList.getJSONObject(i));
                users.put(user.uid, user);
                for (Device device : user.devices) {
                    nextDid = Math.max(nextDid, device.did + 1);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load " + DATA_FILE, e);
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public User userBySns(String type, String snsid) {
        for (User user : users.values()) {
            for (Sns sns : user.sns) {
                if (sns.type.equals(type) && sns.snsid.equals(snsid)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** Adds a user; the uid must be free. */
    public User join(User user) {
        users.put(user.uid, user);
        return user;
    }

    /**
     * True when the device is registered to the user, or could be added within the device limit.
     */
    public boolean registerDevice(User user, String deviceId) {
        if (user.device(deviceId) != null) {
            return true;
        }
        if (user.devices.size() >= deviceLimit) {
            return false;
        }
        user.devices.add(new Device(nextDid++, deviceId, deviceId));
        return true;
    }

    /** Registers the device in place of the user's device did; false when the user has no such device. */
    public boolean replaceDevice(User user, int did, String deviceId) {
        for (int i = 0; i < user.devices.size(); i++) {
            if (user.devices.get(i).did == did) {
                user.devices.set(i, new Device(nextDid++, deviceId, deviceId));
                return true;
            }
        }
        return false;
    }

    Session newSession(User user, boolean pendingDevice) {
        Session session = new Session(UUID.randomUUID().toString(), user, pendingDevice);
        sessions.put(session.id, session);
        return session;
    }

    /** Puts a volume in the user's library and returns its order. */
    public Owned own(User user, Book book, int vol, boolean rental) {
        Owned owned = user.library.get(book.pid + "/" + vol);
        if (owned == null || owned.rental) {
            owned = new Owned(String.valueOf(nextOid++), book.pid, vol, rental);
            user.library.put(book.pid + "/" + vol, owned);
        }
        return owned;
    }

    /**
     * Pays amount from the user's balance for what title names and notes it in the user's use
     * history (nothing when amount is 0); the caller has checked the balance.
     */
    public void spend(User user, String title, int amount) throws JSONException {
        if (amount <= 0) {
            return;
        }
        user.balance -= amount;
        user.spending.add(new JSONObject().put("mid", newMid()).put("date", now()).put("title", title)
                .put("amount", amount));
    }

    /** A new id for an entry of a user's histories. */
    public String newMid() {
        return String.valueOf(nextMid++);
    }

    public Owned order(User user, String oid) {
        for (Owned owned : user.library.values()) {
            if (owned.oid.equals(oid)) {
                return owned;
            }
        }
        return null;
    }

    public static class Session {
        public final String id;
        public final User user;
        /** Logged in on a device beyond the limit: waits for a device replacement. */
        public boolean pendingDevice;

        Session(String id, User user, boolean pendingDevice) {
            this.id = id;
            this.user = user;
            this.pendingDevice = pendingDevice;
        }
    }

    public static class User {
        /** The login id (an e-mail address or a name; for SNS users "type_snsid"). */
        public final String uid;
        public String password;
        public String loginType;
        public String name;
        public String email;
        public String gender;
        public int age;
        public boolean adult;
        public boolean confirmReal;
        public boolean termsAgreement;
        public String emailConsent = "N";
        public int balance;
        public String joinDate;
        public String passwordPopupDate = "";
        public final List<Device> devices = new ArrayList<>();
        public final List<Sns> sns = new ArrayList<>();
        public final Set<String> wish = new LinkedHashSet<>();
        public final Map<String, Owned> library = new LinkedHashMap<>();
        /** The user's charges, uses of the balance and flat passes, oldest first. */
        public final List<JSONObject> charges = new ArrayList<>();
        public final List<JSONObject> spending = new ArrayList<>();
        public final List<JSONObject> flatPasses = new ArrayList<>();
        /** The charge the payment page started and the payment's return completes, or null. */
        public JSONObject pendingCharge;
        /** pid and volume of the volume read last, or null. */
        public String lastPid;
        public int lastVol;

        public User(String uid, String loginType) {
            this.uid = uid;
            this.loginType = loginType;
            this.joinDate = now();
        }

        User(JSONObject json) throws JSONException {
            this(json.getString("uid"), json.getString("login_type"));
            password = json.optString("password");
            name = json.optString("name");
            email = json.optString("email");
            gender = json.optString("gender");
            age = json.optInt("age");
            adult = json.optBoolean("adult");
            confirmReal = json.optBoolean("is_confirm_real");
            termsAgreement = json.optBoolean("terms_agreement");
            balance = json.optInt("balance");
            joinDate = json.optString("join_date", joinDate);
            JSONArray list = json.optJSONArray("devices");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                devices.add(new Device(item.getInt("did"), item.getString("device_id"), item.getString("name")));
            }
            list = json.optJSONArray("sns");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                sns.add(new Sns(item.getString("type"), item.getString("snsid"), item.optString("email")));
            }
            list = json.optJSONArray("wish");
            for (int i = 0; list != null && i < list.length(); i++) {
                wish.add(list.getString(i));
            }
        }

        public Device device(String deviceId) {
            for (Device device : devices) {
                if (device.deviceId.equals(deviceId)) {
                    return device;
                }
            }
            return null;
        }

        /** The volume in the user's library (not a rental that has run out), or null. */
        public Owned owned(String pid, int vol) {
            Owned owned = library.get(pid + "/" + vol);
            return owned == null || owned.expired() ? null : owned;
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject()
                    .put("uid", uid)
                    .put("login_type", loginType)
                    .put("name", name)
                    .put("email", email)
                    .put("gender", gender)
                    .put("age", age)
                    .put("adult", adult)
                    .put("is_confirm_real", confirmReal)
                    .put("terms_agreement", termsAgreement)
                    .put("balance", balance);
        }
    }

    public static class Device {
        public final int did;
        public final String deviceId;
        public final String name;

        Device(int did, String deviceId, String name) {
            this.did = did;
            this.deviceId = deviceId;
            this.name = name;
        }
    }

    public static class Sns {
        public final String type;
        public final String snsid;
        public final String email;

        public Sns(String type, String snsid, String email) {
            this.type = type;
            this.snsid = snsid;
            this.email = email;
        }
    }

    /** A book of the catalogue: its volumes, their prices (the first freeVolumes are free). */
    public static class Book {
        public final String pid;
        public final String title;
        /** BookType value: T webtoon, C comic, E novel. */
        public final String menu;
        public final String genre;
        public final String thumbnail;
        public final int age;
        public final int rentalPrice;
        public final int sellPrice;
        public final int freeVolumes;
        public final List<Integer> volumes = new ArrayList<>();
        public final JSONObject specialPrice;

        Book(JSONObject json) throws JSONException {
            pid = json.getString("pid");
            title = json.getString("title");
            menu = json.getString("menu");
            genre = json.optString("genre");
            thumbnail = json.optString("thumbnail");
            age = json.optInt("age");
            rentalPrice = json.getInt("rental_price");
            sellPrice = json.getInt("sell_price");
            freeVolumes = json.optInt("free_volumes");
            JSONArray list = json.getJSONArray("volumes");
            for (int i = 0; i < list.length(); i++) {
                volumes.add(list.getInt(i));
            }
            specialPrice = json.optJSONObject("special_price");
        }

        public boolean hasVolume(int vol) {
            return volumes.contains(vol);
        }

        public boolean isFree(int vol) {
            return volumes.indexOf(vol) >= 0 && volumes.indexOf(vol) < freeVolumes;
        }

        /** The price of a volume: rental or ownership ("sell"). */
        public int price(boolean rental) {
            return rental ? rentalPrice : sellPrice;
        }
    }

    /** A volume in a user's library under an order id; a rental runs for RENTAL_MS from its time. */
    public static class Owned {
        public static final long RENTAL_MS = 7L * 24 * 60 * 60 * 1000;

        public final String oid;
        public final String pid;
        public final int vol;
        public final boolean rental;
        /** When it was bought or rented (ms). */
        public long time = System.currentTimeMillis();

        Owned(String oid, String pid, int vol, boolean rental) {
            this.oid = oid;
            this.pid = pid;
            this.vol = vol;
            this.rental = rental;
        }

        public boolean expired() {
            return rental && System.currentTimeMillis() > time + RENTAL_MS;
        }
    }

    /** A device's push settings and token. */
    public static class Push {
        public String token = "";
        public boolean push = true;
        public boolean night;
    }
}

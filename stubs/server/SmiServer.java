/*
 * SmiServer: a stand-in for the SMI Kerala app's backend, which can't be had.
 *
 * It answers every *.aspx form post of ApiService (greenexvendor/Networking/ApiService.kt) with the
 * JSON keys of the app's Pojos (smi/Pojo), computed from the in-memory state seeded below and from
 * what earlier calls wrote. A login prints its OTP on this console (the SMS stand-in). The media URLs
 * it hands out are its own, built from the request's Host header: PNGs it draws and plain bytes for
 * videos. JDK only; start with
 *
 *     java stubs/server/SmiServer.java [port]      (default port 8080)
 *
 * Nothing is saved: a restart brings the seed back.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmiServer {

    // ---------------------------------------------------------------- the data

    record District(String id, String name) {}
    record Constituency(String id, String name, String districtId) {}
    /** type is spelled as the app sends it: "corporation", "muncipality" or "panchayath". */
    record LocalBody(String id, String name, String type, List<String> constituencyIds, int wards) {}
    record Item(String id, String name) {}
    /** platform holds the app's code: "fb", "insta", "twitter" or "youtube". */
    record Social(String url, String followers, String platform) {}
    /** category is "MLA" or "Member"; an empty district means every district. */
    record Post(int id, String type, String category, String district, String heading, String descri,
                String hashtag, LocalDateTime time) {}
    record Frame(int id, String heading, LocalDateTime time) {}
    record Message(int id, String heading, String details, LocalDateTime time) {}
    record Reply(int code, Object body) {}

    static final class Member {
        String id, name, mobile, category, districtId, area, local, branch;
        String address = "", email = "", gender = "", dob = "", work = "", qualification = "", pincode = "";
        String corpType = "", localBodyId = "", ward = "", constituencyId = "";
        String whatsapp = "", telegram = "", facebook = "", instagram = "", twitter = "";
        List<Social> social = new ArrayList<>();

        Member(String id, String name, String mobile, String category, String districtId,
               String area, String local, String branch) {
            this.id = id; this.name = name; this.mobile = mobile; this.category = category;
            this.districtId = districtId; this.area = area; this.local = local; this.branch = branch;
        }
    }

    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH);
    /** other1: the platforms a post may be shared to, with the names the app's PlatformAdapter knows. */
    static final Map<String, String> SHARE_TO = Map.of(
            "Image", "WhatsApp,Facebook,Instagram,Twitter,Telegram,Business Suite",
            "Video", "WhatsApp,Facebook,Youtube,Instagram,Telegram",
            "Frame", "");

    final List<District> districts = new ArrayList<>();
    final List<Constituency> constituencies = new ArrayList<>();
    final List<LocalBody> localBodies = new ArrayList<>();
    final List<Item> professions = new ArrayList<>();
    final List<Item> qualifications = new ArrayList<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    final List<Frame> frames = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();

    // What the calls write: keys are "userId/postId" or a user id.
    final Map<String, Set<String>> sharedTo = new HashMap<>();
    final Map<String, Integer> downloads = new HashMap<>();
    final Map<String, Set<Integer>> messagesRead = new HashMap<>();
    final Map<String, Set<Integer>> framesRead = new HashMap<>();
    final Map<String, String> otpByMobile = new HashMap<>();

    final SecureRandom random = new SecureRandom();
    final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();

    SmiServer() {
        seed();
    }

    void seed() {
        String[] names = {"Alappuzha", "Ernakulam", "Idukki", "Kannur", "Kasaragod", "Kollam", "Kottayam",
                "Kozhikode", "Malappuram", "Palakkad", "Pathanamthitta", "Thiruvananthapuram", "Thrissur", "Wayanad"};
        for (int i = 0; i < names.length; i++) districts.add(new District(String.valueOf(i + 1), names[i]));
        // Ernakulam is "2", Thiruvananthapuram "12".
        constituencies.addAll(List.of(
                new Constituency("131", "Vattiyoorkavu", "12"), new Constituency("132", "Nemom", "12"),
                new Constituency("133", "Kazhakkoottam", "12"),
                new Constituency("81", "Ernakulam", "2"), new Constituency("82", "Thrikkakara", "2"),
                new Constituency("83", "Kalamassery", "2")));
        localBodies.addAll(List.of(
                new LocalBody("1001", "Thiruvananthapuram Corporation", "corporation", List.of("131", "132", "133"), 100),
                new LocalBody("1002", "Neyyattinkara Municipality", "muncipality", List.of("132"), 44),
                new LocalBody("1003", "Attingal Municipality", "muncipality", List.of("131", "133"), 31),
                new LocalBody("1004", "Vilappil Grama Panchayath", "panchayath", List.of("131"), 20),
                new LocalBody("1005", "Kalliyoor Grama Panchayath", "panchayath", List.of("132"), 21),
                new LocalBody("1006", "Kadinamkulam Grama Panchayath", "panchayath", List.of("133"), 23),
                new LocalBody("2001", "Kochi Corporation", "corporation", List.of("81", "82", "83"), 74),
                new LocalBody("2002", "Thrikkakara Municipality", "muncipality", List.of("82"), 43),
                new LocalBody("2003", "Kalamassery Municipality", "muncipality", List.of("83"), 42),
                new LocalBody("2004", "Maradu Municipality", "muncipality", List.of("81"), 33),
                new LocalBody("2005", "Mulavukad Grama Panchayath", "panchayath", List.of("81"), 16),
                new LocalBody("2006", "Kizhakkambalam Grama Panchayath", "panchayath", List.of("82"), 19),
                new LocalBody("2007", "Alangad Grama Panchayath", "panchayath", List.of("83"), 21)));
        String[] jobs = {"Teacher", "Farmer", "Student", "Business", "Government Employee", "Private Employee",
                "Advocate", "Doctor", "Engineer", "Others"};
        for (int i = 0; i < jobs.length; i++) professions.add(new Item(String.valueOf(i + 1), jobs[i]));
        String[] studies = {"SSLC", "Plus Two", "Diploma", "Degree", "Post Graduate", "Doctorate"};
        for (int i = 0; i < studies.length; i++) qualifications.add(new Item(String.valueOf(i + 1), studies[i]));

        Member mla = new Member("101", "Anil Kumar V", "9847000001", "MLA", "12", "Vattiyoorkavu", "Peroorkada", "Kowdiar");
        mla.address = "TC 12/345, Kowdiar, Thiruvananthapuram"; mla.email = "anilkumar@example.org";
        mla.gender = "Male"; mla.dob = "05/14/1968"; mla.work = "5"; mla.qualification = "5"; mla.pincode = "695003";
        mla.corpType = "corporation"; mla.localBodyId = "1001"; mla.ward = "12"; mla.constituencyId = "131";
        mla.whatsapp = "9847000001"; mla.telegram = "9847000001"; mla.facebook = "anilkumar.mla";
        mla.instagram = "anilkumar.mla"; mla.twitter = "anilkumar_mla";
        mla.social.add(new Social("https://www.facebook.com/anilkumar.mla", "12000", "fb"));
        mla.social.add(new Social("https://twitter.com/anilkumar_mla", "3400", "twitter"));

        Member member = new Member("102", "Beena Thomas", "9847000002", "Member", "2", "Ernakulam", "Kaloor", "Kaloor North");
        member.address = "House 22, Stadium Road, Kaloor, Kochi"; member.email = "beena@example.org";
        member.gender = "Female"; member.dob = "11/02/1990"; member.work = "1"; member.qualification = "4";
        member.pincode = "682017"; member.corpType = "corporation"; member.localBodyId = "2001"; member.ward = "45";
        member.constituencyId = "81"; member.whatsapp = "9847000002"; member.telegram = "9847000002";
        member.instagram = "beena.t";
        member.social.add(new Social("https://www.instagram.com/beena.t", "850", "insta"));

        // Listed but not registered yet: no address, and nothing of the profile.
        Member newcomer = new Member("103", "Chandran P", "9847000003", "Member", "12", "Nemom", "Karamana", "Kaladi");
        for (Member m : List.of(mla, member, newcomer)) members.put(m.id, m);

        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        addPost("Image", "Member", "Ernakulam", now.minusHours(1), "Blood donation camp at Kaloor",
                "Join the blood donation camp at the Kaloor community hall this Saturday from 9 am.",
                "#SMIKerala #BloodDonation");
        addPost("Video", "Member", "Ernakulam", now.minusHours(3), "Kochi ward meeting highlights",
                "Highlights of the ward meeting held at Ernakulam town hall.", "#SMIKerala #Kochi");
        addPost("Image", "Member", "Thiruvananthapuram", now.minusHours(2), "Clean Kerala drive in Karamana",
                "Volunteers cleaned the Karamana river banks on Sunday. Thank you all!", "#SMIKerala #CleanKerala");
        addPost("Video", "Member", "Thiruvananthapuram", now.minusHours(4), "Volunteer training session",
                "Recording of the volunteer training session for the coming campaign.", "#SMIKerala #Volunteers");
        addPost("Frame", "Member", "", now.minusHours(5), "Onam greetings frame",
                "Put your photo in the Onam frame and share it.", "#SMIKerala #Onam");
        addPost("Video", "Member", "", now.minusHours(6), "State convention teaser",
                "The state convention is coming to Thrissur next month.", "#SMIKerala #Convention");
        addPost("Image", "MLA", "Thiruvananthapuram", now.minusHours(1), "Constituency development review",
                "Review of the development works in the constituency, ward by ward.", "#SMIKerala #Development");
        addPost("Video", "MLA", "Ernakulam", now.minusHours(2), "Assembly session briefing",
                "Briefing for members of the assembly ahead of the session.", "#SMIKerala #Assembly");
        addPost("Frame", "MLA", "", now.minusHours(3), "Profile frame for MLAs",
                "Use this frame for your profile picture this week.", "#SMIKerala #Frame");
        addPost("Image", "MLA", "", now.minusHours(4), "Press meet schedule",
                "Press meets across districts this week; see the schedule.", "#SMIKerala #PressMeet");
        // Enough state-wide member posts that the dashboard's first page (40) is full and the
        // Archives' pages ("4", "5" of 10) have rows.
        String[] types = {"Image", "Video", "Frame"};
        for (int i = 1; i <= 48; i++) {
            addPost(types[i % 3], "Member", "", now.minusHours(6 + 5L * i), "Campaign update " + i,
                    "Campaign update number " + i + " for members across Kerala.", "#SMIKerala #Update" + i);
        }

        frames.add(new Frame(1, "Onam 2025 frame", now.minusDays(1)));
        frames.add(new Frame(2, "Kerala Piravi frame", now.minusDays(3)));
        messages.add(new Message(1, "Welcome to SMI Kerala",
                "Thank you for joining. Share the day's posts from the dashboard.", now.minusDays(2)));
        messages.add(new Message(2, "District meeting",
                "The district committee meets on Saturday at 10 am. All members are invited.", now.minusHours(8)));
    }

    void addPost(String type, String category, String districtName, LocalDateTime time,
                 String heading, String descri, String hashtag) {
        posts.add(new Post(posts.size() + 1, type, category, districtName, heading, descri, hashtag, time));
    }

    // ---------------------------------------------------------------- the endpoints

    /** Answers one endpoint; base is "http://host:port" for the media URLs. Runs under the lock. */
    synchronized Reply answer(String endpoint, Map<String, String> f, String base) {
        switch (endpoint) {
            case "login.aspx": return login(f.get("username"));
            case "mobile_verification.aspx": {
                String otp = otpByMobile.get(digits(f.get("mobile")));
                boolean ok = otp != null && otp.equals(f.get("code").trim());
                return ok(status(ok, ok ? "Verified" : "Invalid OTP"));
            }
            case "registration.aspx": return writeMember(f, true);
            case "update_profile.aspx": return writeMember(f, false);
            case "view_profile.aspx": return viewProfile(f.get("reg_id"));
            case "get_constituency.aspx": {
                District d = district(f.get("district"));
                List<Object> rows = new ArrayList<>();
                for (Constituency c : constituencies) {
                    if (d != null && c.districtId().equals(d.id())) rows.add(obj("id", c.id(), "name", c.name()));
                }
                return ok(list(rows));
            }
            case "other.aspx": return ok(list(localBodies(f)));
            case "get_profession.aspx": return ok(items(professions));
            case "get_education.aspx": return ok(items(qualifications));
            case "app_version.aspx": return ok(obj("status", true, "versionname", "1.19", "versioncode", "19"));
            case "dashboard.aspx": return ok(dashboard(f, base));
            case "notification.aspx": {
                Member m = members.get(f.get("user_id"));
                if (m == null) return ok(status(false, "No such member"));
                int shares = 0, downloaded = 0;
                for (Post p : posts) {
                    shares += sharedTo.getOrDefault(m.id + "/" + p.id(), Set.of()).size();
                    downloaded += downloads.getOrDefault(m.id + "/" + p.id(), 0);
                }
                return ok(obj("status", true, "Details", List.of(
                        obj("message count", String.valueOf(unread(m.id, messagesRead, messageIds()))),
                        obj("Share Count", String.valueOf(shares), "Download Count", String.valueOf(downloaded)))));
            }
            case "share_count.aspx":
            case "download_count.aspx": {
                Member m = members.get(f.get("user_id"));
                Post p = post(f.get("post_id"));
                if (m == null || p == null) return ok(status(false, "No such member or post"));
                String key = m.id + "/" + p.id();
                if (endpoint.startsWith("share")) {
                    String platform = f.get("platform").trim();
                    if (platform.isEmpty()) return ok(status(false, "No platform"));
                    sharedTo.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(platform);
                    return ok(status(true, "Share recorded"));
                }
                downloads.merge(key, 1, Integer::sum);
                return ok(status(true, "Download recorded"));
            }
            case "message.aspx": {
                Member m = members.get(f.get("user_id"));
                if (m == null || messages.isEmpty()) return ok(status(false, "No message"));
                Set<Integer> read = messagesRead.getOrDefault(m.id, Set.of());
                List<Object> rows = new ArrayList<>();
                for (Message msg : newestFirst(messages, Message::time)) {
                    rows.add(obj("id", String.valueOf(msg.id()), "heading", msg.heading(), "details", msg.details(),
                            "status", read.contains(msg.id()) ? "read" : "unread"));
                }
                return ok(obj("status", true, "Details", rows));
            }
            case "message_read.aspx":
            case "frame_read.aspx": {
                Member m = members.get(f.get("user_id"));
                if (m == null) return ok(status(false, "No such member"));
                boolean msg = endpoint.startsWith("message");
                (msg ? messagesRead : framesRead).computeIfAbsent(m.id, k -> new HashSet<>())
                        .addAll(msg ? messageIds() : frameIds());
                return ok(status(true, msg ? "Messages read" : "Frames read"));
            }
            case "get_frame.aspx": {
                if (frames.isEmpty()) return ok(status(false, "No Frame"));
                List<Object> rows = new ArrayList<>();
                for (Frame fr : newestFirst(frames, Frame::time)) {
                    rows.add(obj("id", String.valueOf(fr.id()), "heading", fr.heading(),
                            "image1", base + "/media/frame/" + fr.id() + ".png", "type", "Frame",
                            "date", SHOWN.format(fr.time())));
                }
                return ok(obj("status", true, "Details", rows));
            }
            case "frame_count.aspx": {
                Member m = members.get(f.get("user_id"));
                if (m == null) return ok(status(false, "No such member"));
                return ok(obj("status", true, "Details",
                        List.of(obj("Frame count", String.valueOf(unread(m.id, framesRead, frameIds()))))));
            }
            default: return new Reply(404, status(false, "No such endpoint: " + endpoint));
        }
    }

    /** login.aspx: "status" is a list of one LoginDetails. A listed mobile gets a new OTP. */
    Reply login(String username) {
        String mobile = digits(username);
        Member m = null;
        for (Member each : members.values()) {
            // A country code in front ("91...") still finds the member.
            if (!mobile.isEmpty() && mobile.endsWith(each.mobile)) m = each;
        }
        if (m == null) {
            return ok(obj("status", List.of(obj("status", "Failed", "Message", "Mobile number is not registered"))));
        }
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otpByMobile.put(m.mobile, otp);
        System.out.println("SMS to " + m.mobile + ": your SMI Kerala OTP is " + otp);
        District d = district(m.districtId);
        return ok(obj("status", List.of(obj(
                "status", "Success", "Message", "OTP sent", "otp", otp, "name", m.name, "Category", m.category,
                "state", "Kerala", "district", d.name(), "mobile", m.mobile, "area", m.area, "local", m.local,
                "branch", m.branch, "address", m.address, "district id", d.id(), "id", m.id))));
    }

    /**
     * registration.aspx and update_profile.aspx. The app sends the local body's id as "corporation",
     * its type as "corp_name", the constituency id as "consti", profession and qualification ids as
     * "work" and "quali", and the social rows as "platform" ("url~followers~code" joined with "&").
     * A field the request lacks keeps its value (registration sends no name).
     */
    Reply writeMember(Map<String, String> f, boolean registering) {
        Member m = members.get(f.get("reg_id"));
        if (m == null) return ok(status(false, "No such member"));
        if (registering && !m.address.isEmpty()) return ok(status(false, "Already Registered"));
        // The address is what marks a member as registered, so neither call may leave it blank.
        if (f.get("address").isBlank() && (registering || f.containsKey("address"))) {
            return ok(status(false, "Address is required"));
        }
        m.name = sent(f, "name", m.name);
        m.email = sent(f, "email", m.email);
        m.gender = sent(f, "gender", m.gender);
        m.dob = sent(f, "dob", m.dob);
        m.work = sent(f, "work", m.work);
        m.qualification = sent(f, "quali", m.qualification);
        m.address = sent(f, "address", m.address);
        m.localBodyId = sent(f, "corporation", m.localBodyId);
        m.corpType = sent(f, "corp_name", m.corpType);
        m.ward = sent(f, "ward", m.ward);
        m.constituencyId = sent(f, "consti", m.constituencyId);
        m.pincode = sent(f, "pincode", m.pincode);
        m.whatsapp = sent(f, "whatsapp", m.whatsapp);
        m.telegram = sent(f, "telegram", m.telegram);
        m.facebook = sent(f, "facebook", m.facebook);
        m.instagram = sent(f, "instagram", m.instagram);
        m.twitter = sent(f, "twitter", m.twitter);
        if (f.containsKey("platform")) m.social = socialRows(f.get("platform"));
        return ok(status(true, registering ? "Inserted Successfully" : "Updated Successfully", "id", m.id));
    }

    static final Pattern SOCIAL_ROW = Pattern.compile("(.*?)~([^~&]*)~([^~&]*)(?:&|$)");

    /** Decodes "url~followers~code&url~followers~code"; a URL may itself hold "&". Blank rows drop. */
    static List<Social> socialRows(String encoded) {
        List<Social> rows = new ArrayList<>();
        Matcher row = SOCIAL_ROW.matcher(encoded);
        while (row.find()) {
            Social s = new Social(row.group(1).trim(), row.group(2).trim(), row.group(3).trim());
            if (!(s.url() + s.followers() + s.platform()).isEmpty()) rows.add(s);
        }
        return rows;
    }

    Reply viewProfile(String regId) {
        Member m = members.get(regId);
        if (m == null) return new Reply(404, status(false, "No such member"));
        District d = district(m.districtId);
        Constituency c = null;
        for (Constituency each : constituencies) if (each.id().equals(m.constituencyId)) c = each;
        LocalBody lb = localBody(m.localBodyId);
        List<Object> social = new ArrayList<>();
        for (Social s : m.social) social.add(obj("status", s.platform(), "followers", s.followers(), "url", s.url()));
        return ok(obj("state", "Kerala", "district", d.name(), "area", m.area, "local", m.local, "branch", m.branch,
                "name", m.name, "mobile", m.mobile, "password", "", "email", m.email, "gender", m.gender,
                "dob", m.dob, "work", m.work, "qualification", m.qualification, "address", m.address,
                "pincode", m.pincode, "corp_name", lb == null ? "" : lb.name(),
                "corp_type", lb == null ? m.corpType : lb.type(), "constituency", c == null ? "" : c.name(),
                "ward", m.ward, "whatsapp", m.whatsapp, "facebook", m.facebook, "twitter", m.twitter,
                "instagram", m.instagram, "telegram", m.telegram, "constituency id", m.constituencyId,
                "local body id", m.localBodyId, "district id", d.id(), "social", social));
    }

    /** other.aspx: the local bodies of a type ("corporation", "muncipality", "panchayath") in a constituency. */
    List<Object> localBodies(Map<String, String> f) {
        District d = district(f.get("district"));
        String type = f.get("type").trim().toLowerCase(Locale.ROOT).replace("municipality", "muncipality");
        String wanted = f.get("constituency").trim();
        List<Object> rows = new ArrayList<>();
        for (LocalBody lb : localBodies) {
            boolean inPlace = false;
            for (Constituency c : constituencies) {
                if (lb.constituencyIds().contains(c.id()) && (d == null || c.districtId().equals(d.id()))
                        && (wanted.isEmpty() || wanted.equalsIgnoreCase(c.name()) || wanted.equals(c.id()))) {
                    inPlace = true;
                }
            }
            if (!inPlace || !lb.type().equals(type)) continue;
            StringJoiner wards = new StringJoiner(",");
            for (int w = 1; w <= lb.wards(); w++) wards.add(String.valueOf(w));
            // Pojo.Detail reads the comma-separated ward list from "no_of_ward".
            rows.add(obj("id", lb.id(), "name", lb.name(), "no_of_ward", wards.toString()));
        }
        return rows;
    }

    /**
     * dashboard.aspx: the posts of the member's category ("MLA"; anything else is the members')
     * for the district (name or id; state-wide posts go to every district) whose heading,
     * description or hashtag has every word of key, newest first, page index of size.
     */
    Map<String, Object> dashboard(Map<String, String> f, String base) {
        String category = f.get("category").trim().equals("MLA") ? "MLA" : "Member";
        District d = district(f.get("district"));
        String districtAsked = f.get("district").trim();
        Set<String> keyWords = words(f.get("key"));
        List<Post> found = new ArrayList<>();
        for (Post p : newestFirst(posts, Post::time)) {
            boolean inDistrict = districtAsked.isEmpty() || p.district().isEmpty()
                    || (d != null && p.district().equals(d.name()));
            if (p.category().equals(category) && inDistrict
                    && words(p.heading() + " " + p.descri() + " " + p.hashtag()).containsAll(keyWords)) {
                found.add(p);
            }
        }
        int size = number(f.get("size"), 10), from = number(f.get("index"), 0) * size;
        List<Object> rows = new ArrayList<>();
        for (int i = from; i >= 0 && i < Math.min(found.size(), from + size); i++) {
            Post p = found.get(i);
            String media = p.type().equals("Video") ? "/media/video/" + p.id() + ".mp4" : "/media/post/" + p.id() + ".png";
            rows.add(obj("id", String.valueOf(p.id()), "heading", p.heading(), "descri", p.descri(),
                    "image1", base + media, "other1", SHARE_TO.get(p.type()), "date", SHOWN.format(p.time()),
                    "hashtag", p.hashtag(), "type", p.type(),
                    "platform", String.join(",", sharedTo.getOrDefault(f.get("user_id") + "/" + p.id(), Set.of()))));
        }
        return obj("status", !rows.isEmpty(), "Count", String.valueOf(found.size()),
                "Message", rows.isEmpty() ? "No more posts" : "Success", "data", rows);
    }

    // ---------------------------------------------------------------- small helpers of the state

    District district(String idOrName) {
        String s = idOrName == null ? "" : idOrName.trim();
        for (District d : districts) if (d.id().equals(s) || d.name().equalsIgnoreCase(s)) return d;
        return null;
    }

    LocalBody localBody(String id) {
        for (LocalBody lb : localBodies) if (lb.id().equals(id)) return lb;
        return null;
    }

    Post post(String id) {
        for (Post p : posts) if (String.valueOf(p.id()).equals(id.trim())) return p;
        return null;
    }

    List<Integer> messageIds() {
        List<Integer> ids = new ArrayList<>();
        for (Message m : messages) ids.add(m.id());
        return ids;
    }

    List<Integer> frameIds() {
        List<Integer> ids = new ArrayList<>();
        for (Frame fr : frames) ids.add(fr.id());
        return ids;
    }

    static int unread(String userId, Map<String, Set<Integer>> read, List<Integer> all) {
        int n = 0;
        for (int id : all) if (!read.getOrDefault(userId, Set.of()).contains(id)) n++;
        return n;
    }

    static <T> List<T> newestFirst(List<T> items, java.util.function.Function<T, LocalDateTime> time) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparing(time).reversed());
        return sorted;
    }

    static Set<String> words(String text) {
        Set<String> words = new HashSet<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) words.add(w);
        return words;
    }

    /** The field as sent (trimmed; "" clears it), or old when the request lacks the field. */
    static String sent(Map<String, String> f, String key, String old) {
        return f.containsKey(key) ? f.get(key).trim() : old;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, Object> items(List<Item> items) {
        List<Object> rows = new ArrayList<>();
        for (Item i : items) rows.add(obj("id", i.id(), "name", i.name()));
        return obj("status", true, "Message", "Success", "data", rows);
    }

    /** The OtherPojo shape: status and "Details", false when there is nothing. */
    static Map<String, Object> list(List<Object> rows) {
        return rows.isEmpty() ? status(false, "No Data") : obj("status", true, "Details", rows);
    }

    static Map<String, Object> status(boolean ok, String message, Object... more) {
        Map<String, Object> m = obj("status", ok, "Message", message);
        m.putAll(obj(more));
        return m;
    }

    static Reply ok(Object body) {
        return new Reply(200, body);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- JSON

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Boolean || v instanceof Number) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Collection<?> items) {
            sb.append('[');
            String sep = "";
            for (Object item : items) {
                sb.append(sep);
                write(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                switch (c) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> {
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                    }
                }
            }
            sb.append('"');
        }
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                serveMedia(ex, path);
                return;
            }
            Map<String, String> fields = form(ex);
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            System.out.println(ex.getRequestMethod() + " " + path + " " + fields);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
            Reply reply;
            try {
                reply = answer(endpoint, fields, base);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, status(false, "Server error: " + e));
            }
            send(ex, reply.code(), "application/json; charset=utf-8", json(reply.body()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The form fields of the body (application/x-www-form-urlencoded, UTF-8) and of the query string.
     * A field the request lacks reads as "", as the app's empty strings would.
     */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(key, value);
        }
        return fields;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static final Pattern MEDIA = Pattern.compile("/media/(post|frame)/(\\d+)\\.png|/media/video/(\\d+)\\.mp4");
    static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** /media/post/<id>.png, /media/frame/<id>.png (drawn once, then cached), /media/video/<id>.mp4. */
    void serveMedia(HttpExchange ex, String path) throws IOException {
        Matcher m = MEDIA.matcher(path);
        if (!m.matches()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (m.group(3) != null) {
            Post p;
            synchronized (this) { p = post(m.group(3)); }
            if (p == null || !p.type().equals("Video")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            serveVideo(ex, videoBytes(p.id()));
            return;
        }
        String title;
        boolean frame = m.group(1).equals("frame");
        synchronized (this) {
            title = null;
            int id = Integer.parseInt(m.group(2));
            if (frame) {
                for (Frame fr : frames) if (fr.id() == id) title = fr.heading();
            } else {
                Post p = post(m.group(2));
                if (p != null && !p.type().equals("Video")) {
                    title = "Post " + p.id() + ": " + p.heading();
                    frame = p.type().equals("Frame");
                }
            }
        }
        if (title == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = title;
        boolean drawFrame = frame;
        byte[] png = pngCache.computeIfAbsent(path, k -> drawPng(text, drawFrame, Math.abs(k.hashCode())));
        send(ex, 200, "image/png", png);
    }

    /** Sends the bytes as video/mp4, honouring a single "Range: bytes=a-b" with 206. */
    static void serveVideo(HttpExchange ex, byte[] video) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher r = range == null ? null : RANGE.matcher(range.trim());
        if (r == null || !r.matches() || (r.group(1).isEmpty() && r.group(2).isEmpty())) {
            send(ex, 200, "video/mp4", video);
            return;
        }
        int len = video.length, start, end;
        if (r.group(1).isEmpty()) { // the last n bytes
            start = Math.max(0, len - (int) Math.min(len, Long.parseLong(r.group(2))));
            end = len - 1;
        } else {
            start = (int) Math.min(Long.parseLong(r.group(1)), Integer.MAX_VALUE);
            end = r.group(2).isEmpty() ? len - 1 : (int) Math.min(Long.parseLong(r.group(2)), len - 1);
        }
        if (start >= len || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, "video/mp4", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        send(ex, 206, "video/mp4", Arrays.copyOfRange(video, start, end + 1));
    }

    /** 256 KiB of plain bytes standing in for a video: a text line, then a repeating pattern. */
    static byte[] videoBytes(int postId) {
        byte[] bytes = new byte[256 * 1024];
        byte[] note = ("SMI stand-in video for post " + postId + "\n").getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i++) bytes[i] = i < note.length ? note[i] : (byte) ((i * 31 + postId) & 0xff);
        return bytes;
    }

    /** A 480x480 PNG: a solid colour with the title, or, for a frame, a coloured border round a clear middle. */
    static byte[] drawPng(String title, boolean frame, int seed) {
        int size = 480;
        Color colour = Color.getHSBColor((seed % 360) / 360f, 0.55f, 0.85f);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(colour);
        if (frame) {
            g.setStroke(new BasicStroke(48));
            g.drawRect(24, 24, size - 48, size - 48);
            g.fillRect(0, size - 90, size, 90);
        } else {
            g.fillRect(0, 0, size, size);
        }
        try {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
            g.drawString("SMI Kerala", 70, frame ? size - 50 : 120);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
            g.drawString(title.length() > 38 ? title.substring(0, 37) + "…" : title, 70, frame ? size - 20 : 170);
        } catch (Throwable noFonts) {
            // A headless JDK without fonts still gets the colour; the text is only a help.
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SmiServer app = new SmiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", app::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("SMI backend stand-in on http://localhost:" + port + "/");
        for (Member m : app.members.values()) {
            System.out.println("  member " + m.id + " " + m.name + ", mobile " + m.mobile + ", " + m.category + ", "
                    + app.district(m.districtId).name() + (m.address.isEmpty() ? ", not registered yet" : ""));
        }
    }
}

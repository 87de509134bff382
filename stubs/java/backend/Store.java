// Stand-in for the app's web backend, which can't be had here: the in-memory data and the operations
// the endpoints share.
package backend;

import backend.Model.Account;
import backend.Model.Comment;
import backend.Model.Member;
import backend.Model.Notice;
import backend.Model.Picture;
import backend.Model.Promote;
import backend.Model.ResetToken;
import backend.Model.Row;
import backend.Model.SearchRecord;
import backend.Model.Team;
import backend.Model.Type;
import backend.Model.User;
import backend.Model.Visit;
import backend.Model.Website;
import backend.Model.Zan;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The data, in public lists for tests to read; the public helpers (synchronized with the request handling) also seed it. */
public class Store {
    public final List<User> users = new ArrayList<>();
    public final List<Picture> pictures = new ArrayList<>();
    public final List<Team> teams = new ArrayList<>();
    public final List<Member> members = new ArrayList<>();
    public final List<Type> types = new ArrayList<>();
    public final List<Website> websites = new ArrayList<>();
    public final List<Account> accounts = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Zan> zans = new ArrayList<>();
    public final List<Visit> visits = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<SearchRecord> searchRecords = new ArrayList<>();
    public final List<Promote> promotes = new ArrayList<>();
    public final List<ResetToken> resetTokens = new ArrayList<>();

    private final Map<Class<?>, Integer> lastIds = new HashMap<>();
    private int order;
    /** "http://127.0.0.1:PORT", the prefix of the picture URLs. */
    String baseUrl = "";

    // ---------------------------------------------------------------- basics

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the row the next id of its kind and the current date, and adds it to the list. */
    <T extends Row> T add(List<T> list, T row) {
        int id = lastIds.getOrDefault(row.getClass(), 0) + 1;
        lastIds.put(row.getClass(), id);
        row.id = id;
        row.createDate = now();
        list.add(row);
        return row;
    }

    /** A counter that orders pins and visits (dates only have seconds). */
    int nextOrder() {
        return ++order;
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    static <T> List<T> all(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    static <T extends Row> T byId(List<T> list, int id) {
        return find(list, r -> r.id == id);
    }

    public User user(int id) {
        return byId(users, id);
    }

    public Team team(int id) {
        return byId(teams, id);
    }

    public Member member(int id) {
        return byId(members, id);
    }

    public Type type(int id) {
        return byId(types, id);
    }

    public Website website(int id) {
        return byId(websites, id);
    }

    public Picture picture(int id) {
        return byId(pictures, id);
    }

    /** The user's row in the team, or null. */
    public Member member(Team t, User u) {
        return find(members, m -> m.teamId == t.id && m.userId == u.id);
    }

    int statusIn(Team t, User u) {
        Member m = u == null ? null : member(t, u);
        return m == null ? Member.NONE : m.status;
    }

    /** Absolute URL of a picture, or null. */
    String picUrl(Integer pictureId) {
        Picture p = pictureId == null ? null : picture(pictureId);
        if (p == null) {
            return null;
        }
        return p.externalUrl != null ? p.externalUrl : baseUrl + "/pic/" + p.id;
    }

    /** The member's card name in its team. */
    String card(Member m) {
        if (m.userTeamName != null && !m.userTeamName.isEmpty()) {
            return m.userTeamName;
        }
        User u = user(m.userId);
        return u == null ? "" : u.name;
    }

    String cardIn(int teamId, int userId) {
        Member m = find(members, x -> x.teamId == teamId && x.userId == userId);
        if (m != null) {
            return card(m);
        }
        User u = user(userId);
        return u == null ? "" : u.name;
    }

    /** How many of the team's rows have that status (2 members, 3 fans). */
    int count(Team t, int status) {
        return all(members, m -> m.teamId == t.id && m.status == status).size();
    }

    /** Public teams for the pickers: the recommended (top) first, then by fans, then oldest. */
    List<Team> publicTeams() {
        List<Team> list = all(teams, t -> t.authStatus == Team.GONGKAI && t.status == Team.NORMAL);
        list.sort(Comparator.comparing((Team t) -> t.top == null).thenComparing(t -> -count(t, Member.ATTENTION))
                .thenComparingInt(t -> t.id));
        return list;
    }

    public Team personalTeam(User u) {
        return find(teams, t -> t.status == Team.PERSONAL && t.leaderId == u.id);
    }

    /** The members (status 2) of a team: they approve applications and submitted websites. */
    List<Member> admins(Team t) {
        return all(members, m -> m.teamId == t.id && m.status == Member.TONGGUO);
    }

    /** The user's teams (member or follower): "我的收藏" first, then the pinned ones (latest pin first), then newest. */
    public List<Member> teamsOf(User u) {
        List<Member> list = all(members, m -> m.userId == u.id && (m.status == Member.TONGGUO || m.status == Member.ATTENTION));
        list.sort(Comparator.comparing((Member m) -> team(m.teamId).status != Team.PERSONAL)
                .thenComparing(Comparator.comparingInt((Member m) -> m.mTopOrder).reversed())
                .thenComparing(Comparator.comparingInt((Member m) -> m.id).reversed()));
        return list;
    }

    // ---------------------------------------------------------------- users, pictures, teams

    public synchronized Picture addPicture(byte[] bytes, String contentType, Integer userId, boolean stock) {
        Picture p = new Picture();
        p.bytes = bytes;
        p.contentType = contentType;
        p.userId = userId;
        p.stock = stock;
        return add(pictures, p);
    }

    /** A new user with a stable token and the personal favourite "我的收藏". email may be null (QQ/WeChat). */
    public synchronized User addUser(String email, String password, String name) {
        User u = new User();
        u.email = email;
        u.password = md5(password);
        u.name = name;
        u.token = md5(UUID.randomUUID().toString());
        add(users, u);
        u.tokenDate = u.createDate;
        u.inviteCode = Integer.toString(100000 + u.id);
        Team personal = addTeam(u, "我的收藏", Team.SIMI);
        personal.status = Team.PERSONAL;
        return u;
    }

    /** A new team with its creator (member, admin) and its type "未分组". */
    public synchronized Team addTeam(User owner, String name, int authStatus) {
        Team t = new Team();
        t.showName = name;
        t.authStatus = authStatus;
        t.leaderId = owner.id;
        add(teams, t);
        Member m = setMember(t, owner, Member.TONGGUO);
        m.isTeamAdmin = 1;
        t.createMemberId = m.id;
        addType(t, owner, Type.UNGROUPED).ungrouped = true;
        return t;
    }

    /** Puts the user in the team with that status, making the row when there is none. */
    public synchronized Member setMember(Team t, User u, int status) {
        Member m = member(t, u);
        if (m == null) {
            m = new Member();
            m.teamId = t.id;
            m.userId = u.id;
            add(members, m);
            m.idx = m.id;
        }
        m.status = status;
        return m;
    }

    // ---------------------------------------------------------------- types

    /** The team's types by idx, "未分组" last. */
    public List<Type> typesOf(Team t) {
        List<Type> list = all(types, ty -> ty.teamId == t.id);
        list.sort(Comparator.comparing((Type ty) -> ty.ungrouped).thenComparingInt(ty -> ty.idx).thenComparingInt(ty -> ty.id));
        return list;
    }

    public Type ungrouped(Team t) {
        return find(types, ty -> ty.teamId == t.id && ty.ungrouped);
    }

    /** Numbers the team's types 1..n in their order, which keeps "未分组" last with the highest idx. */
    void renumber(Team t) {
        int i = 1;
        for (Type ty : typesOf(t)) {
            ty.idx = i++;
        }
    }

    /** A new type placed just before "未分组". */
    public synchronized Type addType(Team t, User creator, String name) {
        Type ty = new Type();
        ty.teamId = t.id;
        ty.name = name;
        ty.idx = Integer.MAX_VALUE;
        Member m = member(t, creator);
        ty.createMemberId = m == null ? 0 : m.id;
        add(types, ty);
        renumber(t);
        return ty;
    }

    // ---------------------------------------------------------------- websites

    /**
     * A website shared into the team. A member's (status 2) is approved at once and counts as new for the
     * other members; anyone else's waits, with an audit notice (7) to every member. type null = "未分组".
     */
    public synchronized Website addWebsite(User sharer, Team t, Type type, String url, String name, String description) {
        Member m = member(t, sharer);
        Website w = new Website();
        w.teamId = t.id;
        w.typeId = (type != null ? type : ungrouped(t)).id;
        w.website = url;
        w.websiteName = name;
        w.websiteDescription = description == null ? "" : description;
        w.userId = sharer.id;
        w.createMemberId = m == null ? 0 : m.id;
        w.status = m != null && m.status == Member.TONGGUO ? Website.APPROVED : Website.PENDING;
        add(websites, w);
        if (w.status == Website.APPROVED) {
            announce(w);
        } else {
            for (Member admin : admins(t)) {
                addNotice(Notice.WEBSITE_AUDIT, admin.userId, sharer.id, t.id, w.id, "");
            }
        }
        return w;
    }

    /** Counts an approved website as new for the team's other members and fans. */
    void announce(Website w) {
        for (Member m : members) {
            if (m.teamId == w.teamId && m.userId != w.userId && (m.status == Member.TONGGUO || m.status == Member.ATTENTION)) {
                m.newMsg++;
            }
        }
    }

    public synchronized void deleteWebsite(Website w) {
        websites.remove(w);
        accounts.removeIf(a -> a.websiteId == w.id);
        comments.removeIf(c -> c.websiteId == w.id);
        zans.removeIf(z -> z.websiteId == w.id);
        visits.removeIf(v -> v.websiteId == w.id);
        notices.removeIf(n -> n.websiteId == w.id);
    }

    public synchronized void deleteTeam(Team t) {
        for (Website w : all(websites, w -> w.teamId == t.id)) {
            deleteWebsite(w);
        }
        types.removeIf(ty -> ty.teamId == t.id);
        members.removeIf(m -> m.teamId == t.id);
        notices.removeIf(n -> n.teamId == t.id);
        promotes.removeIf(p -> p.teamId == t.id);
        teams.remove(t);
    }

    /** The account notes of a website the viewer may see: their own, everyone's (2), members' (1) for members. */
    List<Account> visibleAccounts(Website w, User viewer) {
        Team t = team(w.teamId);
        boolean member = t != null && statusIn(t, viewer) == Member.TONGGUO;
        return all(accounts, a -> a.websiteId == w.id
                && ((viewer != null && a.userId == viewer.id) || a.auth == 2 || (a.auth == 1 && member)));
    }

    // ---------------------------------------------------------------- notices

    public synchronized Notice addNotice(int type, int toUserId, int fromUserId, int teamId, int websiteId, String content) {
        Notice n = new Notice();
        n.type = type;
        n.toUserId = toUserId;
        n.fromUserId = fromUserId;
        n.teamId = teamId;
        n.websiteId = websiteId;
        n.content = content;
        return add(notices, n);
    }

    static boolean isOpenAudit(Notice n) {
        return !n.handled && (n.type == Notice.MEMBER_AUDIT || n.type == Notice.WEBSITE_AUDIT);
    }

    /** Tells the sharer of a website and the team's members who want pushes about a zan or a comment. */
    void tellAboutWebsite(Website w, User actor, int type, String content) {
        List<Integer> to = new ArrayList<>();
        to.add(w.userId);
        for (Member m : members) {
            if (m.teamId == w.teamId && m.status == Member.TONGGUO && m.pushMsg == 1 && !to.contains(m.userId)) {
                to.add(m.userId);
            }
        }
        for (int userId : to) {
            if (userId != actor.id) {
                addNotice(type, userId, actor.id, w.teamId, w.id, content);
            }
        }
    }
}

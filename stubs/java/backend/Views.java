// Stand-in for the app's web backend, which can't be had here: the JSON objects the app reads.
package backend;

import backend.Model.Account;
import backend.Model.Comment;
import backend.Model.Member;
import backend.Model.Notice;
import backend.Model.Team;
import backend.Model.Type;
import backend.Model.User;
import backend.Model.Website;
import backend.Model.Zan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.function.Function;

final class Views {
    private final Store s;

    Views(Store s) {
        this.s = s;
    }

    /** An object from key, value pairs; null values stay as JSON null. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    static <T> JsonArray list(List<T> rows, Function<T, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (T t : rows) {
            a.add(f.apply(t));
        }
        return a;
    }

    /** Copies the fields of b into a. */
    static JsonObject merge(JsonObject a, JsonObject b) {
        for (String k : b.keySet()) {
            a.add(k, b.get(k));
        }
        return a;
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }

    JsonObject user(User u) {
        return o("id", u.id, "token", u.token, "name", u.name, "email", u.email, "password", u.password,
                "description", u.description, "picture_id", u.pictureId, "picture_img_url", s.picUrl(u.pictureId),
                "status", u.status, "set_tag", u.setTag, "m_set_tag", u.mSetTag, "register", 1,
                "invite_code", u.inviteCode, "notice_num", openAudits(u), "qq_openid", u.qqOpenid,
                "token_date", u.tokenDate, "last_login_date", u.lastLoginDate, "last_login_ip", u.lastLoginIp,
                "create_date", u.createDate);
    }

    /** The user's open audits (notices 1 and 7 not yet decided). */
    int openAudits(User u) {
        return Store.all(s.notices, n -> n.toUserId == u.id && Store.isOpenAudit(n)).size();
    }

    JsonObject team(Team t) {
        User leader = s.user(t.leaderId);
        return o("id", t.id, "show_name", t.showName, "description", t.description, "picture_id", t.pictureId,
                "picture_img_url", s.picUrl(t.pictureId), "auth_status", t.authStatus, "status", t.status,
                "fans_num", s.count(t, Member.ATTENTION), "member_num", s.count(t, Member.TONGGUO), "vip_level", t.vipLevel,
                "create_member_id", t.createMemberId, "leader_id", t.leaderId,
                "real_name", leader == null ? "" : leader.name, "top", t.top, "top_date", t.topDate,
                "create_date", t.createDate);
    }

    /** The team with the member's own row in it. */
    JsonObject teamRow(Member m) {
        return merge(team(s.team(m.teamId)), o("member_id", m.id, "member_status", m.status,
                "is_team_admin", m.isTeamAdmin, "new_msg", m.newMsg, "m_top", m.mTop, "m_top_date", m.mTopDate,
                "member_create_date", m.createDate, "user_team_name", s.card(m)));
    }

    /** The team as the viewer sees it, with its creator's name (also the rows of team/top). */
    JsonObject teamFor(Team t, User viewer) {
        Member creator = s.member(t.createMemberId);
        String creatorName = creator == null ? "" : s.card(creator);
        return merge(team(t), o("member_status", s.statusIn(t, viewer), "user_name", creatorName,
                "user_team_name", creatorName));
    }

    JsonObject member(Member m) {
        User u = s.user(m.userId);
        return o("id", m.id, "team_id", m.teamId, "user_id", m.userId, "status", m.status,
                "is_team_admin", m.isTeamAdmin, "push_msg", m.pushMsg, "user_name", u == null ? "" : u.name,
                "user_team_name", s.card(m), "picture_img_url", u == null ? null : s.picUrl(u.pictureId),
                "idx", m.idx, "new_msg", m.newMsg, "create_date", m.createDate);
    }

    /** The member row for someone without a row in the team. */
    JsonObject nonMember(Team t, User u) {
        return o("id", 0, "team_id", t.id, "user_id", u == null ? 0 : u.id, "status", Member.NONE,
                "is_team_admin", 0, "push_msg", 0, "user_name", u == null ? "" : u.name,
                "user_team_name", u == null ? "" : u.name,
                "picture_img_url", u == null ? null : s.picUrl(u.pictureId), "idx", 0, "new_msg", 0,
                "create_date", "");
    }

    /** Every field but parent_id non-null. */
    JsonObject type(Type ty) {
        return o("id", ty.id, "name", ty.name, "team_id", ty.teamId, "idx", ty.idx, "status", ty.status,
                "last_status", ty.lastStatus, "create_member_id", ty.createMemberId, "create_date", ty.createDate,
                "level", ty.level, "parent_id", null);
    }

    JsonArray typeList(Team t) {
        return list(s.typesOf(t), this::type);
    }

    /** The website with the joins; account_num counts the notes the viewer may see. */
    JsonObject website(Website w, User viewer) {
        Team t = s.team(w.teamId);
        User sharer = s.user(w.userId);
        int visitors = Store.all(s.visits, v -> v.websiteId == w.id).size();
        int zanNum = Store.all(s.zans, z -> z.websiteId == w.id).size();
        return o("id", w.id, "website", w.website, "website_name", w.websiteName,
                "website_description", str(w.websiteDescription), "team_id", w.teamId, "type_id", w.typeId,
                "create_member_id", w.createMemberId, "user_id", w.userId,
                "user_name", sharer == null ? "" : sharer.name, "user_team_name", s.cardIn(w.teamId, w.userId),
                "user_picture_id", sharer == null ? null : sharer.pictureId,
                "user_picture_img_url", sharer == null ? null : s.picUrl(sharer.pictureId),
                "picture_id", null, "picture_img_url", null, "read_num", w.readNum, "zan_num", zanNum,
                "account_num", s.visibleAccounts(w, viewer).size(), "visit_num", visitors, "website_msg_id", 0,
                "status", w.status, "top", w.top, "top_date", w.topDate, "create_date", w.createDate,
                "show_name", t == null ? "" : t.showName, "team_picture_id", t == null ? null : t.pictureId,
                "team_picture_img_url", t == null ? null : s.picUrl(t.pictureId));
    }

    JsonObject account(Account a) {
        return o("id", a.id, "account", a.account, "remark", a.remark, "auth", a.auth, "website_id", a.websiteId,
                "user_id", a.userId, "create_date", a.createDate);
    }

    /** The name is the commenter's card in the website's team. */
    JsonObject comment(Comment c) {
        Website w = s.website(c.websiteId);
        User u = s.user(c.userId);
        return o("id", c.id, "user_id", c.userId, "name", s.cardIn(w == null ? 0 : w.teamId, c.userId),
                "picture_img_url", u == null ? null : s.picUrl(u.pictureId), "content", c.content,
                "create_date", c.createDate);
    }

    JsonObject zan(Zan z) {
        Website w = s.website(z.websiteId);
        User u = s.user(z.userId);
        return o("id", z.id, "user_id", z.userId, "name", s.cardIn(w == null ? 0 : w.teamId, z.userId),
                "picture_img_url", u == null ? null : s.picUrl(u.pictureId), "create_date", z.createDate);
    }

    /** Every key present and non-null. */
    JsonObject notice(Notice n) {
        Team t = s.team(n.teamId);
        Website w = s.website(n.websiteId);
        Type ty = w == null ? null : s.type(w.typeId);
        return o("id", n.id, "type", n.type, "user_id", n.fromUserId,
                "user_team_name", s.cardIn(n.teamId, n.fromUserId), "team_name", t == null ? "" : t.showName,
                "website_id", n.websiteId, "website", w == null ? "" : w.website,
                "website_name", w == null ? "" : w.websiteName, "type_name", ty == null ? "" : ty.name,
                "content", str(n.content), "create_date", n.createDate);
    }
}

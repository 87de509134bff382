// Stand-in for the app's web backend, which can't be had here: notices, the audits of applications and
// submitted websites, and search.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Model.Member;
import backend.Model.Notice;
import backend.Model.SearchRecord;
import backend.Model.Team;
import backend.Model.User;
import backend.Model.Website;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Notices {
    private static final int FIND_ROWS = 3;
    private static final int RECORDS = 10;

    private Notices() {
    }

    static void register(Backend b) {
        Views v = b.views;

        // type 1: my open audits (notices 1 and 7); type 2: every other notice to me. Newest first, 25 a page.
        b.route("/m/v1/user/msg", "{msg_list:[]}", (r, out) -> {
            User u = r.me();
            boolean audits = r.num("type") == 1;
            List<Notice> list = Store.all(b.notices, n -> n.toUserId == u.id && Store.isOpenAudit(n) == audits);
            list.sort(Comparator.comparingInt((Notice n) -> n.id).reversed());
            out.add("msg_list", Views.list(Backend.pageOf(list, r.page(), Teams.PAGE), v::notice));
        });

        // decide an application to join
        b.route("/m/v1/team/auditMemberYes", "{}", (r, out) -> auditMember(b, r, out, true));
        b.route("/m/v1/team/auditMemberNo", "{}", (r, out) -> auditMember(b, r, out, false));

        // decide a website submitted by a fan
        b.route("/m/v1/web/auditWebsiteYes", "{}", (r, out) -> auditWebsite(b, r, out, true));
        b.route("/m/v1/web/auditWebsiteNo", "{}", (r, out) -> auditWebsite(b, r, out, false));

        // search as you type: a few teams and websites (type 2 = only my teams)
        b.route("/m/v1/search", "{team_list:[],website_list:[]}", (r, out) -> {
            User u = r.user();
            String value = r.str("value");
            if (value.isEmpty()) {
                return;
            }
            record(b, u, value);
            boolean mine = "2".equals(r.str("type"));
            out.add("team_list", Views.list(Backend.pageOf(teams(b, u, value, mine), 1, FIND_ROWS), t -> v.teamFor(t, u)));
            out.add("website_list", Views.list(Backend.pageOf(websites(b, u, value, mine), 1, FIND_ROWS), w -> v.website(w, u)));
        });

        // team search, 15 a page; an empty value lists the recommended teams
        b.route("/m/v1/search/team", "{team_list:[]}", (r, out) -> {
            User u = r.user();
            String value = r.str("value");
            record(b, u, value);
            List<Team> list = teams(b, u, value, "2".equals(r.str("type")));
            out.add("team_list", Views.list(Backend.pageOf(list, r.page(), Teams.TEAM_PAGE), t -> v.teamFor(t, u)));
        });

        // website search, 25 a page
        b.route("/m/v1/search/web", "{website_list:[]}", (r, out) -> {
            User u = r.user();
            String value = r.str("value");
            record(b, u, value);
            List<Website> list = websites(b, u, value, "2".equals(r.str("type")));
            out.add("website_list", Views.list(Backend.pageOf(list, r.page(), Teams.PAGE), w -> v.website(w, u)));
        });

        // my recent search terms, newest first, each once
        b.route("/m/v1/search/record", "{list:[]}", (r, out) -> {
            User u = r.me();
            List<String> seen = new ArrayList<>();
            JsonArray list = new JsonArray();
            for (int i = b.searchRecords.size() - 1; i >= 0 && seen.size() < RECORDS; i--) {
                SearchRecord s = b.searchRecords.get(i);
                if (s.userId == u.id && !seen.contains(s.content)) {
                    seen.add(s.content);
                    list.add(Views.o("id", s.id, "content", s.content, "create_date", s.createDate));
                }
            }
            out.add("list", list);
        });
    }

    /** My open audit notice of that type named by notice_id. */
    private static Notice openAudit(Backend b, Req r, User u, int type) {
        Notice n = Store.byId(b.notices, r.num("notice_id"));
        if (n == null || n.toUserId != u.id) {
            throw new Fail("通知不存在");
        }
        if (n.handled) {
            throw new Fail("该申请已处理");
        }
        if (n.type != type) {
            throw new Fail("通知不存在");
        }
        Teams.requireMember(b, b.team(n.teamId), u);
        return n;
    }

    /** Closes the audit for every member it was sent to: it becomes a "done" notice (15/16). */
    private static void close(Backend b, Notice audit, int doneType, String content) {
        for (Notice n : b.notices) {
            if (n.type == audit.type && !n.handled && n.teamId == audit.teamId && n.fromUserId == audit.fromUserId
                    && n.websiteId == audit.websiteId) {
                n.handled = true;
                n.type = doneType;
                n.content = content;
            }
        }
    }

    private static void auditMember(Backend b, Req r, JsonObject out, boolean yes) {
        User u = r.me();
        Notice n = openAudit(b, r, u, Notice.MEMBER_AUDIT);
        Team t = b.team(n.teamId);
        Member m = b.member(t, b.user(n.fromUserId));
        close(b, n, Notice.MEMBER_FINISH, yes ? "已通过" : "未通过");
        if (m == null || m.status != Member.ASKFOR) {
            throw new Fail("该申请已失效");
        }
        m.status = yes ? Member.TONGGUO : Member.EXIT;
        m.isTeamAdmin = 0;
        b.addNotice(yes ? Notice.MEMBER_AUDIT_YES : Notice.MEMBER_AUDIT_NO, m.userId, u.id, t.id, 0, "");
        out.addProperty("msg", yes ? "已通过审核" : "已拒绝");
    }

    private static void auditWebsite(Backend b, Req r, JsonObject out, boolean yes) {
        User u = r.me();
        Notice n = openAudit(b, r, u, Notice.WEBSITE_AUDIT);
        Website w = b.website(n.websiteId);
        close(b, n, Notice.WEBSITE_FINISH, yes ? "审核通过" : "审核未通过");
        if (w.status != Website.PENDING) {
            throw new Fail("该网址已审核");
        }
        w.status = yes ? Website.APPROVED : Website.REJECTED;
        if (yes) {
            b.announce(w);
        }
        b.addNotice(yes ? Notice.WEBSITE_FINISH_YES : Notice.WEBSITE_FINISH_NO, w.userId, u.id, w.teamId, w.id,
                yes ? "审核通过" : "审核未通过");
        out.addProperty("msg", yes ? "已通过审核" : "已拒绝");
    }

    private static void record(Backend b, User u, String value) {
        if (u != null && !value.isEmpty()) {
            SearchRecord s = new SearchRecord();
            s.userId = u.id;
            s.content = value;
            b.add(b.searchRecords, s);
        }
    }

    private static boolean matches(String value, String... fields) {
        String needle = value.toLowerCase();
        for (String f : fields) {
            if (f != null && f.toLowerCase().contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /** Public teams, or (mine) the teams I am in or follow, matching the value (all for ""). */
    private static List<Team> teams(Backend b, User u, String value, boolean mine) {
        List<Team> candidates = new ArrayList<>();
        if (!mine) {
            candidates.addAll(b.publicTeams());
        } else if (u != null) {
            for (Member m : b.teamsOf(u)) {
                candidates.add(b.team(m.teamId));
            }
        }
        return Store.all(candidates, t -> matches(value, t.showName, t.description));
    }

    /** Approved websites of public teams, or (mine) of my teams, matching the value; newest first. */
    private static List<Website> websites(Backend b, User u, String value, boolean mine) {
        List<Team> in = teams(b, u, "", mine);
        List<Website> list = Store.all(b.websites, w -> w.status == Website.APPROVED && in.contains(b.team(w.teamId))
                && matches(value, w.websiteName, w.website, w.websiteDescription));
        list.sort(Comparator.comparingInt((Website w) -> w.id).reversed());
        return list;
    }
}

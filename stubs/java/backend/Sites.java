// Stand-in for the app's web backend, which can't be had here: websites, account notes, comments, zans
// and visitors.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Model.Account;
import backend.Model.Comment;
import backend.Model.Member;
import backend.Model.Notice;
import backend.Model.Team;
import backend.Model.Type;
import backend.Model.User;
import backend.Model.Visit;
import backend.Model.Website;
import backend.Model.Zan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Sites {
    private Sites() {
    }

    static void register(Backend b) {
        Views v = b.views;

        // move a website to another type of its team
        b.route("/m/v1/web/updateWebType", "{}", (r, out) -> {
            Website w = memberWebsite(b, r);
            Type ty = b.type(r.num("type_id"));
            if (ty == null || ty.teamId != w.teamId) {
                throw new Fail("分类不存在");
            }
            w.typeId = ty.id;
            out.addProperty("msg", "移动成功");
        });

        // home feed: approved websites of every team I am in or follow, newest first, 25 a page
        b.route("/m/v1/web/news", "{list:[]}", (r, out) -> {
            User u = r.me();
            List<Website> list = Store.all(b.websites, w -> w.status == Website.APPROVED && following(b, w, u));
            list.sort(Comparator.comparingInt((Website w) -> w.id).reversed());
            out.add("list", Views.list(Backend.pageOf(list, r.page(), Teams.PAGE), w -> v.website(w, u)));
        });

        // website detail: counts the read and the visitor
        b.route("/m/v1/web", "{website:{},team:{},member_status:0,comment_list:[],account_list:[]}", (r, out) -> {
            Website w = website(b, r);
            User u = r.user();
            Team t = b.team(w.teamId);
            w.readNum++;
            if (u != null) {
                Visit visit = Store.find(b.visits, x -> x.websiteId == w.id && x.userId == u.id);
                if (visit == null) {
                    visit = new Visit();
                    visit.websiteId = w.id;
                    visit.userId = u.id;
                    b.add(b.visits, visit);
                }
                visit.lastDate = Store.now();
                visit.count++;
                visit.order = b.nextOrder();
            }
            out.add("website", v.website(w, u));
            out.add("team", v.team(t));
            out.addProperty("member_status", b.statusIn(t, u));
            out.add("comment_list", Views.list(commentsOf(b, w), v::comment));
            out.add("account_list", Views.list(b.visibleAccounts(w, u), v::account));
        });

        // title and description of a page, to prefill the share form
        b.routeFree("/m/v1/web/webAuto", "{}", (r, out) -> {
            String url = r.str("website");
            if (url.isEmpty()) {
                throw new Fail("网址不能为空");
            }
            String[] page = readPage(url);
            out.addProperty("website", url);
            out.addProperty("website_name", page[0] == null || page[0].isEmpty() ? url : page[0]);
            out.addProperty("website_description", page[1] == null ? "" : page[1]);
        });

        // share a website into a team (id = team_id, type 0 = "未分组"), with an optional account note
        b.route("/m/v1/web/save", "{}", (r, out) -> {
            User u = r.me();
            Team t = Teams.team(b, r.str("id"));
            int status = b.statusIn(t, u);
            if (status != Member.TONGGUO && status != Member.ATTENTION) {
                throw new Fail("请先关注该收藏夹");
            }
            String url = r.str("website");
            if (url.isEmpty()) {
                throw new Fail("网址不能为空");
            }
            Type ty = r.str("type").matches("\\d+") ? b.type(r.num("type")) : null;
            Website w = b.addWebsite(u, t, ty != null && ty.teamId == t.id ? ty : null, url,
                    r.str("name").isEmpty() ? url : r.str("name"), r.str("description"));
            if (!r.str("account").isEmpty()) {
                addAccount(b, w, u, r.str("account"), r.str("remark"), auth(r.str("auth_status")));
            }
            out.addProperty("msg", w.status == Website.APPROVED ? "分享成功" : "已提交，请等待管理员审核");
        });

        // delete a website (members of its team)
        b.route("/m/v1/web/delete", "{}", (r, out) -> {
            b.deleteWebsite(memberWebsite(b, r));
            out.addProperty("msg", "删除成功");
        });

        // pin / unpin a website in its team (members and followers)
        b.route("/m/v1/web/top", "{}", (r, out) -> {
            Website w = followedWebsite(b, r);
            w.top = 1;
            w.topDate = Store.now();
            w.topOrder = b.nextOrder();
            out.addProperty("msg", "置顶成功");
        });
        b.route("/m/v1/web/topReset", "{}", (r, out) -> {
            Website w = followedWebsite(b, r);
            w.top = null;
            w.topDate = null;
            out.addProperty("msg", "已取消置顶");
        });

        // the account notes this user may see
        b.route("/m/v1/web/account", "{account_list:[]}", (r, out) -> {
            Website w = website(b, r);
            out.add("account_list", Views.list(b.visibleAccounts(w, r.user()), v::account));
        });

        // new account note
        b.route("/m/v1/web/saveAccount", "{}", (r, out) -> {
            User u = r.me();
            Website w = website(b, r);
            if (r.str("account").isEmpty()) {
                throw new Fail("请输入账号");
            }
            addAccount(b, w, u, r.str("account"), r.str("remark"), auth(r.str("auth")));
            out.addProperty("msg", "保存成功");
        });

        // change my account note (a parameterless GET from the app gets success false)
        b.route("/m/v1/web/updateAccount", "{}", (r, out) -> {
            Account a = ownAccount(b, r);
            if (r.str("account").isEmpty()) {
                throw new Fail("请输入账号");
            }
            a.account = r.str("account");
            a.remark = r.str("remark");
            a.auth = auth(r.str("auth"));
            out.addProperty("msg", "修改成功");
        });

        // delete my account note
        b.route("/m/v1/web/deleteAccount", "{}", (r, out) -> {
            b.accounts.remove(ownAccount(b, r));
            out.addProperty("msg", "删除成功");
        });

        // comments and zans
        b.route("/m/v1/web/comment", "{comment_list:[],zan_list:[]}", (r, out) -> {
            Website w = website(b, r);
            out.add("comment_list", Views.list(commentsOf(b, w), v::comment));
            out.add("zan_list", Views.list(Store.all(b.zans, z -> z.websiteId == w.id), v::zan));
        });

        // new comment; the sharer and the members who want pushes get notice 22
        b.route("/m/v1/web/saveComment", "{}", (r, out) -> {
            User u = r.me();
            Website w = website(b, r);
            if (r.str("comment").isEmpty()) {
                throw new Fail("评论内容不能为空");
            }
            Comment c = new Comment();
            c.websiteId = w.id;
            c.userId = u.id;
            c.content = r.str("comment");
            b.add(b.comments, c);
            b.tellAboutWebsite(w, u, Notice.COMMENT, c.content);
            out.addProperty("msg", "评论成功");
        });

        // visitors of a website as rows of its team (latest visit first), filtered by name, 25 a page
        b.route("/m/v1/web/getVisitor", "{member_list:[]}", (r, out) -> {
            r.me();
            Website w = website(b, r);
            Team t = b.team(w.teamId);
            String name = r.str("name");
            List<Visit> list = Store.all(b.visits, x -> x.websiteId == w.id && b.cardIn(t.id, x.userId).contains(name));
            list.sort(Comparator.comparingInt((Visit x) -> x.order).reversed());
            out.add("member_list", Views.list(Backend.pageOf(list, r.page(), Teams.PAGE), x -> {
                User visitor = b.user(x.userId);
                Member m = b.member(t, visitor);
                return m == null ? v.nonMember(t, visitor) : v.member(m);
            }));
        });

        // zan and its undo
        b.route("/m/v1/web/zanWebsite", "{}", (r, out) -> {
            User u = r.me();
            Website w = website(b, r);
            if (Store.find(b.zans, z -> z.websiteId == w.id && z.userId == u.id) != null) {
                throw new Fail("您已经赞过了");
            }
            Zan z = new Zan();
            z.websiteId = w.id;
            z.userId = u.id;
            b.add(b.zans, z);
            b.tellAboutWebsite(w, u, Notice.ZAN, "点了赞");
            out.addProperty("msg", "点赞成功");
        });
        b.route("/m/v1/web/resetZanWebsite", "{}", (r, out) -> {
            User u = r.me();
            Website w = website(b, r);
            Zan z = Store.find(b.zans, x -> x.websiteId == w.id && x.userId == u.id);
            if (z == null) {
                throw new Fail("您还没有赞过");
            }
            b.zans.remove(z);
            out.addProperty("msg", "已取消点赞");
        });
    }

    /** The website named by website_id. */
    static Website website(Backend b, Req r) {
        Website w = r.str("website_id").matches("\\d+") ? b.website(r.num("website_id")) : null;
        if (w == null) {
            throw new Fail("网址不存在");
        }
        return w;
    }

    /** The website named by website_id, whose team the caller is a member of. */
    private static Website memberWebsite(Backend b, Req r) {
        User u = r.me();
        Website w = website(b, r);
        Teams.requireMember(b, b.team(w.teamId), u);
        return w;
    }

    /** The website named by website_id, whose team the caller is a member of or follows. */
    private static Website followedWebsite(Backend b, Req r) {
        Website w = website(b, r);
        if (!following(b, w, r.me())) {
            throw new Fail("您不是该收藏夹的成员，没有权限");
        }
        return w;
    }

    private static boolean following(Backend b, Website w, User u) {
        int status = b.statusIn(b.team(w.teamId), u);
        return status == Member.TONGGUO || status == Member.ATTENTION;
    }

    private static List<Comment> commentsOf(Backend b, Website w) {
        return Store.all(b.comments, c -> c.websiteId == w.id);
    }

    /** 0 only me, 1 members, 2 everyone; anything else means 0. */
    private static int auth(String s) {
        return s.matches("[012]") ? Integer.parseInt(s) : 0;
    }

    private static void addAccount(Backend b, Website w, User u, String account, String remark, int auth) {
        Account a = new Account();
        a.websiteId = w.id;
        a.userId = u.id;
        a.account = account;
        a.remark = remark;
        a.auth = auth;
        b.add(b.accounts, a);
    }

    private static Account ownAccount(Backend b, Req r) {
        User u = r.me();
        Account a = r.str("account_id").matches("\\d+") ? Store.byId(b.accounts, r.num("account_id")) : null;
        if (a == null) {
            throw new Fail("备注不存在");
        }
        if (a.userId != u.id) {
            throw new Fail("只能修改自己的备注");
        }
        return a;
    }

    /** {title, meta description} of an http(s) page, or nulls when it can't be read. */
    static String[] readPage(String url) {
        String[] page = new String[2];
        String full = url.matches("(?i)https?://.*") ? url : "http://" + url;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(full).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            c.setRequestProperty("User-Agent", "Mozilla/5.0");
            byte[] body;
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; buf.size() < 262144 && (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                body = buf.toByteArray();
            }
            String ascii = new String(body, StandardCharsets.ISO_8859_1);
            Matcher cs = Pattern.compile("(?i)charset=[\"']?([\\w-]+)").matcher(String.valueOf(c.getContentType()));
            Matcher meta = Pattern.compile("(?i)<meta[^>]*charset=[\"']?([\\w-]+)").matcher(ascii);
            String charset = cs.find() ? cs.group(1) : meta.find() ? meta.group(1) : "UTF-8";
            String html = new String(body, Charset.isSupported(charset) ? Charset.forName(charset) : StandardCharsets.UTF_8);
            page[0] = group(html, "(?is)<title[^>]*>(.*?)</title>");
            page[1] = group(html, "(?is)<meta[^>]*name=[\"']description[\"'][^>]*content=[\"']([^\"']*)[\"']");
            if (page[1] == null) {
                page[1] = group(html, "(?is)<meta[^>]*content=[\"']([^\"']*)[\"'][^>]*name=[\"']description[\"']");
            }
        } catch (IOException | IllegalArgumentException e) {
            // unreachable or not a page: the caller falls back to the URL
        }
        return page;
    }

    private static String group(String html, String regex) {
        Matcher m = Pattern.compile(regex).matcher(html);
        if (!m.find()) {
            return null;
        }
        return m.group(1).trim().replaceAll("\\s+", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}

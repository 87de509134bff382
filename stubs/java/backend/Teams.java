// Stand-in for the app's web backend, which can't be had here: favourites (teams), their members and
// their types.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Model.Member;
import backend.Model.Notice;
import backend.Model.Picture;
import backend.Model.Promote;
import backend.Model.Team;
import backend.Model.Type;
import backend.Model.User;
import backend.Model.Website;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Teams {
    static final int PAGE = 25;
    static final int TEAM_PAGE = 15;

    private Teams() {
    }

    static void register(Backend b) {
        Views v = b.views;

        // recommended teams for the first-run picker
        b.route("/m/v1/team/top", "{list:[]}", (r, out) -> {
            User u = r.user();
            out.add("list", Views.list(b.publicTeams(), t -> v.teamFor(t, u)));
        });

        // follow the picked teams; the picker is not shown again
        b.route("/m/v1/team/topSubmit", "{}", (r, out) -> {
            User u = r.me();
            List<Team> picked = new ArrayList<>();
            for (String id : r.str("team_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    picked.add(team(b, id.trim()));
                }
            }
            if (picked.isEmpty()) {
                throw new Fail("请先选择收藏夹");
            }
            for (Team t : picked) {
                if (b.statusIn(t, u) != Member.TONGGUO) {
                    b.setMember(t, u, Member.ATTENTION);
                }
            }
            u.setTag = 1;
            out.addProperty("msg", "恭喜您，设置标签完成！");
        });

        // the memberships that want pushes: their ids are the push tags
        b.route("/m/v1/user/getPushTeam", "{list:[]}", (r, out) -> {
            Users.defaultImages(b, out);
            out.add("list", Views.list(pushTeams(b, r.me()), v::teamRow));
        });

        // my favourites, 15 a page
        b.route("/m/v1/team/list", "{list:[]}", (r, out) -> {
            User u = r.me();
            out.add("user", v.user(u));
            out.add("list", Views.list(Backend.pageOf(b.teamsOf(u), r.page(), TEAM_PAGE), v::teamRow));
        });

        // new team
        b.route("/m/v1/team/save", "{}", (r, out) -> {
            User u = r.me();
            String name = r.str("name");
            if (name.isEmpty()) {
                throw new Fail("请输入收藏夹名称");
            }
            int auth = r.num("auth_status");
            if (auth != Team.SIMI && auth != Team.GONGKAI) {
                throw new Fail("参数错误");
            }
            Picture p = r.str("picture_id").matches("\\d+") ? b.picture(r.num("picture_id")) : null;
            Team t = b.addTeam(u, name, auth);
            t.description = r.str("description");
            t.pictureId = p == null ? null : p.id;
            out.addProperty("msg", "创建成功");
        });

        // rename a team
        b.route("/m/v1/team/update", "{}", (r, out) -> {
            User u = r.me();
            Team t = team(b, r.str("team_id"));
            requireMember(b, t, u);
            if (t.status == Team.PERSONAL) {
                throw new Fail("默认收藏夹不能改名");
            }
            if (r.str("name").isEmpty()) {
                throw new Fail("名称不能为空");
            }
            t.showName = r.str("name");
            out.addProperty("msg", "修改成功");
        });

        // a team page: the team, my row in it (status 0 when none), its types, its websites by type
        b.route("/m/v1/team/website", "{team:{},member:{status:0},type_list:[],website_list:[]}", (r, out) -> {
            User u = r.me();
            Team t = team(b, r.str("team_id"));
            Member m = b.member(t, u);
            String typeId = r.str("type_id");
            List<Website> list = Store.all(b.websites, w -> w.teamId == t.id && w.status == Website.APPROVED
                    && (typeId.isEmpty() || String.valueOf(w.typeId).equals(typeId)));
            list.sort(Comparator.comparing((Website w) -> w.top == null)
                    .thenComparing(Comparator.comparingInt((Website w) -> w.topOrder).reversed())
                    .thenComparing(Comparator.comparingInt((Website w) -> w.id).reversed()));
            Users.defaultImages(b, out);
            out.add("team", v.team(t));
            out.add("member", m == null ? v.nonMember(t, u) : v.member(m));
            out.add("type_list", v.typeList(t));
            out.add("website_list", Views.list(Backend.pageOf(list, r.page(), PAGE), w -> v.website(w, u)));
            if (m != null) {
                m.newMsg = 0;
            }
        });

        // follow (3), apply to join (1), unfollow or leave (4)
        b.route("/m/v1/team/changeMemberStatus", "{}", (r, out) -> {
            User u = r.me();
            Team t = team(b, r.str("team_id"));
            int status = r.num("status");
            Member m = b.member(t, u);
            int old = m == null ? Member.NONE : m.status;
            if (status == Member.ATTENTION || status == Member.ASKFOR) {
                if (old == Member.TONGGUO) {
                    throw new Fail("您已是该收藏夹的成员");
                }
                if (status == Member.ASKFOR && old == Member.ASKFOR) {
                    throw new Fail("您已申请，请等待审核");
                }
                b.setMember(t, u, status);
                if (status == Member.ASKFOR) {
                    for (Member admin : b.admins(t)) {
                        b.addNotice(Notice.MEMBER_AUDIT, admin.userId, u.id, t.id, 0, "");
                    }
                }
                out.addProperty("msg", status == Member.ATTENTION ? "关注成功" : "申请已提交，请等待审核");
            } else if (status == Member.EXIT) {
                if (old != Member.ASKFOR && old != Member.TONGGUO && old != Member.ATTENTION) {
                    throw new Fail("您未关注该收藏夹");
                }
                if (m.isTeamAdmin == 1) {
                    throw new Fail("发起人不能退出收藏夹");
                }
                m.status = Member.EXIT;
                if (old == Member.TONGGUO) {
                    for (Member admin : b.admins(t)) {
                        b.addNotice(Notice.MEMBER_TUICHU, admin.userId, u.id, t.id, 0, "");
                    }
                }
                out.addProperty("msg", old == Member.TONGGUO ? "已退出收藏夹" : "已取消关注");
            } else {
                throw new Fail("参数错误");
            }
        });

        // dissolve a team (its creator; not "我的收藏")
        b.route("/m/v1/team/dissolution", "{}", (r, out) -> {
            User u = r.me();
            Team t = team(b, r.str("team_id"));
            Member m = b.member(t, u);
            if (m == null || m.status != Member.TONGGUO || m.isTeamAdmin != 1) {
                throw new Fail("只有发起人可以解散收藏夹");
            }
            if (t.status == Team.PERSONAL) {
                throw new Fail("默认收藏夹不能解散");
            }
            b.deleteTeam(t);
            out.addProperty("msg", "解散成功");
        });

        // pin a team in my list
        b.route("/m/v1/team/topTeam", "{}", (r, out) -> {
            Member m = own(b, r);
            m.mTop = 1;
            m.mTopDate = Store.now();
            m.mTopOrder = b.nextOrder();
            out.addProperty("msg", "置顶成功");
        });

        // push switch of my row; answers with the push list as getPushTeam does
        b.route("/m/v1/team/pushMsg", "{list:[]}", (r, out) -> {
            Member m = own(b, r);
            int status = r.num("status");
            if (status != 0 && status != 1) {
                throw new Fail("参数错误");
            }
            m.pushMsg = status;
            Users.defaultImages(b, out);
            out.add("list", Views.list(pushTeams(b, r.me()), v::teamRow));
            out.addProperty("msg", status == 1 ? "已开启" : "已关闭");
        });

        // members and fans: creator, members, fans; filtered by card name; 25 a page
        b.route("/m/v1/team/fans", "{member_list:[]}", (r, out) -> {
            Team t = team(b, r.str("team_id"));
            String name = r.str("name");
            List<Member> list = Store.all(b.members, m -> m.teamId == t.id
                    && (m.status == Member.TONGGUO || m.status == Member.ATTENTION) && b.card(m).contains(name));
            list.sort(Comparator.comparingInt((Member m) -> -m.isTeamAdmin).thenComparingInt(m -> m.status)
                    .thenComparingInt(m -> m.id));
            out.add("member_list", Views.list(Backend.pageOf(list, r.page(), PAGE), v::member));
        });

        // the creator makes a fan a member (管理员)
        b.route("/m/v1/team/makeMember", "{}", (r, out) -> {
            User u = r.me();
            Member target = memberParam(b, r, "id");
            Team t = b.team(target.teamId);
            Member mine = b.member(t, u);
            if (mine == null || mine.status != Member.TONGGUO || mine.isTeamAdmin != 1) {
                throw new Fail("只有发起人可以设置管理员");
            }
            if (target.status != Member.ATTENTION) {
                throw new Fail("只能将关注者设为管理员");
            }
            target.status = Member.TONGGUO;
            target.isTeamAdmin = 0;
            b.addNotice(Notice.MAKE_MEMBER, target.userId, target.userId, t.id, 0, "");
            out.addProperty("msg", "设置成功");
        });

        // remove someone: members may remove fans, the creator also members
        b.route("/m/v1/team/deleteMember", "{}", (r, out) -> {
            User u = r.me();
            Member target = memberParam(b, r, "id");
            Team t = b.team(target.teamId);
            Member mine = b.member(t, u);
            if (mine == null || mine.status != Member.TONGGUO) {
                throw new Fail("没有权限");
            }
            if (target.isTeamAdmin == 1 || target.userId == u.id) {
                throw new Fail("不能移出发起人或自己");
            }
            if (target.status != Member.TONGGUO && target.status != Member.ATTENTION) {
                throw new Fail("该用户不在收藏夹中");
            }
            if (target.status == Member.TONGGUO && mine.isTeamAdmin != 1) {
                throw new Fail("只有发起人可以移出管理员");
            }
            target.status = Member.EXIT;
            b.addNotice(Notice.MEMBER_TICHU, target.userId, target.userId, t.id, 0, "");
            out.addProperty("msg", "已移出收藏夹");
        });

        // card name in a team (one's own, or anyone's for a member)
        b.route("/m/v1/team/updateTeamName", "{}", (r, out) -> {
            User u = r.me();
            Member target = memberParam(b, r, "member_id");
            if (target.userId != u.id) {
                requireMember(b, b.team(target.teamId), u);
            }
            if (r.str("user_team_name").isEmpty()) {
                throw new Fail("名片不能为空");
            }
            target.userTeamName = r.str("user_team_name");
            out.addProperty("msg", "修改成功");
        });

        // upgrade request
        b.route("/m/v1/promote", "{}", (r, out) -> {
            Team t = team(b, r.str("team_id"));
            if (r.str("name").isEmpty() || r.str("mobile").isEmpty()) {
                throw new Fail("请填写姓名和手机号");
            }
            Promote p = new Promote();
            p.teamId = t.id;
            p.name = r.str("name");
            p.mobile = r.str("mobile");
            b.add(b.promotes, p);
            out.addProperty("msg", "提交成功，我们会尽快与您联系");
        });

        // a team's types
        b.route("/m/v1/team/getType", "{type_list:[]}", (r, out) -> {
            r.me();
            out.add("type_list", v.typeList(team(b, r.str("team_id"))));
        });

        // the types of a website's team
        b.route("/m/v1/team/getTypeByWeb", "{type_list:[]}", (r, out) -> {
            r.me();
            Website w = Sites.website(b, r);
            out.add("type_list", v.typeList(b.team(w.teamId)));
        });

        // new type (a parameterless GET from the app gets success false)
        b.route("/m/v1/type/save", "{type_list:[]}", (r, out) -> {
            User u = r.me();
            Team t = team(b, r.str("team_id"));
            requireMember(b, t, u);
            if (r.str("type_name").isEmpty()) {
                throw new Fail("请输入分类名称");
            }
            b.addType(t, u, r.str("type_name"));
            out.add("type_list", v.typeList(t));
            out.addProperty("msg", "添加成功");
        });

        // rename a type
        b.route("/m/v1/type/update", "{}", (r, out) -> {
            Type ty = ownType(b, r, r.str("type_id"));
            if (r.str("type_name").isEmpty()) {
                throw new Fail("请输入分类名称");
            }
            ty.name = r.str("type_name");
            out.addProperty("msg", "修改成功");
        });

        // delete a type and its websites
        b.route("/m/v1/type/delete", "{}", (r, out) -> {
            Type ty = ownType(b, r, r.str("id"));
            for (Website w : Store.all(b.websites, w -> w.typeId == ty.id)) {
                b.deleteWebsite(w);
            }
            b.types.remove(ty);
            b.renumber(b.team(ty.teamId));
            out.addProperty("msg", "删除成功");
        });

        // new order of the types: type_ids = ",5,3,9,"
        b.route("/m/v1/type/updateIdx", "{}", (r, out) -> {
            User u = r.me();
            Team t = team(b, r.str("team_id"));
            requireMember(b, t, u);
            int idx = 1;
            for (String id : r.str("type_ids").split(",")) {
                Type ty = id.trim().matches("\\d+") ? b.type(Integer.parseInt(id.trim())) : null;
                if (ty != null && ty.teamId == t.id) {
                    ty.idx = idx++;
                }
            }
            b.renumber(t);
            out.addProperty("msg", "排序成功");
        });
    }

    /** The team named by a parameter value ("null" and unknown ids are refused). */
    static Team team(Backend b, String id) {
        Team t = id.matches("\\d+") ? b.team(Integer.parseInt(id)) : null;
        if (t == null) {
            throw new Fail("收藏夹不存在");
        }
        return t;
    }

    /** The caller must be a member (status 2) of the team. */
    static Member requireMember(Backend b, Team t, User u) {
        Member m = b.member(t, u);
        if (m == null || m.status != Member.TONGGUO) {
            throw new Fail("您不是该收藏夹的成员，没有权限");
        }
        return m;
    }

    private static Member memberParam(Backend b, Req r, String key) {
        Member m = b.member(r.num(key));
        if (m == null) {
            throw new Fail("成员不存在");
        }
        return m;
    }

    /** The caller's own row named by member_id. */
    private static Member own(Backend b, Req r) {
        User u = r.me();
        Member m = memberParam(b, r, "member_id");
        if (m.userId != u.id) {
            throw new Fail("没有权限");
        }
        return m;
    }

    /** A type the caller may change: not "未分组", in a team the caller is a member of. */
    private static Type ownType(Backend b, Req r, String id) {
        User u = r.me();
        Type ty = id.matches("\\d+") ? b.type(Integer.parseInt(id)) : null;
        if (ty == null) {
            throw new Fail("分类不存在");
        }
        requireMember(b, b.team(ty.teamId), u);
        if (ty.ungrouped) {
            throw new Fail("默认分类不能修改或删除");
        }
        return ty;
    }

    private static List<Member> pushTeams(Backend b, User u) {
        return Store.all(b.teamsOf(u), m -> m.pushMsg == 1);
    }
}

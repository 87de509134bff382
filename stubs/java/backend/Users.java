// Stand-in for the app's web backend, which can't be had here: accounts and sessions, the user's own data,
// pictures, the apk version.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Model.Picture;
import backend.Model.ResetToken;
import backend.Model.User;

import com.evvivo.a36zhen.BuildConfig;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;
import java.util.UUID;

final class Users {
    private Users() {
    }

    static void register(Backend b) {
        Views v = b.views;

        // email login
        b.route("/m/v1/doLogin", "{user:{}}", (r, out) -> {
            User u = Store.find(b.users, x -> x.email != null && x.email.equalsIgnoreCase(r.str("email")));
            if (u == null || !u.password.equals(Store.md5(r.str("password")))) {
                throw new Fail("邮箱或密码错误");
            }
            signIn(b, u, r, out);
        });

        // sign-up; the personal favourite comes with the user
        b.route("/m/v1/doRegister", "{}", (r, out) -> {
            String email = r.str("email");
            if (r.str("name").isEmpty() || email.isEmpty() || r.str("password").isEmpty()) {
                throw new Fail("请填写完整的注册信息");
            }
            if (!email.contains("@")) {
                throw new Fail("邮箱格式不正确");
            }
            if (Store.find(b.users, x -> email.equalsIgnoreCase(x.email)) != null) {
                throw new Fail("该邮箱已被注册");
            }
            b.addUser(email, r.str("password"), r.str("name"));
            out.addProperty("msg", "注册成功");
        });

        // QQ open_id / WeChat union id: log in, or sign up on the first visit
        b.route("/m/v1/user/getByOpenId", "{user:{}}", (r, out) -> social(b, r, out, true));
        b.route("/m/v1/user/getByUnionId", "{user:{}}", (r, out) -> social(b, r, out, false));

        // password reset: the token is kept, no mail is sent. The email comes unencoded ('+' arrives as ' ').
        b.route("/sendToken", "{}", (r, out) -> {
            String email = r.str("email");
            User u = Store.find(b.users, x -> x.email != null
                    && (x.email.equalsIgnoreCase(email) || x.email.equalsIgnoreCase(email.replace(' ', '+'))));
            if (u == null) {
                throw new Fail("该邮箱未注册");
            }
            ResetToken t = new ResetToken();
            t.email = u.email;
            t.token = Store.md5(UUID.randomUUID().toString());
            b.add(b.resetTokens, t);
            out.addProperty("msg", "重置密码的邮件已发送，请查收");
        });

        // the user and the count of open audits
        b.route("/m/v1/user", "{user:{},num:0}", (r, out) -> {
            User u = r.me();
            out.add("user", v.user(u));
            out.addProperty("num", v.openAudits(u));
        });

        // nickname
        b.route("/m/v1/user/updateName", "{}", (r, out) -> {
            User u = r.me();
            if (r.str("name").isEmpty()) {
                throw new Fail("昵称不能为空");
            }
            u.name = r.str("name");
            out.addProperty("msg", "修改成功");
        });

        // nickname and signature
        b.route("/m/v1/user/updateMsg", "{}", (r, out) -> {
            User u = r.me();
            if (!r.str("name").isEmpty()) {
                u.name = r.str("name");
            }
            u.description = r.str("description");
            out.addProperty("msg", "修改成功");
        });

        // avatar
        b.route("/m/v1/user/updatePhoto", "{}", (r, out) -> {
            User u = r.me();
            Picture p = b.picture(r.num("picture_id"));
            if (p == null) {
                throw new Fail("图片不存在");
            }
            u.pictureId = p.id;
            out.addProperty("msg", "修改成功");
        });

        // multipart upload; the picture is served back at /pic/ID
        b.route("/m/v1/uploadImg", "{}", (r, out) -> {
            if (r.file == null || r.file.length == 0) {
                throw new Fail("上传失败，请重新选择图片");
            }
            User u = r.user();
            Picture p = b.addPicture(r.file, r.fileType, u == null ? null : u.id, false);
            out.addProperty("msg", "上传成功");
            out.addProperty("picture_id", p.id);
            out.addProperty("img_url", b.picUrl(p.id));
        });

        // the user's personal favourite, the default target for saving a site
        b.route("/m/v1/user/getFavorite", "{team:{}}", (r, out) -> {
            User u = r.user();
            if (u == null) {
                throw new Fail("用户不存在");
            }
            out.add("team", v.team(b.personalTeam(u)));
        });

        // a random cover from the stock pictures
        b.route("/m/v1/team/changeTeamPicture", "{picture:{}}", (r, out) -> {
            List<Picture> pool = Store.all(b.pictures, p -> p.stock);
            Picture p = pool.get(new Random().nextInt(pool.size()));
            out.add("picture", Views.o("id", p.id, "img_url", b.picUrl(p.id)));
        });

        // all of a user's teams
        b.route("/m/v1/user/getTeam", "{list:[]}", (r, out) -> {
            User u = r.user();
            if (u == null) {
                throw new Fail("用户不存在");
            }
            defaultImages(b, out);
            out.add("list", Views.list(b.teamsOf(u), v::teamRow));
        });

        // the latest apk: system properties backend.apk.version / backend.apk.name, else the app's own;
        // url is its download address on this backend
        b.route("/m/v1/apk", "{}", (r, out) -> {
            int code = Integer.getInteger("backend.apk.version", BuildConfig.VERSION_CODE);
            out.addProperty("version_code", code);
            out.addProperty("version_name", System.getProperty("backend.apk.name", BuildConfig.VERSION_NAME));
            out.addProperty("description", "");
            out.addProperty("url", b.baseUrl + "/apk/a36zhen-" + code + ".apk");
        });
    }

    /** The login reply: {success, msg, user}; the token stays the same from one login to the next. */
    private static void signIn(Backend b, User u, Req r, JsonObject out) {
        u.lastLoginDate = Store.now();
        u.lastLoginIp = r.ip;
        out.addProperty("msg", "登录成功");
        out.add("user", b.views.user(u));
    }

    private static void social(Backend b, Req r, JsonObject out, boolean qq) {
        String openId = r.str("open_id");
        if (openId.isEmpty()) {
            throw new Fail("登录失败");
        }
        User u = Store.find(b.users, x -> openId.equals(qq ? x.qqOpenid : x.wxUnionid));
        if (u == null) {
            u = b.addUser(null, UUID.randomUUID().toString(), r.str("name").isEmpty() ? "新用户" : r.str("name"));
            if (qq) {
                u.qqOpenid = openId;
            } else {
                u.wxUnionid = openId;
            }
            String img = r.str("img_url");
            if (img.startsWith("http://") || img.startsWith("https://")) {
                Picture p = b.addPicture(null, null, u.id, false);
                p.externalUrl = img;
                u.pictureId = p.id;
            }
        }
        signIn(b, u, r, out);
    }

    /** user_default_img / team_default_img: the first two stock pictures. */
    static void defaultImages(Backend b, JsonObject out) {
        List<Picture> stock = Store.all(b.pictures, p -> p.stock);
        out.addProperty("user_default_img", b.picUrl(stock.get(0).id));
        out.addProperty("team_default_img", b.picUrl(stock.get(1).id));
    }
}

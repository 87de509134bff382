/*
 * Collects the app's shared constants as nested interfaces: server endpoint templates in Path,
 * preference file and entry names in Key, and integer codes for message types, visibility, member
 * roles, switches and page sizes in the rest. Nothing here runs; the Path templates carry %s and
 * %d placeholders meant to be filled with String.format. UserUtil opens the preference file named
 * by Key.USERSHARED and reads the entry named by Tag.TAG, so changing those values changes which
 * stored data is found.
 */
package com.evvivo.a36zhen.util;

/**
 * Interface fields are implicitly public, static and final, and each one set from a literal is a
 * compile-time constant, so classes using it get the value copied in when they compile and must be
 * rebuilt after a change.
 */
public interface PathKey {
    /**
     * Each template needs its arguments in the exact order of its placeholders; most signed calls
     * begin token, user_id, time, sign, but FAVORITEWEIGUANZHU puts team_id and type_id before
     * time and sign. A %d slot needs an integer, since String.format throws
     * IllegalFormatConversionException for a String there, as with id in DELETETYPE, user_id in
     * ADDGLY and GETTAG, or team_id in CHOOSEGETSTR, while user_id is %s in most others. A %s slot
     * takes any object, so a null argument becomes the text null, and format inserts values
     * without URL-encoding. Example: String.format(DELETETYPE, t, u, ts, s, 7) ends in &id=7.
     * FENGXIANGZHI and SAVEWANGZHI hold the same string.
     */
    interface Path {
        //站点内容列表
        String WEBSITESTR = "https://www.favsite.example/m/v1/web";
        //登录
        String JOINSTR = "https://www.favsite.example/m/v1/doLogin";
        //个人账号列表
        String LIEBIAOSTR = "https://www.favsite.example/m/v1/web/account?website_id=%s&user_id=%s";
        //评论内容列表
        String PINGLUNSTR = "https://www.favsite.example/m/v1/web/comment?website_id=%s&user_id=%s";

        //修改个人账户
        String XIUGAISTR = "https://www.favsite.example/m/v1/web/updateAccount";
        //默认百度
        String BAIDUSTR = "http://www.baidu.com";
        //微信登录
        String WXJOIN = "https://www.favsite.example/m/v1/user/getByUnionId";
        //qq登录
        String QQJOIN = "https://www.favsite.example/m/v1/user/getByOpenId";
        //注册
        String REGISTERSTR = "https://www.favsite.example/m/v1/doRegister";
        //发送忘记密码
        String WANGJIMIMASTR = "https://www.favsite.example/sendToken?email=%s";
        //分享值
        String FENGXIANGZHI = "https://www.favsite.example/m/v1/web/save";
        //页面删除
        String SHANCHU = "https://www.favsite.example/m/v1/web/delete?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s";
        //评论回复
        String SAVEPINGLUN = "https://www.favsite.example/m/v1/web/saveComment";
        //删除账号密码
        String SCZHBZSTR = "https://www.favsite.example/m/v1/web/deleteAccount?token=%s&user_id=%s&time=%s&sign=%s&account_id=%s";
        //新增和修改 账户 界面
        String BAOCUNZHANGHAO = "https://www.favsite.example/m/v1/web/saveAccount";
        //修改分类名称
        String CHANGENAME = "https://www.favsite.example/m/v1/type/update";
        //修改分类小图标索引
        String CHANGEIDX = "https://www.favsite.example/m/v1/type/updateIdx?token=%s&user_id=%s&time=%s&sign=%s&team_id=%s&type_ids=%s";
        //删除分类
        String DELETETYPE = "https://www.favsite.example/m/v1/type/delete?token=%s&user_id=%s&time=%s&sign=%s&id=%d";
        //添加分类
        String SAVEFENLEI = "https://www.favsite.example/m/v1/type/save";
        //添加收藏夹
        String SAVEFAVORITOR = "https://www.favsite.example/m/v1/team/save";
        //修改收藏夹名称
        String CHANGETEAMNAME = "https://www.favsite.example/m/v1/team/update";
        //修改站点所属分类
        String YIDONGWANCHENG = "https://www.favsite.example/m/v1/web/updateWebType?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s&type_id=%d";
        //添加图片
        String SAVETUPIAN = "https://www.favsite.example/m/v1/uploadImg";
        //tupian显示地址
        String TUPIAN = "https://www.favsite.example/m/v1";
        //添加站点
        String SAVEWANGZHI = "https://www.favsite.example/m/v1/web/save";
        //随即图片
        String SUIJITUPIAN = "https://www.favsite.example/m/v1/team/changeTeamPicture";
        //收藏夹列表
        String FAVORITE = "https://www.favsite.example/m/v1/team/list?token=%s&user_id=%s&time=%s&sign=%s&p=%s";
        //成员列表
        String CHENGYUANLIST = "https://www.favsite.example/m/v1/team/fans";
        //退出收藏夹
        String REMOVEFAVORITE = "https://www.favsite.example/m/v1/team/deleteMember?token=%s&user_id=%s&time=%s&sign=%s&id=%d";
        //分类列表
        String FRAVRTORLIST = "https://www.favsite.example/m/v1/team/getType?token=%s&user_id=%s&time=%s&sign=%s&team_id=%s";
        //网站保存的收藏夹
        String HUOXUFRAVRTORLIST = "https://www.favsite.example/m/v1/team/getTypeByWeb?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s";
        //添加管理员
        String ADDGLY = "https://www.favsite.example/m/v1/team/makeMember?token=%s&user_id=%d&time=%s&sign=%s&id=%d";
        //改变成员状态
        String CHOOSEGETSTR = "https://www.favsite.example/m/v1/team/changeMemberStatus?token=%s&user_id=%s&time=%s&sign=%s&team_id=%d&status=%s";
        //顶置团队
        String TEAMTOTOP = "https://www.favsite.example/m/v1/team/topTeam?token=%s&user_id=%s&time=%s&sign=%s&member_id=%d";
        //改变是否开启非管理员赞和评论
        String SETONOFF = "https://www.favsite.example/m/v1/team/pushMsg";
        //非管理员赞和评论可点击状态
        String GETTAG = "https://www.favsite.example/m/v1/user/getPushTeam?token=%s&user_id=%d&time=%s&sign=%s";
        //创建团队时选择
        String CHOOSESTR = "https://www.favsite.example/m/v1/team/top";
        //申请团队
        String JOIN36 = "https://www.favsite.example/m/v1/team/topSubmit?token=%s&user_id=%s&time=%s&sign=%s&team_ids=%s";
        //删除团队
        String TEAMDISSOLUTION = "https://www.favsite.example/m/v1/team/dissolution?token=%s&user_id=%s&time=%s&sign=%s&team_id=%d";
        //获取所有团队
        String GETALLTEAM = "https://www.favsite.example/m/v1/user/getTeam?user_id=%d";
        //获取收藏夹界面里面的id
        String GETTEAMID = "https://www.favsite.example/m/v1/user/getFavorite?user_id=%s";
        //获取版本号
        String APK = "https://www.favsite.example/m/v1/apk";
        //修改名称
        String XIUGAINICHENG = "https://www.favsite.example/m/v1/user/updateName";
        //获取用户信息
        String HUOXUXINXI = "https://www.favsite.example/m/v1/user?token=%s&user_id=%s&time=%s&sign=%s";
        //修改头像
        String SAVETOUXIANG = "https://www.favsite.example/m/v1/user/updatePhoto?token=%s&user_id=%s&time=%s&sign=%s&picture_id=%s";
        //修改简介
        String XIUGAIJIANJIE = "https://www.favsite.example/m/v1/user/updateMsg";
        //获取标题
        String HUOQUBIAOTI = "https://www.favsite.example/m/v1/web/webAuto";
        //服务页面
        String MISHUSHARE = "https://www.favsite.example/fuwu?id=%d&md5=%s";
        //审核列表
        String SHENHELIEBIAO = "https://www.favsite.example/m/v1/user/msg?token=%s&user_id=%s&time=%s&sign=%s&p=%s&type=%d";
        //审合点击同过
        String SHENHETONGGUO = "https://www.favsite.example/m/v1/web/auditWebsiteYes?token=%s&user_id=%s&time=%s&sign=%s&notice_id=%s";
        //审合点击不同过
        String SHENHEBUTONGGUO = "https://www.favsite.example/m/v1/web/auditWebsiteNo?token=%s&user_id=%s&time=%s&sign=%s&notice_id=%s";
        //审合点击成员同过
        String SHENHECHENGYUANTONGGUO = "https://www.favsite.example/m/v1/team/auditMemberYes?token=%s&user_id=%s&time=%s&sign=%s&notice_id=%s";
        //审合点击成员不同过
        String SHENHECHENGYUANBUTONGGUO = "https://www.favsite.example/m/v1/team/auditMemberNo?token=%s&user_id=%s&time=%s&sign=%s&notice_id=%s";
        //点赞
        String ZAN = "https://www.favsite.example/m/v1/web/zanWebsite?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s";
        //取消点赞
        String QUXIAOZAN = "https://www.favsite.example/m/v1/web/resetZanWebsite?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s";
        //置顶
        String ZHIDING = "https://www.favsite.example/m/v1/web/top?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s";
        //取消置顶
        String QUXIAOZHIDING = "https://www.favsite.example/m/v1/web/topReset?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s";
        //团队升级
        String FAVORITEUPGRADE = "https://www.favsite.example/m/v1/promote";
        //查看微观注的list
        String FAVORITEWEIGUANZHU = "https://www.favsite.example/m/v1/team/website?token=%s&user_id=%s&team_id=%s&type_id=%s&time=%s&sign=%s";
        //修改团队名称
        String CHANGEMEMNAME = "https://www.favsite.example/m/v1/team/updateTeamName";
        //主页显示
        String HOMESTR = "https://www.favsite.example/m/v1/web/news?token=%s&user_id=%s&time=%s&sign=%s&p=%s";
        //浏览量列表
        String LIULANRENLIST = "https://www.favsite.example/m/v1/web/getVisitor";

        //查找跳转列表
        String SEACHWEB = "https://www.favsite.example/m/v1/search/web";
        //查找跳转列表
        String SOUSUOLIEBIAO = "https://www.favsite.example/m/v1/search/team";
        //搜索历史记录
        String SEACHNRECORD = "https://www.favsite.example/m/v1/search/record?token=%s&user_id=%s&time=%s&sign=%s";
        //首页的搜索
        String FINDNEWS = "https://www.favsite.example/m/v1/search";
    }

    /**
     * USERSHARED names the private preference file that UserUtil opens; within it USER holds the
     * user as JSON and CHANGENAME is the entry getChangeName reads.
     */
    interface Key {
        //获取用户名字
        String CHANGENAME = "ChangeName";
        //创建sharedperference 的key值
        String USERSHARED = "USERBUNDLE";
        //获取user bean
        String USER  = "user";
        //获取网站text
        String TEXT = "text";
        //获取网站网址
        String WEBVIEWSTR = "webview";
        //百度
        String BAIDU = "baidu";

        String PASSWORD = "passsword";

        String USERNAME = "username";
        //账号索引
        String ACCOUNTID = "account_id";

    }

    /**
     * Values 10 to 14 are not defined in the TYPE_ group, and TYPE_ZAN is declared after
     * TYPE_COMMENT although its value is lower.
     */
    interface Constant {
        //成员审核
        int TYPE_MEMBER_AUDIT = 1;
        //同过或不同过
        int TYPE_MEMBER_AUDIT_YES = 2;
        //同过或不同过
        int TYPE_MEMBER_AUDIT_NO = 3;
        //踢出
        int TYPE_MEMBER_TICHU = 4;
        //退出
        int TYPE_MEMBER_TUICHU = 5;
        //设为管理员
        int TYPE_MAKE_MEMBER = 6;
        //审合
        int TYPE_WEBSITE_AUDIT = 7;
        //审合通过
        int TYPE_WEBSITE_AUDIT_YES = 8;
        //审核失败
        int TYPE_WEBSITE_AUDIT_NO = 9;
        /**
         * The FINISH codes take 15 to 20, apart from the audit codes 1 to 9, so both groups can be
         * tested in one switch without clashing.
         */
        int TYPE_MEMBER_FINISH = 15;
        int TYPE_WEBSITE_FINISH = 16;
        int TYPE_WEBSITE_FINISH_YES = 17;
        int TYPE_WEBSITE_FINISH_NO = 18;
        int TYPE_MEMBER_FINISH_YES = 19;
        int TYPE_MEMBER_FINISH_NO = 20;
        int TYPE_COMMENT = 22;
        int TYPE_ZAN = 21;
        //刷新控件时间
        int SHUAXIN = 100;

        //相册
        int SHANGCHUANTUPIAN = 0;
        //随机图片
        int SUIJITUPIAN = 1;

        /**
         * ASKFOR and SIMI are both 1, and TONGGUO and GONGKAI are both 2, so a comparison cannot
         * tell either pair apart and neither pair can appear as two case labels in one switch.
         */
        int ASKFOR = 1;
        int TONGGUO = 2;
        int EXIT = 4;
        int ATTENTION = 3;
        int GONGKAI = 2;
        int SIMI = 1;
    }

    /**
     * No constant is defined for 1 between these two levels.
     */
    interface Auth {
        //自己可见
        int ZIJIKEJIAN = 0;
        //所有人可见
        int ALLPEOPLE = 2;

    }

    interface Tag {
        /**
         * tag and statusOff are both 0, so they cannot be separate case labels in one switch.
         */
        int tag = 0;
        int statusOn = 1;
        int statusOff = 0;

        /**
         * TEAM and TAG hold equal strings, so a preference looked up through either name reaches
         * the same entry; UserUtil.getTAG and getMemberId both use TAG.
         */
        String TEAM = "11111111";
        String TAG = "11111111";

    }

    /**
     * Values 0 to 4 are each used once in this group, so any of these codes can be told apart from
     * the others.
     */
    interface Authority {
        int FQRISADMIN = 1;

        int GLYISADMIN = 0;

        int GLSTATUS = 2;

        int FSSTATUS = 3;

        int KGU = 4;

        /**
         * String.valueOf makes these non-constant expressions, so unlike the other fields they are
         * set when the interface initializes and are not copied into callers; they hold "1" and
         * "2", ready for a %s slot.
         */
        String QUANJUSEACH = String.valueOf(1);

        String NEIBUSEACH = String.valueOf(2);
    }

    /**
     * Item counts for one page; with PAGESIZE, 60 items fill three pages and the last holds 10.
     */
    interface PageSize {
        int PAGESIZE = 25;
        int SHOUCANGJIA = 15;
    }
}

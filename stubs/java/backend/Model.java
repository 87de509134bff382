// Stand-in for the app's web backend, which can't be had here: its data model, plain classes with public fields.
package backend;

public final class Model {
    private Model() {
    }

    /** Every stored thing has an id, unique within its kind. */
    public static class Row {
        public int id;
        public String createDate;
    }

    public static class User extends Row {
        public String email;
        /** md5 hex of the plain password; sent to the app as the user's "password". */
        public String password;
        public String name;
        public String description = "";
        public Integer pictureId;
        public String token;
        public String tokenDate;
        public int status = 1;
        public int setTag;
        public int mSetTag;
        public String inviteCode;
        public String qqOpenid;
        public String wxUnionid;
        /** Set by the /fuwu page (the WeChat assistant link). */
        public boolean assistantBound;
        public String lastLoginDate;
        public String lastLoginIp;
    }

    public static class Picture extends Row {
        public byte[] bytes;
        public String contentType;
        /** A picture kept elsewhere (a QQ/WeChat avatar); bytes is null then. */
        public String externalUrl;
        public Integer userId;
        /** Part of the random-cover pool. */
        public boolean stock;
    }

    /** A favourite (收藏夹, 团队). */
    public static class Team extends Row {
        public static final int SIMI = 1;
        public static final int GONGKAI = 2;
        public static final int NORMAL = 1;
        public static final int PERSONAL = 2;

        public String showName;
        public String description = "";
        public Integer pictureId;
        /** 1 private/协作, 2 public/开放. */
        public int authStatus;
        /** 2 the user's own "我的收藏", 1 any other. */
        public int status = NORMAL;
        public int createMemberId;
        public int leaderId;
        public int vipLevel = 1;
        /** Recommended: non-null teams come first in the pickers. */
        public Integer top;
        public String topDate;
    }

    /** A user's place in a team. */
    public static class Member extends Row {
        public static final int NONE = 0;
        public static final int ASKFOR = 1;
        public static final int TONGGUO = 2;
        public static final int ATTENTION = 3;
        public static final int EXIT = 4;

        public int teamId;
        public int userId;
        public int status;
        /** 1 the creator (发起人). */
        public int isTeamAdmin;
        /** The card name in this team; null means the user's name. */
        public String userTeamName;
        public int pushMsg = 1;
        public int newMsg;
        public int mTop;
        public String mTopDate;
        public int mTopOrder;
        public int idx;
    }

    /** A category (分类) of a team. */
    public static class Type extends Row {
        public static final String UNGROUPED = "未分组";

        public int teamId;
        public String name;
        public int idx;
        public int status = 1;
        public int lastStatus;
        public int level = 1;
        public int createMemberId;
        /** The team's default "未分组", always the last. */
        public boolean ungrouped;
    }

    public static class Website extends Row {
        public static final int PENDING = 0;
        public static final int APPROVED = 1;
        public static final int REJECTED = 2;

        public int teamId;
        public int typeId;
        public String website;
        public String websiteName;
        public String websiteDescription = "";
        public int userId;
        public int createMemberId;
        public int status;
        /** null = not pinned. */
        public Integer top;
        public String topDate;
        public int topOrder;
        public int readNum;
    }

    /** An account note (账号备注). auth: 0 only me, 1 members, 2 everyone. */
    public static class Account extends Row {
        public int websiteId;
        public int userId;
        public String account;
        public String remark;
        public int auth;
    }

    public static class Comment extends Row {
        public int websiteId;
        public int userId;
        public String content;
    }

    public static class Zan extends Row {
        public int websiteId;
        public int userId;
    }

    public static class Visit extends Row {
        public int websiteId;
        public int userId;
        public String lastDate;
        public int count;
        public int order;
    }

    /** Types as in the app's PathKey.Constant; "handled" closes an audit (types 1 and 7). */
    public static class Notice extends Row {
        public static final int MEMBER_AUDIT = 1;
        public static final int MEMBER_AUDIT_YES = 2;
        public static final int MEMBER_AUDIT_NO = 3;
        public static final int MEMBER_TICHU = 4;
        public static final int MEMBER_TUICHU = 5;
        public static final int MAKE_MEMBER = 6;
        public static final int WEBSITE_AUDIT = 7;
        public static final int MEMBER_FINISH = 15;
        public static final int WEBSITE_FINISH = 16;
        public static final int WEBSITE_FINISH_YES = 17;
        public static final int WEBSITE_FINISH_NO = 18;
        public static final int ZAN = 21;
        public static final int COMMENT = 22;

        public int type;
        public int toUserId;
        /** The person the notice is about (applicant, submitter, commenter...). */
        public int fromUserId;
        public int teamId;
        public int websiteId;
        public String content = "";
        public boolean handled;
    }

    public static class SearchRecord extends Row {
        public int userId;
        public String content;
    }

    /** A VIP upgrade request. */
    public static class Promote extends Row {
        public int teamId;
        public String name;
        public String mobile;
    }

    /** A password-reset token (no mail is sent). */
    public static class ResetToken extends Row {
        public String email;
        public String token;
    }
}

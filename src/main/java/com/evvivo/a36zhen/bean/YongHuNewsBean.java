package com.evvivo.a36zhen.bean;

/**
 * The user's profile and the count of pending audit notices, {user:{...}, num}.
 */
public class YongHuNewsBean {
    private UserEntity user;
    private int num;

    public UserEntity getUser() {
        return user;
    }

    public int getNum() {
        return num;
    }

    public static class UserEntity {
        private String name;
        private String description;
        /**
         * Object, because the server may send null; MineFragment checks for null, then calls
         * toString().
         */
        private Object picture_img_url;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Object getPicture_img_url() {
            return picture_img_url;
        }
    }
}

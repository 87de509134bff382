/*
 * Holds one random cover picture: its id and its image address in img_url.
 */
package com.evvivo.a36zhen.bean;

/**
 * A random cover picture, {picture:{id, img_url}}.
 */
public class SuiJiTuPianBean {
    private PictureBean picture;

    public PictureBean getPicture() {
        return picture;
    }

    public static class PictureBean {
        private int id;
        private String img_url;

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}

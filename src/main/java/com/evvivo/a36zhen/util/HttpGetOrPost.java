package com.evvivo.a36zhen.util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpGetOrPost {

    /**
     * Uploads the image at filePath (form field "file") with user_id, synchronously; call it off
     * the main thread. Returns the response body, or null on failure.
     */
    public static String getHttpImagePostFavorite(String url, String filePath, String user_id) throws UnsupportedEncodingException {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", user_id)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Response response = null;
        try {
            response = PostUtil.post(body, url).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return null;
    }
}

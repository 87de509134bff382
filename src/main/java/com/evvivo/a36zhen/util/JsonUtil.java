/*
 * Turns JSON response text into the app's bean objects. Most methods parse the whole string with a
 * new Gson instance into a wrapper bean, then return either that bean or one list or nested object
 * taken from it. getChoose, getSave and getTongzhiList instead walk org.json arrays by hand and
 * build each bean through its constructor. Those three catch JSONException and return whatever was
 * built before the error. The Gson methods let parse errors reach the caller, and a null or empty
 * input makes fromJson return null, so a following getter call throws NullPointerException.
 */
package com.evvivo.a36zhen.util;

import com.evvivo.a36zhen.bean.AllFavorityList;
import com.evvivo.a36zhen.bean.BeiZhuBean;
import com.evvivo.a36zhen.bean.ChengYuanBean;
import com.evvivo.a36zhen.bean.ChooseBean;
import com.evvivo.a36zhen.bean.FavoriteBean;
import com.evvivo.a36zhen.bean.FavoriteWeiGuanZhuBean;
import com.evvivo.a36zhen.bean.FavoriteYiGuanZhuBean;
import com.evvivo.a36zhen.bean.GuanZhuChoose;
import com.evvivo.a36zhen.bean.HomeBean;
import com.evvivo.a36zhen.bean.JpushTagBean;
import com.evvivo.a36zhen.bean.LvSeachBean;
import com.evvivo.a36zhen.bean.MyFavorityBean;
import com.evvivo.a36zhen.bean.PingLunBean;
import com.evvivo.a36zhen.bean.SeachBean;
import com.evvivo.a36zhen.bean.ShenHeBean;
import com.evvivo.a36zhen.bean.SouSuoBean;
import com.evvivo.a36zhen.bean.SouSuoBeanTwo;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.SuiJiTuPianBean;
import com.evvivo.a36zhen.bean.TabListBean;
import com.evvivo.a36zhen.bean.TongZhiBean;
import com.evvivo.a36zhen.bean.TypeListBean;
import com.evvivo.a36zhen.bean.TypeListYiDongBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.bean.WebBean;
import com.evvivo.a36zhen.bean.WebViewBean;
import com.evvivo.a36zhen.bean.YaoQingBean;
import com.evvivo.a36zhen.bean.YiGuanZhuTeamBean;
import com.evvivo.a36zhen.bean.YongHuNewsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Expects an object with a "list" array of team entries and returns one ChooseBean per entry,
     * in array order.
     */
    public static List<ChooseBean> getChoose(String json) {
        List<ChooseBean> beanList = new ArrayList<ChooseBean>();
        try {
            // If the text is not an object or has no "list" array, this throws at once and the
            // method returns an empty list.
            JSONArray list = new JSONObject(json).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                String user_team_name = list.getJSONObject(i).optString("user_team_name");
                String description = list.getJSONObject(i).optString("description");
                String picture_img_url = list.getJSONObject(i).optString("picture_img_url");
                String show_name = list.getJSONObject(i).optString("show_name");
                // optString and optInt never throw for absent keys: a missing text field becomes
                // "" and a missing or non-numeric number becomes 0. So only a non-object array
                // element can stop the loop.
                int fans_num = list.getJSONObject(i).optInt("fans_num");
                int member_status = list.getJSONObject(i).optInt("member_status");
                int id = list.getJSONObject(i).optInt("id");
                ChooseBean chooseBean = new ChooseBean(user_team_name, description, picture_img_url, show_name, fans_num, member_status, id);
                beanList.add(chooseBean);

            }
        } catch (JSONException e) {
            // The loop is inside the try, so an error at entry three of five still returns the two
            // beans already added.
            e.printStackTrace();
        }
        return beanList;
    }

    /**
     * Throws NullPointerException when the JSON is null or empty, because Gson then yields no
     * UserBean to read from.
     */
    public static UserBean.UserEntity getUser(String json) {
        UserBean userBean = new Gson().fromJson(json, UserBean.class);
        return userBean.getUser();
    }

    public static GuanZhuChoose.UserEntity getGuanzhu(String json) {
        GuanZhuChoose guanZhuChoose = new Gson().fromJson(json, GuanZhuChoose.class);
        return guanZhuChoose.getUser();
    }

    public static List<HomeBean.ListEntity> getHome(String json) {
        HomeBean homeBean = new Gson().fromJson(json, HomeBean.class);
        return homeBean.getList();
    }
    /**
     * getWebBean parses the same shape but returns the whole bean, not just its website part.
     */
    public static WebViewBean.WebsiteEntity getWeb(String json){
        WebViewBean webViewBean=new Gson().fromJson(json,WebViewBean.class);
        return webViewBean.getWebsite();
    }
    public  static WebViewBean getWebBean(String json){
        return new Gson().fromJson(json,WebViewBean.class);
    }
    public static List<FavoriteBean.ListEntity> getFavorite(String json) {
        FavoriteBean favoriteBean = new Gson().fromJson(json, FavoriteBean.class);
        return favoriteBean.getList();
    }
    public static BeiZhuBean getDialogList(String json) {
        return new Gson().fromJson(json, BeiZhuBean.class);
    }
    /**
     * Parses the same BeiZhuBean shape as getDialogList and keeps only the account list.
     */
    public static List<BeiZhuBean.AccountListBean> getZHBZ(String json) {
        BeiZhuBean beiZhuBean = new Gson().fromJson(json, BeiZhuBean.class);
        return beiZhuBean.getAccount_list();
    }
    public static List<PingLunBean.CommentListBean> getPL(String json) {
        PingLunBean pingLunBean = new Gson().fromJson(json, PingLunBean.class);
        return pingLunBean.getComment_list();
    }
    /**
     * getPL and getZan each parse the full PingLunBean, so a caller that needs both comments and
     * likes parses the text twice.
     */
    public static List<PingLunBean.ZanListBean> getZan(String json) {
        PingLunBean pingLunBean = new Gson().fromJson(json, PingLunBean.class);
        return pingLunBean.getZan_list();
    }
    public static List<FavoriteYiGuanZhuBean.WebsiteListBean>getYiGuanZhu(String json){
        FavoriteYiGuanZhuBean favoriteYiGuanZhuBean=new Gson().fromJson(json,FavoriteYiGuanZhuBean.class);
        return favoriteYiGuanZhuBean.getWebsite_list();
    }
    public static FavoriteWeiGuanZhuBean getWeiGuanZhu(String json){
        return new Gson().fromJson(json,FavoriteWeiGuanZhuBean.class);
    }
    /**
     * Reads the same FavoriteYiGuanZhuBean shape as getYiGuanZhu and returns its member part
     * instead of the website list.
     */
    public  static  FavoriteYiGuanZhuBean.MemberBean getMember(String json){
        FavoriteYiGuanZhuBean favoriteYiGuanZhuBean=new Gson().fromJson(json,FavoriteYiGuanZhuBean.class);
        return favoriteYiGuanZhuBean.getMember();
    }
    /**
     * Takes an array that is already parsed, not a string, and is strict. Each entry must hold all
     * eight keys, or getInt or getString throws and the loop stops early.
     */
    public static List<TypeListBean>getSave(JSONArray json){
        ArrayList<TypeListBean>list=new ArrayList<>();
        try {
            for (int i = 0; i <json.length(); i++) {
                JSONObject jsonObject=json.getJSONObject(i);
            // getInt throws JSONException for a missing key. Entries before the faulty one stay in
            // the returned list; that entry and all after it are dropped.
            int id=jsonObject.getInt("id");
            int create_member_id=jsonObject.getInt("create_member_id");
            int idx=jsonObject.getInt("idx");
            String create_date=jsonObject.getString("create_date");
            int last_status=jsonObject.getInt("last_status");
            int status=jsonObject.getInt("status");
            String name=jsonObject.getString("name");
            int team_id=jsonObject.getInt("team_id");
                TypeListBean typeListBean=new TypeListBean(id,create_member_id,idx,create_date,last_status,status,name,team_id);
                list.add(typeListBean);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return  list;
    }
    //获取随机图片数据
    public static SuiJiTuPianBean.PictureBean getTuPian(String json){
        // Returns just the picture object from the random-picture response.
        SuiJiTuPianBean suiJiTuPianBean=new Gson().fromJson(json,SuiJiTuPianBean.class);
        return suiJiTuPianBean.getPicture();
    }
//获取用户消息数据
    public static YongHuNewsBean getYongHu(String json){
        return new Gson().fromJson(json,YongHuNewsBean.class);
    }
    //移动标签
    public static  List<TypeListYiDongBean.TypeListBean>gettypelist(String json){
        TypeListYiDongBean typeListYiDongBean=new Gson().fromJson(json,TypeListYiDongBean.class);
        return typeListYiDongBean.getType_list();
    }
    //搜索接口
    public static  List<SouSuoBean.TeamListBean>getsousuolist(String json){
        SouSuoBean souSuoBean=new  Gson().fromJson(json,SouSuoBean.class);
        return souSuoBean.getTeam_list();
    }
    //搜索接口
    public static  SouSuoBeanTwo getSousuoListTwo(String json){
        return new  Gson().fromJson(json,SouSuoBeanTwo.class);
    }
    //获取审核中接口
    public  static List<ShenHeBean.MsgListBean>getShenheList(String json){
        ShenHeBean shenHeBean=new  Gson().fromJson(json,ShenHeBean.class);
        return shenHeBean.getMsg_list();
    }
    //通知接口
    public  static List<TongZhiBean>getTongzhiList(String json){
        List<TongZhiBean>tongZhiBeanList=new  ArrayList<>();
        try {
            JSONObject jsonObject=new  JSONObject(json);
            // A response with no "msg_list" array throws here, and the method returns an empty
            // list.
            JSONArray msg_list=jsonObject.getJSONArray("msg_list");
            // L.e does nothing, but the message string is still built, so this line only costs the
            // concatenation.
            L.e("JSONArray msg_list.length()-----------------"+msg_list.length());
            for (int i = 0; i <msg_list.length(); i++) {

                 JSONObject  object=msg_list.getJSONObject(i);
                    // All ten fields are read with strict getters. One absent key ends parsing and
                    // keeps only the earlier notices.
                    String website=object.getString("website");
                    String website_name=object.getString("website_name");
                    int type=object.getInt("type");
                    String content=object.getString("content");
                    String user_team_name=object.getString("user_team_name");
                    String type_name=object.getString("type_name");
                    String user_id=object.getString("user_id");
                    String website_id=object.getString("website_id");
                    String team_name=object.getString("team_name");
                    String create_date=object.getString("create_date");
                    TongZhiBean tongZhiBean=new  TongZhiBean(website,website_name,type,content,user_team_name,type_name,user_id,website_id,team_name,create_date);
                    tongZhiBeanList.add(tongZhiBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This size log is a no-op too, like the one above the loop.
        L.e(" TongZhiBeanList.size()-----------------"+tongZhiBeanList.size());
        return  tongZhiBeanList;
    }
    //获取邀请接口
    public static  YaoQingBean.TeamBean getTeam(String json){
        // getTeam and getMem parse the same YaoQingBean text and differ only in which part they
        // return.
        YaoQingBean yaoQingBean=new  Gson().fromJson(json,YaoQingBean.class);
        return yaoQingBean.getTeam();
    }
    public static  YaoQingBean.MemberBean getMem(String json){
        YaoQingBean yaoQingBean=new  Gson().fromJson(json,YaoQingBean.class);
        return yaoQingBean.getMember();
    }
    //获取团队的信息
    public static  MyFavorityBean.TeamBean getMyFavority(String json){
        MyFavorityBean myFavorityBean=new  Gson().fromJson(json,MyFavorityBean.class);
        return myFavorityBean.getTeam();
    }
    //获取所有标签
    public static  List<TabListBean.TypeListBean>gettabLsit(String json){
        // Returns the type list nested in TabListBean. gettypelist does the same for
        // TypeListYiDongBean.
        TabListBean tabListBean=new  Gson().fromJson(json,TabListBean.class);
        return tabListBean.getType_list();
    }
    public  static  YiGuanZhuTeamBean getYiGuanZhuTeam(String json){
        return new  Gson().fromJson(json,YiGuanZhuTeamBean.class);
    }
    public static  List<ChengYuanBean.MemberListBean>getChengYuanList(String json){
        ChengYuanBean chengYuanBean=new  Gson().fromJson(json,ChengYuanBean.class);
        return chengYuanBean.getMember_list();
    }
    //查询网址，团队
    public  static  SeachBean getSeachBean(String json){
        return new  Gson().fromJson(json,SeachBean.class);
    }


    //网址列表接口
    public  static  List<WebBean.WebsiteListBean>getWebList(String json){
        // A JSON null or absent website_list gives a null list, not an empty one, because Gson
        // leaves the field unset.
        WebBean webBean=new  Gson().fromJson(json,WebBean.class);
        return webBean.getWebsite_list();
    }
    public  static  SuccessBean getSuccess(String json){
        return new  Gson().fromJson(json,SuccessBean.class);
    }
    //搜索所有链接
    public  static  List<LvSeachBean.ListBean>getLvSeach(String json){
        LvSeachBean lvSeachBean=new  Gson().fromJson(json,LvSeachBean.class);
        return lvSeachBean.getList();
    }
    public  static  List<AllFavorityList.ListBean>getFavorityList(String json){
        AllFavorityList allFavorityList=new  Gson().fromJson(json,AllFavorityList.class);
        return allFavorityList.getList();
    }
    //获取jPush的bean
    public  static  JpushTagBean getJPushBean(String json){
        // Returns the whole bean. Gson ignores keys in the JSON that the bean does not declare.
        return new  Gson().fromJson(json,JpushTagBean.class);
    }

}

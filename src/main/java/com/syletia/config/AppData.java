/*
 * Static display data: an HTML head whose CSS template styles article text, a fixed city list, and
 * two sets of twelve emoticon images with matching bracketed text tags. cssStyle and htmlHead are
 * built once when the class loads. They keep two %d slots that must be filled with String.format
 * before the HTML is used. Each list builder creates a new ArrayList on every call, so callers may
 * change the returned list without affecting later calls.
 */
package com.syletia.config;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.bean.CityEntity;
import com.syletia.utils.AppManager;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用数据
 */
public class AppData {
    public static int maxCacheCount = 100;//最大缓存数量
    public static String dbName = "mier_db";//数据库名称

    /**
     * The two %d slots take the font size and then the line height, in px. The image max-width is
     * fixed at class load from the screen width and the activity AppManager last reports, so it
     * does not follow later rotation or size changes. Loading the class also depends on that
     * activity lookup. For example, if px2dip gives 360, images cap at 348px; the 12 subtracted
     * matches the body's 6px margin on each side.
     */
    public static final String cssStyle ="<style>" +
            "* {" +
            "font-size:%dpx;" +
            "line-height:%dpx;" +
            "color:#464646;" +
            "text-align:justify;" +
            "}" +
            " p {" +
            "color:#464646;" +
            "margin:0 0px 10px;" +
            "}" +
            " img {" +
            "max-width:"+(DensityUtils.px2dip(AppManager.getAppManager().getLastActivity(), DisplayUtils.getWidthPixels())-12)+"px;" +
            "}" +
            " img{" +
            "margin:0px 0px 0px 0px;" +
            "padding:0px;" +
            "}" +
            " </style>";

    /**
     * Embeds cssStyle, so formatting this string fills those slots: String.format(htmlHead, 16,
     * 24) yields font-size:16px and line-height:24px. The body tag is left open, so whoever
     * appends the content must also close body and html.
     */
    public static final String htmlHead = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" + cssStyle + "</head><body style='margin:6px;padding:0px;background:#ffffff;'>";

    /**
     * 获取城市列表
     */
    public static ArrayList<CityEntity> getCityList(){
        // Builds 13 entries with ids 1 to 13, added in non-decreasing order of their letter, from
        // A to Z. Names are read from string resources on each call, so they follow the current
        // locale.
        ArrayList<CityEntity> cityList = new ArrayList<>();
        CityEntity anji = new CityEntity(1, AppApplication.getApp().getString(R.string.constants_anji), 'A');
        CityEntity beijing = new CityEntity(2, AppApplication.getApp().getString(R.string.constants_beijing), 'B');
        CityEntity changchun = new CityEntity(3, AppApplication.getApp().getString(R.string.constants_changchun), 'C');
        CityEntity changsha = new CityEntity(4, AppApplication.getApp().getString(R.string.constants_changsha), 'C');
        CityEntity dalian = new CityEntity(5, AppApplication.getApp().getString(R.string.constants_dalian), 'D');
        CityEntity haerbin = new CityEntity(6, AppApplication.getApp().getString(R.string.constants_haerbin), 'H');
        CityEntity hangzhou = new CityEntity(7, AppApplication.getApp().getString(R.string.constants_hangzhou), 'H');
        CityEntity jinshajiang = new CityEntity(8, AppApplication.getApp().getString(R.string.constants_jinshajiang), 'J');
        CityEntity jiangmen = new CityEntity(9, AppApplication.getApp().getString(R.string.constants_jiangmen), 'J');
        CityEntity shandong = new CityEntity(10, AppApplication.getApp().getString(R.string.constants_shandong), 'S');
        CityEntity sanya = new CityEntity(11, AppApplication.getApp().getString(R.string.constants_sanya), 'S');
        CityEntity yiwu = new CityEntity(12, AppApplication.getApp().getString(R.string.constants_yiwu), 'Y');
        CityEntity zhoushan = new CityEntity(13, AppApplication.getApp().getString(R.string.constants_zhoushan), 'Z');
        cityList.add(anji);
        cityList.add(beijing);
        cityList.add(changchun);
        cityList.add(changsha);
        cityList.add(dalian);
        cityList.add(haerbin);
        cityList.add(hangzhou);
        cityList.add(jinshajiang);
        cityList.add(jiangmen);
        cityList.add(shandong);
        cityList.add(sanya);
        cityList.add(yiwu);
        cityList.add(zhoushan);
        return cityList;
    }


    /**
     * Twelve drawable ids in a fixed order, the same length as BQGreenTxtList, so any index valid
     * in one list is valid in the other.
     */
    public static List<Integer> BQGreenPiclist(){
        List<Integer> BQPicList = new ArrayList<>();
        BQPicList.add(R.drawable.cmbq_green_1);
        BQPicList.add(R.drawable.cmbq_green_2);
        BQPicList.add(R.drawable.cmbq_green_3);
        BQPicList.add(R.drawable.cmbq_green_4);
        BQPicList.add(R.drawable.cmbq_green_5);
        BQPicList.add(R.drawable.cmbq_green_6);
        BQPicList.add(R.drawable.cmbq_green_7);
        BQPicList.add(R.drawable.cmbq_green_8);
        BQPicList.add(R.drawable.cmbq_green_9);
        BQPicList.add(R.drawable.cmbq_green_10);
        BQPicList.add(R.drawable.cmbq_green_11);
        BQPicList.add(R.drawable.cmbq_green_12);
        return BQPicList;
    }

    /**
     * Twelve drawable ids, the same length as BQWhiteTxtList, so an index valid in one list is
     * valid in the other.
     */
    public static List<Integer> BQWhitePiclist(){
        List<Integer> BQPicList = new ArrayList<>();
        BQPicList.add(R.drawable.cmbq_white_1);
        BQPicList.add(R.drawable.cmbq_white_2);
        BQPicList.add(R.drawable.cmbq_white_3);
        BQPicList.add(R.drawable.cmbq_white_4);
        BQPicList.add(R.drawable.cmbq_white_5);
        BQPicList.add(R.drawable.cmbq_white_6);
        BQPicList.add(R.drawable.cmbq_white_7);
        BQPicList.add(R.drawable.cmbq_white_8);
        BQPicList.add(R.drawable.cmbq_white_9);
        BQPicList.add(R.drawable.cmbq_white_10);
        BQPicList.add(R.drawable.cmbq_white_11);
        BQPicList.add(R.drawable.cmbq_white_12);
        return BQPicList;
    }

    /**
     * Tags are bracketed text in a fixed order; a new list is returned on each call.
     */
    public static List<String> BQGreenTxtList(){
        List<String> BQTxtList = new ArrayList<>();
        BQTxtList.add("[微笑]");
        BQTxtList.add("[抠鼻]");
        BQTxtList.add("[大笑]");
        BQTxtList.add("[调皮]");
        BQTxtList.add("[阴险]");
        BQTxtList.add("[鼓掌]");
        BQTxtList.add("[抓狂]");
        BQTxtList.add("[大哭]");
        BQTxtList.add("[傲慢]");
        BQTxtList.add("[鄙视]");
        BQTxtList.add("[奋斗]");
        BQTxtList.add("[发怒]");
        return BQTxtList;
    }

    public static List<String> BQWhiteTxtList(){
        List<String> BQTxtList = new ArrayList<>();
        BQTxtList.add("[吐]");
        BQTxtList.add("[得意]");
        BQTxtList.add("[晕]");
        BQTxtList.add("[咒骂]");
        BQTxtList.add("[闭嘴]");
        BQTxtList.add("[睡觉]");
        BQTxtList.add("[疑问]");
        BQTxtList.add("[流汗]");
        BQTxtList.add("[委屈]");
        BQTxtList.add("[龇牙]");
        BQTxtList.add("[恭喜]");
        BQTxtList.add("[撇嘴]");
        return BQTxtList;
    }



}

/*
 * Payload of a list reply: news rows as FenLei and banner image addresses as BannerUrl, read from
 * JSON fields of the same names.
 */
package com.xt.wangc.xtnew.model.bean;

import java.util.List;

public class ResultBean {

    public List<FenLei> news;
    public List<BannerUrl> banner;

    public static class FenLei {
        public String id;
        public String title;
        public String content;
    }

    public static class BannerUrl {
        public String image;
    }
}

/*
 * Read-only model of the user-center menu reply: a code, then a DataBean holding page links and a
 * list of rows. Each ListBean row carries menuList items or adList slides according to menuType.
 * Each MenuListBean tells whether to open a native page or an H5 link. Only draftCount and
 * draftRead have setters, so they are the only fields changed after parsing.
 */
package com.syletia.view.user.homepage.bean;

import java.util.List;

/**
 * "我的"页面菜单（Ucenter/module）：{"code":200,"data":{...}}
 */
public class UserMenu {

    /**
     * Private with no setter, so this is filled only when the reply is parsed.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String militaryUrl;
        /** 积分页 */
        private String scoreUrr;
        /** 金币页 */
        private String goldUrl;
        /** 现金页 */
        private String cashUrl;
        /**
         * Menu rows; null when the reply has no list.
         */
        private List<ListBean> list;

        public String getMilitaryUrl() {
            return militaryUrl;
        }

        public String getScoreUrr() {
            return scoreUrr;
        }

        public String getGoldUrl() {
            return goldUrl;
        }

        public String getCashUrl() {
            return cashUrl;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一行：menuType 1 为一组菜单，2 为广告轮播
         */
        public static class ListBean {
            private int menuType;
            private String menuName;
            /**
             * Filled for a menu group row and read together with menuName.
             */
            private List<MenuListBean> menuList;
            /**
             * Filled for a carousel row; each entry is one slide.
             */
            private List<AdListBean> adList;

            public int getMenuType() {
                return menuType;
            }

            public String getMenuName() {
                return menuName;
            }

            public List<MenuListBean> getMenuList() {
                return menuList;
            }

            public List<AdListBean> getAdList() {
                return adList;
            }

            /**
             * 一个菜单项：showType 1 打开 nativeType 对应的本地页面，否则打开 h5Url
             */
            public static class MenuListBean {
                private String title;
                private String icon;
                private int showType;
                /**
                 * Chooses the native page and is read only when showType is 1.
                 */
                private int nativeType;
                private String h5Url;
                /**
                 * Server-supplied count with no setter; local code cannot change it.
                 */
                private int messageCount;
                /** 以下两项只在本地使用：草稿数和草稿是否有更新 */
                private long draftCount;
                private boolean draftRead;

                public String getTitle() {
                    return title;
                }

                public String getIcon() {
                    return icon;
                }

                public int getShowType() {
                    return showType;
                }

                public int getNativeType() {
                    return nativeType;
                }

                public String getH5Url() {
                    return h5Url;
                }

                public int getMessageCount() {
                    return messageCount;
                }

                public long getDraftCount() {
                    return draftCount;
                }

                /**
                 * Set from local draft data after parsing, since the reply does not carry it.
                 */
                public void setDraftCount(long draftCount) {
                    this.draftCount = draftCount;
                }

                public boolean isDraftRead() {
                    return draftRead;
                }

                public void setDraftRead(boolean draftRead) {
                    this.draftRead = draftRead;
                }
            }

            /**
             * 轮播广告：图片 img，点击打开 url
             */
            public static class AdListBean {
                private String img;
                private String url;
                private String title;

                public String getImg() {
                    return img;
                }

                public String getUrl() {
                    return url;
                }

                public String getTitle() {
                    return title;
                }

                /**
                 * Converting an ad to text gives its image address, or null when img is absent,
                 * rather than a description of the object.
                 */
                @Override
                public String toString() {
                    return img;
                }
            }
        }
    }
}

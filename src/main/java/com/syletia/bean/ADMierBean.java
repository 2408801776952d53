/*
 * Mirrors a config's JSON nesting, data → pull → items and position, with one holder class per
 * level. Any level is null when the JSON lacks it, so readers have to check each getter before
 * going deeper.
 */
package com.syletia.bean;

import java.util.List;

/**
 * 配置项 admier_config：下拉刷新时从 pull.items 中随机取一条，插到第 pull.position 条
 */
public class ADMierBean {

    private ADMierData data;

    public ADMierData getData() {
        return data;
    }

    public void setData(ADMierData data) {
        this.data = data;
    }

    public static class ADMierData {

        private ADMier pull;

        public ADMier getPull() {
            return pull;
        }

        public void setPull(ADMier pull) {
            this.pull = pull;
        }

        public static class ADMier {

            private List<NewsEntity> items;
            /**
             * position arrives as a string, so it must be parsed into an index before use, and it
             * may be null or not numeric.
             */
            private String position;

            public List<NewsEntity> getItems() {
                return items;
            }

            public void setItems(List<NewsEntity> items) {
                this.items = items;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }
        }
    }
}

/*
 * Holds the favourites list parsed from the server response; each entry has an id, name, logo and
 * creation time. Only getters are exposed.
 */
package com.solvitro.app.bean;

import java.util.List;

/**
 * Favourites list returned by ConstantValue.MY_COLLECTION.
 */
public class MyCollectionBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String logo;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        /**
         * A long value; the shown code gives no unit for it.
         */
        public long getCreateTime() {
            return createTime;
        }
    }
}

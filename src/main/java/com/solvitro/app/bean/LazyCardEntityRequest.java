package com.solvitro.app.bean;

/**
 * Request-side beans.
 */
public class LazyCardEntityRequest {

    /**
     * Device description sent as JSON in the "deviceInfo" header.
     */
    public static class HeadInfo {
        /**
         * All fields are public and filled one by one before the object is written as the header
         * JSON.
         */
        public String operationSys;
        public String appVersion;
        public String channel;
        public String brand;
        public String deviceModel;
        public String udid;
        public String osVersion;
        public String bag;
    }

    /**
     * Update offered by the server: download url and description.
     */
    public static class UpdateContent {
        public String url;
        public String desc;
    }
}

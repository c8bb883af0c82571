// Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.Job (not available): which
// JobService to run, under which tag.
package com.firebase.jobdispatcher;

public final class Job {

    private final Class<? extends JobService> service;
    private final String tag;

    private Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    Class<? extends JobService> getService() {
        return service;
    }

    String getTag() {
        return tag;
    }

    public static final class Builder {

        private Class<? extends JobService> service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Unlike the real build(), nothing is validated here, so a job without a service or tag is
         * still built.
         */
        public Job build() {
            return new Job(service, tag);
        }
    }
}

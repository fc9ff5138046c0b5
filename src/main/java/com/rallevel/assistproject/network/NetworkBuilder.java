/*
 * Immutable request description made by Builder and read by the providers: url, params, the
 * loading-dialog flag and its title. Builder defaults are an empty url, the dialog shown with a
 * fixed title, and null params.
 */
package com.rallevel.assistproject.network;

public class NetworkBuilder {
    private String url;
    private RequestParams params;
    private boolean isLoading;
    private String progressTitle;

    private NetworkBuilder(Builder builder) {
        url = builder.url;
        params = builder.params;
        isLoading = builder.isLoading;
        progressTitle = builder.progressTitle;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public String getProgressTitle() {
        return progressTitle;
    }

    public RequestParams getParams() {
        return params;
    }

    public static class Builder {
        private String url = "";
        private boolean isLoading = true;
        private String progressTitle = "正在加载！";
        /**
         * Stays null unless set; both providers dereference it when sending, so params must be set
         * before build.
         */
        private RequestParams params;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder isLoading(boolean isLoading) {
            this.isLoading = isLoading;
            return this;
        }

        public Builder progressTitle(String progressTitle) {
            this.progressTitle = progressTitle;
            return this;
        }

        public Builder params(RequestParams params) {
            this.params = params;
            return this;
        }

        /**
         * Ignores its argument and only returns the builder; the class must be passed to request()
         * instead.
         */
        public Builder clazz(Class<Object> clazz) {
            return this;
        }

        /**
         * Ignores its argument; the listener reaches the provider only through request().
         */
        public Builder listener(RequestBeanListener<Object> listener) {
            return this;
        }

        public NetworkBuilder build() {
            return new NetworkBuilder(this);
        }

    }
}

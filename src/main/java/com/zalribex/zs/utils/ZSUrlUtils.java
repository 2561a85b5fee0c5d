/*
 * Process-wide holder of the server base URL. The application sets it on creation, and request
 * URLs are built from it.
 */
package com.zalribex.zs.utils;

public class ZSUrlUtils {

    private static final ZSUrlUtils instance = new ZSUrlUtils();

    private String urlBase;

    public static ZSUrlUtils getInstance() {
        return instance;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }
}

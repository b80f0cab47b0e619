/*
 * Has no setters: Gson fills the private fields by reflection from the JSON keys "title" and
 * "url".
 */
package com.lanvedor.alerts.utils;

/**
 * One FAQ entry: its title and the url of its page. Gson reads and writes it by its fields.
 */
public class FaqItem {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Describes one list row, where the chosen constructor sets the flags that tell which parts are
 * filled: title only, title with detail, or detail plus an image given by URL or by resource id.
 */
package com.jaltavia.android.model;

public class ListViewModel {

    public int id;
    public String title;
    public String detail;
    public String image_url;
    public int image_resource;
    public boolean hasDetail, hasImage, resourceMode;

    public ListViewModel(int id, String title) {
        this.id = id;
        this.title = title;
        this.hasDetail = false;
        this.hasImage = false;
        this.resourceMode = false;
    }

    public ListViewModel(int id, String title, String detail) {
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.hasDetail = true;
        this.hasImage = false;
        this.resourceMode = false;
    }

    public ListViewModel(int id, String title, String detail, String image_url) {
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.image_url = image_url;
        this.hasDetail = true;
        this.hasImage = true;
        this.resourceMode = false;
    }

    /**
     * Same as the URL form but sets resourceMode, so image_resource rather than image_url holds
     * the image, and image_url stays null.
     */
    public ListViewModel(int id, String title, String detail, int image_resource) {
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.image_resource = image_resource;
        this.hasDetail = true;
        this.hasImage = true;
        this.resourceMode = true;
    }


}

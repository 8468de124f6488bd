// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): an image of a feedback message.
package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * path is the image's URL.
 */
public class ImageBean {
    private String path;

    public String getPath() {
        return path;
    }
}

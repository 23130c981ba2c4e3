/*
 * Holds a single files string with a getter and setter.
 */
package com.ixtezo.beans;

public class JobGalleryData {
    private String files;

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }
}

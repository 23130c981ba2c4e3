/*
 * Holds id, name and imagename strings; name and imagename have setters, but id has only a getter.
 */
package com.ixtezo.beans;

public class UserJobDetailsJobCategoryId {
    private String id;
    private String name;
    private String imagename;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }
}

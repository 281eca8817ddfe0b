/*
 * Mutable holder for one menu entry: a display name or an integer id, together with integer image
 * values that can each be read and replaced through getters and setters.
 */
package com.norrazo.oldraysharp.models;

public class MenuData {
    private String name;
    private int image;
    private int imagePre;
    private int imageToolbar;
    private int id;

    /**
     * Name-based form; id and imageToolbar keep their default 0.
     */
    public MenuData(String name, int image, int imagePre) {
        this.name = name;
        this.image = image;
        this.imagePre = imagePre;
    }

    /**
     * Id-based form; name stays null and imageToolbar stays 0 unless set later.
     */
    public MenuData(int id, int image, int imagePre) {
        this.id = id;
        this.image = image;
        this.imagePre = imagePre;
    }

    /**
     * The only constructor that fills imageToolbar; name stays null.
     */
    public MenuData(int id, int image, int imagePre, int imageToolbar) {
        this.id = id;
        this.image = image;
        this.imagePre = imagePre;
        this.imageToolbar = imageToolbar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImage() {
        return image;
    }

    public int getImagePre() {
        return imagePre;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setImagePre(int imagePre) {
        this.imagePre = imagePre;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageToolbar() {
        return imageToolbar;
    }

    public void setImageToolbar(int imageToolbar) {
        this.imageToolbar = imageToolbar;
    }
}

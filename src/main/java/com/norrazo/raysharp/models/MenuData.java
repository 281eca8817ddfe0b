/*
 * Pairs an int id or a String name with up to three int image values, all read and written through
 * plain getters and setters.
 */
package com.norrazo.raysharp.models;

public class MenuData {

	private int id;
	private int image;
	private String name;
	private int imagePre;
	private int imageToolbar;

	/**
	 * Sets the name but leaves id at 0 and imageToolbar at 0.
	 */
	public MenuData(String name, int image, int imagePre) {
		this.name = name;
		this.image = image;
		this.imagePre = imagePre;
	}

	/**
	 * Sets the id but leaves name null and imageToolbar at 0; this overload differs from the first
	 * only in the type of its first parameter, so a String or int first argument picks between
	 * them.
	 */
	public MenuData(int id, int image, int imagePre) {
		this.id = id;
		this.image = image;
		this.imagePre = imagePre;
	}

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

/*
 * A category's name and its subcategories. It is serializable so it can be passed as an Intent
 * extra to the subcategory screen.
 */
package com.taldera.talisman;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of health topics with its subcategories.
 */
public class Healthcategory implements Serializable {
	private String name;
	/**
	 * Null until set. The getter returns this very list, not a copy.
	 */
	private ArrayList<HealthSubcategory> arrayListSubCategory;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<HealthSubcategory> getArrayListSubCategory() {
		return arrayListSubCategory;
	}

	public void setArrayListSubCategory(ArrayList<HealthSubcategory> arrayListSubCategory) {
		this.arrayListSubCategory = arrayListSubCategory;
	}
}

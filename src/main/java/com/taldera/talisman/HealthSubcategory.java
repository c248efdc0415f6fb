/*
 * A subcategory's name and its topics. It is serializable, so it can travel whole as an Intent
 * extra to the topic list screen.
 */
package com.taldera.talisman;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A subcategory of health topics.
 */
public class HealthSubcategory implements Serializable {
	private String name;
	/**
	 * Null until set. The getter hands back this same list, so callers share it.
	 */
	private ArrayList<HealthTopic> arrayListHealthTopic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<HealthTopic> getArrayListHealthTopic() {
		return arrayListHealthTopic;
	}

	public void setArrayListHealthTopic(ArrayList<HealthTopic> arrayListHealthTopic) {
		this.arrayListHealthTopic = arrayListHealthTopic;
	}
}

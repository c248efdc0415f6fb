/*
 * Serializable record for one recommendation: title, description, image URL, last-update text and
 * an ordered list of sections. It travels between screens as an Intent extra, so its fields,
 * including RecommendationTopicSection, must stay serializable.
 */
package com.taldera.talisman;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendationTopic implements Serializable{
	
	
	 String title;
	 String description;
	 String imageUrl;
	 String lastUpdate;
	 
	 ArrayList<RecommendationTopicSection> sections = new ArrayList<RecommendationTopicSection>();
	 
	 public String getTitle() {
		return title;
	}
	 
	 public String getLastUpdate() {
		return lastUpdate;
	}
	 
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * The list adapter treats the literal "null" as no image and calls a method on this value, so
	 * it is expected to be a non-null string.
	 */
	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public ArrayList<RecommendationTopicSection> getSections() {
		return sections;
	}
	
	public void setSections(ArrayList<RecommendationTopicSection> sections) {
		this.sections = sections;
	}
	 
	public void addRecommendationTopicSection(RecommendationTopicSection recommendationTopicSection){
		this.sections.add(recommendationTopicSection);
	}

	@Override
	public String toString() {
		return "RecommendationTopic [title=" + title + ", description="
				+ description + ", imageUrl=" + imageUrl + ", lastUpdate="
				+ lastUpdate + ", sections=" + sections + "]";
	}
	 
	 
}

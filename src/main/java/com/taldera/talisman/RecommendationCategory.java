/*
 * Serializable group of recommendation topics with a type string and a title. topics starts as an
 * empty list that addTopic appends to and setTopics replaces. The four constants are type values,
 * though the constructor accepts any string.
 */
package com.taldera.talisman;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendationCategory implements Serializable{
	

	public static final String CATEGORY_PREGNANT = "Pregnant";
	public static final String CATEGORY_ALL = "All";
	public static final String CATEGORY_SOME = "Some";
	public static final String CATEGORY_INTEREST = "Interest";
	private String type;
	
	private ArrayList<RecommendationTopic> topics =  new ArrayList<RecommendationTopic>();
	
	private String title;
	
	/**
	 * The title stays null until setTitle is called.
	 */
	public RecommendationCategory(String type) {
		this.type = type;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public ArrayList<RecommendationTopic> getTopics() {
		return topics;
	}
	public void setTopics(ArrayList<RecommendationTopic> topics) {
		this.topics = topics;
	}
	
	public void addTopic(RecommendationTopic topic){
		this.topics.add(topic);
	}


	@Override
	public String toString() {
		return "RecommendationCategory [type=" + type + ", topics=" + topics
				+ ", title=" + title + "]";
	}
	
	
}

/*
 * Serializable container for the list of recommendation categories; the list starts empty, grows
 * through addRecomandationCategory, and after setRecommendationCategories later additions go to
 * the new list.
 */
package com.taldera.talisman;

import java.io.Serializable;
import java.util.ArrayList;

public class Recommendation implements Serializable{
	
	  ArrayList<RecommendationCategory> recommendationCategories = new ArrayList<RecommendationCategory>(); 
	  
	/**
	 * Returns the live list, so changes made by a caller change this object.
	 */
	public ArrayList<RecommendationCategory> getRecommendationCategories() {
			return recommendationCategories;
		}
	
	public void setRecommendationCategories(
			ArrayList<RecommendationCategory> recommendationCategories) {
		this.recommendationCategories = recommendationCategories;
	}
	
	public void addRecomandationCategory(RecommendationCategory recommendationCategory){
		recommendationCategories.add(recommendationCategory);
	}
	
	  
	public int getSize(){
		return recommendationCategories.size();
	}	
	
	@Override
	public String toString() {
		return "Recommendation [recommendationCategories="
				+ recommendationCategories + "]";
	}

	
}

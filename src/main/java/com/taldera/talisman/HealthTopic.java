package com.taldera.talisman;

import java.io.Serializable;

/**
 * A health topic; its search term is what the detail and news pages look up.
 */
public class HealthTopic implements Serializable {
	private int topicId;
	private String topic;
	private String searchTerm;

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}
}

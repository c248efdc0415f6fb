/*
 * A titled block of content belonging to a recommendation topic. It is serializable so it can be
 * passed between screens.
 */
package com.taldera.talisman;

import java.io.Serializable;

/**
 * One titled section of a recommendation topic.
 */
public class RecommendationTopicSection implements Serializable {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

package com.taldera.talisman;

import java.io.Serializable;

/**
 * One titled section of a recommendation topic.
 */
public class RecommendationTopicSection implements Serializable {
	private String tile;
	private String content;

	public String getTile() {
		return tile;
	}

	public void setTile(String tile) {
		this.tile = tile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Builds health-topic records from a SAX parse of an XML list. Each document element becomes a
 * HelthTopicItemDetail, and its content elements fill title, summary or altTitle according to
 * their name attribute. Each site element collects the information-category texts read inside it;
 * when the site closes, it is added to the sitesMap list of every one of those categories, so one
 * site can appear under several categories. startElement opens a fresh buf only for elements whose
 * text is kept, and characters appends only while buf is non-null. Callers read the result through
 * getParsedItems once parsing ends.
 */
package com.taldera.talisman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandlerDetail extends DefaultHandler{

	/**
	 * Name attribute of the open content element; endElement uses it to choose which item field
	 * receives the text.
	 */
	public String currentNodeName=null;
	private boolean inItem = false;
	private ArrayList<HelthTopicItemDetail> feedItems;
	private HelthTopicItemDetail item;
	private SiteDetail site;
	private StringBuffer buf;
	private List<String> categories;
	
	/**
	 * Null until a list element starts, and each list start replaces the list, so only documents
	 * after the last list element are returned.
	 */
	public ArrayList<HelthTopicItemDetail> getParsedItems(){
        return feedItems;
    }
	
	 public void startElement(String uri, String name, String qName,
	            Attributes atts) {
	        if("list".equals(name)){
	        	feedItems = new ArrayList<HelthTopicItemDetail>();
			}else if("document".equals(name)){
				item = new HelthTopicItemDetail();
				inItem = true;
				currentNodeName=null;
			}
			else if("content".equals(name) && inItem){
				currentNodeName = atts.getValue("name");
				buf = new StringBuffer();
			}
			else if("health-topic".equals(name)){
				// The map exists only after a health-topic element starts; the category and site
				// closing steps below look it up on the current item.
				item.sitesMap = new HashMap<String, List<SiteDetail>>();
			}
	        else if("site".equals(name) && inItem){
				site = new SiteDetail();
				site.title = atts.getValue("title");
				site.url = atts.getValue("url");
				categories = new ArrayList<String>();
			}else if("information-category".equals(name) && inItem){
				buf = new StringBuffer();
			}else if("organization".equals(name) && inItem){
				buf = new StringBuffer();
			}
	 }
	 
	  public void endElement(String uri, String name, String qName) {
	        if("document".equals(name)){
	        	feedItems.add(this.item);
	        	inItem = false;
			}else if("content".equals(name) && inItem){
				if("title".equals(currentNodeName)){
					this.item.title = buf.toString();
				}else if("FullSummary".equals(currentNodeName)){
					this.item.summary = buf.toString();
				}else if("altTitle".equals(currentNodeName)){
					// The first altTitle is stored as is and later ones follow a comma, e.g. "A"
					// then "B" gives "A,B".
					if(this.item.altTitle==null){
						this.item.altTitle = "";
					}else{
						item.altTitle+=",";
					}
					item.altTitle +=buf.toString();
				}
			}else if("site".equals(name) && inItem){
				if(categories!=null){
					for (String category : categories) {
						 List<SiteDetail> sites = this.item.sitesMap.get(category);
						 sites.add(site);
					}
				}
				site=null;
				categories=null;
			}else if("information-category".equals(name) && inItem){
				// Creating the list here lets the closing site tag add to each category's list
				// without a null check.
				String category = buf.toString();
				List<SiteDetail> sites =this.item.sitesMap.get(category);
				if(sites == null){
					sites = new ArrayList<RSSHandlerDetail.SiteDetail>();
					this.item.sitesMap.put(category, sites);
				}
				categories.add(category);
			}else if("organization".equals(name) && inItem){
				site.organization = buf.toString();
			}
	        // Runs for every closing tag, so text between elements is dropped until a tracked
	        // element opens a new buffer.
	        buf=null;
	    }
	 
	  public void characters(char[] ch, int start, int length) {
	        if(buf!=null){
	        	for (int i = start; i < start+length; i++) {
	        		 buf.append(ch[i]);
				}
	        }
		
	 }
	
	
	public class HelthTopicItemDetail{
		public String title;
		public String summary;
		public String altTitle;
		public HashMap<String,List<SiteDetail>> sitesMap;
		
		@Override
		public String toString() {
			return "HelthTopicItemDetail [title=" + title + ", summary="
					+ summary + ", altTitle=" + altTitle + ", sitesMap="
					+ sitesMap + "]";
		}
		
		
		
	}
	
	public class SiteDetail{
		
		public String title;
		public String organization;
		public String url;
		@Override
		public String toString() {
			return "SiteDetail [title=" + title + ", organization="
					+ organization + ", url=" + url + "]";
		}
		
		
		
	}
}

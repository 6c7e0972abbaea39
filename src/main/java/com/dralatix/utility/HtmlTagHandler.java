/*
 * Adds tags that Html.fromHtml passes to a TagHandler: indented bullet lines for li inside ul, and
 * a StrikethroughSpan for strike and s. Each tag event records the current output length. Opening
 * tags are pushed on a stack, and a closing tag is processed only when it matches the top. The
 * span therefore runs from where the opening tag was seen to where the closing tag was seen.
 * mULCount tracks ul nesting depth and sets how many tabs precede each bullet.
 */
package com.dralatix.utility;

import android.text.Editable;
import android.text.Html;
import android.text.style.StrikethroughSpan;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {

	private int mULCount;
	private Stack<TagElement> mStack;
	
	public HtmlTagHandler(){
		mStack = new Stack<TagElement>();
		mULCount = 0;
	}
	
	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		int currentLocation = output.length();
		TagElement currentTag = new TagElement(tag, currentLocation);
		
		if(opening){
			mStack.push(currentTag);
			processStartTag(currentTag, output);
		}else if(!mStack.isEmpty()){
			TagElement startingTag = mStack.peek();
			
			// A closing tag that differs from the top is ignored and nothing is popped, so a stray
			// close cannot end an unrelated open tag.
			if(startingTag.getTag().equals(currentTag.getTag())){
				
				mStack.pop();
				processEndTag(startingTag, currentTag, output);
			}
		}
		return;
	}
	
	private void processStartTag(TagElement startTag, Editable output){
		String tag = startTag.getTag();
		
		if(tag.equalsIgnoreCase("ul")){
			processStartUL(startTag, output);
		}else if(tag.equalsIgnoreCase("li")){
			processStartLI(startTag, output);
		}
		
		return;
	}
	
	private void processEndTag(TagElement startTag, TagElement endTag, Editable output){
		String tag = startTag.getTag();
		
		if(tag.equalsIgnoreCase("ul")){
			processEndUL(startTag, endTag, output);
		}else if(tag.equalsIgnoreCase("li")){
			processEndLI(startTag, endTag, output);
		}else if(tag.equalsIgnoreCase("strike") || tag.equals("s")){
			processStrike(startTag, endTag, output);
		}
	}
	
	
	private void processStartUL(TagElement startTag, Editable output){
		mULCount++;
	}
	
	private void processEndUL(TagElement startTag, TagElement endTag, Editable output){
		mULCount--;
	}
	
	private void processStartLI(TagElement startTag, Editable output){
		// Nesting depth 2 gives two tabs before the marker character and its space.
		for(int i = 0; i < mULCount; i++){
			output.append("\t");
		}
		                 
		output.append("\uFFFD ");
	}
	
	private void processEndLI(TagElement startTag, TagElement endTag, Editable output){
		output.append("\n");
	}

	private void processStrike(TagElement startTag, TagElement endTag, Editable output) {
		// Covers exactly the text appended between the opening and closing tag events.
		output.setSpan(new StrikethroughSpan() , startTag.getLocation(), endTag.getLocation(), 0);
	}
	
	private class TagElement{
		
		private String mTag;
		private int mLocation;
		
		public TagElement(String tag, int locationInEditable){
			setTag(tag);
			setLocation(locationInEditable);
		}

		/**
		 * @return the mTag
		 */
		public String getTag() {
			return mTag;
		}

		/**
		 * @param mTag the mTag to set
		 */
		public void setTag(String mTag) {
			this.mTag = mTag;
		}

		/**
		 * @return the mLocation
		 */
		public int getLocation() {
			return mLocation;
		}

		/**
		 * @param mLocation the mLocation to set
		 */
		public void setLocation(int mLocation) {
			this.mLocation = mLocation;
		}

		
	}

}

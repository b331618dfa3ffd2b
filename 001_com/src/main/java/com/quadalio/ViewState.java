/*
 * Serializable bag of display attributes paired with an Android View and an AdConfig2 presenter.
 * Every field is public, and each accessor only reads or writes a single field. Direct field
 * access and the getters or setters therefore see the same state, with no validation or side
 * effects in between.
 */
package com.quadalio;

import android.view.View;

import java.io.Serializable;

public class ViewState implements Serializable{
	/**
	 * count is a boxed Integer that starts at 0 rather than null, so it can be unboxed right after
	 * construction without a NullPointerException.
	 */
	public Integer count=0;
	public String token=null;
	public String hint=null;
	public int mode=0;
	public int width=0;
	public String code=null;
	public String description=null;
	public int height=0;
	public int depth=0;
	public String label=null;
	public String author=null;
	public int rank=0;
	/**
	 * priority has no initializer, but as an int field it still starts at 0, like the explicitly
	 * zeroed ints above it.
	 */
	public int priority;
	public String summary=null;
	public String url=null;
	public String imagePath=null;
	public String icon=null;
	public String color=null;
	public String style=null;
	public String extra=null;
	public String notes=null;
	public String key=null;
	public String kind=null;
	public String source=null;
	public String target=null;
	public String category=null;
	public String subtitle=null;
	public String caption=null;
	public String heading=null;
	public String tag=null;
	/**
	 * view starts null by default and presenter explicitly; both change only through their setters
	 * or direct assignment.
	 */
	public View view;
	public AdConfig2 presenter=null;
	/**
	 * Returns the presenter reference as stored, which is null until setPresenter or a direct
	 * write assigns it.
	 */
	public AdConfig2 getPresenter() {
		return presenter;
	}
	public void setView(View view) {
		this.view=view;
	}
	public View getView() {
		return view;
	}
	public void setPresenter(AdConfig2 presenter) {
		this.presenter=presenter;
	}
	/**
	 * Setters store the argument as given, including null; nothing here trims, copies or checks
	 * it.
	 */
	public void setHeading(String heading) {
		this.heading = heading;
	}
	public String getHeading() {
		return heading;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getWidth() {
		return width;
	}

	public String getCaption() {
		return caption;
	}

	/**
	 * Any int is accepted, negatives included; no range is enforced on priority here.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getMode() {
		return mode;
	}

	public String getUrl() {
		return url;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPriority() {
		return priority;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getRank() {
		return rank;
	}

	public String getTag() {
		return tag;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getHint() {
		return hint;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAuthor() {
		return author;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getDescription() {
		return description;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSummary() {
		return summary;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}

/*
 * One review: an int rating that DetailEvaluationAdapter hands to a RatingBar, the review text,
 * and a list of image strings for its picture grid.
 */
package com.cyrarex.model;

import java.io.Serializable;
import java.util.List;

public class Evaluation implements Serializable {
	private int mRatingNum;
	private String mContent;
	private List<String> imgs;

	public int getmRatingNum() {
		return mRatingNum;
	}

	public void setmRatingNum(int mRatingNum) {
		this.mRatingNum = mRatingNum;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
}

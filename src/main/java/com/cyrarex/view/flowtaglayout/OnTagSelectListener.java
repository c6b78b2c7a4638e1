/*
 * Single-method callback taking the layout and a list of positions.
 */
package com.cyrarex.view.flowtaglayout;

import java.util.List;

/**
 * 标签选中变化(单选/多选模式), selectedList为选中的位置
 */
public interface OnTagSelectListener {
	void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}

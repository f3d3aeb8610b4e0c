/*
 * A display entry for lists: text is shown through toString, and optional subtext, id, code,
 * attached object or action carry what the entry stands for. Each constructor sets only its own
 * subset, leaving the other fields unset.
 */
package com.cylavio.world._common.Objects;

import com.cylavio.world.Objects.Data.Base.DataObject;

public class ListItem extends DataObject {
	public interface OnAction {
		void OnSelected();
	}

	public ListItem(String text, Object obj) {
		this.text = text;
		this.object = obj;
	}

	public ListItem(String text, String subtext) {
		// The empty string argument picks the String code overload rather than the Integer or
		// OnAction one.
		this(text, subtext, "");
	}

	public ListItem(String text, String subtext, OnAction action) {
		this.text = text;
		this.subtext = subtext;
		this.onAction = action;
	}

	public ListItem(String text, String subtext, Integer id) {
		this.text = text;
		this.subtext = subtext;
		this.id = id;
	}

	public ListItem(String text, String subtext, String code) {
		this.text = text;
		this.subtext = subtext;
		this.code = code;
	}

	public ListItem(String text, String subtext, Integer id, Object object) {
		this(text, subtext, id);
		this.object = object;
	}

	public ListItem(String text, Integer id) {
		this.text = text;
		this.id = id;
	}

	public Object object;
	public String text;
	public String subtext;
	public String code;
	public OnAction onAction;

	/**
	 * Returns text as is, so an entry built without text shows as null.
	 */
	@Override
	public String toString() {
		return text;
	}
}

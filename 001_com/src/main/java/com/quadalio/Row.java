/*
 * Mutable holder for one entry; the constructor sets position, text, owner and flag, while the
 * other public fields stay at their defaults.
 */
package com.quadalio;

public class Row {
	public String title;
	public String name;
	public int rowIndex;
	public int columnIndex;
	public String text;
	public AdEventCallback owner;
	public Boolean visible = false;
	public boolean flagged;
	public int flags;
	public long timestamp;
	public int size;
	public long length;
	/**
	 * The Boolean argument is unboxed into the primitive flagged field, so passing null throws
	 * NullPointerException.
	 */
	public Row(int rowIndex, int columnIndex, String text,
			AdEventCallback owner,Boolean flagged) {
		super();
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.text = text;
		this.owner = owner;
		this.flagged=flagged;
	}
	
}

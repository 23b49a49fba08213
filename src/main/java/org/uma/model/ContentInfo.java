/*
 * A mutable record of display fields for one content entry, with a kind set at construction and a
 * typed content payload.
 */
package org.uma.model;

public final class ContentInfo<TContent> {
	
	public int kind;
	public String label;
	public String title;
	public String category;
	public CharSequence subtitle;
	public String link;
	public String thumbnail;
	public CharSequence summary;
	public long createdAt;
	public int viewCount;
	public CharSequence description;
	public int rating;
	public String author;
	public CharSequence footnote;
	public long updatedAt;
	
	private int flags = 0;
	
	public TContent content;
	
	public ContentInfo(int kind) {
		this.kind = kind;
	}
}

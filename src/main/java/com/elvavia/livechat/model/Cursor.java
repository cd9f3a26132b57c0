/*
 * Holds an index and a long timestamp as two public fields.
 */
package com.elvavia.livechat.model;

public final class Cursor {
	public int	index;
	public long	timestamp;
}

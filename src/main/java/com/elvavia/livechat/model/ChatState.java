/*
 * Holds an enabled flag together with a position and a length.
 */
package com.elvavia.livechat.model;

public final class ChatState {
	public boolean	enabled;
	public int	position;
	public int	length;			         
}

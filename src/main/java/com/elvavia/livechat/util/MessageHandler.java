/*
 * Turns ChatMessage values into display items in a ChatSession. handleMessages walks a Vector and
 * dispatches on each type code to the add methods. Those methods build adapter items with a view
 * type number, a time in the zone from ChatManager's settings and sometimes a note, then insert
 * them by status. Some paths merge into the last item or update an existing file item instead,
 * marking the session dirty.
 */
package com.elvavia.livechat.util;

import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.ChatMessage;
import com.elvavia.livechat.model.ChatSession;

import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageHandler {
	private static final String TAG = MessageHandler.class.getSimpleName();

	/**
	 * Merges into the last item when it has view type 1 and the same sender name, so consecutive
	 * lines from one sender share one item; otherwise a new type 1 item is inserted.
	 */
	public static void appendMessage(ChatSession session,
			ChatMessage message) {
		com.elvavia.livechat.adapter.items.ChatMessage lastmsg = session.getLastItem();
		if (lastmsg != null && lastmsg.getType() == 1
				&& lastmsg.getName().equals(message.sender)) {
			lastmsg.appendBody(message.text);
			session.setDirty(true);
		} else {
			session.insertItem(message.status,
					new com.elvavia.livechat.adapter.items.ChatMessage(message.sender,
							message.text, formatTime(message.time),
							1));
		}
	}

	

	public static boolean handleMessages(ChatSession chatSession, Vector messages) {
		// An empty Vector returns false at once, the same result as a failure.
		if (messages.size() == 0)
			return false;

		try {

			ChatMessage msg = new ChatMessage();
			for(int i = 0; i < messages.size(); i++){
				msg = (ChatMessage) messages.elementAt(i);
				// 按消息类型编号分发
				switch (msg.type) {
				case 0:
					Logger.debug(TAG,"enumSystemEndChat: ");
					addTextMessage(chatSession, msg);
					break;

				case 1:
					msg.text = msg.text.replace("{linkText}",
							"here");
					addTextMessage(chatSession, msg);
					break;

				case 3:
				case 4:
				case 52:
				case 53:
				case 54:
				case 55:
				case 58:
				case 59:
				case 60:
					addTextMessage(chatSession, msg);

					// These types also raise the unread count and store the text as the session's
					// last message.
					chatSession.incrementUnreadCount();

					chatSession.setLastMessage(msg.text);
					break;

				// Type 50 goes through addChatMessage, which can merge with the previous item; the
				// stored last message ends up as the sender, a colon and the text.
				case 50:
					addChatMessage(chatSession, msg);

					chatSession.incrementUnreadCount();

					chatSession.setLastMessage(msg.text);
					chatSession.setLastMessage(msg.sender + ":"
							+ msg.text);

					break;

				case 56:
				case 110:
					// Drops everything up to the first colon: "a:b:c" keeps "b:c". With no colon,
					// indexOf is -1, so the whole text stays.
					msg.text = msg.text.substring(msg.text.indexOf(":") + 1);
					addTextMessage(chatSession, msg);
					break;

				case 61:
					addFileMessage(chatSession, msg);

					chatSession.incrementUnreadCount();

					chatSession.setLastMessage(msg.text);
					break;

				case 62:
					addLinkMessage(chatSession, msg);

					chatSession.incrementUnreadCount();

					chatSession.setLastMessage(msg.text);

					break;

				case 63:
					addFileOrUpdate(chatSession, msg);
					break;

				case 64:
					addSystemMessage(chatSession, msg);
					break;

				case 93:
					showAlert(chatSession, msg);
					break;

				case 102:
				case 113:
					appendMessage(chatSession, msg);
					break;

				case 104:
					addTextMessage(chatSession, msg);
					break;

				case 105:
				case 109:
				case 111:
				case 112:
				case 140:
				case 141:
				case 157:
				case 158:
				case 218:
				case 219:
				case 220:
					addTextMessage(chatSession, msg);
					break;

				case 106:
					addTextMessage(chatSession, msg);
					break;

				case 107:
					addTextMessage(chatSession, msg);
					break;

				case 108:
					addTextMessage(chatSession, msg);
					break;

				case 142:
					addAttachmentMessage(chatSession, msg);
					break;

				default:
					break;
			}
			}
			// This is reached only when every message was handled. An exception in one message
			// stops the loop, leaves the earlier items in the session and returns false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void addTextMessage(final ChatSession chatSession,
			final ChatMessage msg) {
			if (!"".equals(msg.text)) {
				String time = formatTime(msg.time);
				chatSession.insertItem(
						msg.status,
						new com.elvavia.livechat.adapter.items.ChatMessage(msg.sender, msg.text,
								time, 0));
			}
	}

	/**
	 * Every item time uses the zone index from ChatManager's settings, not the device zone, unless
	 * that index is negative.
	 */
	private static String formatTime(Date time) {
		return DateUtils.formatWithTimezone(time, "HH:mm", ChatManager
				.getInstance().getSettings().timeZone);
	}

	public static void addFileMessage(final ChatSession chatSession,
			final ChatMessage msg) {

		// msg.sender packs the note, the file name and the sender, joined by Delimiter.SEPARATOR;
		// any count other than three parts adds nothing.
		String[] array = msg.sender.split(Delimiter.SEPARATOR.toString());
		if (array.length == 3) {
			String note = array[0];
			String filename = array[1];
			String sender = array[2];
			String time = formatTime(msg.time);
			// a name with no dot has no extension to match
			String ext = filename.substring(Math.max(filename.lastIndexOf("."), 0),
					filename.length()).toLowerCase(Locale.ENGLISH);
			boolean isPic = false;
			if (ext.equals(".png") || ext.equals(".gif") || ext.equals(".jpg")
					|| ext.equals(".jpeg")) {
				isPic = true;
			}
			com.elvavia.livechat.adapter.items.ChatMessage chatMsg = null;
			// Pictures get view type 6 and other files get 5; the file name, not msg.text, becomes
			// the body.
			if (isPic) {
				chatMsg = new com.elvavia.livechat.adapter.items.ChatMessage(
                        sender, filename,
                        time, 6,
                        note);
			} else {
				chatMsg = new com.elvavia.livechat.adapter.items.ChatMessage(sender,
						filename, time, 5, note);
			}

				chatSession.insertItem(msg.status, chatMsg);
		}

	}

	public static void addLinkMessage(final ChatSession chatSession,
			final ChatMessage msg) {

		String[] array = msg.sender.split(Delimiter.SEPARATOR.toString());
		if (array.length == 3) {
			String note = array[0];
			// The middle part is ignored here, and msg.text is the body, built with view type 6
			// like a picture file.
			String sender = array[2];
			String time = formatTime(msg.time);

			com.elvavia.livechat.adapter.items.ChatMessage chatMsg = new com.elvavia.livechat.adapter.items.ChatMessage(
                    sender, msg.text, time,
                    6, note);
			chatSession.insertItem(msg.status, chatMsg);

		}

	}

	public static void addAttachmentMessage(final ChatSession chatSession,
			final ChatMessage msg) {

		String[] array = msg.sender.split(Delimiter.SEPARATOR.toString());
		if (array.length == 3) {
			String note = array[0];
			String filename = array[1];
			String sender = array[2];
			String time = formatTime(msg.time);
			// a name with no dot has no extension to match
			String ext = filename.substring(Math.max(filename.lastIndexOf("."), 0),
					filename.length()).toLowerCase(Locale.ENGLISH);
			boolean isPic = false;
			if (ext.equals(".png") || ext.equals(".gif") || ext.equals(".jpg")
					|| ext.equals(".jpeg")) {
				isPic = true;
			}
			// Attachments use view types 3 and 2, not the 6 and 5 of addFileMessage.
			int bubbleState =
                    isPic ? 3
                            : 2;

			com.elvavia.livechat.adapter.items.ChatMessage chatMsg = new com.elvavia.livechat.adapter.items.ChatMessage(
						sender, filename, time,
						bubbleState, note);

			chatSession.insertItem(msg.status, chatMsg);
		}
	}

	public static void addSystemMessage(final ChatSession chatSession,
			final ChatMessage msg) {
		String time = formatTime(msg.time);
		com.elvavia.livechat.adapter.items.ChatMessage chatMsg = new com.elvavia.livechat.adapter.items.ChatMessage(msg.sender,
				msg.text, time, 3001);
		chatSession.insertItem(msg.status, chatMsg);
	}

	public static void addFileOrUpdate(final ChatSession chatSession,
			final ChatMessage msg) {

		String[] array = msg.sender.split(Delimiter.SEPARATOR.toString());
		if (array.length == 3) {
			String note = array[0];
			String sender = array[2];
			String time = formatTime(msg.time);

			// Find file key in note
			Pattern pattern = Pattern.compile("file=([0-9a-zA-Z]{32})");
			Matcher matcher = pattern.matcher(note);
			if (matcher.find()) {
				String key = matcher.group(1);

				// Update the existing item for this file
				com.elvavia.livechat.adapter.items.ChatMessage existing = chatSession
						.findItem(key);
				// An item already holding this key is changed in place to view type 3 with the new
				// text and note. It keeps its original time, and no item is added.
				if (existing != null) {
					existing.setBody(msg.text);
					existing.setNote(note);
					existing.setType(3);
					chatSession.setDirty(true);
					return;
				}
			}

			// Add file message
			com.elvavia.livechat.adapter.items.ChatMessage chatMsg = new com.elvavia.livechat.adapter.items.ChatMessage(sender, msg.text,
					time, 3, note);

			// With no key in the note, or no item found for it, a new type 3 item is inserted.
			chatSession.insertItem(msg.status, chatMsg);
		}
	}

	public static void addChatMessage(final ChatSession chatSession,
			final ChatMessage msg) {
		chatSession.removeInputItem();

		// Append to the last item if it came from the same sender
		com.elvavia.livechat.adapter.items.ChatMessage existmsg = chatSession
				.getLastItem();
		// Merges only when the last item has view type 4 and the same sender name; appendMessage
		// does the same for type 1.
		if (existmsg != null && existmsg.getType() == 4
				&& existmsg.getName().equals(msg.sender)) {
			existmsg.appendBody(msg.text);
			chatSession.setDirty(true);
			return;
		}

		// Add chat message
		String time = formatTime(msg.time);

		com.elvavia.livechat.adapter.items.ChatMessage chatmessage = new com.elvavia.livechat.adapter.items.ChatMessage(
				msg.sender, msg.text, time, 4);

		chatSession.insertItem(msg.status, chatmessage);
	}

	public static void showAlert(final ChatSession chatSession, final ChatMessage msg) {

			// The alert text goes into the input item instead of a new item, and the unread count
			// is untouched.
			chatSession.updateInputItem(msg.text);
	}

}

/*
 * Encodes a short string as dash-separated integers for use in a query value.
 */
package com.elvavia.livechat.data;

public final class ValueEncoder {
	private static int[] OFFSETS = { 0x1, 0x2, 0x4, 0x6,
			0x8, 0xa, 0xc, 0xe, 0xf, 0x11, 0x13, 0x15, 0x17, 0x19, 0x1b, 0x1c
		};

	// 每个字符加上对应位置的偏移后以 "-" 连接，只处理 1 到 16 个字符
	public static String encode(String password) {
		String encoded = "";
		String input = password;
		int length = input.length();
		if (length > 0 && length <= 16){
			char[] passwordList = password.toCharArray();
			encoded = "";
			for (int i = 0; i < passwordList.length; i++) {
				char c = passwordList[i];
				// A char plus an int is an int, so digits are appended: "ab" gives 97+1=98 and
				// 98+2=100, then "98-100" once the trailing dash is cut.
				encoded = encoded + (c + OFFSETS[i]) + "-";
			}
		}
		if(encoded.length()>0)
		 encoded = encoded.substring(0, encoded.length() - 1);

		return encoded;
	}
}

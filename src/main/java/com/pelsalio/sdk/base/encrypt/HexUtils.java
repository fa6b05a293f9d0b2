/*
 * Converts between byte arrays, strings and hexadecimal text. Encoding writes two lowercase digits
 * per byte. Decoding uppercases its input first, so either case is accepted. Null or empty input
 * gives null in every direction.
 */
package com.pelsalio.sdk.base.encrypt;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HexUtils {

	public static final String HEX_CHARS = "0123456789ABCDEF";
	/**
	 * Maps a hex digit to its value by its position in HEX_CHARS; a character that is not found
	 * gives -1.
	 */
	public static byte charToByte(char param) {
		return (byte) HEX_CHARS.indexOf(param);
	}

	/**
	 * byte数组转换成十六进制字符串
	 *
	 * @param bytes byte数组
	 */
	public static String bytes2HexStr(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();
		if (bytes == null || bytes.length == 0)
			return null;
		buffer.setLength(0);
		for (int i = 0; i < bytes.length; i++) {
			// Values below 16 get a leading zero, so every byte becomes two digits; for example,
			// 0x0A gives "0a" and -1 (255 after masking) gives "ff".
			if ((bytes[i] & 0xFF) < 16) {
				buffer.append(0);
			}
			buffer.append(Long.toHexString(bytes[i] & 0xFF));
		}
		return buffer.toString();
	}

	/**
	 * 16进制字符串转byte
	 *
	 * @param hexStr 需要转换的字符串
	 * @return 转换完成的byte数组
	 */
	public static byte[] hexStringToBytes(String hexStr) {
		if (hexStr == null || hexStr.equals("")) {
			return null;
		}

		hexStr = hexStr.toUpperCase();

		// Reads the text in pairs of characters; with an odd length, the last character is left
		// out.
		int length = hexStr.length() / 2;
		char[] hexChars = hexStr.toCharArray();
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The high digit is shifted four bits and ORed with the low digit; for example, "3F"
			// gives 3<<4 | 15 = 63.
			data[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}

		return data;
	}

	/**
	 * hex string to string
	 *
	 * @param content hexString
	 * @return hexStringToString
	 */
	public static String hexStringToString(String content) {
		byte[] b = hexStringToBytes(content);
		if (b != null) {
			// Decodes the bytes with the platform default charset.
			return new String(b);
		} else {
			return null;
		}
	}

	/**
	 * 字符串转换成十六进制字符串
	 *
	 * @param str 待转换的字符串
	 * @return 十六进制字符串
	 */
	public static String string2HexStr(String str) {
		return string2HexStr(str, StandardCharsets.UTF_8.name());
	}

	/**
	 * 字符串转换成十六进制字符串
	 *
	 * @param str 待转换的字符串
	 * @return 十六进制字符串
	 */
	public static String string2HexStr(String str, String charset) {
		StringBuffer buffer = new StringBuffer();
		if (str == null) {
			return null;
		}
		// Charset.forName throws for an unknown charset name.
		byte[] bytes = str.getBytes(Charset.forName(charset));
		// An empty string yields null rather than "".
		if (bytes.length == 0) {
			return null;
		}
		buffer.setLength(0);
		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i] & 0xFF) < 16) {
				buffer.append(0);
			}
			buffer.append(Long.toHexString(bytes[i] & 0xFF));
		}
		return buffer.toString();
	}
}

package com.dalrerio.util;

/**
 * Bytes to hex text and back, for the login request (timestamp, random bytes, digest).
 * Writes lower-case hex; reads either case.
 */
public class HexCodec
{
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static byte[] hexToBytes(String hex)
	{
		hex = hex.trim();
		byte[] bytes = new byte[hex.length() / 2];
		for(int i = 0; i < bytes.length; i++){
			bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
		}
		return bytes;
	}

	public static char[] bytesToHex(byte[] bytes)
	{
		char[] hex = new char[bytes.length * 2];
		for(int i = 0; i < bytes.length; i++){
			hex[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
			hex[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return hex;
	}
}

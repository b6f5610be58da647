/*
 * Holds the processing choices for one request and its response, plus the helpers behind them:
 * AuthCode2 encoding with a random key, gzip compression, and reading a network stream into a
 * string. getKey must run before encode or decode, since both use the key it stores. The value
 * getKey returns is RSA-encrypted when encoding is on. computeData and the static zip helpers use
 * no instance state.
 */
package com.syrovia.yfsdk.net;

import com.syrovia.yfsdk.utils.Logger;
import com.syrovia.yfsdk.utils.RsaEncrypt;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Encrypt {
	/**
	 * Null until getKey runs, and each getKey call replaces it, so data encoded under an earlier
	 * key no longer decodes.
	 */
	private String key;
	boolean isEncode;
	boolean isZip;
	boolean isResponseDecode;
	boolean isResponseZip;

	public Encrypt(boolean isEncode,boolean isZip,boolean isResponseDecode,boolean isResponseZip) {
		this.isEncode = isEncode;
		this.isZip = isZip;
		this.isResponseDecode = isResponseDecode;
		this.isResponseZip = isResponseZip;
	}

	public String getKey() {
		key = RsaEncrypt.generateKey(32);
		return isEncode?RsaEncrypt.getDefault().encrypt(key):key;
	}
	
	
	public String encode(String json) {
		return isEncode?AuthCode2.authcodeEncode(json, key):json;
	}

	public String decode(String data) {
		return isEncode?AuthCode2.authcodeDecode(data, key):data;
	}

	/**
	 * Returns null if compression throws, so callers get null rather than an exception.
	 */
	public static byte[] compress(byte[] data) {
		byte[] byteArray = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			ByteArrayOutputStream ot = new ByteArrayOutputStream();
			compress(in, ot);
			byteArray = ot.toByteArray();
			ot.flush();
			ot.close();
			in.close();
		} catch (Exception e) {
			Logger.msg("数据压缩异常！");
			e.printStackTrace();
		}
		return byteArray;
	}

	public static void compress(InputStream in, OutputStream out)
			throws Exception {
		GZIPOutputStream gzout = new GZIPOutputStream(out);
		byte[] buffer = new byte[1024];
		int offset = -1;
		while ((offset = in.read(buffer, 0, buffer.length)) != -1) {
			gzout.write(buffer, 0, offset);
		}
		// finish writes the gzip trailer, and close then also closes the caller's output stream.
		gzout.finish();
		gzout.close();
	}

	/**
	 * 读取来自netinputstream 处理好数据
	 */
	public String readNetStream(InputStream stream){
		return readNetStream(stream,isResponseDecode,isResponseZip);
	}

	/**
	 * 读取来自netinputstream
	 */
	public String readNetStream(InputStream stream, boolean isDecode, boolean isZip) {
		String src;
		if (isZip) {
			src = unzip(stream);
			if (src == null)
				src = readFromNetStream(stream);
		} else
			src = readFromNetStream(stream);

		// Decoding happens after unzipping, the reverse of computeData, which encodes first and
		// then compresses.
		if (isDecode) {
			src = decode(src);
		}
		return src;
	}

	public String readFromNetStream(InputStream inStream) {
		try {
			byte[] data = new byte[1024];
			int len = -1;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			while (-1 != (len = inStream.read(data))) {
				outStream.write(data, 0, len);
			}
			// Bytes are decoded as UTF-8, and an IOException yields null.
			return outStream.toString("utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String unzip(InputStream in) {
		try {
			if(in != null) {
				GZIPInputStream gin = new GZIPInputStream(new BufferedInputStream(in));
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int len = 0;
				// Reading stops on a read of zero or fewer bytes, and a stream that is not gzip
				// raises IOException, so the method returns null.
				while ((len = gin.read(data)) > 0) {
					bs.write(data, 0, len);
				}
				gin.close();
				bs.close();
				// Uses the platform default charset, unlike the UTF-8 used by readFromNetStream.
				return new String(bs.toByteArray());
			} else {
				Logger.msg("没有输入流========");
			}
		} catch (IOException e) {
			Logger.msg("解压文件异常:" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] computeData(String data, String key, boolean useEncode, boolean useZip) {
		// Encoding runs before compression, and if compress fails the result is null.
		byte[] entityBytes = (useEncode ? AuthCode2.authcodeEncode(data, key) : data).getBytes();
		if (useZip)
			entityBytes = compress(entityBytes);
		return entityBytes;
	}

	/**
	 * Round-trips a sample payload through a fresh key, encode and decode, and the decoded result
	 * is discarded.
	 */
	public static void main(String[] args) {
		Encrypt enc = new Encrypt(true,false,false,false);
		String data = "{\"apiToken\":\"API_TOKEN_PLACEHOLDER\",\"channel_id\":\"1001\",\"game_id\":\"233\",\"timestamp\":1511490857,\"from\":1,\"device\":{\"imei\":\"860000000000000\",\"deviceinfo\":\"||android6.0.1\",\"device\":2,\"userua\":\"Mozilla\\/5.0 (Linux; Android 6.0.1; Redmi 4X Build\\/MMB29M; wv) AppleWebKit\\/537.36 (KHTML, like Gecko) Version\\/4.0 Chrome\\/55.0.2883.91 Mobile Safari\\/537.36\",\"device_id\":\"860000000000000\"},\"user_info\":{\"mem_id\":\"92108\",\"channelId\":\"1001\",\"user_token\":\"USER_TOKEN_PLACEHOLDER\"}}\n";
		enc.getKey();
		String encodeData = enc.encode(data);
		enc.decode(encodeData);
	}
}

/*
 * Sends one request to the server set in MisposAppPara and reads back a length-prefixed reply,
 * either over a plain TCP socket or over a TLS socket built from keystores held in memory. Both
 * public entry points open and set up a socket, then hand it to sendBasicData. That method writes
 * the request, reads a 2-byte big-endian length followed by that many bytes, and closes the socket
 * whatever happens. The result keeps the 2 length bytes in front of the body.
 */
package com.landicorp.android.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class NetUtils {

	/**
	 * Takes ownership of soket and closes it in finally, even when writing or reading throws. A
	 * stream that ends before the full reply arrives makes readFully throw EOFException.
	 */
	static byte[] sendBasicData(byte[] send, Socket soket) throws Exception {
		MisposAppPara mMisPara = MisposAppPara.getInstance();
		String mIPAddress = mMisPara.getValue(MisposAppPara.SOKET_IP,
				"127.0.0.1");
		int mPort = Integer.parseInt(mMisPara.getValue(
				MisposAppPara.SOKET_PORT, "8888"));
		int mConnectTime = Integer.parseInt(mMisPara.getValue(
				MisposAppPara.SOKET_CONNECTTIME, "30"));
		int mReciveTime = Integer.parseInt(mMisPara.getValue(
				MisposAppPara.SOKET_RECIVETIME, "30"));

		DebugHelper.d("Soket Para", mIPAddress + mPort + " connectTime:"
				+ mConnectTime + "   timeout:" + mReciveTime);

		DebugHelper.dumpHex("发送数据给服务器", send);

		byte[] dest;
		try {
			// 流入流出
			InputStream ips = soket.getInputStream();
			OutputStream ops = soket.getOutputStream();
			DataInputStream dis = new DataInputStream(ips);

			ops.write(send);
			ops.flush();

			// The reply starts with a 2-byte big-endian body length: {0x00, 0x05} means five more
			// bytes follow, and a length of zero skips the body read.
			byte[] sizes = new byte[2];
			dis.readFully(sizes, 0, sizes.length);
			int len = MisposUtils.byteToInt(sizes);
			byte[] resp = new byte[len];

			if (len > 0)
				dis.readFully(resp, 0, resp.length);

			// The length header stays on the result, so callers get 2 + len bytes.
			dest = MisposUtils.mergeByte(sizes, resp);

			ips.close();
			ops.close();
		} finally {
			soket.close(); // 挂断SOKET
		}

		DebugHelper.dumpHex("从服务器接收数据", dest);

		return dest;
	}

	/**
	 * Client keys load from key with keyPwd, and server trust anchors load from ca with caPwd,
	 * both as BKS keystores; a wrong password or format throws from load before any connection is
	 * made.
	 */
	public static byte[] sendSSLSoketData(byte[] send, byte[] key, String keyPwd,
			byte[] ca, String caPwd) throws Exception {
		MisposAppPara mMisPara = MisposAppPara.getInstance();
		String mIPAddress = mMisPara.getValue(MisposAppPara.SOKET_IP,
				"127.0.0.1");
		int mPort = Integer.parseInt(mMisPara.getValue(
				MisposAppPara.SOKET_PORT, "8888"));

		int mReciveTime = Integer.parseInt(mMisPara.getValue(
				MisposAppPara.SOKET_RECIVETIME, "30"));

		// 客户资源加密
		KeyStore clientTrust = KeyStore.getInstance("BKS");

		clientTrust.load(new ByteArrayInputStream(key),
				keyPwd.toCharArray());
		KeyManagerFactory keyFactory = KeyManagerFactory.getInstance("X509");
		keyFactory.init(clientTrust, keyPwd.toCharArray());

		// 服务器信任证书文件
		KeyStore serverTrust = KeyStore.getInstance("BKS");
		// 得到证书
		serverTrust.load(new ByteArrayInputStream(ca),
				caPwd.toCharArray());

		// 服务端的所谓信任资源,一般只需要信任就ok
		TrustManagerFactory trustFactory = TrustManagerFactory
				.getInstance("X509");
		trustFactory.init(serverTrust);

		// 建立SSLContect
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyFactory.getKeyManagers(), trustFactory.getTrustManagers(),
				null);
		// createSocket connects immediately without the configured connect timeout; the receive
		// timeout from settings is then applied in milliseconds.
		SSLSocket mySsl = (SSLSocket) ssl.getSocketFactory().createSocket(
				mIPAddress, mPort);
		mySsl.setNeedClientAuth(false); // 不要求客户端认证
		mySsl.setSoTimeout(mReciveTime);
		return sendBasicData(send, mySsl);

	}

	/**
	 * Uses the configured connect and read timeouts, which the socket APIs take as milliseconds.
	 * If either step fails, the socket is closed here before rethrowing, because sendBasicData
	 * only closes the sockets handed to it.
	 */
	public static byte[] sendSoketData(byte[] send) throws Exception {

		// 从配置文件中读取服务器参数
		MisposAppPara mMisPara = MisposAppPara.getInstance();
		String mIPAddress = mMisPara.getValue(MisposAppPara.SOKET_IP,
				"127.0.0.1");
		int mPort = Integer.parseInt(mMisPara.getValue(
				MisposAppPara.SOKET_PORT, "8888"));
		int mConnectTime = Integer.parseInt(mMisPara.getValue(
				MisposAppPara.SOKET_CONNECTTIME, "30"));
		int mReciveTime = Integer.parseInt(mMisPara.getValue(
				MisposAppPara.SOKET_RECIVETIME, "30"));

		// 建立SOKET
		Socket soket = new Socket();
		try {
			soket.connect(new InetSocketAddress(mIPAddress, mPort), mConnectTime);

			soket.setSoTimeout(mReciveTime);
		} catch (Exception e) {
			soket.close();
			throw e;
		}

		return sendBasicData(send, soket);
	}
}

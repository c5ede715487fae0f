package com.aldalia.zipclass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipException;

/**
 * Reads a zip archive protected with the traditional PKWARE password encryption and serves the
 * same archive unencrypted, for java.util.zip.ZipInputStream to read. On the first read the whole
 * archive is taken in, and each entry found through the central directory is written out again
 * with its data decrypted and its sizes in the local header, so no data descriptor is needed.
 * A wrong password fails the header check and throws a ZipException.
 */
public class ZipDecryptInputStream extends InputStream {

	private static final int LOCAL_HEADER = 30, CENTRAL_HEADER = 46, END_RECORD = 22;
	private static final int[] CRC_TABLE = new int[256];

	static {
		// Table for the reflected CRC-32 polynomial 0xEDB88320, the CRC the key updates are built
		// on.
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++) {
				c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
			}
			CRC_TABLE[n] = c;
		}
	}

	private final InputStream in;
	private final byte[] password;
	private InputStream decrypted;
	private int key0, key1, key2;

	public ZipDecryptInputStream(InputStream in, String password) {
		this.in = in;
		// Keys are fed the UTF-8 bytes, so a non-ASCII password matches only an archive made from
		// the same bytes.
		this.password = password.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public int read() throws IOException {
		return decrypted().read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return decrypted().read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		// Only the source needs closing; the decrypted copy lives in memory.
		in.close();
	}

	private InputStream decrypted() throws IOException {
		// The whole archive is read and rewritten once, on the first read, so it must fit in
		// memory twice.
		if (decrypted == null) {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
				all.write(chunk, 0, n);
			}
			decrypted = new ByteArrayInputStream(decrypt(all.toByteArray()));
		}
		return decrypted;
	}

	private byte[] decrypt(byte[] zip) throws IOException {
		ByteBuffer buf = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
		// The end record is at least 22 bytes long; scanning back from there steps over a trailing
		// archive comment.
		int end = zip.length - END_RECORD;
		while (end >= 0 && buf.getInt(end) != 0x06054b50) {
			end--;
		}
		if (end < 0) {
			throw new ZipException("Not a zip archive");
		}
		// Offsets 10 and 16 of the end record hold the total entry count and the start of the
		// central directory.
		int entries = buf.getShort(end + 10) & 0xffff;
		int central = buf.getInt(end + 16);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < entries; i++) {
			if (buf.getInt(central) != 0x02014b50) {
				throw new ZipException("Bad central directory");
			}
			int crc = buf.getInt(central + 16);
			int size = buf.getInt(central + 20);
			int fullSize = buf.getInt(central + 24);
			int local = buf.getInt(central + 42);
			// Move to the next central header: 46 fixed bytes plus its name, extra field and
			// comment.
			central += CENTRAL_HEADER + (buf.getShort(central + 28) & 0xffff)
					+ (buf.getShort(central + 30) & 0xffff) + (buf.getShort(central + 32) & 0xffff);

			int flags = buf.getShort(local + 6) & 0xffff;
			int nameLength = buf.getShort(local + 26) & 0xffff;
			// The local extra field may differ in length from the central one, so the local length
			// is used.
			int data = local + LOCAL_HEADER + nameLength + (buf.getShort(local + 28) & 0xffff);
			// The size comes from the central directory, because a local header followed by a data
			// descriptor holds zero there. When encrypted, it includes the 12-byte encryption
			// header.
			byte[] body = Arrays.copyOfRange(zip, data, data + size);
			if ((flags & 1) != 0) {
				decryptEntry(body);
				// the last header byte repeats the CRC's high byte, or the time's with a data descriptor
				int check = (flags & 8) != 0 ? (buf.getShort(local + 10) >> 8) & 0xff : crc >>> 24;
				if ((body[11] & 0xff) != check) {
					throw new ZipException("Wrong password");
				}
				// Drop the 12-byte encryption header, leaving the stored or deflated data.
				body = Arrays.copyOfRange(body, 12, body.length);
			}

			ByteBuffer header = ByteBuffer.allocate(LOCAL_HEADER + nameLength).order(ByteOrder.LITTLE_ENDIAN);
			header.put(zip, local, LOCAL_HEADER + nameLength);
			// Clear bit 0 (encrypted) and bit 3 (data descriptor). The CRC and sizes are now in
			// this header, and no descriptor is copied after the data.
			header.putShort(6, (short) (flags & ~9));
			header.putInt(14, crc);
			// Compressed size without the 12 header bytes.
			header.putInt(18, body.length);
			header.putInt(22, fullSize);
			// The extra field is dropped, which is why the header buffer holds only 30 bytes plus
			// the name.
			header.putShort(28, (short) 0);
			out.write(header.array());
			out.write(body);
		}
		// No central directory is written, so the result suits ZipInputStream but not ZipFile.
		return out.toByteArray();
	}

	private void decryptEntry(byte[] body) {
		// Each entry restarts from the scheme's fixed initial keys and the password.
		key0 = 0x12345678;
		key1 = 0x23456789;
		key2 = 0x34567890;
		for (byte b : password) {
			updateKeys(b & 0xff);
		}
		for (int i = 0; i < body.length; i++) {
			// The key stream comes from key2, and the keys are updated with the plain byte, not
			// the cipher byte.
			int temp = (key2 | 2) & 0xffff;
			int c = (body[i] ^ ((temp * (temp ^ 1)) >>> 8)) & 0xff;
			updateKeys(c);
			body[i] = (byte) c;
		}
	}

	private void updateKeys(int c) {
		key0 = crc(key0, c);
		// int arithmetic wraps modulo 2^32, as the key schedule requires.
		key1 = (key1 + (key0 & 0xff)) * 134775813 + 1;
		key2 = crc(key2, key1 >>> 24);
	}

	private static int crc(int crc, int b) {
		return CRC_TABLE[(crc ^ b) & 0xff] ^ (crc >>> 8);
	}
}

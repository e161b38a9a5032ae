/*
 * Static helpers that move bytes between files and arrays, and between Serializable objects and
 * arrays through Java serialization. The file helpers swallow failures and return null. The object
 * helpers let exceptions propagate.
 */
package com.torsavel.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ByteFileObject {
	/**
	 * 取得文件的Byte数据
	 */
	public static byte[] getBytesFromFile(File f) {
		// Stays null, so null is returned when f is null or reading throws.
		byte[] data = null;
		if (f != null) {
			FileInputStream fin = null;
			try {
				// The buffer size only sets the chunk size, not the result. A 2500-byte file is
				// read in chunks of 1000, 1000 and 500 bytes.
				int MAX_BUFFER = 1000;
				fin = new FileInputStream(f);
				ByteArrayOutputStream byout = new ByteArrayOutputStream(MAX_BUFFER);
				int len = 0;
				byte[] buf = new byte[MAX_BUFFER];
				while ((len = fin.read(buf)) != -1) {
					byout.write(buf, 0, len);
				}
				// Closing a ByteArrayOutputStream has no effect, and toByteArray still works
				// afterwards.
				byout.close();
				return byout.toByteArray();
			}
			catch (IOException e) {
			}
			finally {
				if (fin != null) {
					try {
						fin.close();
					}
					catch (IOException e) {
					}
				}
			}
		}
		return data;
	}

	/**
	 * 由Byte数据得到文件本身
	 */
	public static File getFileFromBytes(byte[] b, String outpath) {
		// Returns null when the write fails, so a non-null result means the content was written.
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(outpath);

			// An existing file at outpath is truncated. A null b makes the write throw
			// NullPointerException, which the catch below turns into a null result.
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		}
		catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					// Close flushes the buffered bytes, so a failed close can mean the content
					// never reached the file; that also counts as a failure.
					file = null;
				}
			}
		}
		return file;
	}

	public static Object getObjectFromBytes(byte[] objBytes) throws Exception {
		// Null or empty input gives null instead of a stream-header error from ObjectInputStream.
		if (objBytes == null || objBytes.length == 0) {
			return null;
		}
		ByteArrayInputStream bi = new ByteArrayInputStream(objBytes);
		ObjectInputStream oi = new ObjectInputStream(bi);
		return oi.readObject();
	}

	public static byte[] getBytesFromObject(Serializable obj) throws Exception {
		if (obj == null) {
			return null;
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(obj);
		return bo.toByteArray();
	}
}

/*
 * Prefixes data with a header: a dotted version string, the literal "Android", values from a6 and
 * x5 calls and the Build manufacturer, model and device fields, each written to a buffer through
 * j6.k, then one zero byte. If building the header throws, it stays empty and b returns a copy of
 * data alone.
 */
package com.welbelio;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;

public final class l1 extends n1 {
	public static int d = 13;
	public static int e = 6;
	private Context c;

	public l1(Context context, n1 bytesTransform) {
		super(bytesTransform);
		this.c = context;
	}

	@Override
	protected final byte[] b(byte[] data) {
		byte[] raw = d(this.c);

		byte[] result = new byte[raw.length + data.length];
		System.arraycopy(raw, 0, result, 0, raw.length);
		System.arraycopy(data, 0, result, raw.length, data.length);

		return result;
	}

	private static byte[] d(Context context) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] result = new byte[0];

		try {
			j6.k(buffer, 1 + "." 
								+ 2 + "." 
								+ d + "." 
								+ l1.e);

			j6.k(buffer, "Android");
			j6.k(buffer, a6.P());
			j6.k(buffer, a6.I());
			j6.k(buffer, a6.F(context));
			j6.k(buffer, Build.MANUFACTURER);
			j6.k(buffer, Build.MODEL);
			j6.k(buffer, Build.DEVICE);
			j6.k(buffer, a6.U());

			j6.k(buffer, x5.g(context));
			j6.k(buffer, x5.h(context));
			j6.k(buffer, x5.j(context));

			buffer.write(new byte[] { 0 });

			result = buffer.toByteArray();
		} catch (Throwable error) {
			x_2.m(error, "sm", "gh");
		} finally {
			try {
				buffer.close();
			} catch (Throwable error) {
				error.printStackTrace();
			}
		}

		return result;
	}
}

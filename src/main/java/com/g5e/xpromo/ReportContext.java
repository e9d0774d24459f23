/*
 * Wraps a nonzero native handle for native methods that return store title, product and request
 * data; a zero handle yields null.
 */
package com.g5e.xpromo;

final class ReportContext
{
	private final long m_NativeHandle;

	private ReportContext(long nativeHandle)
	{
		m_NativeHandle = nativeHandle;
	}

	static ReportContext fromNativeHandle(long nativeHandle)
	{
		return 0 == nativeHandle ? null : new ReportContext(nativeHandle);
	}

	native String getKDStoreTitle();
	native Object getKDStoreProductNativeHandle();
	native Object getKDStoreRequestNativeHandle();
}

/*
 * Wraps a remote IBinder and its interface descriptor as a client-side proxy. a() starts a request
 * parcel carrying the descriptor token, and b, t and x send that parcel and always recycle it
 * afterwards.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
	private final IBinder zaa;
	private final String zab;

	public zaa(IBinder binder, String descriptor) {
		this.zaa = binder;
		this.zab = descriptor;
	}

	/**
	 * Callers write their arguments after the token and then pass the parcel to b, t or x, which
	 * take ownership of it.
	 */
	public final Parcel a() {
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(this.zab);
		return parcel;
	}

	@Override
	public final IBinder asBinder() {
		return zaa;
	}

	// The code argument is ignored; transaction 2 is always sent.
	public final Parcel b(int code, Parcel toRecycle) throws RemoteException {
		// The reply goes back to the caller, who then owns it and must recycle it. readException
		// rethrows an error reported by the remote side, and in that case the reply is recycled
		// here first.
		Parcel obtain = Parcel.obtain();
		try {
			zaa.transact(2, toRecycle, obtain, 0);
			obtain.readException();
			return obtain;
		} catch (RuntimeException e) {
			obtain.recycle();
			throw e;
		} finally {
			toRecycle.recycle();
		}
	}

	public final void t(int code, Parcel toRecycle) throws RemoteException {
		// Sends the given code and returns nothing; both parcels are recycled whether the call
		// succeeds or throws.
		Parcel obtain = Parcel.obtain();
		try {
			zaa.transact(code, toRecycle, obtain, 0);
			obtain.readException();
		} finally {
			toRecycle.recycle();
			obtain.recycle();
		}
	}

	// The code argument is ignored; transaction 1 is always sent one-way.
	public final void x(int code, Parcel toRecycle) throws RemoteException {
		try {
			// A one-way call has no reply parcel, so remote exceptions are not reported back.
			zaa.transact(1, toRecycle, null, IBinder.FLAG_ONEWAY);
		} finally {
			toRecycle.recycle();
		}
	}
}

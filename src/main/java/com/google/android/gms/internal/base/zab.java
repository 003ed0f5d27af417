/*
 * Server-side Binder base whose onTransact checks the interface token on app transactions and then
 * hands them to x.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {
	public zab(String descriptor) {
		// Registering this object under the descriptor lets same-process callers get it back
		// directly through queryLocalInterface.
		attachInterface(this, descriptor);
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

	public boolean x(int code, Parcel obj, Parcel dest, int flags) throws RemoteException {
		throw null;
	}

	@Override
	public final boolean onTransact(int code, Parcel obj, Parcel dest, int flags) throws RemoteException {
		// Codes above 0xFFFFFF are system transactions handled by Binder first
		if (code > 16777215) {
			if (super.onTransact(code, obj, dest, flags)) {
				return true;
			}
		} else {
			// Rejects a parcel whose token, written on the caller side by writeInterfaceToken,
			// does not match this descriptor.
			obj.enforceInterface(getInterfaceDescriptor());
		}
		return x(code, obj, dest, flags);
	}
}

/*
 * Carries the app's versionCode and versionName across process boundaries as a Parcelable, and
 * CREATOR rebuilds an instance by reading the two values back in the same order writeToParcel
 * wrote them.
 */
package gnnt.MEBS.CommunicateService.FrameWork;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's version, as IFrameWorkService hands it to the plug-ins.
 */
public class Version implements Parcelable {
	private int versionCode;
	private String versionName;

	public Version() {
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The int must be written before the string, because createFromParcel reads by position;
	 * changing the order here without changing it there gives wrong values.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(versionCode);
		out.writeString(versionName);
	}

	public static final Creator<Version> CREATOR = new Creator<Version>() {
		@Override
		public Version createFromParcel(Parcel in) {
			Version version = new Version();
			version.versionCode = in.readInt();
			version.versionName = in.readString();
			return version;
		}

		@Override
		public Version[] newArray(int size) {
			return new Version[size];
		}
	};
}

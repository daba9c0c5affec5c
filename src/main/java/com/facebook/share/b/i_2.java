/*
 * Adds a bitmap, a URI, a boolean and a string to the parcelled entries of `h_2`. The parcel order
 * is the base Bundle, then bitmap, URI, one flag byte and the string. The parcel constructor reads
 * them back in that same order.
 */
package com.facebook.share.b;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class i_2 extends h_2 {
   /**
    * Rebuilds instances through the package-private parcel constructor, so the read order there
    * must match `writeToParcel`.
    */
   public static final Parcelable.Creator<i_2> CREATOR = new Parcelable.Creator<i_2>() {
      @Override
      public i_2 createFromParcel(Parcel parcel) {
         return new i_2(parcel);
      }

      @Override
      public i_2[] newArray(int size) {
         return new i_2[size];
      }
   };
   private final Bitmap c;
   private final Uri d;
   private final boolean e;
   private final String f;

   i_2(Parcel parcel) {
      super(parcel);
      this.c = (Bitmap)parcel.readParcelable(Bitmap.class.getClassLoader());
      this.d = (Uri)parcel.readParcelable(Uri.class.getClassLoader());
      boolean flag;
      // Any nonzero byte becomes true, and `writeToParcel` writes 1 or 0.
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.e = flag;
      this.f = parcel.readString();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public Uri f() {
      return this.d;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      // Written after the base Bundle and in the same order the constructor reads them; swapping
      // two writes would make readParcelable load the wrong type.
      parcel.writeParcelable(this.c, 0);
      parcel.writeParcelable(this.d, 0);
      byte flagByte;
      if (this.e) {
         flagByte = 1;
      } else {
         flagByte = 0;
      }

      parcel.writeByte(flagByte);
      parcel.writeString(this.f);
   }
}

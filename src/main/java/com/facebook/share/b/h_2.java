/*
 * Keeps a set of key/value entries in a Bundle and writes it as the first item of a Parcel.
 * Subclasses fill it through the nested builder `a`, which collects entries in its own Bundle, and
 * the protected constructor copies that Bundle. The accessors read from the stored Bundle, and `g`
 * hands out a copy.
 */
package com.facebook.share.b;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public abstract class h_2<P extends h_2, E extends h_2.a> implements Parcelable {
   private final Bundle b;

   h_2(Parcel parcel) {
      // Reading the Bundle comes first, matching `writeToParcel`, so subclasses must read their
      // own fields only after calling super.
      this.b = parcel.readBundle(h_2.a.class.getClassLoader());
   }

   protected h_2(h_2.a<P, E> builder) {
      // Cloned, so builder calls made after construction do not change this object's entries.
      this.b = (Bundle)builder.a.clone();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public Object f(String key) {
      return this.b.get(key);
   }

   public Bundle g() {
      return (Bundle)this.b.clone();
   }

   public String h(String key) {
      return this.b.getString(key);
   }

   public Set<String> i() {
      return this.b.keySet();
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeBundle(this.b);
   }

   public abstract static class a<P extends h_2, E extends h_2.a> {
      private Bundle a = new Bundle();

      public E b(String key, String value) {
         this.a.putString(key, value);
         return (E) this;
      }

      public E c(P model) {
         if (model != null) {
            // A null model leaves the builder unchanged, and copied keys overwrite any entries
            // already set under the same names.
            this.a.putAll(model.g());
         }

         return (E) this;
      }
   }
}

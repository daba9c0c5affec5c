/*
 * Checks two things under Robolectric: that the photo model i_2 survives a Parcel round trip, and
 * that a model built from a builder keeps its own values. The first test writes a parcel by hand
 * in the field order that i_2.CREATOR reads. It reads it, writes the result out again and inspects
 * the raw fields. The second test builds Model through Builder and then changes the builder, the
 * returned bundle and the merge inputs.
 */
package com.facebook.share.b;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShareModelTest {
    /**
     * Minimal concrete subclasses that only make the generic base and its builder instantiable.
     */
    static class Model extends h_2<Model, Builder> {
        Model(Builder builder) {
            super(builder);
        }
    }

    static class Builder extends h_2.a<Model, Builder> {
    }

    @Test
    public void photoSurvivesParcelRoundTrip() {
        Uri uri = Uri.parse("content://photos/1");
        Bundle params = new Bundle();
        params.putString("caption", "hello");
        // The fields are written in the order CREATOR reads them: a bundle, a null parcelable, the
        // Uri, a byte, then a string.
        Parcel in = Parcel.obtain();
        in.writeBundle(params);
        in.writeParcelable(null, 0);
        in.writeParcelable(uri, 0);
        in.writeByte((byte) 7);
        in.writeString("note");
        // The parcel is rewound to position 0 before reading; otherwise reading would start past
        // the data just written.
        in.setDataPosition(0);
        i_2 photo = i_2.CREATOR.createFromParcel(in);

        Parcel out = Parcel.obtain();
        photo.writeToParcel(out, 0);
        out.setDataPosition(0);
        i_2 copy = i_2.CREATOR.createFromParcel(out);
        assertEquals("hello", copy.h("caption"));
        assertEquals(uri, copy.f());
        // The output parcel is rewound and read field by field in the same order, to check the
        // layout that writeToParcel produced.
        out.setDataPosition(0);
        out.readBundle();
        assertNull(out.readParcelable(null));
        assertEquals(uri, out.readParcelable(Uri.class.getClassLoader()));
        // The byte was written as 7, yet the re-written parcel is expected to hold 1, so the test
        // expects that field not to be copied verbatim.
        assertEquals(1, out.readByte());
        assertEquals("note", out.readString());
    }

    @Test
    public void builtModelKeepsItsValues() {
        Builder builder = new Builder().b("title", "first");
        Model model = new Model(builder);
        // The builder is changed after construction, and the model must still report "first".
        builder.b("title", "changed");
        assertEquals("first", model.h("title"));

        // Writing into the bundle that g() returns must not change what f("title") reports.
        model.g().putString("title", "altered");
        assertEquals("first", model.f("title"));
        assertEquals(Collections.singleton("title"), model.i());

        // The test expects c(model) to overwrite "old" with "first" while keeping "extra", and
        // expects a following c(null) to change nothing.
        Model copy = new Model(new Builder().b("title", "old").b("extra", "x").c(model).c(null));
        assertEquals("first", copy.h("title"));
        assertEquals("x", copy.h("extra"));
    }
}

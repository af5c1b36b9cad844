/*
 * Packs many unrelated callback implementations into one class, and the int passed at construction
 * picks which branch each interface method runs. One group parses serialized Tink key records
 * (AES-SIV, AES-CMAC, HMAC) into key objects after checking the type URL, version and sizes.
 * Another converts media objects to and from Android Bundles whose keys are small integers written
 * in base 36. Smaller branches supply extractor arrays, loader and debug-meta factories, player
 * listener notifications and a Sentry breadcrumb filter. Each method only switches on the kind; no
 * other state is kept or shared between calls.
 */
package D3;

import F4.o_2;

import K0.v_2;

import K4.F_2;
import K4.Q_2;
import K4.r0_2;

import N3.t;
import N3.u_2;

import Q2.E_2;
import Q2.O_2;
import Q2.P_2;
import Q2.V_2;
import Q2.W_2;
import Q2.Y_2;
import Q2.b0_2;
import Q2.d0_2;
import Q2.t0_2;

import Q3.C_2;
import Q3.x_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Spanned;

import androidx.fragment.app.F0_2;

import com.google.crypto.tink.shaded.protobuf.D;
import com.google.crypto.tink.shaded.protobuf.q_2;

import io.sentry.Breadcrumb;
import io.sentry.Hint;
import io.sentry.SentryOptions;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import s0.n_2;

import s3.c0_2;

import s4.J_2;
import s4.N_2;
import s4.j0_2;
import s4.o0_2;

public final class a_2 implements Q2.f_2, F4.b_2, r4.e_2, n_2, n4.b_2,
        SentryOptions.BeforeBreadcrumbCallback, Q3.j_2, Q3.k_2 {

    // Selects which of the merged implementations runs.
    public final int kind;

    /**
     * Callers pick the kind here; the value is never checked against the cases the methods handle.
     */
    public a_2(int i) {
        this.kind = i;
    }

    /**
     * The listener argument is not stored; this constructor only fixes the kind at 24, which every
     * switch in this class sends to its default branch.
     */
    public a_2(E_2 eventListenerCompat) {
        this.kind = 24;
    }

    @Override
    public void C(n4.j_2 event) {}

    @Override
    public y4.b_2 a(o_2 key) throws GeneralSecurityException {
        // Kind 1 parses AES-SIV, kind 4 parses AES-CMAC, and every other kind parses HMAC. All
        // three check the type URL before the try, so a wrong URL escapes as
        // IllegalArgumentException rather than GeneralSecurityException.
        switch (this.kind) {
            case 1:
                if (!((String) key.r).equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters");
                }
                try {
                    // The serialized value in key.t_2 is decoded with q_2.a() as the extension
                    // registry; a decode failure raises D, which the catch turns into a
                    // GeneralSecurityException.
                    F_2 protoKey = F_2.B(
                            (com.google.crypto.tink.shaded.protobuf.i_2) key.t_2, q_2.a());
                    // Any key version other than 0 is rejected before the size is looked at.
                    if (protoKey.z() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    int size = protoKey.y().size();
                    // Only the listed byte lengths pass: a 48-byte key is accepted, while a
                    // 40-byte key throws InvalidAlgorithmParameterException, which the catch for D
                    // does not wrap.
                    if (size != 32 && size != 48 && size != 64) {
                        throw new InvalidAlgorithmParameterException(
                                String.format(
                                        "Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported",
                                        Integer.valueOf(size)));
                    }
                    r0_2 outputPrefixType = (r0_2) key.v;
                    Map map = D4.g_2.e;
                    // Both the missing-key check and the null-value check below are needed, since
                    // a prefix type can be absent from the map or present with no variant.
                    if (!map.containsKey(outputPrefixType)) {
                        throw new GeneralSecurityException(
                                "Unable to parse OutputPrefixType: " + outputPrefixType.b());
                    }
                    D4.e_2 variant = (D4.e_2) map.get(outputPrefixType);
                    if (variant == null) {
                        throw new GeneralSecurityException("Variant is not set");
                    }
                    // The key size doubles as the parameters' size, so the parameters always match
                    // the key bytes they are paired with.
                    D4.f_2 parameters = new D4.f_2(size, variant);
                    B1.g_2 keyBuilder = new B1.g_2(2);
                    // The builder's fields are cleared before being set, so no value left over
                    // from its constructor reaches the built key.
                    keyBuilder.t = null;
                    keyBuilder.u = null;
                    keyBuilder.s = parameters;
                    byte[] keyBytes = protoKey.y().g();
                    // The raw key bytes pass through M4.a_2.a and are wrapped before being stored;
                    // the builder then takes the ID requirement from key.w.
                    keyBuilder.t = new B.g_2(M4.a_2.a(keyBytes), 9);
                    keyBuilder.u = (Integer) key.w;
                    return keyBuilder.r();
                } catch (D e) {
                    throw new GeneralSecurityException("Parsing AesSivKey failed");
                }
            case 4:
                if (!((String) key.r).equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                }
                try {
                    K4.b_2 protoKey = K4.b_2.D(
                            (com.google.crypto.tink.shaded.protobuf.i_2) key.t_2, q_2.a());
                    // Same version-0 rule as the AES-SIV branch; later fields are not read when it
                    // fails.
                    if (protoKey.B() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    B1.g_2 parametersBuilder = new B1.g_2(4);
                    parametersBuilder.s = null;
                    parametersBuilder.t = null;
                    parametersBuilder.u = G4.c_2.f;
                    // The parameters' key size comes from the length of the stored key bytes, not
                    // from a separate field in the record.
                    parametersBuilder.N(protoKey.z().size());
                    int tagSize = protoKey.A().y();
                    // The tag size must lie between 10 and 16 inclusive: 12 passes, while 9 or 17
                    // throws before any parameters are built.
                    if (tagSize < 10 || 16 < tagSize) {
                        throw new GeneralSecurityException(
                                F0_2.l(tagSize, "Invalid tag size for AesCmacParameters: "));
                    }
                    parametersBuilder.t = tagSize;
                    // The output prefix type from key.v overwrites the default variant assigned a
                    // few lines above.
                    parametersBuilder.u = G4.e_2.a((r0_2) key.v);
                    G4.d_2 parameters = parametersBuilder.t();
                    B1.g_2 keyBuilder = new B1.g_2(3);
                    keyBuilder.t = null;
                    keyBuilder.u = null;
                    keyBuilder.s = parameters;
                    byte[] keyBytes = protoKey.z().g();
                    keyBuilder.t = new B.g_2(M4.a_2.a(keyBytes), 9);
                    keyBuilder.u = (Integer) key.w;
                    return keyBuilder.s();
                } catch (D | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
            default:
                if (!((String) key.r).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    // The HMAC branch is also the fallback for every kind other than 1 and 4.
                    Q_2 protoKey = Q_2.E(
                            (com.google.crypto.tink.shaded.protobuf.i_2) key.t_2, q_2.a());
                    if (protoKey.C() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // Four parameter fields are cleared and then filled from the record: key
                    // length, tag size, hash type and variant, in that order.
                    F4.q_2 parametersBuilder = new F4.q_2(1, false);
                    parametersBuilder.s = null;
                    parametersBuilder.t_2 = null;
                    parametersBuilder.u = null;
                    parametersBuilder.v = G4.c_2.o;
                    parametersBuilder.s = protoKey.A().size();
                    // Tag size and hash type both come from the record's nested parameters object,
                    // while the variant comes from the outer key's output prefix type.
                    parametersBuilder.t_2 = protoKey.B().A();
                    parametersBuilder.u = G4.k_2.a(protoKey.B().z());
                    parametersBuilder.v = G4.k_2.b((r0_2) key.v);
                    G4.j_2 parameters = parametersBuilder.d();
                    B1.g_2 keyBuilder = new B1.g_2(5);
                    keyBuilder.t = null;
                    keyBuilder.u = null;
                    keyBuilder.s = parameters;
                    byte[] keyBytes = protoKey.A().g();
                    keyBuilder.t = new B.g_2(M4.a_2.a(keyBytes), 9);
                    keyBuilder.u = (Integer) key.w;
                    // Each key type uses a different builder method at the end (r, s, u) even
                    // though the builder class is the same.
                    return keyBuilder.u();
                } catch (D | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    @Override
    public Object apply(Object obj) {
        // Kind 10 returns its argument unchanged after a cast, kind 15 turns a cue into a Bundle,
        // and every other kind wraps the argument in R2.d_2.
        switch (this.kind) {
            case 10:
                return (v_2) obj;
            case 15:
                {
                    f0.b_2 cue = (f0.b_2) obj;
                    Bitmap bitmap = cue.d;
                    Bundle bundle = new Bundle();
                    CharSequence charSequence = cue.a;
                    if (charSequence != null) {
                        // The text is stored as it is; when it is Spanned, its spans of three
                        // known types are written separately, because the text alone does not keep
                        // them.
                        bundle.putCharSequence(f0.b_2.q, charSequence);
                        if (charSequence instanceof Spanned) {
                            Spanned spanned = (Spanned) charSequence;
                            String spanFieldKey = f0.d_2.a;
                            ArrayList<Parcelable> arrayList = new ArrayList<>();
                            // Each span type is written with its own numeric tag (1, 2 or 3) and
                            // its own fields, so the reading side can tell which span to rebuild;
                            // the third type has no fields and passes null.
                            for (f0.f_2 span : spanned.getSpans(0, spanned.length(), f0.f_2.class)) {
                                // getClass() here only forces a NullPointerException if the span
                                // array held a null entry.
                                span.getClass();
                                Bundle spanBundle = new Bundle();
                                spanBundle.putString(f0.f_2.c, span.a);
                                spanBundle.putInt(f0.f_2.d, span.b);
                                arrayList.add(f0.d_2.a(spanned, span, 1, spanBundle));
                            }
                            for (f0.g_2 span : spanned.getSpans(0, spanned.length(), f0.g_2.class)) {
                                span.getClass();
                                Bundle spanBundle = new Bundle();
                                spanBundle.putInt(f0.g_2.d, span.a);
                                spanBundle.putInt(f0.g_2.e, span.b);
                                spanBundle.putInt(f0.g_2.f, span.c);
                                arrayList.add(f0.d_2.a(spanned, span, 2, spanBundle));
                            }
                            for (f0.e_2 span : spanned.getSpans(0, spanned.length(), f0.e_2.class)) {
                                arrayList.add(f0.d_2.a(spanned, span, 3, null));
                            }
                            // The span list is stored only when at least one known span was found,
                            // so a Spanned text with no such spans adds no list key.
                            if (!arrayList.isEmpty()) {
                                bundle.putParcelableArrayList(f0.b_2.r, arrayList);
                            }
                        }
                    }
                    bundle.putSerializable(f0.b_2.s, cue.b);
                    bundle.putSerializable(f0.b_2.t, cue.c);
                    bundle.putFloat(f0.b_2.v, cue.e);
                    bundle.putInt(f0.b_2.w, cue.f);
                    bundle.putInt(f0.b_2.x, cue.g);
                    bundle.putFloat(f0.b_2.y, cue.h);
                    bundle.putInt(f0.b_2.z, cue.i);
                    bundle.putInt(f0.b_2.A, cue.m);
                    bundle.putFloat(f0.b_2.B, cue.n);
                    bundle.putFloat(f0.b_2.C, cue.j);
                    bundle.putFloat(f0.b_2.D, cue.k);
                    // This flag is always written as false, whatever the cue holds.
                    bundle.putBoolean(f0.b_2.F, false);
                    bundle.putInt(f0.b_2.E, cue.l);
                    bundle.putInt(f0.b_2.G, cue.o);
                    bundle.putFloat(f0.b_2.H, cue.p);
                    if (bitmap != null) {
                        // The bitmap is sent as PNG bytes; PNG is lossless, so the quality
                        // argument of 0 does not lower the image quality.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // The success flag that compress returns is passed to g0.b_2.l.
                        g0.b_2.l(
                                bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                        bundle.putByteArray(f0.b_2.u, byteArrayOutputStream.toByteArray());
                    }
                    return bundle;
                }
            default:
                return new R2.d_2((x_2) obj);
        }
    }

    @Override
    public void b(Object obj, Q3.g_2 flags) {
        ((t0_2) obj).getClass();
    }

    @Override
    public s0.k_2[] c() {
        switch (this.kind) {
            case 11:
                return new s0.k_2[]{new K0.q_2(N0.d_2.d, 16)};
            default:
                return new s0.k_2[]{new L0.d_2()};
        }
    }

    @Override
    public Q2.g_2 d(Bundle bundle) {
        // Each kind reads a different record type from keys written as base-36 numbers: 0 rebuilds
        // a cue, 16 an override map, 17 a single override, 27 a format, 28 a Q2.Q_2 value, and all
        // others a media item.
        switch (this.kind) {
            case 0:
                {
                    // Integer.toString(n, 36) gives "0" to "9" for 0 to 9 and "a", "b" and so on
                    // from 10, so key 10 is "a" and key 16 is "g".
                    CharSequence text = bundle.getCharSequence(Integer.toString(0, 36));
                    Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(
                            Integer.toString(1, 36));
                    Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(
                            Integer.toString(2, 36));
                    Bitmap bitmap = (Bitmap) bundle.getParcelable(Integer.toString(3, 36));
                    float line;
                    int lineType;
                    // The line value and its type are read only when both keys are present; if
                    // either is missing, both fall back to their defaults so they never disagree.
                    if (bundle.containsKey(Integer.toString(4, 36)) && bundle.containsKey(Integer.toString(5, 36))) {
                        line = bundle.getFloat(Integer.toString(4, 36));
                        lineType = bundle.getInt(Integer.toString(5, 36));
                    } else {
                        lineType = Integer.MIN_VALUE;
                        line = -3.4028235E38F;
                    }
                    int lineAnchor = bundle.containsKey(Integer.toString(6, 36))
                            ? bundle.getInt(Integer.toString(6, 36)) : Integer.MIN_VALUE;
                    float position = bundle.containsKey(Integer.toString(7, 36))
                            ? bundle.getFloat(Integer.toString(7, 36)) : -3.4028235E38F;
                    int positionAnchor = bundle.containsKey(Integer.toString(8, 36))
                            ? bundle.getInt(Integer.toString(8, 36)) : Integer.MIN_VALUE;
                    float textSize;
                    int textSizeType;
                    // Same pairing rule for text size, using keys "a" and "9": one present without
                    // the other yields defaults for both.
                    if (bundle.containsKey(Integer.toString(10, 36)) && bundle.containsKey(Integer.toString(9, 36))) {
                        textSize = bundle.getFloat(Integer.toString(10, 36));
                        textSizeType = bundle.getInt(Integer.toString(9, 36));
                    } else {
                        textSizeType = Integer.MIN_VALUE;
                        textSize = -3.4028235E38F;
                    }
                    float size = bundle.containsKey(Integer.toString(11, 36))
                            ? bundle.getFloat(Integer.toString(11, 36)) : -3.4028235E38F;
                    float bitmapHeight = bundle.containsKey(Integer.toString(12, 36))
                            ? bundle.getFloat(Integer.toString(12, 36)) : -3.4028235E38F;
                    int windowColor;
                    boolean hasWindowColor = true;
                    // The window colour is read from key "d"; when it is missing, hasWindowColor
                    // becomes false.
                    if (bundle.containsKey(Integer.toString(13, 36))) {
                        windowColor = bundle.getInt(Integer.toString(13, 36));
                    } else {
                        windowColor = -16777216;
                        hasWindowColor = false;
                    }
                    // The window colour counts as set only when the flag at key "e" is true and a
                    // colour was stored, so a true flag with no colour still gives false.
                    boolean windowColorSet = bundle.getBoolean(Integer.toString(14, 36), false) && hasWindowColor;
                    int verticalType = bundle.containsKey(Integer.toString(15, 36))
                            ? bundle.getInt(Integer.toString(15, 36)) : Integer.MIN_VALUE;
                    float shearDegrees = bundle.containsKey(Integer.toString(16, 36))
                            ? bundle.getFloat(Integer.toString(16, 36)) : 0.0F;
                    return new c_2(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor,
                            position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet,
                            windowColor, verticalType, shearDegrees);
                }
            case 16:
                {
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                    s4.D emptyState = N_2.s;
                    j0_2 overrides = j0_2.v;
                    // A missing list leaves the empty overrides, which produces an empty map.
                    if (parcelableArrayList != null) {
                        overrides = Q3.a_2.s(t.t_2, parcelableArrayList);
                    }
                    F2.j_2 mapBuilder = new F2.j_2(4);
                    // Overrides go into the map keyed by their r field, in list order.
                    for (int i = 0; i < overrides.u; i++) {
                        t override = (t) overrides.get(i);
                        mapBuilder.l(override.r, override);
                    }
                    return new u_2((o0_2) mapBuilder.d());
                }
            case 17:
                {
                    // A nested group Bundle at key "0" is required; getClass() throws a
                    // NullPointerException when it is missing.
                    Bundle groupBundle = bundle.getBundle(Integer.toString(0, 36));
                    groupBundle.getClass();
                    a_2 formatCreator = P_2.Y;
                    ArrayList parcelableArrayList = groupBundle.getParcelableArrayList(Integer.toString(0, 36));
                    s4.D emptyState = N_2.s;
                    J_2 emptyList = j0_2.v;
                    // Formats are rebuilt from the group's list with P_2.Y; a missing list gives
                    // an empty group rather than an error.
                    J_2 formats = parcelableArrayList != null
                            ? Q3.a_2.s(formatCreator, parcelableArrayList) : emptyList;
                    String id = groupBundle.getString(Integer.toString(1, 36), "");
                    c0_2 group = new c0_2(id, (P_2[]) formats.toArray(new P_2[0]));
                    int[] intArray = bundle.getIntArray(Integer.toString(1, 36));
                    // Without an int array the single-argument constructor is used; an empty array
                    // gives an empty list, and any other array is wrapped over its full length.
                    if (intArray == null) {
                        return new t(group);
                    }
                    return new t(group,
                            intArray.length == 0 ? Collections.EMPTY_LIST : new v4.b_2(0, intArray.length, intArray));
                }
            case 27:
                {
                    // Each field falls back to the matching field of P_2.X when its key is absent,
                    // so a partial Bundle still yields a complete format.
                    P_2 defaultFormat = P_2.X;
                    O_2 builder = new O_2();
                    if (bundle != null) {
                        ClassLoader classLoader = Q3.a_2.class.getClassLoader();
                        int sdkLevel = C_2.a;
                        // The class loader is set before any getParcelable call, so the parcelable
                        // fields that follow can be loaded with it.
                        bundle.setClassLoader(classLoader);
                    }
                    String string = bundle.getString(Integer.toString(0, 36));
                    builder.a = string == null ? defaultFormat.r : string;
                    String string1 = bundle.getString(Integer.toString(1, 36));
                    builder.b = string1 == null ? defaultFormat.s : string1;
                    String string2 = bundle.getString(Integer.toString(2, 36));
                    builder.c = string2 == null ? defaultFormat.t : string2;
                    builder.d = bundle.getInt(Integer.toString(3, 36), defaultFormat.u);
                    builder.e = bundle.getInt(Integer.toString(4, 36), defaultFormat.v);
                    builder.f = bundle.getInt(Integer.toString(5, 36), defaultFormat.w);
                    builder.g = bundle.getInt(Integer.toString(6, 36), defaultFormat.x);
                    String string3 = bundle.getString(Integer.toString(7, 36));
                    builder.h = string3 == null ? defaultFormat.z : string3;
                    i3.c_2 parcelable = (i3.c_2) bundle.getParcelable(Integer.toString(8, 36));
                    builder.i = parcelable == null ? defaultFormat.A : parcelable;
                    String string4 = bundle.getString(Integer.toString(9, 36));
                    builder.j = string4 == null ? defaultFormat.B_3 : string4;
                    String string5 = bundle.getString(Integer.toString(10, 36));
                    builder.k = string5 == null ? defaultFormat.C : string5;
                    builder.l = bundle.getInt(Integer.toString(11, 36), defaultFormat.D);
                    ArrayList initializationData = new ArrayList<>();
                    int index = 0;
                    // The loop runs until the first missing entry, so a gap drops every later
                    // entry: with "c_0" and "c_2" present but no "c_1", only one array is kept.
                    while (true) {
                        // Entries are stored under "<field>_<index>" until the first missing one.
                        String fieldKey = Integer.toString(12, 36);
                        String indexKey = Integer.toString(index, 36);
                        int capacity = B.d_2.f(B.d_2.f(1, fieldKey), indexKey);
                        byte[] byteArray = bundle.getByteArray(new StringBuilder(capacity).append(fieldKey)
                                .append("_").append(indexKey).toString());
                        // Everything after the byte arrays is read once, inside this exit branch,
                        // and the method returns from here; the loop has no other way out.
                        if (byteArray == null) {
                            builder.m = initializationData;
                            builder.n = (U2.d_2) bundle.getParcelable(Integer.toString(13, 36));
                            builder.o = bundle.getLong(Integer.toString(14, 36), defaultFormat.G);
                            builder.p = bundle.getInt(Integer.toString(15, 36), defaultFormat.H);
                            builder.q = bundle.getInt(Integer.toString(16, 36), defaultFormat.I);
                            builder.r = bundle.getFloat(Integer.toString(17, 36), defaultFormat.J);
                            builder.s = bundle.getInt(Integer.toString(18, 36), defaultFormat.K);
                            builder.t = bundle.getFloat(Integer.toString(19, 36), defaultFormat.L);
                            builder.u = bundle.getByteArray(Integer.toString(20, 36));
                            builder.v = bundle.getInt(Integer.toString(21, 36), defaultFormat.N);
                            Bundle colorBundle = bundle.getBundle(Integer.toString(22, 36));
                            // The colour record is built only when its nested Bundle exists, and
                            // each int in it defaults to -1 when missing.
                            builder.w = colorBundle == null ? null
                                    : new R3.b_2(colorBundle.getInt(Integer.toString(0, 36), -1),
                                    colorBundle.getInt(Integer.toString(1, 36), -1),
                                    colorBundle.getInt(Integer.toString(2, 36), -1),
                                    colorBundle.getByteArray(Integer.toString(3, 36)));
                            builder.x = bundle.getInt(Integer.toString(23, 36), defaultFormat.P);
                            builder.y = bundle.getInt(Integer.toString(24, 36), defaultFormat.Q);
                            builder.z = bundle.getInt(Integer.toString(25, 36), defaultFormat.R);
                            builder.A = bundle.getInt(Integer.toString(26, 36), defaultFormat.S);
                            builder.B = bundle.getInt(Integer.toString(27, 36), defaultFormat.T);
                            builder.C = bundle.getInt(Integer.toString(28, 36), defaultFormat.U);
                            builder.D = bundle.getInt(Integer.toString(29, 36), defaultFormat.V);
                            return new P_2(builder);
                        }
                        initializationData.add(byteArray);
                        index++;
                    }
                }
            case 28:
                // The result of comparing key "0" with 0 is passed to Q3.a_2.h; a missing key
                // reads as -1, so that comparison gives false.
                Q3.a_2.h(bundle.getInt(Integer.toString(0, 36), -1) == 0);
                // Key "1" picks the constructor: when it is true, the boolean at key "2" is passed
                // on, and otherwise the no-argument form is used.
                return bundle.getBoolean(Integer.toString(1, 36), false)
                        ? new Q2.Q_2(bundle.getBoolean(Integer.toString(2, 36), false)) : new Q2.Q_2();
            default:
                {
                    // The id defaults to an empty string, so a missing key never leaves it null.
                    String id = bundle.getString(Integer.toString(0, 36), "");
                    id.getClass();
                    Bundle liveBundle = bundle.getBundle(Integer.toString(1, 36));
                    // A missing live Bundle gives the shared Y_2.w instance; otherwise each of the
                    // five values has its own default when its key is absent.
                    Y_2 liveConfiguration = liveBundle == null ? Y_2.w
                            : new Y_2(liveBundle.getLong(Integer.toString(0, 36), -9223372036854775807L),
                            liveBundle.getLong(Integer.toString(1, 36), -9223372036854775807L),
                            liveBundle.getLong(Integer.toString(2, 36), -9223372036854775807L),
                            liveBundle.getFloat(Integer.toString(3, 36), -3.4028235E38F),
                            liveBundle.getFloat(Integer.toString(4, 36), -3.4028235E38F));
                    Bundle metadataBundle = bundle.getBundle(Integer.toString(2, 36));
                    // Metadata and clipping are each decoded by their own creator only when their
                    // nested Bundle exists, and otherwise fall back to a shared instance.
                    d0_2 metadata = metadataBundle == null ? d0_2.Y : (d0_2) d0_2.Z.d(metadataBundle);
                    Bundle clippingBundle = bundle.getBundle(Integer.toString(3, 36));
                    W_2 clipping = clippingBundle == null ? W_2.x : (W_2) V_2.w.d(clippingBundle);
                    // The third argument is always null, so the rebuilt item never carries that
                    // part even if it was in the Bundle.
                    return new b0_2(id, clipping, null, liveConfiguration, metadata);
                }
        }
    }

    public B1.g_2 createLoader(Context context, io.sentry.internal.debugmeta.b_2 providers) throws Exception {
        // Kind 20 builds a B1.g_2 loader; every other kind builds O4.d_2 from the same context and
        // providers.
        switch (this.kind) {
            case 20:
                return new B1.g_2(context, providers);
            default:
                return new O4.d_2(context, providers);
        }
    }

    @Override
    public Breadcrumb execute(Breadcrumb breadcrumb, Hint hint) {
        // Navigation breadcrumbs are kept only when the whole message matches one of the listed
        // names: "home" is kept, "homepage" is not, and a null message is dropped.
        if ("app.navigation".equals(breadcrumb.getCategory())) {
            String message = breadcrumb.getMessage();
            if (message != null && message.matches(
                    "startup|home|files|details|file_form|media|schedule|settings|messages|other")) {
                return breadcrumb;
            }
        }
        // HTTP breadcrumbs follow the same whole-string rule with their own list of names.
        if ("app.http".equals(breadcrumb.getCategory())) {
            String message = breadcrumb.getMessage();
            if (message != null && message.matches(
                    "file|initial|auth|note|task|channel|calmemex|shelves|agent|other")) {
                return breadcrumb;
            }
        }
        // Returning null tells Sentry to drop the breadcrumb, so every other category and every
        // unmatched message is discarded.
        return null;
    }

    public io.sentry.internal.debugmeta.b_2 createDebugMeta(Context context) {
        // Kind 18 builds the base debug-meta class; every other kind builds O4.b_2. Both get the
        // same context and the value 13.
        switch (this.kind) {
            case 18:
                return new io.sentry.internal.debugmeta.b_2(context,
                        13);
            default:
                return new O4.b_2(context, 13);
        }
    }

    @Override
    public void invoke(Object obj) {
        // The cast happens before the switch, so every kind needs a t0_2 argument, even the
        // default branch.
        t0_2 listener = (t0_2) obj;
        switch (this.kind) {
            case 23:
                {
                    // Kind 23 reports a player error carrying this cause and the code 1003 through
                    // the listener's E method.
                    Q2.N_2 cause = new Q2.N_2("Player release timed out.");
                    listener.E(new Q2.n_2(2, cause, 1003));
                    return;
                }
            case 25:
                listener.i();
                return;
            default:
                // The default branch only forces a NullPointerException for a null listener and
                // notifies nothing.
                listener.getClass();
                return;
        }
    }
}

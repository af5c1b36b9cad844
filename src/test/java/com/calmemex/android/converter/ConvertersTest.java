/*
 * Checks that each enum's ObjectBox PropertyConverter maps every constant to its stored integer
 * and back, and passes null through unchanged in both directions. One generic helper walks a
 * converter together with its enum class, and a single test calls it for each converter.
 */
package com.calmemex.android.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calmemex.android.enums.AgentType;
import com.calmemex.android.enums.CalmemexListType;
import com.calmemex.android.enums.ChatType;
import com.calmemex.android.enums.FileItemType;
import com.calmemex.android.enums.FileMatchTagType;
import com.calmemex.android.enums.FileType;
import com.calmemex.android.enums.MessageType;
import com.calmemex.android.enums.ScrollEntityType;
import com.calmemex.android.enums.UserType;

import io.objectbox.converter.PropertyConverter;

import org.junit.Test;

/**
 * Each converter turns every stored value back into the constant it was stored from. A constant
 * that its enum gives the code of an earlier one (CalmemexListType.UNKNOWN shares NORMAL's 0)
 * reads back as that earlier one.
 */
public class ConvertersTest {
    /**
     * Constants are visited in declaration order, and putIfAbsent keeps the first constant seen
     * for each code. With constants A(0), B(1) and C(0), reading back 0 must give A, both for A
     * and for C.
     */
    private static <E extends Enum<E>> void roundTrips(PropertyConverter<E, Integer> converter, Class<E> type) {
        java.util.Map<Integer, E> firstWithCode = new java.util.HashMap<>();
        for (E constant : type.getEnumConstants()) {
            Integer stored = converter.convertToDatabaseValue(constant);
            firstWithCode.putIfAbsent(stored, constant);
            assertEquals(type.getSimpleName() + " " + constant, firstWithCode.get(stored), converter.convertToEntityProperty(stored));
        }
        // Null must map to null in both directions, so an unset property is stored and read back
        // as null.
        assertNull(converter.convertToDatabaseValue(null));
        assertNull(converter.convertToEntityProperty(null));
    }

    @Test
    public void storedValuesComeBackAsTheSameConstants() {
        // Each converter is paired with the enum class whose constants it must cover.
        roundTrips(new AgentTypeConverter(), AgentType.class);
        roundTrips(new CalmemexListTypeConverter(), CalmemexListType.class);
        roundTrips(new ChatTypeConverter(), ChatType.class);
        roundTrips(new FileItemTypeConverter(), FileItemType.class);
        roundTrips(new FileMatchTagConverter(), FileMatchTagType.class);
        roundTrips(new FileTypeConverter(), FileType.class);
        roundTrips(new MessageTypeConverter(), MessageType.class);
        roundTrips(new ScrollEntityTypeConverter(), ScrollEntityType.class);
        roundTrips(new UserTypeConverter(), UserType.class);
    }
}

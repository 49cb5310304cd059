/*
 * Maps schema type names to value types, and each type carries the protobuf wire type used to
 * encode it.
 */
package com.sdk.chartboost.Libraries.Tracking;

import java.util.Locale;

/** The value types of an encoding schema, with the protobuf wire type of each. */
public enum FieldType {
    INT32(0),
    INT64(0),
    BOOL(0),
    FLOAT(5),
    DOUBLE(1),
    STRING(2),
    MESSAGE(2);

    private final int wireType;

    FieldType(int wireType) {
        this.wireType = wireType;
    }

    public int getWireType() {
        return wireType;
    }

    /** The type a schema type name ends with (case ignored, so any prefix is allowed); other names are messages. */
    public static FieldType forName(String name) {
        // For example, "sint32" becomes "SINT32", which ends with INT32. A name such as "Player"
        // matches no type and falls through to MESSAGE.
        String upper = name.toUpperCase(Locale.ROOT);
        for (FieldType type : values()) {
            if (type != MESSAGE && upper.endsWith(type.name())) {
                return type;
            }
        }
        return MESSAGE;
    }
}

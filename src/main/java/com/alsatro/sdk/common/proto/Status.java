/*
 * Defines a protobuf enum of result codes together with the file descriptor that describes it. A
 * static block parses a serialized descriptor once, when the class initializes. The enum's
 * reflective methods look their type up as the first enum type of that descriptor, so they depend
 * on this outer class having loaded. Numbers map to constants through forNumber, and both the
 * deprecated valueOf(int) and the internal value map delegate to it. Descriptor-based lookups map
 * by position instead.
 */
package com.alsatro.sdk.common.proto;

public final class Status {

  static {
    // Runs at class initialization and throws when the protobuf runtime on the classpath is
    // incompatible with version 4.27.1, so a mismatched library fails here rather than at first
    // use.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 27,
        /* patch= */ 1,
        /* suffix= */ "",
        Status.class.getName());
  }
  private Status() {}

  /**
   * Adds nothing to the registry; the ExtensionRegistry overload below forwards here through a
   * widening cast.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public enum StatusCode implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * Each constant stores its wire number, and declaration order must match the value order in
     * the descriptor, because getValueDescriptor and valueOf(descriptor) convert between constants
     * and descriptor values by position.
     */
    OK(0),
    HTTP_RECEIVE_FAILED(1),
    CONTENT_PARSE_FAILED(2),
    REQUIRED_FILED_MISS_ERROR(3),
    INTERNAL_ERROR(4),
    /**
     * UNRECOGNIZED has no descriptor entry and no usable number, so getNumber and
     * getValueDescriptor throw for it.
     */
    UNRECOGNIZED(-1),
    ;

    public static final int OK_VALUE = 0;
    public static final int HTTP_RECEIVE_FAILED_VALUE = 1;
    public static final int CONTENT_PARSE_FAILED_VALUE = 2;
    public static final int REQUIRED_FILED_MISS_ERROR_VALUE = 3;
    public static final int INTERNAL_ERROR_VALUE = 4;

    static {
      com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
          com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
          /* major= */ 4,
          /* minor= */ 27,
          /* patch= */ 1,
          /* suffix= */ "",
          StatusCode.class.getName());
    }

    @java.lang.Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static StatusCode valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static StatusCode forNumber(int value) {
      // Maps known numbers to constants and returns null for anything else, including -1:
      // forNumber(3) gives REQUIRED_FILED_MISS_ERROR, forNumber(9) gives null, and UNRECOGNIZED is
      // never returned, so callers must handle null.
      switch (value) {
        case 0: return OK;
        case 1: return HTTP_RECEIVE_FAILED;
        case 2: return CONTENT_PARSE_FAILED;
        case 3: return REQUIRED_FILED_MISS_ERROR;
        case 4: return INTERNAL_ERROR;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<StatusCode>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup object handed to protobuf internals; it delegates to forNumber, so an unknown number
     * yields null here too.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        StatusCode> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<StatusCode>() {
            public StatusCode findValueByNumber(int number) {
              return StatusCode.forNumber(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      // Indexes the descriptor's value list by ordinal, e.g. INTERNAL_ERROR has ordinal 4 and so
      // gets the fifth value descriptor.
      return getDescriptor().getValues().get(ordinal());
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return Status.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() returns a fresh array on every call.
     */
    private static final StatusCode[] VALUES = values();

    public static StatusCode valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Rejects value descriptors from any other enum type; the identity check works because the
      // descriptor is built once in the static block.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // An index of -1 maps to UNRECOGNIZED; any other index selects the constant at that position
      // in declaration order.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    private final int value;

    private StatusCode(int value) {
      this.value = value;
    }
  }

  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the enum's file descriptor, parsed below with no dependency files.
    java.lang.String[] descriptorData = {
      "\n\022status_types.proto\022\tbluex_sdk*z\n\nStatus" +
      "Code\022\006\n\002OK\020\000\022\027\n\023HTTP_RECEIVE_FAILED\020\001\022\030\n\024C" +
      "ONTENT_PARSE_FAILED\020\002\022\035\n\031REQUIRED_FILED_M" +
      "ISS_ERROR\020\003\022\022\n\016INTERNAL_ERROR\020\004B$\n\032com.bl" +
      "uex.sdk.common.protoB\006Statusb\006proto3"
    };
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // Resolves the feature settings of every descriptor in the file up front, before any caller
    // reads them.
    descriptor.resolveAllFeaturesImmutable();
  }

  /**
   * Non-null once the class has finished initializing, since the static block assigns it.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}

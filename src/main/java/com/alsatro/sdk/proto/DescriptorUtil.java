package com.alsatro.sdk.proto;

import com.google.protobuf.DescriptorProtos;

/**
 * 工具类用于访问 Proto descriptor
 */
public final class DescriptorUtil {

    /**
     * 获取指定索引的消息类型
     *
     * @param index 消息类型索引
     * @return 消息类型对象
     */
    public static Object getMessageType(int index) {
        // The index is a position in the descriptor's message-type list. An out-of-range index
        // makes List.get throw. Callers must cast the result.
        return DescriptorProtos.getDescriptor()
                .getMessageTypes()
                .get(index);
    }
}

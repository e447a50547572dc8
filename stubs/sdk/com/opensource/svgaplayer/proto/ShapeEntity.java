// Stand-in for the SVGA player's ShapeEntity, which no registry serves: only the enums that
// app/svga/shape/ShapeSwitchMap reads, with their constants in the library's order.
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {
    public enum ShapeType { SHAPE, RECT, ELLIPSE, KEEP }

    public static final class ShapeStyle {
        public enum LineCap { LineCap_BUTT, LineCap_ROUND, LineCap_SQUARE }

        public enum LineJoin { LineJoin_MITER, LineJoin_ROUND, LineJoin_BEVEL }
    }
}
